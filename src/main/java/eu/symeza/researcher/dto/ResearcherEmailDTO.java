/*
 * Email entry of a profile. When validated, blank or malformed addresses are rejected, while id
 * and researcherId carry no constraints.
 */
package eu.symeza.researcher.dto;

import jakarta.validation.constraints.Email;
import jakarta.validation.constraints.NotBlank;

import lombok.Data;

@Data
public class ResearcherEmailDTO {
    private Long id;

    private Long researcherId;

    @NotBlank
    @Email
    private String email;
}
