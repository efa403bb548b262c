/*
 * Researcher profile aggregate: identity fields plus four owned child lists. Each list is a
 * unidirectional one-to-many joined on the child's researcher_id column; it cascades every
 * operation and removes orphans. Removing an element from a list deletes its row on flush, and
 * saving the profile saves any new children. Lists load ordered by id.
 */
package eu.symeza.researcher.postgresql;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.OneToMany;
import jakarta.persistence.OrderBy;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class ResearcherProfile extends BaseEntity {

    /**
     * Declared unique, matching findByOrcid's single-result lookup.
     */
    @Column(unique = true)
    private String orcid;

    private String openaireId;

    private String modelId;

    private String firstName;

    private String lastName;

    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "researcher_id")
    @OrderBy("id")
    private List<ResearcherEmail> emails = new ArrayList<>();

    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "researcher_id")
    @OrderBy("id")
    private List<ResearcherPid> pids = new ArrayList<>();

    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "researcher_id")
    @OrderBy("id")
    private List<FeaturedArticle> featuredArticles = new ArrayList<>();

    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "researcher_id")
    @OrderBy("id")
    private List<TimePeriod> timeline = new ArrayList<>();
}
