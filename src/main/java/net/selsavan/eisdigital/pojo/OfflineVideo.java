/*
 * Mutable record of a video kept for offline playing. VideoLibraryService fills it from a VideoDTO
 * and saves it through OfflineVideoDao when the download button is pressed, and later turns it
 * back into a VideoDTO to play without the server. Every field stays null until set.
 */
package net.selsavan.eisdigital.pojo;

public class OfflineVideo {

	private Integer videoId;
	private String title;
	private String videoLink;
	private String description;
	private String thumbnail;
	private String uploadDate;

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

	public String getVideoLink() {
		return videoLink;
	}

	public void setVideoLink(String videoLink) {
		this.videoLink = videoLink;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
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
}
