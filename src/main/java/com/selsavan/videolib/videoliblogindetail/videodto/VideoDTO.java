/*
 * Holds one video's id, text fields and a map of URLs by label, filled by Jackson, which skips
 * JSON properties this class lacks. All text fields are plain strings with no parsing, so
 * uploadDate keeps whatever format the server sends.
 */
package com.selsavan.videolib.videoliblogindetail.videodto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Map;

/**
 * A video as the server sends it. resolutions maps a label ("360p", "720p") to the MP4 URL of that
 * resolution; videoLink is the default URL.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VideoDTO {
    /**
     * Boxed, so it is null when the JSON has no id.
     */
    private Integer videoId;
    /**
     * Five String fields share one declaration, and each has its own getter and setter below.
     */
    private String title, description, videoLink, thumbnail, uploadDate;
    /**
     * Null when the JSON has no resolutions. Both the getter and the setter pass the map reference
     * itself, so a caller that changes the returned map changes this object.
     */
    private Map<String, String> resolutions;

    public Integer getVideoId() {
        return videoId;
    }

    public void setVideoId(Integer videoId) {
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVideoLink() {
        return videoLink;
    }

    public void setVideoLink(String videoLink) {
        this.videoLink = videoLink;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getUploadDate() {
        return uploadDate;
    }

    public void setUploadDate(String uploadDate) {
        this.uploadDate = uploadDate;
    }

    public Map<String, String> getResolutions() {
        return resolutions;
    }

    public void setResolutions(Map<String, String> resolutions) {
        this.resolutions = resolutions;
    }
}
