/*
 * Wraps a single Boolean flag read from JSON, ignoring all other keys.
 */
package com.selsavan.attendance.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LectureAttendanceDataAndSettingDto implements Serializable {
    /**
     * Boxed, so a missing key leaves it null; testing with Boolean.TRUE.equals avoids unboxing
     * null.
     */
    private Boolean subjectsInBatch;

    public Boolean getSubjectsInBatch() {
        return subjectsInBatch;
    }

    public void setSubjectsInBatch(Boolean subjectsInBatch) {
        this.subjectsInBatch = subjectsInBatch;
    }
}
