/*
 * Starts the Spring Boot application. Component scanning from this package registers the security
 * setup, mappers, repositories, authorization beans and services below.
 */
package eu.symeza.researcher;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class ResearcherApplication {

    public static void main(String[] args) {
        SpringApplication.run(ResearcherApplication.class, args);
    }
}
