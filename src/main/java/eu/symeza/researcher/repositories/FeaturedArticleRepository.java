/*
 * Derived lookup of featured articles by their researcher_id column, without loading the profile;
 * returns an empty list when the researcher has none.
 */
package eu.symeza.researcher.repositories;

import eu.symeza.researcher.postgresql.FeaturedArticle;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface FeaturedArticleRepository extends JpaRepository<FeaturedArticle, Long> {

    List<FeaturedArticle> findByResearcherId(Long researcherId);
}
