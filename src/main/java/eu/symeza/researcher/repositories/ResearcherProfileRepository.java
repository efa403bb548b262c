/*
 * Spring Data repository for profiles. It offers derived lookups by orcid, openaireId or child row
 * id, a JPQL co-author query, and bulk deletes of single email and PID rows.
 */
package eu.symeza.researcher.repositories;

import eu.symeza.researcher.dto.CoAuthorDTO;
import eu.symeza.researcher.postgresql.ResearcherProfile;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

public interface ResearcherProfileRepository extends JpaRepository<ResearcherProfile, Long> {

    Optional<ResearcherProfile> findByOrcid(String orcid);

    Optional<ResearcherProfile> findByOpenaireId(String openaireId);

    /**
     * Joins through the emails collection. Returns null, not an exception, when no profile owns
     * that email id.
     */
    ResearcherProfile findByEmailsId(Long emailId);

    ResearcherProfile findByPidsId(Long pidId);

    /**
     * Finds other profiles that share DOIs with the given ORCID. If that researcher's articles
     * have DOIs a and b, a profile holding both counts 2 and one holding only b counts 1. The
     * researcher is excluded by orcid <>.
     */
    @Query("select new eu.symeza.researcher.dto.CoAuthorDTO(p.id, p.orcid, p.firstName, p.lastName, count(distinct a.doi))"
            + " from ResearcherProfile p join p.featuredArticles a"
            + " where p.orcid <> :orcid and a.doi in (select b.doi from ResearcherProfile q join q.featuredArticles b where q.orcid = :orcid)"
            + " group by p.id, p.orcid, p.firstName, p.lastName order by p.id")
    List<CoAuthorDTO> findCoAuthors(String orcid);

    @Modifying
    @Query("delete from ResearcherEmail e where e.id = :id")
    void deleteEmail(Long id);

    @Modifying
    @Query("delete from ResearcherPid p where p.id = :id")
    void deletePid(Long id);
}
