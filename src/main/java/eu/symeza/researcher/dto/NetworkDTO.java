/*
 * A researcher's identity fields together with a list of co-author rows, each carrying its own
 * shared-article count.
 */
package eu.symeza.researcher.dto;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class NetworkDTO {
    private Long researcherId;

    private String orcid;

    private String firstName;

    private String lastName;

    private List<CoAuthorDTO> coAuthors;
}
