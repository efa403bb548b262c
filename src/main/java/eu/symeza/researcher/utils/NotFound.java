/*
 * Builds a 404 ResponseStatusException whose reason is the given subject followed by "not found".
 */
package eu.symeza.researcher.utils;

import org.springframework.http.HttpStatus;
import org.springframework.web.server.ResponseStatusException;

public final class NotFound {

    public static ResponseStatusException of(String what) {
        return new ResponseStatusException(HttpStatus.NOT_FOUND, what + " not found");
    }
}
