/*
 * Holds a student's basic profile as strings plus one flag. Jackson fills it from JSON through the
 * setters and, because of ignoreUnknown, skips any property with no matching setter.
 */
package com.selsavan.mobile.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StudentProfileBasicDetails implements Serializable {
    /**
     * studentId is a String, not a number, so ids compare as text: "10" sorts before "9".
     */
    private String studentId;
    private String name;
    /**
     * regDate and dob are kept as raw strings; no date format is parsed or checked here.
     */
    private String regDate;
    private String gender;
    private String dob;
    /**
     * contactNoType and contactNo are separate strings; nothing checks that a type is set when a
     * number is.
     */
    private String contactNoType;
    private String contactNo;
    private String email;
    private String retationWith;
    private String guardianName;
    private String guardianNo;
    private String locAddress;
    /**
     * Boxed Boolean, so null stays distinct from false when the JSON omits it.
     */
    private Boolean isPaymentEmi;

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRegDate() {
        return regDate;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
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

    public String getContactNoType() {
        return contactNoType;
    }

    public void setContactNoType(String contactNoType) {
        this.contactNoType = contactNoType;
    }

    public String getContactNo() {
        return contactNo;
    }

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getRetationWith() {
        return retationWith;
    }

    public void setRetationWith(String retationWith) {
        this.retationWith = retationWith;
    }

    public String getGuardianName() {
        return guardianName;
    }

    public void setGuardianName(String guardianName) {
        this.guardianName = guardianName;
    }

    public String getGuardianNo() {
        return guardianNo;
    }

    public void setGuardianNo(String guardianNo) {
        this.guardianNo = guardianNo;
    }

    public String getLocAddress() {
        return locAddress;
    }

    public void setLocAddress(String locAddress) {
        this.locAddress = locAddress;
    }

    /**
     * Jackson names this setter's property isPaymentEmi. With no matching getter, default Jackson
     * serialization writes no value for it.
     */
    public void setIsPaymentEmi(Boolean isPaymentEmi) {
        this.isPaymentEmi = isPaymentEmi;
    }
}
