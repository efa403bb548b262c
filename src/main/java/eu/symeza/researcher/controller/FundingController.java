/*
 * Serves funding records by delegating create, read, update and delete to FundingService. Create,
 * update and delete admit a portal administrator or the researcher matched by ORCID. For delete,
 * the funding is loaded first so its researcher can be checked. The read endpoint carries no such
 * rule.
 */
package eu.symeza.researcher.controller;

import eu.symeza.researcher.dto.FundingDTO;
import eu.symeza.researcher.mapper.FundingMapper;
import eu.symeza.researcher.services.FundingService;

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
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/fundings")
public class FundingController {

    @Autowired
    FundingService fundingService;

    @Autowired
    FundingMapper fundingMapper; // Inject the mapper

    /**
     * Create a new funding
     */
    @PostMapping("/create")
    @PreAuthorize("hasAnyAuthority(@AuthorizationService.PORTAL_ADMIN) || @ORCID.checkOrcidByResearcherId(#fundingDTO.researcherId)")
    public ResponseEntity<FundingDTO> createFunding(@RequestBody FundingDTO fundingDTO) {
        // The DTO returned by save is what the client receives, not the request body.
        FundingDTO savedFunding = fundingService.save(fundingDTO);
        return ResponseEntity.ok(savedFunding);
    }

    /**
     * Get a funding by ID
     */
    @GetMapping("/{id}")
    public ResponseEntity<FundingDTO> getFunding(@PathVariable Long id) {
        // No authorization rule applies here; the result of findById is returned with status 200.
        FundingDTO funding = fundingService.findById(id);
        return ResponseEntity.ok(funding);
    }

    /**
     * Update an existing funding
     */
    @PutMapping("/{id}")
    @PreAuthorize("hasAnyAuthority(@AuthorizationService.PORTAL_ADMIN) || @ORCID.checkOrcidByResearcherId(#fundingDTO.researcherId)")
    public ResponseEntity<FundingDTO> updateFunding(@RequestBody FundingDTO fundingDTO) {
        // The id in the body identifies the row to update, because no path variable is bound. A
        // missing id fails only after the authorization check has already passed.
        if(fundingDTO.getId()==null) {
            throw new IllegalArgumentException("Funding has null id! You cannot update a profile without a valid id");
        }
        return ResponseEntity.ok(fundingService.updateFunding(fundingDTO));
    }

    /**
     * Delete a funding by ID
     */
    @DeleteMapping("/{id}")
    @PreAuthorize("hasAnyAuthority(@AuthorizationService.PORTAL_ADMIN) || @ORCID.checkOrcidByResearcherId(@fundingService.findById(#id).researcherId)")
    public ResponseEntity<Void> deleteFunding(@PathVariable Long id) {
        // The authorization expression has already fetched this funding through findById to read
        // its researcherId. A successful delete answers 204 with an empty body.
        fundingService.deleteFunding(id);
        return ResponseEntity.noContent().build();
    }


}
