/*
 * Groups the per-question items of one reevaluation request with a flag telling whether it has
 * been reevaluated, read from JSON with unknown keys ignored.
 */
package com.selsavan.assignment.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ReevaluationRequest implements Serializable {
    private Boolean isReevaluated;
    private List<ReevaluationRequestQuestion> reevaluationRequestQuestionList;

    /**
     * Jackson derives the property name isReevaluated from this getter, which matches the field,
     * so the JSON key is isReevaluated.
     */
    public Boolean getIsReevaluated() {
        return isReevaluated;
    }

    public void setIsReevaluated(Boolean isReevaluated) {
        this.isReevaluated = isReevaluated;
    }

    public List<ReevaluationRequestQuestion> getReevaluationRequestQuestionList() {
        return reevaluationRequestQuestionList;
    }

    public void setReevaluationRequestQuestionList(List<ReevaluationRequestQuestion> reevaluationRequestQuestionList) {
        this.reevaluationRequestQuestionList = reevaluationRequestQuestionList;
    }
}
