/*
 * Bean named ResearcherID with one ownership check, which compares the authentication name with
 * the profile's openaireId rather than its ORCID.
 */
package eu.symeza.researcher.security;

import eu.symeza.researcher.repositories.ResearcherProfileRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Component;

@Component("ResearcherID")
public class ResearcherIdAuthorization {

    @Autowired
    private ResearcherProfileRepository researcherProfileRepository;

    public boolean checkIsSameResearcher(Long researcherId) {
        String name = SecurityContextHolder.getContext().getAuthentication().getName();
        // A null id or a missing profile yields false. Because equals is called on the user name,
        // a profile without an openaireId fails too.
        return researcherId != null && researcherProfileRepository.findById(researcherId)
                .map(profile -> name.equals(profile.getOpenaireId())).orElse(false);
    }
}
