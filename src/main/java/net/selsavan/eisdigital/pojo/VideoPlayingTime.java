/*
 * Holds a playing position for one videoId: the current and total durations as boxed Longs, so
 * either stays null until set. No check ties the two values together.
 */
package net.selsavan.eisdigital.pojo;

public class VideoPlayingTime {

	private Integer videoId;
	private Long currentDuration;
	private Long totalDuration;

	public Integer getVideoId() {
		return videoId;
	}

	public void setVideoId(Integer videoId) {
		this.videoId = videoId;
	}

	public Long getCurrentDuration() {
		return currentDuration;
	}

	public void setCurrentDuration(Long currentDuration) {
		this.currentDuration = currentDuration;
	}

	public Long getTotalDuration() {
		return totalDuration;
	}

	public void setTotalDuration(Long totalDuration) {
		this.totalDuration = totalDuration;
	}
}
