/*
 * Carries one activity across the web boundary; ActivityMapper copies it to and from the Activity
 * entity by matching property names.
 */
package eu.symeza.researcher.dto;

import java.time.LocalDate;

import lombok.Data;

@Data
public class ActivityDTO {
    private Long id;

    private Long researcherId;

    private Long activityConfiguration;

    private String title;

    private String description;

    private LocalDate fromDate;

    private LocalDate toDate;
}
