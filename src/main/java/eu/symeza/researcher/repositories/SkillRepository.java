/*
 * Spring Data repository for skills, listing the skills of one category by categoryId.
 */
package eu.symeza.researcher.repositories;

import eu.symeza.researcher.postgresql.Skill;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface SkillRepository extends JpaRepository<Skill, Long> {

    List<Skill> findByCategoryId(Long categoryId);
}
