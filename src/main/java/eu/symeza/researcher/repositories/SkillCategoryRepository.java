/*
 * Only the inherited JpaRepository CRUD operations for SkillCategory, keyed by Long id.
 */
package eu.symeza.researcher.repositories;

import eu.symeza.researcher.postgresql.SkillCategory;

import org.springframework.data.jpa.repository.JpaRepository;

public interface SkillCategoryRepository extends JpaRepository<SkillCategory, Long> {
}
