/*
 * Named skill belonging to a skill category through the categoryId column.
 */
package eu.symeza.researcher.postgresql;

import jakarta.persistence.Entity;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class Skill extends BaseEntity {

    private Long categoryId;

    private String name;
}
