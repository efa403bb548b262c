/*
 * Spring Data repository for impact categories. The exists check lets initializeCategories skip
 * configurations already seeded, the ordered finder lists a researcher's categories by id, and
 * findByParentId gives the recursive delete its direct children.
 */
package eu.symeza.researcher.repositories;

import eu.symeza.researcher.postgresql.ImpactCategory;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ImpactCategoryRepository extends JpaRepository<ImpactCategory, Long> {

    boolean existsByResearcherIdAndActivityConfiguration(Long researcherId, Long activityConfiguration);

    List<ImpactCategory> findByResearcherIdAndActivityConfigurationOrderById(Long researcherId, Long activityConfiguration);

    List<ImpactCategory> findByParentId(Long parentId);
}
