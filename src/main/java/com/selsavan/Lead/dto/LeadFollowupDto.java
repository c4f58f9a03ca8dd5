/*
 * Holds one follow-up as a bean whose fields are written through setters, and only conversation
 * has a getter to read it back. Jackson reads JSON into it and ignores unknown keys, and
 * Serializable lets it ride inside LeadDetailDTO.
 */
package com.selsavan.Lead.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

/**
 * A lead follow-up: the form data for a new follow-up, and a lead's last follow-up (its conversation).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LeadFollowupDto implements Serializable {
    private String name;
    private String mobile;
    private Integer totalFollowups;
    private Integer leadStatusId;
    private String interestedIn;
    private String nextCallDate;
    private String color;
    /**
     * A String, the same type as LeadDetailDTO.leadId, so a value copies over directly.
     */
    private String leadId;
    private String conversation;

    public void setName(String name) {
        this.name = name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setTotalFollowups(Integer totalFollowups) {
        this.totalFollowups = totalFollowups;
    }

    public void setLeadStatusId(Integer leadStatusId) {
        this.leadStatusId = leadStatusId;
    }

    public void setInterestedIn(String interestedIn) {
        this.interestedIn = interestedIn;
    }

    public void setNextCallDate(String nextCallDate) {
        this.nextCallDate = nextCallDate;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setLeadId(String leadId) {
        this.leadId = leadId;
    }

    /**
     * The only read accessor here, so conversation is the one field that other code can get back
     * out through a method.
     */
    public String getConversation() {
        return conversation;
    }

    public void setConversation(String conversation) {
        this.conversation = conversation;
    }
}
