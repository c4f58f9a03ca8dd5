/*
 * Maps one status record from JSON into an id, a display name and a color, ignoring unknown keys.
 * It is not Serializable, so unlike LeadDetailDTO it cannot be handed over as a Serializable extra
 * as it stands.
 */
package com.selsavan.Lead.hib;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A lead status of the institute; color is "#RRGGBB".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Leadstatus {
    /**
     * The Integer id that the leadStatusId fields of LeadDetailDTO and LeadFollowupDto refer to.
     */
    private Integer leadStatusId;
    private String name;
    private String color;

    public Integer getLeadStatusId() {
        return leadStatusId;
    }

    public void setLeadStatusId(Integer leadStatusId) {
        this.leadStatusId = leadStatusId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
