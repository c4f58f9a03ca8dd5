/*
 * Carries one follow-up summary row with an enquiry number, contact details, course, batch,
 * status, next call date and a follow-up count. Only setters are declared, so values go in here,
 * and reading them back needs Java serialization, which writes these private fields, or
 * reflection.
 */
package com.selsavan.stud.dto;

import java.io.Serializable;

public class FollowupDto implements Serializable {
    private Long enquiryNo;
    private String name;
    private String mobileNo;
    private String course;
    private String batch;
    private String interestedIn;
    private String status;
    private String nextCallDate;
    /**
     * Boxed, so it stays null when never set, rather than zero.
     */
    private Integer totalFollowups;

    public void setEnquiryNo(Long enquiryNo) {
        this.enquiryNo = enquiryNo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public void setBatch(String batch) {
        this.batch = batch;
    }

    public void setInterestedIn(String interestedIn) {
        this.interestedIn = interestedIn;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setNextCallDate(String nextCallDate) {
        this.nextCallDate = nextCallDate;
    }

    public void setTotalFollowups(Integer totalFollowups) {
        this.totalFollowups = totalFollowups;
    }
}
