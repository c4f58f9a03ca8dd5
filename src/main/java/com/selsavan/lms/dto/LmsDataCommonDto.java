package com.selsavan.lms.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One LMS file (a lecture note): its name, its path under the upload area and a remark.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LmsDataCommonDto {
    private String uploadPath, dataName, remark;

    public String getUploadPath() {
        return uploadPath;
    }

    public void setUploadPath(String uploadPath) {
        this.uploadPath = uploadPath;
    }

    public String getDataName() {
        return dataName;
    }

    public void setDataName(String dataName) {
        this.dataName = dataName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
