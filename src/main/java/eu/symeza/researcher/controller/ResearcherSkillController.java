/*
 * Handles single researcher-skill records and their evidence under /researcher-skills, delegating
 * each call to the two constructor-injected services. Reads carry no method-level rule. Update,
 * delete and adding evidence pass for a portal admin or when the ORCID bean's check accepts the
 * researcher-skill id itself, with no separate researcher id involved. When evidence is added, the
 * path id overrides the skill link in the body.
 */
package eu.symeza.researcher.controller;

import eu.symeza.researcher.dto.ResearcherSkillDTO;
import eu.symeza.researcher.dto.SkillEvidenceDTO;
import eu.symeza.researcher.services.ResearcherSkillService;
import eu.symeza.researcher.services.SkillEvidenceService;

import java.util.List;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/researcher-skills")
public class ResearcherSkillController {

    /**
     * Final fields set once by the constructor, which Spring uses for injection.
     */
    private final ResearcherSkillService researcherSkillService;
    private final SkillEvidenceService skillEvidenceService;

    @GetMapping("/{id}")
    public ResponseEntity<ResearcherSkillDTO> getResearcherSkill(@PathVariable Long id) {
        // Returns one researcher-skill record by its own id, not by researcher id.
        return ResponseEntity.ok(researcherSkillService.findById(id));
    }

    @PutMapping("/{id}")
    @PreAuthorize("hasAnyAuthority(@AuthorizationService.PORTAL_ADMIN) || @ORCID.checkOrcidByResearcherSkillId(#id)")
    public ResponseEntity<ResearcherSkillDTO> updateResearcherSkill(@PathVariable Long id, @RequestBody ResearcherSkillDTO researcherSkillDTO) {
        // The id travels separately from the body, so the service receives both and decides how
        // they combine.
        return ResponseEntity.ok(researcherSkillService.update(id, researcherSkillDTO));
    }

    @DeleteMapping("/{id}")
    @PreAuthorize("hasAnyAuthority(@AuthorizationService.PORTAL_ADMIN) || @ORCID.checkOrcidByResearcherSkillId(#id)")
    public ResponseEntity<Void> deleteResearcherSkill(@PathVariable Long id) {
        // Returns 204 with an empty body after the service deletes the record.
        researcherSkillService.delete(id);
        return ResponseEntity.noContent().build();
    }

    @GetMapping("/{rsId}/evidence")
    public ResponseEntity<List<SkillEvidenceDTO>> getEvidence(@PathVariable Long rsId) {
        // Lists the evidence attached to one researcher-skill record.
        return ResponseEntity.ok(skillEvidenceService.findByResearcherSkillId(rsId));
    }

    @PostMapping("/{rsId}/evidence")
    @PreAuthorize("hasAnyAuthority(@AuthorizationService.PORTAL_ADMIN) || @ORCID.checkOrcidByResearcherSkillId(#rsId)")
    public ResponseEntity<SkillEvidenceDTO> addEvidence(@PathVariable Long rsId, @RequestBody SkillEvidenceDTO skillEvidenceDTO) {
        // The path id overwrites any researcherSkillId in the body, so the evidence attaches to
        // the record the authorization rule checked.
        skillEvidenceDTO.setResearcherSkillId(rsId);
        return ResponseEntity.status(HttpStatus.CREATED).body(skillEvidenceService.save(skillEvidenceDTO));
    }

    /**
     * The only constructor, so Spring injects both services through it.
     */
    public ResearcherSkillController(final ResearcherSkillService researcherSkillService,
                                     final SkillEvidenceService skillEvidenceService) {
        this.researcherSkillService = researcherSkillService;
        this.skillEvidenceService = skillEvidenceService;
    }
}
