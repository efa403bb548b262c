/*
 * JPA entity for one funding record. researcherId is a plain column written from the entity
 * itself, with no mapped relation to ResearcherProfile.
 */
package eu.symeza.researcher.postgresql;

import jakarta.persistence.Entity;

import java.time.LocalDate;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class Funding extends BaseEntity {

    private Long researcherId;

    private String title;

    private String funder;

    private LocalDate fromDate;

    private LocalDate toDate;
}
