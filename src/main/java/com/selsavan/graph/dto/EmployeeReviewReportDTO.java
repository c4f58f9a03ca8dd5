/*
 * Holds one employee's activity figures as received from JSON. These are counts of enquiries,
 * leads, students, follow-ups and notes, plus income and expense, each as a count and a total.
 * Counts are Integer and money totals are Double, all boxed and null until set. Nothing here
 * derives one figure from another.
 */
package com.selsavan.graph.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EmployeeReviewReportDTO {
    private String employeeName;
    /**
     * The counts are boxed, so summing them across rows needs a null check, since unboxing null
     * throws.
     */
    private Integer enquiryCount;
    private Integer leadCount;
    private Integer studentCount;
    private Integer followupCount;
    private Integer studentNoteCount;
    /**
     * incomeCount counts records while incometotal sums their amounts. For example, 3 incomes of
     * 500.0 give 3 and 1500.0, and the source sets each one separately.
     */
    private Integer incomeCount;
    /**
     * The JSON key is incometotal with a lowercase t, as the accessors are named; a key spelled
     * incomeTotal would be ignored.
     */
    private Double incometotal;
    private Integer expenseCount;
    /**
     * Same pattern as income: the key is expensetotal, and expenseCount is stored apart from it.
     */
    private Double expensetotal;

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public Integer getEnquiryCount() {
        return enquiryCount;
    }

    public void setEnquiryCount(Integer enquiryCount) {
        this.enquiryCount = enquiryCount;
    }

    public Integer getLeadCount() {
        return leadCount;
    }

    public void setLeadCount(Integer leadCount) {
        this.leadCount = leadCount;
    }

    public Integer getStudentCount() {
        return studentCount;
    }

    public void setStudentCount(Integer studentCount) {
        this.studentCount = studentCount;
    }

    public Integer getFollowupCount() {
        return followupCount;
    }

    public void setFollowupCount(Integer followupCount) {
        this.followupCount = followupCount;
    }

    public Integer getStudentNoteCount() {
        return studentNoteCount;
    }

    public void setStudentNoteCount(Integer studentNoteCount) {
        this.studentNoteCount = studentNoteCount;
    }

    public Integer getIncomeCount() {
        return incomeCount;
    }

    public void setIncomeCount(Integer incomeCount) {
        this.incomeCount = incomeCount;
    }

    public Double getIncometotal() {
        return incometotal;
    }

    public void setIncometotal(Double incometotal) {
        this.incometotal = incometotal;
    }

    public Integer getExpenseCount() {
        return expenseCount;
    }

    public void setExpenseCount(Integer expenseCount) {
        this.expenseCount = expenseCount;
    }

    public Double getExpensetotal() {
        return expensetotal;
    }

    public void setExpensetotal(Double expensetotal) {
        this.expensetotal = expensetotal;
    }
}
