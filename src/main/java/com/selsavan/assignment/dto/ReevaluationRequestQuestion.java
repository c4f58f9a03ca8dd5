/*
 * Describes one question inside a reevaluation request as three mark values and two texts, filled
 * from JSON with unknown keys ignored.
 */
package com.selsavan.assignment.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ReevaluationRequestQuestion implements Serializable {
    private Integer questionNo;
    /**
     * oldMarks, expectedMarks and newMarks are independent Double values; nothing here orders or
     * compares them, so a newMarks below oldMarks is stored as given.
     */
    private Double oldMarks;
    private Double expectedMarks;
    /**
     * Null until set, which keeps "not yet given" apart from 0.0.
     */
    private Double newMarks;
    private String requestReason;
    /**
     * Text set independently of newMarks; either can be present without the other.
     */
    private String facultyResponse;

    public Integer getQuestionNo() {
        return questionNo;
    }

    public void setQuestionNo(Integer questionNo) {
        this.questionNo = questionNo;
    }

    public Double getOldMarks() {
        return oldMarks;
    }

    public void setOldMarks(Double oldMarks) {
        this.oldMarks = oldMarks;
    }

    public Double getExpectedMarks() {
        return expectedMarks;
    }

    public void setExpectedMarks(Double expectedMarks) {
        this.expectedMarks = expectedMarks;
    }

    public Double getNewMarks() {
        return newMarks;
    }

    public void setNewMarks(Double newMarks) {
        this.newMarks = newMarks;
    }

    public String getRequestReason() {
        return requestReason;
    }

    public void setRequestReason(String requestReason) {
        this.requestReason = requestReason;
    }

    public String getFacultyResponse() {
        return facultyResponse;
    }

    public void setFacultyResponse(String facultyResponse) {
        this.facultyResponse = facultyResponse;
    }
}
