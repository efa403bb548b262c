/*
 * Spring Data repository for impact works. deleteByCategoryId is a derived delete that loads the
 * matching works and removes each one, so it needs a surrounding transaction.
 */
package eu.symeza.researcher.repositories;

import eu.symeza.researcher.postgresql.ImpactWork;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ImpactWorkRepository extends JpaRepository<ImpactWork, Long> {

    List<ImpactWork> findByResearcherIdAndActivityConfigurationOrderById(Long researcherId, Long activityConfiguration);

    void deleteByCategoryId(Long categoryId);
}
