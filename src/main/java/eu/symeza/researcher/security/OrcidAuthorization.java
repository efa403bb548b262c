/*
 * Bean named ORCID holding ownership checks for method security expressions: the signed-in user
 * owns a researcher when that profile's ORCID equals the authentication name. The skill check
 * resolves the skill's researcher and reuses the profile check, so both end in the same
 * comparison.
 */
package eu.symeza.researcher.security;

import eu.symeza.researcher.repositories.ResearcherProfileRepository;
import eu.symeza.researcher.repositories.ResearcherSkillRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Component;

@Component("ORCID")
public class OrcidAuthorization {

    @Autowired
    private ResearcherProfileRepository researcherProfileRepository;

    @Autowired
    private ResearcherSkillRepository researcherSkillRepository;

    public boolean checkOrcidByResearcherId(Long researcherId) {
        String name = SecurityContextHolder.getContext().getAuthentication().getName();
        // A null id or a missing profile yields false. A profile without an ORCID also fails,
        // since equals is called on the user name.
        return researcherId != null && researcherProfileRepository.findById(researcherId)
                .map(profile -> name.equals(profile.getOrcid())).orElse(false);
    }

    public boolean checkOrcidByResearcherSkillId(Long researcherSkillId) {
        // Example: if skill 7 belongs to researcher 3, access passes only when profile 3's ORCID
        // equals the user name. An unknown skill yields false.
        return researcherSkillRepository.findById(researcherSkillId)
                .map(skill -> checkOrcidByResearcherId(skill.getResearcherId())).orElse(false);
    }
}
