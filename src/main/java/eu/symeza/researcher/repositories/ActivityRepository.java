/*
 * Spring Data repository that derives each query from its method name. The Between variants
 * compare fromDate inclusively at both ends, so an activity starting exactly on the to date is
 * included. toDate plays no part in any filter.
 */
package eu.symeza.researcher.repositories;

import eu.symeza.researcher.postgresql.Activity;

import java.time.LocalDate;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ActivityRepository extends JpaRepository<Activity, Long> {

    List<Activity> findByResearcherId(Long researcherId);

    List<Activity> findByResearcherIdAndFromDateBetween(Long researcherId, LocalDate from, LocalDate to);

    List<Activity> findByActivityConfigurationAndResearcherId(Long activityConfiguration, Long researcherId);

    List<Activity> findByActivityConfigurationAndResearcherIdAndFromDateBetween(Long activityConfiguration, Long researcherId, LocalDate from, LocalDate to);
}
