/*
 * Carries one lead between the server's JSON and the app's screens as a plain mutable bean.
 * Jackson fills it through the setters and skips any JSON key that has no matching property.
 * Because the class is Serializable, the whole object, including its nested last follow-up, can
 * travel as one extra. Every method only reads or writes its own field, so no call order matters,
 * and each field stays null until something sets it. Boxed Integer fields keep an absent value
 * apart from zero.
 */
package com.selsavan.Lead;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.selsavan.Lead.dto.LeadFollowupDto;
import java.io.Serializable;

/**
 * One lead as the lead list hands it to the detail screen (intent extra "leadDetailDto").
 * courseIds is a comma-separated list of course ids; color is "#RRGGBB".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LeadDetailDTO implements Serializable {
    private String name;
    /**
     * Kept as text exactly as received; nothing in this class parses it or checks its format, and
     * the same holds for nextCallDate.
     */
    private String dateTime;
    private String interestedIn;
    private String nextCallDate;
    /**
     * Boxed, so a lead whose JSON lacks the count reads as null rather than 0; unboxing it into an
     * int without a null check throws NullPointerException.
     */
    private Integer followUpTimes;
    private String refferedBy;
    private String collegeName;
    private String emailId;
    private String address;
    private String assignToUser;
    private String remark;
    private String color;
    /**
     * The nested object is part of this object's serialized form, which is why LeadFollowupDto has
     * to stay Serializable; it is null when the JSON gives no last follow-up.
     */
    private LeadFollowupDto lastFollowup;
    private String curLeadStatus;
    private String contact;
    private String gender;
    /**
     * Stored as one string, not a list, so this class neither splits nor validates it; with the
     * documented format, "4,9" holds two ids.
     */
    private String courseIds;
    /**
     * A String here, while leadStatusId, instituteId and leadContactId are Integer. It has the
     * same type as LeadFollowupDto.leadId, so a value can be copied across without conversion.
     */
    private String leadId;
    /**
     * Pairs with Leadstatus.leadStatusId, which is also Integer. Compare the two with equals,
     * because == on two boxed Integer values checks identity and can fail for values outside the
     * small cached range.
     */
    private Integer leadStatusId;
    private Integer instituteId;
    private Integer leadContactId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getInterestedIn() {
        return interestedIn;
    }

    public void setInterestedIn(String interestedIn) {
        this.interestedIn = interestedIn;
    }

    public String getNextCallDate() {
        return nextCallDate;
    }

    public void setNextCallDate(String nextCallDate) {
        this.nextCallDate = nextCallDate;
    }

    public Integer getFollowUpTimes() {
        return followUpTimes;
    }

    public void setFollowUpTimes(Integer followUpTimes) {
        this.followUpTimes = followUpTimes;
    }

    public String getRefferedBy() {
        return refferedBy;
    }

    public void setRefferedBy(String refferedBy) {
        this.refferedBy = refferedBy;
    }

    public String getCollegeName() {
        return collegeName;
    }

    public void setCollegeName(String collegeName) {
        this.collegeName = collegeName;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAssignToUser() {
        return assignToUser;
    }

    public void setAssignToUser(String assignToUser) {
        this.assignToUser = assignToUser;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public LeadFollowupDto getLastFollowup() {
        return lastFollowup;
    }

    public void setLastFollowup(LeadFollowupDto lastFollowup) {
        this.lastFollowup = lastFollowup;
    }

    public String getCurLeadStatus() {
        return curLeadStatus;
    }

    public void setCurLeadStatus(String curLeadStatus) {
        this.curLeadStatus = curLeadStatus;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getCourseIds() {
        return courseIds;
    }

    public void setCourseIds(String courseIds) {
        this.courseIds = courseIds;
    }

    public String getLeadId() {
        return leadId;
    }

    public void setLeadId(String leadId) {
        this.leadId = leadId;
    }

    public Integer getLeadStatusId() {
        return leadStatusId;
    }

    public void setLeadStatusId(Integer leadStatusId) {
        this.leadStatusId = leadStatusId;
    }

    public Integer getInstituteId() {
        return instituteId;
    }

    public void setInstituteId(Integer instituteId) {
        this.instituteId = instituteId;
    }

    public Integer getLeadContactId() {
        return leadContactId;
    }

    public void setLeadContactId(Integer leadContactId) {
        this.leadContactId = leadContactId;
    }
}
