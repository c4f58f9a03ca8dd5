/*
 * Carries one enquiry record as a serializable Jackson bean. It holds a boxed Long number, text
 * fields, two Double fee amounts, two Integer counters and a Boolean flag, all reached through
 * plain getters and setters. Jackson skips any incoming JSON property that has no matching setter.
 * Every field is a wrapper type, so an absent value stays null rather than zero or false.
 */
package com.selsavan.stud.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

/**
 * One enquiry (or lead) as the forms take it; adhaarData holds the Aadhaar QR summary.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EnquiryDetailDTO implements Serializable {
    private Long enquiryNo;
    /**
     * Dates such as enqDate, dob and nextCallDate are kept as raw text, and nothing in this class
     * parses them, so their format is whatever the sender supplies.
     */
    private String enqDate;
    private String name;
    private String gender;
    private String dob;
    private String contact;
    private String emailId;
    private String address;
    private String college;
    private String interestedIn;
    /**
     * A single String despite the name: nothing here splits it into parts.
     */
    private String courseNameArray;
    private String batch;
    private String medium;
    private String contactPerson;
    private String contactPersonNo;
    private String enquirySource;
    private String enquiryType;
    private String status;
    private String nextCallDate;
    private String remark;
    private String adhaarData;
    /**
     * Both fee amounts are Double, so a missing value is null, and unboxing the getter's result
     * into a primitive double would throw a NullPointerException.
     */
    private Double commitedFee;
    private Double stuCommitedFee;
    /**
     * A boxed count, so it is null until set, not zero, and an increment must handle the null case
     * first.
     */
    private Integer followUpTimes;
    /**
     * Stored as an Integer, unlike the Long enquiryNo, so the two ids are not interchangeable.
     */
    private Integer attenderUserId;
    /**
     * The lead flag has a setter but no getter, so Jackson can fill it when reading JSON, but
     * default getter-based writing leaves it out.
     */
    private Boolean lead;

    public Long getEnquiryNo() {
        return enquiryNo;
    }

    public void setEnquiryNo(Long enquiryNo) {
        this.enquiryNo = enquiryNo;
    }

    public String getEnqDate() {
        return enqDate;
    }

    public void setEnqDate(String enqDate) {
        this.enqDate = enqDate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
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

    public String getCollege() {
        return college;
    }

    public void setCollege(String college) {
        this.college = college;
    }

    public String getInterestedIn() {
        return interestedIn;
    }

    public void setInterestedIn(String interestedIn) {
        this.interestedIn = interestedIn;
    }

    public String getCourseNameArray() {
        return courseNameArray;
    }

    public void setCourseNameArray(String courseNameArray) {
        this.courseNameArray = courseNameArray;
    }

    public String getBatch() {
        return batch;
    }

    public void setBatch(String batch) {
        this.batch = batch;
    }

    public String getMedium() {
        return medium;
    }

    public void setMedium(String medium) {
        this.medium = medium;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public String getContactPersonNo() {
        return contactPersonNo;
    }

    public void setContactPersonNo(String contactPersonNo) {
        this.contactPersonNo = contactPersonNo;
    }

    public String getEnquirySource() {
        return enquirySource;
    }

    public void setEnquirySource(String enquirySource) {
        this.enquirySource = enquirySource;
    }

    public String getEnquiryType() {
        return enquiryType;
    }

    public void setEnquiryType(String enquiryType) {
        this.enquiryType = enquiryType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getNextCallDate() {
        return nextCallDate;
    }

    public void setNextCallDate(String nextCallDate) {
        this.nextCallDate = nextCallDate;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAdhaarData() {
        return adhaarData;
    }

    public void setAdhaarData(String adhaarData) {
        this.adhaarData = adhaarData;
    }

    public Double getCommitedFee() {
        return commitedFee;
    }

    public void setCommitedFee(Double commitedFee) {
        this.commitedFee = commitedFee;
    }

    public Double getStuCommitedFee() {
        return stuCommitedFee;
    }

    public void setStuCommitedFee(Double stuCommitedFee) {
        this.stuCommitedFee = stuCommitedFee;
    }

    public Integer getFollowUpTimes() {
        return followUpTimes;
    }

    public void setFollowUpTimes(Integer followUpTimes) {
        this.followUpTimes = followUpTimes;
    }

    public Integer getAttenderUserId() {
        return attenderUserId;
    }

    public void setAttenderUserId(Integer attenderUserId) {
        this.attenderUserId = attenderUserId;
    }

    /**
     * The only accessor for lead. Its value is still kept in the object and goes through Java
     * serialization with the other fields.
     */
    public void setLead(Boolean lead) {
        this.lead = lead;
    }
}
