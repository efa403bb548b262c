/*
 * Reads a researcher's featured articles straight from their table by researcher_id and returns
 * them as DTOs through ResearcherProfileMapper's list conversion. The profile and its other
 * collections are not loaded, and a researcher with no articles gets an empty list.
 */
package eu.symeza.researcher.services;

import eu.symeza.researcher.dto.FeaturedArticleDTO;
import eu.symeza.researcher.mapper.ResearcherProfileMapper;
import eu.symeza.researcher.repositories.FeaturedArticleRepository;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class FeaturedArticleService {

    @Autowired
    private FeaturedArticleRepository featuredArticleRepository;

    @Autowired
    private ResearcherProfileMapper researcherProfileMapper;

    public List<FeaturedArticleDTO> getAllArticlesByResearcherId(Long researcherId) {
        return researcherProfileMapper.toArticleDtoList(featuredArticleRepository.findByResearcherId(researcherId));
    }
}
