/*
 * MapStruct bean converting between ImpactCategory and ImpactDTO by property name; the DTO's works
 * and subCategories lists have no entity property to map.
 */
package eu.symeza.researcher.mapper;

import eu.symeza.researcher.dto.ImpactDTO;
import eu.symeza.researcher.postgresql.ImpactCategory;

import org.mapstruct.Mapper;

@Mapper(componentModel = "spring")
public interface ImpactMapper {

    ImpactDTO toDto(ImpactCategory category);

    ImpactCategory toEntity(ImpactDTO dto);
}
