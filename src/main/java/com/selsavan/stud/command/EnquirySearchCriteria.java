/*
 * A search filter that can only be written: dateFrom, dateTo and instituteId have setters but no
 * getters. The dates are free-form Strings with no range check.
 */
package com.selsavan.stud.command;

import java.io.Serializable;

public class EnquirySearchCriteria implements Serializable {
    private String dateFrom;
    private String dateTo;
    private Integer instituteId;

    public void setDateFrom(String dateFrom) {
        this.dateFrom = dateFrom;
    }

    public void setDateTo(String dateTo) {
        this.dateTo = dateTo;
    }

    public void setInstituteId(Integer instituteId) {
        this.instituteId = instituteId;
    }
}
