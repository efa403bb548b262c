/*
 * Evidence item attached to one researcher skill through researcherSkillId, converted by
 * SkillMapper.
 */
package eu.symeza.researcher.dto;

import lombok.Data;

@Data
public class SkillEvidenceDTO {
    private Long id;

    private Long researcherSkillId;

    private String description;

    private String url;
}
