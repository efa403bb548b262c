/*
 * Email owned by a ResearcherProfile. researcherId mirrors the researcher_id join column
 * read-only, so setting it changes nothing in the database.
 */
package eu.symeza.researcher.postgresql;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class ResearcherEmail extends BaseEntity {

    @Column(name = "researcher_id", insertable = false, updatable = false)
    private Long researcherId;

    private String email;
}
