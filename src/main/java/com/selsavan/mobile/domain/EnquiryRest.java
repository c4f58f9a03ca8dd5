/*
 * Carries one enquiry as plain values. Callers fill it through the setters, and the class declares
 * no getters, constructors or logic, so it neither reads back nor checks anything it stores.
 */
package com.selsavan.mobile.domain;

/**
 * An enquiry in the form the REST server takes it; dateTime is in milliseconds.
 */
public class EnquiryRest {
    /**
     * Boxed Long, so an enquiry whose id was never set keeps null rather than 0.
     */
    private Long enquiryId;
    /**
     * A Long holds millisecond counts far beyond int. An int tops out at 2,147,483,647 ms, about
     * 24.8 days, while one day alone is 86,400,000 ms.
     */
    private Long dateTime;
    private String name;
    private String gender;
    private String mobile;
    private String email;
    private String address;
    private String college;
    /**
     * courses and courseNameArray are both plain strings; nothing here parses them, joins them or
     * keeps them in step.
     */
    private String courses;
    private String courseNameArray;
    private String medium;
    private String guardianName;
    private String guardianContactNo;
    private String enquirySource;
    private String enquiryType;
    private String remark;
    /**
     * committedFee and grossAmount are boxed Doubles, so either may be null. Binary doubles hold
     * most decimal amounts, such as 0.1, only approximately.
     */
    private Double committedFee;
    private Double grossAmount;
    /**
     * Boxed Integer; null when no attender was set.
     */
    private Integer attenderUserId;

    public void setEnquiryId(Long enquiryId) {
        this.enquiryId = enquiryId;
    }

    public void setDateTime(Long dateTime) {
        this.dateTime = dateTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCollege(String college) {
        this.college = college;
    }

    public void setCourses(String courses) {
        this.courses = courses;
    }

    public void setCourseNameArray(String courseNameArray) {
        this.courseNameArray = courseNameArray;
    }

    public void setMedium(String medium) {
        this.medium = medium;
    }

    public void setGuardianName(String guardianName) {
        this.guardianName = guardianName;
    }

    public void setGuardianContactNo(String guardianContactNo) {
        this.guardianContactNo = guardianContactNo;
    }

    public void setEnquirySource(String enquirySource) {
        this.enquirySource = enquirySource;
    }

    public void setEnquiryType(String enquiryType) {
        this.enquiryType = enquiryType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setCommittedFee(Double committedFee) {
        this.committedFee = committedFee;
    }

    public void setGrossAmount(Double grossAmount) {
        this.grossAmount = grossAmount;
    }

    public void setAttenderUserId(Integer attenderUserId) {
        this.attenderUserId = attenderUserId;
    }
}
