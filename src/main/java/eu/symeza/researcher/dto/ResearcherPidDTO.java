/*
 * Persistent identifier entry of a profile. When validated, only value must be non-blank; type is
 * unconstrained.
 */
package eu.symeza.researcher.dto;

import jakarta.validation.constraints.NotBlank;

import lombok.Data;

@Data
public class ResearcherPidDTO {
    private Long id;

    private Long researcherId;

    private String type;

    @NotBlank
    private String value;
}
