/*
 * Spring Data repository for funding. The Between variant keeps records whose fromDate lies
 * inclusively between from and to, ignoring toDate.
 */
package eu.symeza.researcher.repositories;

import eu.symeza.researcher.postgresql.Funding;

import java.time.LocalDate;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface FundingRepository extends JpaRepository<Funding, Long> {

    List<Funding> findByResearcherId(Long researcherId);

    List<Funding> findByResearcherIdAndFromDateBetween(Long researcherId, LocalDate from, LocalDate to);
}
