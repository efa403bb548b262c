/*
 * Spring Data repository for timeline periods, read by researcher_id without loading the profile.
 */
package eu.symeza.researcher.repositories;

import eu.symeza.researcher.postgresql.TimePeriod;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface TimePeriodRepository extends JpaRepository<TimePeriod, Long> {

    List<TimePeriod> findByResearcherId(Long researcherId);
}
