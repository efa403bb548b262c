/*
 * Serves narrative CVs, their models and their templates. Model endpoints and narrative creation
 * return Monos from NarrativeCvService. A WebClientResponseException from the service becomes a
 * response with the same status and the remote body, so remote failures pass through unchanged.
 * Fetching a narrative first loads the researcher profile to get its modelId, then asks the
 * service for the CV with that model and a template. Templates are read synchronously from
 * NarrativeTemplateService.
 */
package eu.symeza.researcher.controller;

import eu.symeza.researcher.dto.NarrativeCvDTO;
import eu.symeza.researcher.dto.NarrativeTemplateDTO;
import eu.symeza.researcher.mapper.NarrativeCvMapper;
import eu.symeza.researcher.postgresql.ResearcherProfile;
import eu.symeza.researcher.repositories.ResearcherProfileRepository;
import eu.symeza.researcher.services.NarrativeCvService;
import eu.symeza.researcher.services.NarrativeTemplateService;

import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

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
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.reactive.function.client.WebClientResponseException;
import org.springframework.web.server.ResponseStatusException;

import reactor.core.publisher.Mono;

@RestController
@RequestMapping("narratives")
public class NarrativeCvController {

    @Autowired
    NarrativeCvService service;
    @Autowired
    NarrativeCvMapper narrativeCvMapper;
    /**
     * Used in getNarrative to resolve the profile's modelId.
     */
    @Autowired
    ResearcherProfileRepository researcherProfileRepository;

    @Autowired
    private NarrativeTemplateService narrativeTemplateService;

    @GetMapping(value = "/models/{id}",produces = "application/json")
    public Mono<ResponseEntity<Object>> getModel(@PathVariable("id") String id){
        // Underscores in the path id become hyphens before the lookup, so cv_model_1 is requested
        // as cv-model-1.
        id = id.replaceAll("_", "-");
        System.out.println("id: " + id);
        // Only WebClientResponseException is mapped here; any other error propagates to Spring's
        // default handling.
        return service.getModel(id)
                .map(retrievedItem -> ResponseEntity.ok().body(retrievedItem))
                .onErrorResume(WebClientResponseException.class, ex ->
                        Mono.just(ResponseEntity.status(ex.getStatusCode())
                                .body(ex.getResponseBodyAsString())));
    }

    @GetMapping(value = "/models", produces = "application/json")
    public Mono<ResponseEntity<Object>> getModels(){
        return service.getModels()
                .map(retrievedItem -> ResponseEntity.ok().body(retrievedItem))
                .onErrorResume(WebClientResponseException.class, ex ->
                        Mono.just(ResponseEntity.status(ex.getStatusCode())
                                .body(ex.getResponseBodyAsString())));

    }

    @PostMapping(value = "/models", produces = "application/json")
    public Mono<ResponseEntity<Object>> createModel(@RequestBody Object model) {
        return service.createModel(model)
                .map(createdItem -> ResponseEntity.ok().body(createdItem))
                .onErrorResume(WebClientResponseException.class, ex ->
                        Mono.just(ResponseEntity.status(ex.getStatusCode())
                                .body(ex.getResponseBodyAsString())));

    }

    /**
     * Deleting and updating models is limited to portal administrators, with no ORCID alternative,
     * while createModel carries no rule.
     */
    @DeleteMapping(value = "/models/{id}", produces = "application/json")
    @PreAuthorize("hasAnyAuthority(@AuthorizationService.PORTAL_ADMIN)")
    public Mono<ResponseEntity<Object>> deleteModel(@PathVariable("id") String id) {
        return service.deleteModel(id)
                .map(deletedItem -> ResponseEntity.ok().body(deletedItem))
                .onErrorResume(WebClientResponseException.class, ex ->
                        Mono.just(ResponseEntity.status(ex.getStatusCode())
                                .body(ex.getResponseBodyAsString())));

    }

    @PutMapping(value = "/models/{id}", produces = "application/json")
    @PreAuthorize("hasAnyAuthority(@AuthorizationService.PORTAL_ADMIN)")
    public Mono<ResponseEntity<Object>> updateModel(@PathVariable("id") String id, @RequestBody Object model) {
        return service.updateModel(id, model)
                .map(updatedItem -> ResponseEntity.ok().body(updatedItem))
                .onErrorResume(WebClientResponseException.class, ex ->
                        Mono.just(ResponseEntity.status(ex.getStatusCode())
                                .body(ex.getResponseBodyAsString())));

    }

    /**
     * The parameters id and researcherTemplate have no binding annotations, so Spring binds them
     * from request parameters of the same name. A missing id arrives as null.
     */
    @GetMapping
    public Mono<ResponseEntity<Object>> getNarrative(Long id, @Nullable String researcherTemplate){
        //set default value if not provided
        if(researcherTemplate == null|| researcherTemplate.isEmpty()){
            researcherTemplate = "researcher_template_1";
        }
        // A separate local is needed because researcherTemplate is reassigned above, and lambdas
        // may capture only effectively final variables.
        String template = researcherTemplate;
        // fromCallable defers the repository lookup until subscription. A missing profile raises a
        // 404 ResponseStatusException, which the first onErrorResume turns into a body such as
        // {status: 404, error: "Profile with id 7 not found"}. Errors from the remote call keep
        // their status and put the remote body under error.
        return Mono.fromCallable(() -> researcherProfileRepository.findById(id)
                        .orElseThrow(() -> new ResponseStatusException(HttpStatus.NOT_FOUND, "Profile with id " + id + " not found")))
                .flatMap(profile -> service.getNarrativeCv(id, profile.getModelId(), template))
                .map(retrievedItem -> ResponseEntity.ok().body(retrievedItem))
                .onErrorResume(ResponseStatusException.class, ex ->
                        Mono.just(ResponseEntity.status(ex.getStatusCode())
                                .body(Map.of("status", ex.getStatusCode().value(), "error", ex.getReason()))))
                .onErrorResume(WebClientResponseException.class, ex ->
                        Mono.just(ResponseEntity.status(ex.getStatusCode())
                                .body(Map.of("status", ex.getStatusCode().value(), "error", ex.getResponseBodyAsString()))));

    }



    @PostMapping
    @PreAuthorize("hasAnyAuthority(@AuthorizationService.PORTAL_ADMIN) || @ORCID.checkOrcidByResearcherId(#narrativeCvDTO.ownerId)")
    public Mono<ResponseEntity<Object>> createNarrativeCv(@RequestBody NarrativeCvDTO narrativeCvDTO) {
        // NarrativeCvMapper converts the DTO to the entity before it is posted. Authorization
        // compares the caller's ORCID with the DTO's ownerId.
        return service.postNarrativeCv(narrativeCvMapper.toNarrativeCv(narrativeCvDTO))
                .map(savedItem -> ResponseEntity.ok().body(savedItem))
                .onErrorResume(WebClientResponseException.class, ex ->
                        Mono.just(ResponseEntity.status(ex.getStatusCode())
                                .body(ex.getResponseBodyAsString())));

    }

    @GetMapping("/templates")
    public ResponseEntity<List<NarrativeTemplateDTO>> getNarrativeTemplates() {
            // Returns a plain ResponseEntity rather than a Mono and carries no PreAuthorize rule.
            return ResponseEntity.ok(narrativeTemplateService.getAllTemplates());
    }

}
