/*
 * Narrative template entry for clients, produced from NarrativeTemplate by NarrativeCvMapper.
 */
package eu.symeza.researcher.dto;

import lombok.Data;

@Data
public class NarrativeTemplateDTO {
    private Long id;

    private String modelId;

    private String name;

    private String description;
}
