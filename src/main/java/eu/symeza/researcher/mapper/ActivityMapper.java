/*
 * MapStruct generates a Spring bean from this interface that copies same-named properties between
 * Activity and ActivityDTO, including the inherited id. The list method converts element by
 * element.
 */
package eu.symeza.researcher.mapper;

import eu.symeza.researcher.dto.ActivityDTO;
import eu.symeza.researcher.postgresql.Activity;

import java.util.List;

import org.mapstruct.Mapper;

@Mapper(componentModel = "spring")
public interface ActivityMapper {

    ActivityDTO toDto(Activity entity);

    List<ActivityDTO> toDtoList(List<Activity> entities);

    Activity toEntity(ActivityDTO dto);
}
