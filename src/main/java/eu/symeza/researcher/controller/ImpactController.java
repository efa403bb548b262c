/*
 * Manages a researcher's impact works and impact categories, grouped by activity configuration.
 * Each save or delete endpoint writes through ImpactWorkService or ImpactCategoryService. It then
 * answers with the refreshed list from findByResearcherIdAndActivityConfiguration for the same
 * researcher and configuration, so the client can replace its view in one round trip. Statistics
 * count the works for two fixed configurations taken from ImpactHelper.
 */
package eu.symeza.researcher.controller;

import eu.symeza.researcher.dto.ImpactDTO;
import eu.symeza.researcher.postgresql.ImpactCategory;
import eu.symeza.researcher.postgresql.ImpactWork;
import eu.symeza.researcher.services.ImpactCategoryService;
import eu.symeza.researcher.services.ImpactWorkService;
import eu.symeza.researcher.utils.ImpactHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/impact")
public class ImpactController {

    @Autowired
    private ImpactWorkService impactWorkService;

    @Autowired
    private ImpactCategoryService impactCategoryService;

    @GetMapping("/statistics/{researcherId}")
    public ResponseEntity<Map<Long,Number>> getImpactStatistics(@PathVariable Long researcherId){
        // ImpactHelper.SOCIETAL and ECONOMICAL serve both as the activity configuration to query
        // and as the map key. Each value is the size of the matching list, so 3 societal works and
        // none economical give {SOCIETAL: 3, ECONOMICAL: 0}.
        Map<Long,Number> map = new HashMap<>();
        map.put(ImpactHelper.SOCIETAL, impactWorkService.findImpactWorksByResearcherIdAndActivityConfiguration(researcherId,ImpactHelper.SOCIETAL).size());
        map.put(ImpactHelper.ECONOMICAL, impactWorkService.findImpactWorksByResearcherIdAndActivityConfiguration(researcherId,ImpactHelper.ECONOMICAL).size());
        return ResponseEntity.ok().body(map);
    }

    //it returns a 200 status with "ok" body if it the initialization is successfully done. If not, it is already initialized
    @PostMapping("/initialize/{researcherId}")
    @PreAuthorize("hasAnyAuthority(@AuthorizationService.PORTAL_ADMIN) || @ORCID.checkOrcidByResearcherId(#researcherId)")
    public ResponseEntity<String> initializeAll(@PathVariable Long researcherId){
        // Null is passed where initializeById passes a configuration id. The boolean result only
        // picks the body text; the status is 200 either way.
        return ResponseEntity.ok().body(impactCategoryService.initializeCategories(researcherId, null)?"ok":"already initialized");
    }

    //initializes the categories of one activity configuration and returns its impact list
    @PostMapping("/initialize/{researcherId}/{id}")
    @PreAuthorize("hasAnyAuthority(@AuthorizationService.PORTAL_ADMIN) || @ORCID.checkOrcidByResearcherId(#researcherId)")
    ResponseEntity<List<ImpactDTO>> initializeById(@PathVariable Long researcherId, @PathVariable Long id){
        // The boolean from initializeCategories is ignored here, so a configuration that was
        // already initialized still returns its current list.
        impactCategoryService.initializeCategories(researcherId,id);
        return ResponseEntity.ok().body(impactWorkService.findByResearcherIdAndActivityConfiguration(researcherId,id));
    }


    @PostMapping("/save")
    @PreAuthorize("hasAnyAuthority(@AuthorizationService.PORTAL_ADMIN) || @ORCID.checkOrcidByResearcherId(#impactWork.researcherId)")
    public ResponseEntity<List<ImpactDTO>> createWork(@RequestBody ImpactWork impactWork) {
        // The refreshed list is keyed by the researcherId and activityConfiguration carried in the
        // posted entity.
        impactWorkService.save(impactWork);
        // Return updated list of impact works
        return ResponseEntity.ok(impactWorkService.findByResearcherIdAndActivityConfiguration(
                impactWork.getResearcherId(), impactWork.getActivityConfiguration()));
    }

    @DeleteMapping("/{id}")
    @PreAuthorize("hasAnyAuthority(@AuthorizationService.PORTAL_ADMIN) || @ORCID.checkOrcidByResearcherId(@impactWorkService.findById(#id).researcherId)")
    public ResponseEntity<List<ImpactDTO>> delete(@PathVariable Long id) {
        // The work is loaded before deletion because its researcherId and activityConfiguration
        // are needed afterwards to build the refreshed list. The authorization expression has
        // already looked up the same id once.
        ImpactWork work = impactWorkService.findById(id);
        impactWorkService.deleteById(id);
        return ResponseEntity.ok(impactWorkService.findByResearcherIdAndActivityConfiguration(
                work.getResearcherId(), work.getActivityConfiguration()));
    }

    /**
     * Takes the ImpactCategory entity itself as the body, while the DTO variant below goes through
     * the service's DTO overload of save.
     */
    @PostMapping("/category/save")
    @PreAuthorize("hasAnyAuthority(@AuthorizationService.PORTAL_ADMIN) || @ORCID.checkOrcidByResearcherId(#impactCategory.researcherId)")
    public ResponseEntity<List<ImpactDTO>> createCategory(@RequestBody ImpactCategory impactCategory) {
        impactCategoryService.save(impactCategory);
        return ResponseEntity.ok(impactWorkService.findByResearcherIdAndActivityConfiguration(
                impactCategory.getResearcherId(), impactCategory.getActivityConfiguration()));
    }

    @PostMapping("/category/save/dto")
    @PreAuthorize("hasAnyAuthority(@AuthorizationService.PORTAL_ADMIN) || @ORCID.checkOrcidByResearcherId(#impactDTO.researcherId)")
    public ResponseEntity<List<ImpactDTO>> saveCategoryFromDTO(@RequestBody ImpactDTO impactDTO) {
        // The list is keyed by the fields of the entity returned from save, not by the incoming
        // DTO.
        ImpactCategory saved = impactCategoryService.save(impactDTO);
        return ResponseEntity.ok(impactWorkService.findByResearcherIdAndActivityConfiguration(
            saved.getResearcherId(), saved.getActivityConfiguration()));
    }

    @DeleteMapping("/category/{id}")
    @PreAuthorize("hasAnyAuthority(@AuthorizationService.PORTAL_ADMIN) || @ORCID.checkOrcidByResearcherId(@impactCategoryService.findById(#id).researcherId)")
    public ResponseEntity<List<ImpactDTO>> deleteCategory(@PathVariable Long id) {
        // Loaded first so that its researcherId and activityConfiguration are still available
        // after the deletion for the list query below.
        ImpactCategory category = impactCategoryService.findById(id);
        impactCategoryService.deleteByIdWithSubCategoriesAndWorks(id);
        return ResponseEntity.ok(impactWorkService.findByResearcherIdAndActivityConfiguration(
                category.getResearcherId(), category.getActivityConfiguration()));
    }


    /**
     * The path gives the configuration first and then the researcher, the reverse of the service
     * call's argument order. No authorization rule applies.
     */
    @GetMapping("/{activityConfiguration}/{researcherId}")
    public ResponseEntity<List<ImpactDTO>> getImpactByActivityConfiguration(@PathVariable Long activityConfiguration,@PathVariable Long researcherId){
        return ResponseEntity.ok(impactWorkService.findByResearcherIdAndActivityConfiguration(researcherId,activityConfiguration));
    }
}
