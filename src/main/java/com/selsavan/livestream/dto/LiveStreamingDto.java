/*
 * Carries a live stream's topic, description and start time text, read from JSON with unknown keys
 * ignored, and is Serializable so it can be passed as one object.
 */
package com.selsavan.livestream.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LiveStreamingDto implements Serializable {

	private String topicName;
	private String desc;
	/**
	 * The start time stays text; nothing here parses it, so its format is whatever the source
	 * sends.
	 */
	private String startDateTimeStr;

	public String getTopicName() {
		return topicName;
	}

	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getStartDateTimeStr() {
		return startDateTimeStr;
	}

	public void setStartDateTimeStr(String startDateTimeStr) {
		this.startDateTimeStr = startDateTimeStr;
	}
}
