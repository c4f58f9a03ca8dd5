/*
 * Holds the fields of one student registration: identity, contact, guardian contact, parent
 * student link, Aadhaar summary, chosen courses, fee and payment choice, and the source enquiry.
 * It is a plain Jackson bean nested in RestStudentRegistrationCommand. Each field is independent
 * and may be null, and no setter validates or trims its input.
 */
package com.selsavan.stud.command;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;
import java.util.List;

/**
 * The student registration form data; adhaarData holds the Aadhaar QR summary, enquiryId the enquiry the server
 * prepared the form from (sent back so the registration is of that enquiry).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StudentRegCommand implements Serializable {
    private String firstName;
    private String lastName;
    private String gender;
    /**
     * dob and registrationDate are Strings whose format is whatever the server and the form agree
     * on; nothing here parses them.
     */
    private String dob;
    private String registrationDate;
    private String contactNoType;
    /**
     * mobileNo and contactPersonNo are Strings, which keeps the leading zeros or plus signs that a
     * number type would drop.
     */
    private String mobileNo;
    private String email;
    private String address;
    private String relationWith;
    private String contactPersonName;
    private String contactPersonNo;
    /**
     * parentStudentId is a String, while the other ids here are Integer or Long.
     */
    private String parentStudentId;
    private String adhaarData;
    /**
     * A list, so one registration can name several courses. The reference is kept as given, and a
     * null list and an empty list reach the JSON differently.
     */
    private List<Integer> courseId;
    /**
     * Stored as sent; it is not summed here from the fees of the chosen courses.
     */
    private Double committedFee;
    private Integer brncmpgrpId;
    /**
     * Boxed, so it can be null; Jackson derives the JSON property isEmiPayment from
     * getIsEmiPayment and setIsEmiPayment.
     */
    private Boolean isEmiPayment;
    /**
     * A Long, unlike the Integer ids, so it can hold values above Integer.MAX_VALUE (2147483647).
     */
    private Long enquiryId;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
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

    public String getRegistrationDate() {
        return registrationDate;
    }

    public void setRegistrationDate(String registrationDate) {
        this.registrationDate = registrationDate;
    }

    public String getContactNoType() {
        return contactNoType;
    }

    public void setContactNoType(String contactNoType) {
        this.contactNoType = contactNoType;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRelationWith() {
        return relationWith;
    }

    public void setRelationWith(String relationWith) {
        this.relationWith = relationWith;
    }

    public String getContactPersonName() {
        return contactPersonName;
    }

    public void setContactPersonName(String contactPersonName) {
        this.contactPersonName = contactPersonName;
    }

    public String getContactPersonNo() {
        return contactPersonNo;
    }

    public void setContactPersonNo(String contactPersonNo) {
        this.contactPersonNo = contactPersonNo;
    }

    public String getParentStudentId() {
        return parentStudentId;
    }

    public void setParentStudentId(String parentStudentId) {
        this.parentStudentId = parentStudentId;
    }

    public String getAdhaarData() {
        return adhaarData;
    }

    public void setAdhaarData(String adhaarData) {
        this.adhaarData = adhaarData;
    }

    public List<Integer> getCourseId() {
        return courseId;
    }

    public void setCourseId(List<Integer> courseId) {
        this.courseId = courseId;
    }

    public Double getCommittedFee() {
        return committedFee;
    }

    public void setCommittedFee(Double committedFee) {
        this.committedFee = committedFee;
    }

    public Integer getBrncmpgrpId() {
        return brncmpgrpId;
    }

    public void setBrncmpgrpId(Integer brncmpgrpId) {
        this.brncmpgrpId = brncmpgrpId;
    }

    public Boolean getIsEmiPayment() {
        return isEmiPayment;
    }

    public void setIsEmiPayment(Boolean isEmiPayment) {
        this.isEmiPayment = isEmiPayment;
    }

    public Long getEnquiryId() {
        return enquiryId;
    }

    public void setEnquiryId(Long enquiryId) {
        this.enquiryId = enquiryId;
    }
}
