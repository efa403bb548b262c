/*
 * Bean registered under the name AuthorizationService, exposing the PORTAL_ADMIN string constant.
 */
package eu.symeza.researcher.security;

import org.springframework.stereotype.Component;

@Component("AuthorizationService")
public class AuthorizationService {

    public static final String PORTAL_ADMIN = "PORTAL_ADMINISTRATOR";
}
