/*
 * Holds a course's id, name and fee from JSON with unknown keys ignored, and is Serializable so
 * instances can be passed as one object.
 */
package com.selsavan.mobile.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Course implements Serializable {
    /**
     * Integer id; LeadDetailDTO.courseIds keeps such ids together as one comma-joined string.
     */
    private Integer courseId;
    private String name;
    /**
     * A Double fee, null when the JSON omits it.
     */
    private Double fee;

    public Integer getCourseId() {
        return courseId;
    }

    public void setCourseId(Integer courseId) {
        this.courseId = courseId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getFee() {
        return fee;
    }

    public void setFee(Double fee) {
        this.fee = fee;
    }
}
