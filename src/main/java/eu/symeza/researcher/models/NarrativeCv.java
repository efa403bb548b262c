/*
 * Narrative CV model filled from NarrativeCvDTO by NarrativeCvMapper; content holds any object.
 */
package eu.symeza.researcher.models;

import lombok.Data;

@Data
public class NarrativeCv {
    private Long ownerId;

    private String modelId;

    private String template;

    private Object content;
}
