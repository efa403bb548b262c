/*
 * JPA entity for one activity, keyed by the generated id from BaseEntity. researcherId and
 * activityConfiguration are plain columns with no mapped relation.
 */
package eu.symeza.researcher.postgresql;

import jakarta.persistence.Entity;

import java.time.LocalDate;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class Activity extends BaseEntity {

    private Long researcherId;

    private Long activityConfiguration;

    private String title;

    private String description;

    private LocalDate fromDate;

    private LocalDate toDate;
}
