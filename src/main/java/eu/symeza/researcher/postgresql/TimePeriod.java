/*
 * Timeline period owned by a ResearcherProfile. researcherId mirrors the researcher_id join column
 * read-only, so a period joins a researcher only by being added to that profile's timeline list.
 */
package eu.symeza.researcher.postgresql;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;

import java.time.LocalDate;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class TimePeriod extends BaseEntity {

    @Column(name = "researcher_id", insertable = false, updatable = false)
    private Long researcherId;

    private String title;

    private String organisation;

    private LocalDate startDate;

    private LocalDate endDate;
}
