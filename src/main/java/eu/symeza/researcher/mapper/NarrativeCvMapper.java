/*
 * MapStruct-generated Spring bean with two jobs: turning an incoming NarrativeCvDTO into the
 * NarrativeCv model, and turning NarrativeTemplate entities into DTOs. Templates can be converted
 * singly or as a list, which is mapped element by element through toDto.
 */
package eu.symeza.researcher.mapper;

import eu.symeza.researcher.dto.NarrativeCvDTO;
import eu.symeza.researcher.dto.NarrativeTemplateDTO;
import eu.symeza.researcher.models.NarrativeCv;
import eu.symeza.researcher.postgresql.NarrativeTemplate;

import java.util.List;

import org.mapstruct.Mapper;

@Mapper(componentModel = "spring")
public interface NarrativeCvMapper {

    NarrativeCv toNarrativeCv(NarrativeCvDTO dto);

    NarrativeTemplateDTO toDto(NarrativeTemplate template);

    List<NarrativeTemplateDTO> toTemplateDtoList(List<NarrativeTemplate> templates);
}
