/*
 * Collects one submission as received from JSON, ignoring unknown keys. It holds the identifying
 * names, the submission time as text, a total, per-question marks and the reevaluation history.
 * The nested AddAssignmentMarksDto and ReevaluationRequest types are Serializable too, so the
 * whole tree serializes as one object. Every field is boxed or a reference and starts as null.
 */
package com.selsavan.assignment.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;
import java.util.List;

/**
 * A student's answer submission for an offline assignment, with its marks and reevaluation requests.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OfflineAssignmentAnswerDto implements Serializable {
    private Integer submissionAssignmentId;
    private String assignmentName;
    private String studentName;
    private String facultyName;
    private String submissionTimeStr;
    /**
     * Set independently of marks; this class never derives it from the per-question entries, so
     * marks of 3.0 and 4.5 do not by themselves make it 7.5.
     */
    private Double totalMark;
    /**
     * Holds one entry per question as sent. The getter returns this same list reference, so
     * changes made through it show up here.
     */
    private List<AddAssignmentMarksDto> marks;
    /**
     * A count kept apart from reevaluationRequests; nothing here ties it to that list's size.
     */
    private Integer reevaluationCount;
    private List<ReevaluationRequest> reevaluationRequests;
    /**
     * A boxed Boolean, so it has three states: true, false, and null when absent; an if on it
     * unboxes and throws on null.
     */
    private Boolean testTimeExpiry;

    public Integer getSubmissionAssignmentId() {
        return submissionAssignmentId;
    }

    public void setSubmissionAssignmentId(Integer submissionAssignmentId) {
        this.submissionAssignmentId = submissionAssignmentId;
    }

    public String getAssignmentName() {
        return assignmentName;
    }

    public void setAssignmentName(String assignmentName) {
        this.assignmentName = assignmentName;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getFacultyName() {
        return facultyName;
    }

    public void setFacultyName(String facultyName) {
        this.facultyName = facultyName;
    }

    public String getSubmissionTimeStr() {
        return submissionTimeStr;
    }

    public void setSubmissionTimeStr(String submissionTimeStr) {
        this.submissionTimeStr = submissionTimeStr;
    }

    public Double getTotalMark() {
        return totalMark;
    }

    public void setTotalMark(Double totalMark) {
        this.totalMark = totalMark;
    }

    public List<AddAssignmentMarksDto> getMarks() {
        return marks;
    }

    public void setMarks(List<AddAssignmentMarksDto> marks) {
        this.marks = marks;
    }

    public Integer getReevaluationCount() {
        return reevaluationCount;
    }

    public void setReevaluationCount(Integer reevaluationCount) {
        this.reevaluationCount = reevaluationCount;
    }

    public List<ReevaluationRequest> getReevaluationRequests() {
        return reevaluationRequests;
    }

    public void setReevaluationRequests(List<ReevaluationRequest> reevaluationRequests) {
        this.reevaluationRequests = reevaluationRequests;
    }

    public Boolean getTestTimeExpiry() {
        return testTimeExpiry;
    }

    public void setTestTimeExpiry(Boolean testTimeExpiry) {
        this.testTimeExpiry = testTimeExpiry;
    }
}
