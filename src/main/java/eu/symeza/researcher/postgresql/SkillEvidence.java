/*
 * Evidence description and link tied to one ResearcherSkill by researcherSkillId.
 */
package eu.symeza.researcher.postgresql;

import jakarta.persistence.Entity;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class SkillEvidence extends BaseEntity {

    private Long researcherSkillId;

    private String description;

    private String url;
}
