/*
 * Serves narrative templates from the local repository as DTOs: either all of them, or the one
 * bound to a model id, where a missing template becomes a 404 through NotFound.
 */
package eu.symeza.researcher.services;

import eu.symeza.researcher.dto.NarrativeTemplateDTO;
import eu.symeza.researcher.mapper.NarrativeCvMapper;
import eu.symeza.researcher.repositories.NarrativeTemplateRepository;
import eu.symeza.researcher.utils.NotFound;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class NarrativeTemplateService {

    @Autowired
    private NarrativeTemplateRepository narrativeTemplateRepository;

    @Autowired
    private NarrativeCvMapper narrativeCvMapper;

    public List<NarrativeTemplateDTO> getAllTemplates() {
        return narrativeCvMapper.toTemplateDtoList(narrativeTemplateRepository.findAll());
    }

    /**
     * orElseThrow runs before the mapping, so the mapper only ever receives an entity that was
     * found.
     */
    public NarrativeTemplateDTO getByModelId(String modelId) {
        return narrativeCvMapper.toDto(narrativeTemplateRepository.findByModelId(modelId)
                .orElseThrow(() -> NotFound.of("Narrative template")));
    }
}
