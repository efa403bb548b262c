/*
 * MapStruct-generated Spring bean covering three types: categories, researcher skills and
 * evidence, each with a toDto, a list method and a toEntity. The overloaded toDto and toEntity
 * names are resolved by parameter type, and each list method converts element by element through
 * the matching toDto. Every conversion also copies id, so a DTO with an id becomes an entity that
 * a repository save treats as an existing row.
 */
package eu.symeza.researcher.mapper;

import eu.symeza.researcher.dto.ResearcherSkillDTO;
import eu.symeza.researcher.dto.SkillCategoryDTO;
import eu.symeza.researcher.dto.SkillEvidenceDTO;
import eu.symeza.researcher.postgresql.ResearcherSkill;
import eu.symeza.researcher.postgresql.SkillCategory;
import eu.symeza.researcher.postgresql.SkillEvidence;

import java.util.List;

import org.mapstruct.Mapper;

@Mapper(componentModel = "spring")
public interface SkillMapper {

    SkillCategoryDTO toDto(SkillCategory category);

    List<SkillCategoryDTO> toCategoryDtoList(List<SkillCategory> categories);

    SkillCategory toEntity(SkillCategoryDTO dto);

    ResearcherSkillDTO toDto(ResearcherSkill skill);

    List<ResearcherSkillDTO> toSkillDtoList(List<ResearcherSkill> skills);

    ResearcherSkill toEntity(ResearcherSkillDTO dto);

    SkillEvidenceDTO toDto(SkillEvidence evidence);

    List<SkillEvidenceDTO> toEvidenceDtoList(List<SkillEvidence> evidence);

    SkillEvidence toEntity(SkillEvidenceDTO dto);
}
