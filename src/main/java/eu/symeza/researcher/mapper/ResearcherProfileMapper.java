/*
 * MapStruct-generated Spring bean for profiles and their child rows. The generated profile and
 * list methods reuse the element methods declared here, so a profile's emails and pids pass
 * through toDto(ResearcherEmail) and toDto(ResearcherPid). The overloaded names are chosen by
 * parameter type.
 */
package eu.symeza.researcher.mapper;

import eu.symeza.researcher.dto.FeaturedArticleDTO;
import eu.symeza.researcher.dto.ResearcherEmailDTO;
import eu.symeza.researcher.dto.ResearcherPidDTO;
import eu.symeza.researcher.dto.ResearcherProfileDTO;
import eu.symeza.researcher.dto.TimePeriodDTO;
import eu.symeza.researcher.postgresql.FeaturedArticle;
import eu.symeza.researcher.postgresql.ResearcherEmail;
import eu.symeza.researcher.postgresql.ResearcherPid;
import eu.symeza.researcher.postgresql.ResearcherProfile;
import eu.symeza.researcher.postgresql.TimePeriod;

import java.util.List;

import org.mapstruct.BeanMapping;
import org.mapstruct.Mapper;
import org.mapstruct.MappingTarget;
import org.mapstruct.NullValuePropertyMappingStrategy;

@Mapper(componentModel = "spring")
public interface ResearcherProfileMapper {

    ResearcherProfileDTO toDto(ResearcherProfile profile);

    List<ResearcherProfileDTO> toDtoList(List<ResearcherProfile> profiles);

    /**
     * Writes DTO values onto an existing profile. With IGNORE, a null DTO property leaves the
     * entity's value as it was, so a DTO that sets only firstName changes only firstName.
     */
    @BeanMapping(nullValuePropertyMappingStrategy = NullValuePropertyMappingStrategy.IGNORE)
    void update(ResearcherProfileDTO dto, @MappingTarget ResearcherProfile profile);

    ResearcherEmailDTO toDto(ResearcherEmail email);

    /**
     * JPA never writes the researcherId copied onto the entity, because that column is read-only
     * there. Adding the entity to a profile's emails list is what sets its owner.
     */
    ResearcherEmail toEntity(ResearcherEmailDTO dto);

    ResearcherPidDTO toDto(ResearcherPid pid);

    ResearcherPid toEntity(ResearcherPidDTO dto);

    List<FeaturedArticleDTO> toArticleDtoList(List<FeaturedArticle> articles);

    List<TimePeriodDTO> toTimelineDtoList(List<TimePeriod> timeline);
}
