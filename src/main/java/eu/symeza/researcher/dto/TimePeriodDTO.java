/*
 * Timeline entry of a profile, produced from TimePeriod; startDate and endDate bound the period.
 */
package eu.symeza.researcher.dto;

import java.time.LocalDate;

import lombok.Data;

@Data
public class TimePeriodDTO {
    private Long id;

    private Long researcherId;

    private String title;

    private String organisation;

    private LocalDate startDate;

    private LocalDate endDate;
}
