/*
 * Full profile view: identity fields plus four child lists, which ResearcherProfileMapper fills
 * from the entity collections of the same names (emails, pids, featuredArticles and timeline).
 */
package eu.symeza.researcher.dto;

import java.util.List;

import lombok.Data;

@Data
public class ResearcherProfileDTO {
    private Long id;

    private String orcid;

    private String openaireId;

    private String modelId;

    private String firstName;

    private String lastName;

    private List<ResearcherEmailDTO> emails;

    private List<ResearcherPidDTO> pids;

    private List<FeaturedArticleDTO> featuredArticles;

    private List<TimePeriodDTO> timeline;
}
