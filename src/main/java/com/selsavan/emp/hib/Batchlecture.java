/*
 * Wraps only a lecture name, read from JSON with unknown keys ignored; Batchlecturescheduledaily
 * nests it.
 */
package com.selsavan.emp.hib;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Batchlecture {
    private String lectureName;

    public String getLectureName() {
        return lectureName;
    }

    public void setLectureName(String lectureName) {
        this.lectureName = lectureName;
    }
}
