/*
 * Wraps a single Ottest object for JSON exchange and ignores any property it does not declare.
 */
package com.selsavan.studpane.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.selsavan.onlinetest.hib.Ottest;
import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OTTestAssignDTO implements Serializable {
    private Ottest ottest;

    public Ottest getOttest() {
        return ottest;
    }

    public void setOttest(Ottest ottest) {
        this.ottest = ottest;
    }
}
