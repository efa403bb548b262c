/*
 * Links a researcher to a skill with a level, mirroring ResearcherSkill field for field.
 */
package eu.symeza.researcher.dto;

import lombok.Data;

@Data
public class ResearcherSkillDTO {
    private Long id;

    private Long researcherId;

    private Long skillId;

    private String level;
}
