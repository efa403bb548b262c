/*
 * Spring Data repository for templates. findByModelId returns an empty Optional when nothing
 * matches and throws when more than one row matches.
 */
package eu.symeza.researcher.repositories;

import eu.symeza.researcher.postgresql.NarrativeTemplate;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

public interface NarrativeTemplateRepository extends JpaRepository<NarrativeTemplate, Long> {

    Optional<NarrativeTemplate> findByModelId(String modelId);
}
