/*
 * Pairs an enquiry number with an error message for JSON exchange. Jackson skips any incoming
 * property that this class does not declare.
 */
package com.selsavan.stud.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StudentRegResponseCommand implements Serializable {
    private Long enquiryNo;
    /**
     * Null unless a setter or the JSON supplies a message.
     */
    private String errorMsg;

    public Long getEnquiryNo() {
        return enquiryNo;
    }

    public void setEnquiryNo(Long enquiryNo) {
        this.enquiryNo = enquiryNo;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
