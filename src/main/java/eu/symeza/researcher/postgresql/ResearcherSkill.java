/*
 * Assigns a skill, by skillId, to a researcher with a level; SkillEvidence rows refer back to it
 * by id.
 */
package eu.symeza.researcher.postgresql;

import jakarta.persistence.Entity;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class ResearcherSkill extends BaseEntity {

    private Long researcherId;

    private Long skillId;

    private String level;
}
