/*
 * Narrative CV template, identified for lookups by modelId through NarrativeTemplateRepository.
 */
package eu.symeza.researcher.postgresql;

import jakarta.persistence.Entity;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class NarrativeTemplate extends BaseEntity {

    private String modelId;

    private String name;

    private String description;
}
