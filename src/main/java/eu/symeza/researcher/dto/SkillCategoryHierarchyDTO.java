/*
 * A skill category with its skills, holding Skill entities themselves rather than DTOs; the
 * all-args constructor takes its arguments in field order.
 */
package eu.symeza.researcher.dto;

import eu.symeza.researcher.postgresql.Skill;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class SkillCategoryHierarchyDTO {
    private Long id;

    private String name;

    private String description;

    private List<Skill> skills;
}
