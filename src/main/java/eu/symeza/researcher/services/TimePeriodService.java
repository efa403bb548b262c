/*
 * Returns a researcher's timeline periods as DTOs, reading them from the repository by researcher
 * id and converting the list through the profile mapper.
 */
package eu.symeza.researcher.services;

import eu.symeza.researcher.dto.TimePeriodDTO;
import eu.symeza.researcher.mapper.ResearcherProfileMapper;
import eu.symeza.researcher.repositories.TimePeriodRepository;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TimePeriodService {

    @Autowired
    private TimePeriodRepository timePeriodRepository;

    @Autowired
    private ResearcherProfileMapper researcherProfileMapper;

    public List<TimePeriodDTO> getAllTimePeriodsByResearcherId(Long researcherId) {
        return researcherProfileMapper.toTimelineDtoList(timePeriodRepository.findByResearcherId(researcherId));
    }
}
