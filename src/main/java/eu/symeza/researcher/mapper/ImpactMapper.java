package eu.symeza.researcher.mapper;

import eu.symeza.researcher.dto.ImpactDTO;
import eu.symeza.researcher.postgresql.ImpactCategory;

import org.mapstruct.Mapper;
import org.mapstruct.ReportingPolicy;

@Mapper(componentModel = "spring", unmappedTargetPolicy = ReportingPolicy.IGNORE)
public interface ImpactMapper {

    ImpactDTO toDto(ImpactCategory category);

    ImpactCategory toEntity(ImpactDTO dto);
}
