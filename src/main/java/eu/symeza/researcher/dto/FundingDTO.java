/*
 * Funding record exchanged with clients; FundingMapper converts it to and from the Funding entity
 * by matching property names.
 */
package eu.symeza.researcher.dto;

import java.time.LocalDate;

import lombok.Data;

@Data
public class FundingDTO {
    private Long id;

    private Long researcherId;

    private String title;

    private String funder;

    private LocalDate fromDate;

    private LocalDate toDate;
}
