/*
 * Bundles two lists from one JSON response: label-value pairs for active employees and
 * per-employee review rows, with unknown keys ignored.
 */
package com.selsavan.graph.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.selsavan.util.LabelValueBean;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ActiveEmployeesAndEmpReportDto {
    /**
     * The JSON key is activeEmplyees, spelled as the getter and setter are; because of
     * ignoreUnknown, a key spelled any other way is dropped without an error.
     */
    private List<LabelValueBean> activeEmplyees;
    private List<EmployeeReviewReportDTO> employeeReviewReportList;

    public List<LabelValueBean> getActiveEmplyees() {
        return activeEmplyees;
    }

    public void setActiveEmplyees(List<LabelValueBean> activeEmplyees) {
        this.activeEmplyees = activeEmplyees;
    }

    public List<EmployeeReviewReportDTO> getEmployeeReviewReportList() {
        return employeeReviewReportList;
    }

    public void setEmployeeReviewReportList(List<EmployeeReviewReportDTO> employeeReviewReportList) {
        this.employeeReviewReportList = employeeReviewReportList;
    }
}
