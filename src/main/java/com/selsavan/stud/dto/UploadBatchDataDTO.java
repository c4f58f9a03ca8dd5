/*
 * Carries three strings, a file name, an upload path and a description, as a serializable Jackson
 * bean that ignores unknown JSON properties.
 */
package com.selsavan.stud.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UploadBatchDataDTO implements Serializable {
    private String fileName;
    /**
     * Kept apart from fileName: nothing in this class joins the two into a full path.
     */
    private String uploadPath;
    private String description;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getUploadPath() {
        return uploadPath;
    }

    public void setUploadPath(String uploadPath) {
        this.uploadPath = uploadPath;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
