/*
 * One node of a researcher's impact category tree. ImpactMapper fills the scalar fields from
 * ImpactCategory, while works and subCategories have no entity counterpart and start as empty
 * lists.
 */
package eu.symeza.researcher.dto;

import eu.symeza.researcher.postgresql.ImpactWork;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class ImpactDTO {
    private Long id;

    private Long researcherId;

    private Long activityConfiguration;

    private Long parentId;

    private String name;

    private List<ImpactWork> works = new ArrayList<>();

    private List<ImpactDTO> subCategories = new ArrayList<>();
}
