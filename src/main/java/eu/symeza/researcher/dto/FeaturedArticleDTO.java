/*
 * Featured article as exposed to clients, produced from FeaturedArticle by
 * ResearcherProfileMapper.
 */
package eu.symeza.researcher.dto;

import lombok.Data;

@Data
public class FeaturedArticleDTO {
    private Long id;

    private Long researcherId;

    private String title;

    private String doi;

    private Integer publicationYear;
}
