/*
 * MapStruct generates a Spring bean from this interface that copies same-named properties between
 * Funding and FundingDTO, including id. The list method maps each element with toDto.
 */
package eu.symeza.researcher.mapper;

import eu.symeza.researcher.dto.FundingDTO;
import eu.symeza.researcher.postgresql.Funding;

import java.util.List;

import org.mapstruct.Mapper;

@Mapper(componentModel = "spring")
public interface FundingMapper {

    FundingDTO toDto(Funding entity);

    List<FundingDTO> toDtoList(List<Funding> entities);

    Funding toEntity(FundingDTO dto);
}
