/*
 * Holds a college's id, name and short name from JSON with unknown keys ignored. name has a setter
 * but no getter, so getShortName and toString are the only ways to read text back out.
 */
package com.selsavan.mobile.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class College {
    private Integer collegeId;
    private String name;
    private String shortName;

    public Integer getCollegeId() {
        return collegeId;
    }

    public void setCollegeId(Integer collegeId) {
        this.collegeId = collegeId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    /** Spinner label; the lead's collegeName is matched against the short name. */
    @Override
    public String toString() {
        // Returns the field as it is, so an unset short name gives null, and two colleges with the
        // same short name display the same.
        return shortName;
    }
}
