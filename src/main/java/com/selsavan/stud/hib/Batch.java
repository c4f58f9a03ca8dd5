/*
 * Pairs a numeric batch id with its name as a serializable bean, skipping unknown JSON properties
 * on read.
 */
package com.selsavan.stud.hib;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Batch implements Serializable {
    /**
     * Integer, so it is null when no id was given.
     */
    private Integer batchId;
    private String batchName;

    public Integer getBatchId() {
        return batchId;
    }

    public void setBatchId(Integer batchId) {
        this.batchId = batchId;
    }

    public String getBatchName() {
        return batchName;
    }

    public void setBatchName(String batchName) {
        this.batchName = batchName;
    }
}
