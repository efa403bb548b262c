/*
 * Holds the two impact configuration ids and the category names each one starts with; the map and
 * the lists are unmodifiable.
 */
package eu.symeza.researcher.utils;

import java.util.List;
import java.util.Map;

public final class ImpactHelper {

    public static final Long SOCIETAL = 1L;

    public static final Long ECONOMICAL = 2L;

    public static final Map<Long, List<String>> DEFAULT_CATEGORIES = Map.of(
            SOCIETAL, List.of("Policy", "Health", "Education", "Environment", "Culture"),
            ECONOMICAL, List.of("Industry", "Innovation", "Employment"));
}
