/*
 * Exposes activity records over HTTP by passing each request to ActivityService and wrapping its
 * result in a response. Create, update and delete are guarded by method-level checks that admit
 * either a portal administrator or the caller whose ORCID matches the activity's researcher. For
 * delete, that researcher is found by loading the activity before the method runs. The two
 * auth-test endpoints run the same check and return a fixed message, so a client can probe its
 * permissions without changing any data.
 */
package eu.symeza.researcher.controller;

import eu.symeza.researcher.dto.ActivityDTO;
import eu.symeza.researcher.services.ActivityService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * REST controller for managing Activity entities.
 * Provides endpoints to create, read, update, and delete Activity records.
 */
@RestController
@RequestMapping("/activities")
public class ActivityController {

    @Autowired
    private ActivityService activityService;

    @PostMapping("/create")
    @PreAuthorize("hasAnyAuthority(@AuthorizationService.PORTAL_ADMIN) || @ORCID.checkOrcidByResearcherId(#activityDTO.researcherId)")
    public ResponseEntity<ActivityDTO> createActivity(@RequestBody ActivityDTO activityDTO) {
        // The DTO returned by save is what the client receives, not the request body it sent.
        ActivityDTO savedActivity = activityService.save(activityDTO);
        return ResponseEntity.ok(savedActivity);
    }

    @GetMapping("/{id}")
    public ResponseEntity<ActivityDTO> getActivity(@PathVariable Long id) {
        ActivityDTO activity = activityService.findById(id);
        return ResponseEntity.ok(activity);
    }

    @PutMapping("/{id}")
    @PreAuthorize("hasAnyAuthority(@AuthorizationService.PORTAL_ADMIN) || @ORCID.checkOrcidByResearcherId(#dto.researcherId)")
    public ResponseEntity<ActivityDTO> updateActivity(@RequestBody ActivityDTO dto) {
        // The ownership check on dto.researcherId has already passed before this line. The id
        // comes from the body, since the method binds no path variable, so a body without one is
        // rejected here.
        if(dto.getId()==null) {
            throw new IllegalArgumentException("Activity has null id! You cannot update a profile without a valid id");
        }

        return ResponseEntity.ok(activityService.updateActivity(dto));
    }

    @DeleteMapping("/{id}")
    @PreAuthorize("hasAnyAuthority(@AuthorizationService.PORTAL_ADMIN) || @ORCID.checkOrcidByResearcherId(@activityService.findById(#id).researcherId)")
    public ResponseEntity<Void> deleteActivity(@PathVariable Long id) {
        // The authorization expression has already looked this activity up by id to read its
        // researcherId. A successful delete answers 204 with an empty body.
        activityService.deleteActivity(id);
        return ResponseEntity.noContent().build();
    }

    /**
     * Both year endpoints take researcherId as a required query parameter and carry no
     * PreAuthorize rule.
     */
    @GetMapping("/earliest-year")
    public ResponseEntity<Integer> getEarliestFromYear(@RequestParam Long researcherId) {
        return ResponseEntity.ok(activityService.getEarliestFromYear(researcherId));
    }

    @GetMapping("/years")
    public ResponseEntity<List<Integer>> getAllYears(@RequestParam Long researcherId) {
        return ResponseEntity.ok(activityService.getAllYears(researcherId));
    }
    /**
     * Uses the same expression as the write endpoints, reading researcherId from the query string.
     * The fixed message is returned only when the check passes; otherwise Spring Security refuses
     * the call.
     */
    @GetMapping("/auth-test")
    @PreAuthorize("hasAnyAuthority(@AuthorizationService.PORTAL_ADMIN) || @ORCID.checkOrcidByResearcherId(#researcherId)")
    public ResponseEntity<String> getResponse(@RequestParam Long researcherId){
        return ResponseEntity.ok("You are authorized!");
    }

    @PostMapping("/auth-test-profile")
    @PreAuthorize("hasAnyAuthority(@AuthorizationService.PORTAL_ADMIN) || @ORCID.checkOrcidByResearcherId(#activityDTO.researcherId)")
    public ResponseEntity<String> getResponse(@RequestBody ActivityDTO activityDTO){
        return ResponseEntity.ok("You are authorized!");
    }
}
