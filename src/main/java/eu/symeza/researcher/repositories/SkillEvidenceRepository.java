/*
 * Spring Data repository for skill evidence, listing every evidence row attached to one researcher
 * skill.
 */
package eu.symeza.researcher.repositories;

import eu.symeza.researcher.postgresql.SkillEvidence;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface SkillEvidenceRepository extends JpaRepository<SkillEvidence, Long> {

    List<SkillEvidence> findByResearcherSkillId(Long researcherSkillId);
}
