/*
 * Sets up web security with two beans: a filter chain that accepts HTTP Basic credentials, and an
 * in-memory user store loaded once at startup from the resource named by the auth.users property.
 * The user name authenticated here is the value that the ORCID and ResearcherID beans later
 * compare with profile fields.
 */
package eu.symeza.researcher.config;

import java.io.IOException;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PropertiesLoaderUtils;
import org.springframework.security.config.Customizer;
import org.springframework.security.config.annotation.method.configuration.EnableMethodSecurity;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configurers.AbstractHttpConfigurer;
import org.springframework.security.provisioning.InMemoryUserDetailsManager;
import org.springframework.security.web.SecurityFilterChain;

/** Stand-in for the portal's sign-in service: HTTP Basic against the auth.users file; only @PreAuthorize restricts. */
@Configuration
@EnableMethodSecurity
public class SecurityConfig {

    @Bean
    public SecurityFilterChain securityFilterChain(HttpSecurity http) throws Exception {
        // CSRF protection is off, so POST, PUT and DELETE calls authenticated by Basic need no
        // token. Requests without credentials still pass the URL rules as anonymous.
        return http.csrf(AbstractHttpConfigurer::disable)
                .authorizeHttpRequests(requests -> requests.anyRequest().permitAll())
                .httpBasic(Customizer.withDefaults())
                .build();
    }

    @Bean
    public InMemoryUserDetailsManager userDetailsService(@Value("${auth.users}") Resource users) throws IOException {
        // Each property is read as username=password,authority[,authority...], so the file both
        // defines the users and grants their authorities. An unreadable resource fails startup
        // with IOException.
        return new InMemoryUserDetailsManager(PropertiesLoaderUtils.loadProperties(users));
    }
}
