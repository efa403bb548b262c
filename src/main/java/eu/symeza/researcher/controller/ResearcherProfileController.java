/*
 * Exposes researcher profiles over HTTP under /researchers. Each handler turns path, query and
 * body values into a call on one of the injected services and wraps the result in a
 * ResponseEntity. Most write endpoints carry a @PreAuthorize rule that passes for a portal admin
 * or when a check from the ORCID or ResearcherID beans accepts the affected researcher id, while
 * most read endpoints carry none. The activity and funding queries share the same year-to-date
 * conversion. The two narrative template endpoints load the profile first, branch on its modelId,
 * and turn known error types into JSON error bodies.
 */
package eu.symeza.researcher.controller;

import eu.symeza.researcher.dto.ActivityDTO;
import eu.symeza.researcher.dto.CoAuthorDTO;
import eu.symeza.researcher.dto.FeaturedArticleDTO;
import eu.symeza.researcher.dto.FundingDTO;
import eu.symeza.researcher.dto.NetworkDTO;
import eu.symeza.researcher.dto.ResearcherEmailDTO;
import eu.symeza.researcher.dto.ResearcherPidDTO;
import eu.symeza.researcher.dto.ResearcherProfileDTO;
import eu.symeza.researcher.dto.ResearcherSkillDTO;
import eu.symeza.researcher.dto.TimePeriodDTO;
import eu.symeza.researcher.services.ActivityService;
import eu.symeza.researcher.services.FeaturedArticleService;
import eu.symeza.researcher.services.FundingService;
import eu.symeza.researcher.services.ImpactCategoryService;
import eu.symeza.researcher.services.NarrativeCvService;
import eu.symeza.researcher.services.NarrativeTemplateService;
import eu.symeza.researcher.services.ResearcherProfileService;
import eu.symeza.researcher.services.ResearcherSkillService;
import eu.symeza.researcher.services.TimePeriodService;

import jakarta.annotation.Nullable;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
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
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.reactive.function.client.WebClientResponseException;
import org.springframework.web.server.ResponseStatusException;

import reactor.core.publisher.Mono;

/**
 * REST controller offering end-points for managing researcher profiles
 */
@RestController
@RequestMapping("/researchers")
public class ResearcherProfileController {

    /**
     * Services are field-injected by Spring, so the controller can only be used as a Spring bean;
     * a plain `new` leaves every one of these null.
     */
    @Autowired
    private ResearcherProfileService researcherProfileService;

    @Autowired
    private ActivityService activityService;

    @Autowired
    private FeaturedArticleService featuredArticleService;

    @Autowired
    private FundingService fundingService;

    /**
     * Used only by initUser, to seed categories for a newly created profile.
     */
    @Autowired
    private ImpactCategoryService impactCategoryService;

    @Autowired
    private TimePeriodService timePeriodService;

    @Autowired
    private ResearcherSkillService researcherSkillService;

    /**
     * Used by the narrative template list endpoint, which reads templates reactively as a Mono.
     */
    @Autowired
    private NarrativeCvService narrativeCvService;

    /**
     * Used by the single narrative template endpoint; its blocking lookup is wrapped in
     * Mono.fromCallable.
     */
    @Autowired
    private NarrativeTemplateService narrativeTemplateService;

    //only admins can access this
    @PostMapping("/init")
    @PreAuthorize("hasAnyAuthority(@AuthorizationService.PORTAL_ADMIN)")
    public ResponseEntity<ResearcherProfileDTO> initUser(@RequestBody ResearcherProfileDTO researcherProfileDTO) {
        // The profile must be saved first, because the category seeding below needs the id that
        // this save assigns.
        ResearcherProfileDTO savedResearcherProfileDTO =  researcherProfileService.initProfile(researcherProfileDTO);
        // Seeds the impact categories of the new profile; the second argument is passed as null
        // here.
        impactCategoryService.initializeCategories(savedResearcherProfileDTO.getId(), null);
        return ResponseEntity.status(HttpStatus.CREATED).body(savedResearcherProfileDTO);
    }

    @PutMapping
    @PreAuthorize("hasAnyAuthority(@AuthorizationService.PORTAL_ADMIN) || @ORCID.checkOrcidByResearcherId(#request.id) || @ResearcherID.checkIsSameResearcher(#request.id)")
    public ResponseEntity<ResearcherProfileDTO> partiallyUpdateProfile(@RequestBody @Valid ResearcherProfileDTO request) {
        // The authorization rule reads the id from the request body, so the body id decides both
        // whose profile is checked and which profile is updated. The response uses 201 even though
        // this is an update.
        return ResponseEntity.status(HttpStatus.CREATED).body(researcherProfileService.partiallyUpdateProfile(request));
    }

    @PutMapping("/{id}/connect/{openaireId}")
    @PreAuthorize("hasAnyAuthority(@AuthorizationService.PORTAL_ADMIN) || @ORCID.checkOrcidByResearcherId(#id) || @ResearcherID.checkIsSameResearcher(#id)")
    public ResponseEntity<ResearcherProfileDTO> connectProfileWithAAIID(@PathVariable Long id, @PathVariable String openaireId) {
        // Links the profile with the given id to the OpenAIRE id from the path and returns the
        // updated profile with 200.
        return ResponseEntity.ok(researcherProfileService.connectProfileWithOpenAIREId(id, openaireId));
    }

    @GetMapping("/")
    @PreAuthorize("hasAnyAuthority(@AuthorizationService.PORTAL_ADMIN)")
    public ResponseEntity<List<ResearcherProfileDTO>> getProfiles() {
        // Admin-only listing of every profile, returned as one list without paging.
        return ResponseEntity.ok(researcherProfileService.getAllProfiles());
    }

    @GetMapping("/{id}")
    public ResponseEntity<ResearcherProfileDTO> getProfile(@PathVariable Long id) {
        // No @PreAuthorize rule applies, so any caller who reaches this endpoint can read the
        // profile by its numeric id.
        return ResponseEntity.ok(researcherProfileService.getProfile(id));
    }

    @PreAuthorize("hasAnyAuthority(@AuthorizationService.PORTAL_ADMIN) || @ORCID.checkOrcidByResearcherId(#id) || @ResearcherID.checkIsSameResearcher(#id)")
    @DeleteMapping("/{id}")
    public ResponseEntity<Void> deleteProfile(@PathVariable Long id) {
        // Deletion returns 204 with an empty body once the service call completes without
        // throwing.
        researcherProfileService.deleteProfile(id);
        return ResponseEntity.noContent().build();
    }

    @GetMapping("/orcid/{orcid}")
    public ResponseEntity<ResearcherProfileDTO> getProfileByOrcid(@PathVariable String orcid) {
        // Reads the profile by ORCID identifier instead of internal id; no method-level rule
        // applies.
        return ResponseEntity.ok(researcherProfileService.getProfileByOrcid(orcid));
    }

    @GetMapping("/openaireId/{openaireId}")
    public ResponseEntity<ResearcherProfileDTO> getProfileByOpenaire(@PathVariable String openaireId) {
        return ResponseEntity.ok(researcherProfileService.getProfileByOpenaireId(openaireId));
    }

    /**
     * modelId comes as a query parameter, for example PUT /researchers/7/modelId?modelId=abc-1.
     * The narrative template endpoints below read this stored value.
     */
    @PutMapping("/{id}/modelId")
    @PreAuthorize("hasAnyAuthority(@AuthorizationService.PORTAL_ADMIN) || @ORCID.checkOrcidByResearcherId(#id) || @ResearcherID.checkIsSameResearcher(#id)")
    public ResponseEntity<ResearcherProfileDTO> setModelId(@PathVariable Long id, @RequestParam String modelId) {
        return ResponseEntity.ok(researcherProfileService.setModelId(id, modelId));
    }

    @PutMapping("/{id}/emails/save")
    @PreAuthorize("hasAnyAuthority(@AuthorizationService.PORTAL_ADMIN) || @ORCID.checkOrcidByResearcherId(#id) || @ResearcherID.checkIsSameResearcher(#id)")
    public ResponseEntity<ResearcherEmailDTO> addEmail(@PathVariable Long id, @Valid @RequestBody ResearcherEmailDTO researcherEmailDTO) {
        // The path id names the owning researcher and is also the id the authorization rule
        // checks. The saved email is returned with 201.
        ResearcherEmailDTO savedEmail = researcherProfileService.saveEmail(id, researcherEmailDTO);
        return ResponseEntity.status(HttpStatus.CREATED).body(savedEmail);
    }

    /**
     * Only the email id is known here, so the rule looks up the owning profile through the
     * repository. The ?. operator yields null for the id when no profile holds that email, and
     * that null is then handed to both checks.
     */
    @DeleteMapping("/emails/{emailId}")
    @PreAuthorize("hasAnyAuthority(@AuthorizationService.PORTAL_ADMIN) || @ORCID.checkOrcidByResearcherId(@researcherProfileRepository.findByEmailsId(#emailId)?.id) || @ResearcherID.checkIsSameResearcher(@researcherProfileRepository.findByEmailsId(#emailId)?.id)")
    public ResponseEntity<Void> deleteEmail(@PathVariable Long emailId) {
        researcherProfileService.deleteEmail(emailId);
        return ResponseEntity.noContent().build();
    }

    @PutMapping("/{id}/pids/save")
    @PreAuthorize("hasAnyAuthority(@AuthorizationService.PORTAL_ADMIN) || @ORCID.checkOrcidByResearcherId(#id) || @ResearcherID.checkIsSameResearcher(#id)")
    public ResponseEntity<ResearcherPidDTO> addPid(@PathVariable Long id, @Valid @RequestBody ResearcherPidDTO researcherPidDTO) {
        // Same pattern as addEmail: the path id is the owner used both for saving and for the
        // authorization check.
        ResearcherPidDTO savedPid = researcherProfileService.savePid(id, researcherPidDTO);
        return ResponseEntity.status(HttpStatus.CREATED).body(savedPid);
    }

    /**
     * Ownership is resolved the same way as for emails, using the pid id to find the profile.
     */
    @DeleteMapping("/pids/{pidId}")
    @PreAuthorize("hasAnyAuthority(@AuthorizationService.PORTAL_ADMIN) || @ORCID.checkOrcidByResearcherId(@researcherProfileRepository.findByPidsId(#pidId)?.id) || @ResearcherID.checkIsSameResearcher(@researcherProfileRepository.findByPidsId(#pidId)?.id)")
    public ResponseEntity<Void> deletePid(@PathVariable Long pidId) {
        researcherProfileService.deletePid(pidId);
        return ResponseEntity.noContent().build();
    }

    /**
     * The rule fetches the funding through the fundingService bean and checks its researcherId.
     * Only the admin and ORCID checks are listed here, with no ResearcherID check.
     */
    @DeleteMapping("/fundings/{fundingId}")
    @PreAuthorize("hasAnyAuthority(@AuthorizationService.PORTAL_ADMIN) || @ORCID.checkOrcidByResearcherId(@fundingService.findById(#fundingId).researcherId)")
    public ResponseEntity<Void> deleteFunding(@PathVariable Long fundingId) {
        researcherProfileService.deleteFunding(fundingId);
        return ResponseEntity.noContent().build();
    }

    @DeleteMapping("/{id}/timeline")
    @PreAuthorize("hasAnyAuthority(@AuthorizationService.PORTAL_ADMIN) || @ORCID.checkOrcidByResearcherId(#id) || @ResearcherID.checkIsSameResearcher(#id)")
    public ResponseEntity<Void> deleteTimeline(@PathVariable Long id) {
        // Removes the timeline of the researcher given by the path id and returns 204.
        researcherProfileService.deleteTimeline(id);
        return ResponseEntity.noContent().build();
    }

    @GetMapping("/{id}/activities")
    public ResponseEntity<List<ActivityDTO>> getAllActivities(
            @RequestParam("activityConfiguration") @Nullable Long activityId,
            @PathVariable("id") Long researcherId,
            @Nullable @RequestParam("fromYear") String from,
            @Nullable @RequestParam("toYear") String to) {

        // Both dates stay null, meaning no date filter, unless both years are given. If only one
        // is given, both are ignored.
        LocalDate fromDate = null;
        LocalDate toDate = null;

        if (from != null && to != null) {
            // Validate that from/to are 4-digit years
            if (!from.matches("\\d{4}") || !to.matches("\\d{4}")) {
                // The regex admits exactly four ASCII digits, so values such as "99" or "2020a"
                // end up here before any parsing happens.
                throw new IllegalArgumentException("Invalid year format. Expected format: yyyy");
            }

            // Whole-year range: fromYear=2020 and toYear=2022 become 2020-01-01 and 2022-12-31
            // inclusive.
            fromDate = LocalDate.of(Integer.parseInt(from), 1, 1);
            toDate = LocalDate.of(Integer.parseInt(to), 12, 31);
        }

        // With no activityConfiguration parameter, every activity of the researcher is returned.
        // Otherwise the result is narrowed to that activity id, and the same date bounds apply in
        // both cases.
        if (activityId == null) {
            return ResponseEntity.ok(activityService.findByResearcherId(researcherId, fromDate, toDate));
        }

        return ResponseEntity.ok(activityService.findByActivityIdAndResearcherId(activityId, researcherId, fromDate, toDate));
    }


    @GetMapping("/{id}/fundings")
    public ResponseEntity<List<FundingDTO>> getAllFundings(
            @PathVariable("id") Long researcherId,
            @Nullable @RequestParam("fromYear") String from,
            @Nullable @RequestParam("toYear") String to) {

        // Same year handling as getAllActivities: both years or neither, four digits each.
        LocalDate fromDate = null;
        LocalDate toDate = null;

        if (from != null && to != null) {
            // Validate that from/to are 4-digit years
            if (!from.matches("\\d{4}") || !to.matches("\\d{4}")) {
                throw new IllegalArgumentException("Invalid year format. Expected format: yyyy");
            }

            // For example, fromYear=2019 and toYear=2019 cover 2019-01-01 through 2019-12-31.
            fromDate = LocalDate.of(Integer.parseInt(from), 1, 1);
            toDate = LocalDate.of(Integer.parseInt(to), 12, 31);
        }

        return ResponseEntity.ok(fundingService.findByResearcherId(researcherId, fromDate, toDate));
    }

    @GetMapping("/{id}/featuredArticles")
    public ResponseEntity<List<FeaturedArticleDTO>> getAllFeaturedArticles(@PathVariable("id") Long id) {
        // Returns the featured articles of the researcher given by the path id, with no
        // method-level rule.
        return ResponseEntity.ok(featuredArticleService.getAllArticlesByResearcherId(id));
    }

    @GetMapping("/{id}/timeline")
    public ResponseEntity<List<TimePeriodDTO>> getAllTimePeriods(@PathVariable("id") Long id) {
        // Returns the time periods that make up the researcher's timeline.
        return ResponseEntity.ok(timePeriodService.getAllTimePeriodsByResearcherId(id));
    }

    @GetMapping("/coauthors")
    ResponseEntity<List<CoAuthorDTO>> findCoAuthors(@RequestParam String orcid) {
        // Co-authors are looked up by ORCID taken from a query parameter, not by profile id.
        return ResponseEntity.ok(researcherProfileService.findCoAuthors(orcid));
    }

    @GetMapping("/years")
    public ResponseEntity<List<Integer>> getAllYears(@RequestParam Long researcherId) {
        // Unlike most endpoints here, the researcher id comes from a query parameter, for example
        // /researchers/years?researcherId=7.
        return ResponseEntity.ok(researcherProfileService.getAllYears(researcherId));
    }

    @GetMapping("/{id}/network")
    public ResponseEntity<NetworkDTO> getNetwork(@PathVariable("id") Long id) {
        // Returns the researcher's network as a single DTO.
        return ResponseEntity.ok(researcherProfileService.getNetwork(id));
    }

    @GetMapping("/{id}/narrativeTemplates")
    public Mono<ResponseEntity<Object>> getNarrativeTemplates(@PathVariable Long id) {

        // fromCallable defers the blocking profile lookup until subscription, so an exception it
        // throws becomes an error signal that the handlers below can catch.
        return Mono.fromCallable(() -> researcherProfileService.getProfile(id))
                .flatMap(profile -> {
                    // A null or empty modelId gives 200 with an empty list, not an error.
                    if (profile.getModelId() != null && !profile.getModelId().isEmpty()) {
                        // Dashes in the modelId become underscores before the remote lookup, so
                        // "abc-def-1" is sent as "abc_def_1".
                        return narrativeCvService.getTemplatesByResearcherTemplateId(
                                        profile.getModelId().replace("-", "_")
                                )
                                .map(list -> ResponseEntity.ok().body((Object) list));
                    } else {
                        return Mono.just(ResponseEntity.ok().body((Object) List.of()));
                    }
                })
                .onErrorResume(ResponseStatusException.class, ex ->
                        Mono.just(ResponseEntity.status(ex.getStatusCode())
                                .body(Map.of("status", ex.getStatusCode().value(), "error", ex.getReason())))
                )
                .onErrorResume(WebClientResponseException.class, ex ->
                        Mono.just(ResponseEntity.status(ex.getStatusCode())
                                .body(Map.of("status", ex.getStatusCode().value(), "error", ex.getResponseBodyAsString())))
                );

    }

    @GetMapping("/{id}/narrativeTemplate")
    public Mono<ResponseEntity<Object>> getNarrativeTemplate(@PathVariable Long id) {
        // Same deferred profile load as getNarrativeTemplates, so lookup exceptions reach the
        // error handlers.
        return Mono.fromCallable(() -> researcherProfileService.getProfile(id))
                .flatMap(profile -> {
                    // Here the modelId is passed unchanged, without replacing dashes, unlike the
                    // list endpoint.
                    if (profile.getModelId() != null && !profile.getModelId().isEmpty()) {
                        return Mono.fromCallable(
                                () -> narrativeTemplateService.getByModelId(profile.getModelId())
                        ).map(dto -> ResponseEntity.ok().body((Object) dto));
                    } else {
                        // Raised as an error signal so that the first handler below turns it into
                        // a 400 response, for example {"status": 400, "error": "Researcher profile
                        // 7 has no modelId assigned"}.
                        return Mono.error(new ResponseStatusException(
                                HttpStatus.BAD_REQUEST,
                                "Researcher profile " + id + " has no modelId assigned"
                        ));
                    }
                })
                .onErrorResume(ResponseStatusException.class, ex ->
                        Mono.just(ResponseEntity.status(ex.getStatusCode())
                                .body(Map.of("status", ex.getStatusCode().value(), "error", ex.getReason())))
                )
                .onErrorResume(WebClientResponseException.class, ex ->
                        Mono.just(ResponseEntity.status(ex.getStatusCode())
                                .body(Map.of("status", ex.getStatusCode().value(), "error", ex.getResponseBodyAsString())))
                );
    }

    @GetMapping("/{id}/skills")
    public ResponseEntity<List<ResearcherSkillDTO>> getResearcherSkills(@PathVariable("id") Long id) {
        // Returns the skills of the researcher given by the path id, with no method-level rule.
        return ResponseEntity.ok(researcherSkillService.findByResearcherId(id));
    }

    @PostMapping("/{id}/skills")
    @PreAuthorize("hasAnyAuthority(@AuthorizationService.PORTAL_ADMIN) || @ORCID.checkOrcidByResearcherId(#id) || @ResearcherID.checkIsSameResearcher(#id)")
    public ResponseEntity<ResearcherSkillDTO> addSkill(@PathVariable("id") Long id, @RequestBody ResearcherSkillDTO researcherSkillDTO) {
        // The path id overwrites any researcherId in the body, so the skill is saved for the
        // researcher the authorization rule checked.
        researcherSkillDTO.setResearcherId(id);
        return ResponseEntity.status(HttpStatus.CREATED).body(researcherSkillService.save(researcherSkillDTO));
    }

    @PostMapping("/{id}/skills/bulk")
    @PreAuthorize("hasAnyAuthority(@AuthorizationService.PORTAL_ADMIN) || @ORCID.checkOrcidByResearcherId(#id) || @ResearcherID.checkIsSameResearcher(#id)")
    public ResponseEntity<List<ResearcherSkillDTO>> addSkills(@PathVariable("id") Long id, @RequestBody List<ResearcherSkillDTO> dtos) {
        // The path id is passed separately to the service, which receives the list as given.
        return ResponseEntity.status(HttpStatus.CREATED).body(researcherSkillService.saveAll(id, dtos));
    }

    @PutMapping("/{id}/skills")
    @PreAuthorize("hasAnyAuthority(@AuthorizationService.PORTAL_ADMIN) || @ORCID.checkOrcidByResearcherId(#id) || @ResearcherID.checkIsSameResearcher(#id)")
    public ResponseEntity<List<ResearcherSkillDTO>> replaceSkills(@PathVariable("id") Long id, @RequestBody List<ResearcherSkillDTO> dtos) {
        // Replaces the researcher's skill set with the given list and returns the result with 200
        // instead of 201.
        return ResponseEntity.ok(researcherSkillService.replaceAll(id, dtos));
    }


}
