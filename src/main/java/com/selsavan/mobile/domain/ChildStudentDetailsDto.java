/*
 * Carries one student's registration, enrolment and fee figures as a serializable bean that
 * Jackson fills through the setters and reads through the getters. Every field is a boxed type, so
 * any value the source leaves out stays null rather than zero.
 */
package com.selsavan.mobile.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Unknown JSON keys are skipped instead of failing the whole read, so extra fields in a payload do
 * not break binding.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChildStudentDetailsDto implements Serializable{
    private String studentId,regDate;
    /**
     * Fee amounts are nullable Double values and the class does no arithmetic, so committed, paid
     * and remaining fee agree only if the caller sets them that way.
     */
    private Double committedFee, remainingFee,paidFees;
    /**
     * Public as well as exposed through its getter and setter, so code can set it directly without
     * calling setEnquiryNo.
     */
    public Long enquiryNo;
    private String batchNames,courseNames;
    private String userStatus;
    private Integer feesStatus;

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getRegDate() {
        return regDate;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }

    public Double getCommittedFee() {
        return committedFee;
    }

    public void setCommittedFee(Double committedFee) {
        this.committedFee = committedFee;
    }

    public Double getRemainingFee() {
        return remainingFee;
    }

    public void setRemainingFee(Double remainingFee) {
        this.remainingFee = remainingFee;
    }

    public Double getPaidFees() {
        return paidFees;
    }

    public void setPaidFees(Double paidFees) {
        this.paidFees = paidFees;
    }

    public Long getEnquiryNo() {
        return enquiryNo;
    }

    public void setEnquiryNo(Long enquiryNo) {
        this.enquiryNo = enquiryNo;
    }

    public String getBatchNames() {
        return batchNames;
    }

    public void setBatchNames(String batchNames) {
        this.batchNames = batchNames;
    }

    public String getCourseNames() {
        return courseNames;
    }

    public void setCourseNames(String courseNames) {
        this.courseNames = courseNames;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public Integer getFeesStatus() {
        return feesStatus;
    }

    public void setFeesStatus(Integer feesStatus) {
        this.feesStatus = feesStatus;
    }
}
