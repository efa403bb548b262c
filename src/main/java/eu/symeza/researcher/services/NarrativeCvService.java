/*
 * Forwards model and narrative CV requests to an external HTTP service whose base URL comes from
 * the narrative.url property. Every public method goes through call. call picks the HTTP method,
 * expands the URI template with the given variables and attaches a body only when one is supplied.
 * Replies are decoded as untyped JSON and returned as a lazy Mono, which sends nothing until
 * something subscribes to it.
 */
package eu.symeza.researcher.services;

import eu.symeza.researcher.models.NarrativeCv;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpMethod;
import org.springframework.stereotype.Service;
import org.springframework.web.reactive.function.client.WebClient;

import reactor.core.publisher.Mono;

@Service
public class NarrativeCvService {

    private final WebClient webClient;

    public NarrativeCvService(@Value("${narrative.url}") String narrativeUrl) {
        this.webClient = WebClient.create(narrativeUrl);
    }

    public Mono<Object> getModels() {
        return call(HttpMethod.GET, null, "/models");
    }

    public Mono<Object> getModel(String id) {
        return call(HttpMethod.GET, null, "/models/{id}", id);
    }

    public Mono<Object> createModel(Object model) {
        return call(HttpMethod.POST, model, "/models");
    }

    public Mono<Object> updateModel(String id, Object model) {
        return call(HttpMethod.PUT, model, "/models/{id}", id);
    }

    public Mono<Object> deleteModel(String id) {
        return call(HttpMethod.DELETE, null, "/models/{id}", id);
    }

    public Mono<Object> getTemplatesByResearcherTemplateId(String researcherTemplate) {
        return call(HttpMethod.GET, null, "/models?researcherTemplate={researcherTemplate}", researcherTemplate);
    }

    public Mono<Object> postNarrativeCv(NarrativeCv narrativeCv) {
        return call(HttpMethod.POST, narrativeCv, "/narratives");
    }

    public Mono<Object> getNarrativeCv(Long ownerId, String modelId, String template) {
        return call(HttpMethod.GET, null, "/narratives?ownerId={ownerId}&modelId={modelId}&template={template}",
                ownerId, modelId, template);
    }

    /**
     * The variables fill the template placeholders in order and are encoded, which is how
     * getNarrativeCv's three values end up in the query string. With retrieve, a 4xx or 5xx reply
     * arrives as an error signal on the Mono rather than as a value.
     */
    private Mono<Object> call(HttpMethod method, Object body, String uri, Object... uriVariables) {
        WebClient.RequestBodySpec request = webClient.method(method).uri(uri, uriVariables);
        return (body == null ? request : request.bodyValue(body)).retrieve().bodyToMono(Object.class);
    }
}
