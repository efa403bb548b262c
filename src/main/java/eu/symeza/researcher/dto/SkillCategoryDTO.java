/*
 * Skill category fields exchanged with clients, converted both ways by SkillMapper.
 */
package eu.symeza.researcher.dto;

import lombok.Data;

@Data
public class SkillCategoryDTO {
    private Long id;

    private String name;

    private String description;
}
