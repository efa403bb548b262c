/*
 * Incoming narrative CV data, copied field for field onto NarrativeCv by NarrativeCvMapper;
 * content is untyped.
 */
package eu.symeza.researcher.dto;

import lombok.Data;

@Data
public class NarrativeCvDTO {
    private Long ownerId;

    private String modelId;

    private String template;

    private Object content;
}
