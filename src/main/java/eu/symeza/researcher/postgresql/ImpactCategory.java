/*
 * Impact category row. parentId points at another category, forming the tree that
 * deleteByIdWithSubCategoriesAndWorks walks.
 */
package eu.symeza.researcher.postgresql;

import jakarta.persistence.Entity;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class ImpactCategory extends BaseEntity {

    private Long researcherId;

    private Long activityConfiguration;

    private Long parentId;

    private String name;
}
