/*
 * Spring Data repository for researcher skills: a derived lookup, plus a derived delete of every
 * skill row belonging to one researcher.
 */
package eu.symeza.researcher.repositories;

import eu.symeza.researcher.postgresql.ResearcherSkill;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ResearcherSkillRepository extends JpaRepository<ResearcherSkill, Long> {

    List<ResearcherSkill> findByResearcherId(Long researcherId);

    void deleteByResearcherId(Long researcherId);
}
