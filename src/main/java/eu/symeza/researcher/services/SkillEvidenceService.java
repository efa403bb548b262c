/*
 * Lists and saves evidence entries for a researcher skill, mapping between entities and DTOs
 * through SkillMapper. Listing filters by the researcher skill id, and saving returns the stored
 * entry.
 */
package eu.symeza.researcher.services;

import eu.symeza.researcher.dto.SkillEvidenceDTO;
import eu.symeza.researcher.mapper.SkillMapper;
import eu.symeza.researcher.repositories.SkillEvidenceRepository;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SkillEvidenceService {

    @Autowired
    private SkillEvidenceRepository skillEvidenceRepository;

    @Autowired
    private SkillMapper skillMapper;

    public List<SkillEvidenceDTO> findByResearcherSkillId(Long researcherSkillId) {
        return skillMapper.toEvidenceDtoList(skillEvidenceRepository.findByResearcherSkillId(researcherSkillId));
    }

    public SkillEvidenceDTO save(SkillEvidenceDTO dto) {
        return skillMapper.toDto(skillEvidenceRepository.save(skillMapper.toEntity(dto)));
    }
}
