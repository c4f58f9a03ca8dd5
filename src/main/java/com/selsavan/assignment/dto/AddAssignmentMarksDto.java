/*
 * Pairs one question number with the marks given for it; OfflineAssignmentAnswerDto holds a list
 * of these.
 */
package com.selsavan.assignment.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AddAssignmentMarksDto implements Serializable {
    private Integer questionNumber;
    /**
     * A Double, so fractional marks such as 2.5 fit; it is null when the JSON gives none.
     */
    private Double marks;

    public Integer getQuestionNumber() {
        return questionNumber;
    }

    public void setQuestionNumber(Integer questionNumber) {
        this.questionNumber = questionNumber;
    }

    public Double getMarks() {
        return marks;
    }

    public void setMarks(Double marks) {
        this.marks = marks;
    }
}
