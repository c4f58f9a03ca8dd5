/*
 * Holds one lecture's schedule fields as write-only state. Every member is a setter, so values go
 * in but no method here reads them out. It has no Jackson annotation and is filled field by field
 * through these setters.
 */
package com.selsavan.attendance.command;

import java.io.Serializable;

/**
 * One scheduled lecture of a day, handed to the lecture attendance and detail screens.
 */
public class RemoveFromLectureDto implements Serializable {
    private String date;
    /**
     * Boxed id, null until set.
     */
    private Integer batchLectureDailyScheduleId;
    private String batchName;
    private String lectureName;
    private String facultyName;
    /**
     * aTimeFrom and aTimeTo are plain text; nothing here checks that the start comes before the
     * end.
     */
    private String aTimeFrom;
    private String aTimeTo;

    public void setDate(String date) {
        this.date = date;
    }

    public void setBatchLectureDailyScheduleId(Integer batchLectureDailyScheduleId) {
        this.batchLectureDailyScheduleId = batchLectureDailyScheduleId;
    }

    public void setBatchName(String batchName) {
        this.batchName = batchName;
    }

    public void setLectureName(String lectureName) {
        this.lectureName = lectureName;
    }

    public void setFacultyName(String facultyName) {
        this.facultyName = facultyName;
    }

    public void setaTimeFrom(String aTimeFrom) {
        this.aTimeFrom = aTimeFrom;
    }

    public void setaTimeTo(String aTimeTo) {
        this.aTimeTo = aTimeTo;
    }
}
