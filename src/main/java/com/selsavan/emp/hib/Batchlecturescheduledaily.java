/*
 * Describes one scheduled lecture slot read from JSON with unknown keys ignored. It holds an id,
 * the nested Batchlecture that supplies the name, the faculty, times as text, a status, a
 * description and an attendance count. BatchShiftScheduleDto holds a list of these for one day.
 * The lecture name is reached in two steps, getBatchlecture().getLectureName().
 */
package com.selsavan.emp.hib;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One lecture of a batch on one day; status is a ScheduleCalenderStatus name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Batchlecturescheduledaily {
    private Integer batchLectureScheduleDailyId;
    /**
     * Null when the JSON omits it, and calling getLectureName on it then throws
     * NullPointerException.
     */
    private Batchlecture batchlecture;
    private String facultyName;
    /**
     * The from and to times are text; nothing here parses them or checks their order.
     */
    private String strStimeFrom;
    private String strStimeTo;
    /**
     * Stored as text, not as the enum, so checking a status means comparing strings, for example
     * with ScheduleCalenderStatus.Marked.getName().
     */
    private String status;
    private String description;
    /**
     * A boxed count, null rather than 0 when absent.
     */
    private Integer attendanceLecturesCount;

    public Integer getBatchLectureScheduleDailyId() {
        return batchLectureScheduleDailyId;
    }

    public void setBatchLectureScheduleDailyId(Integer batchLectureScheduleDailyId) {
        this.batchLectureScheduleDailyId = batchLectureScheduleDailyId;
    }

    public Batchlecture getBatchlecture() {
        return batchlecture;
    }

    public void setBatchlecture(Batchlecture batchlecture) {
        this.batchlecture = batchlecture;
    }

    public String getFacultyName() {
        return facultyName;
    }

    public void setFacultyName(String facultyName) {
        this.facultyName = facultyName;
    }

    public String getStrStimeFrom() {
        return strStimeFrom;
    }

    public void setStrStimeFrom(String strStimeFrom) {
        this.strStimeFrom = strStimeFrom;
    }

    public String getStrStimeTo() {
        return strStimeTo;
    }

    public void setStrStimeTo(String strStimeTo) {
        this.strStimeTo = strStimeTo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getAttendanceLecturesCount() {
        return attendanceLecturesCount;
    }

    public void setAttendanceLecturesCount(Integer attendanceLecturesCount) {
        this.attendanceLecturesCount = attendanceLecturesCount;
    }
}
