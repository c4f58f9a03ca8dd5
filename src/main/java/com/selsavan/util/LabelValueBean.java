/*
 * Pairs an Integer id with a String value. AnswersActivityService treats value as a file path
 * below the upload root and checks its ending for .pdf. Unlike most beans here, it is not
 * Serializable.
 */
package com.selsavan.util;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LabelValueBean {
    private Integer id;
    private String value;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
