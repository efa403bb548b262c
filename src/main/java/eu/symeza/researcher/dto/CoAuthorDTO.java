/*
 * Co-author row built by the constructor expression in findCoAuthors, which must list its
 * arguments in this field order; sharedArticles counts shared distinct DOIs.
 */
package eu.symeza.researcher.dto;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class CoAuthorDTO {
    private Long researcherId;

    private String orcid;

    private String firstName;

    private String lastName;

    private Long sharedArticles;
}
