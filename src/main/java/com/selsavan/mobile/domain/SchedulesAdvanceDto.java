/*
 * Bundles batch shift schedules, online and offline tests and live-streaming entries into one
 * Jackson-bound payload, the same shape as SchedulesDto plus the liveStreaming list.
 */
package com.selsavan.mobile.domain;

import com.selsavan.attendance.dto.TestWithSubjectsDto;
import com.selsavan.attendance.hib.BatchShiftScheduleDto;
import com.selsavan.livestream.dto.LiveStreamingDto;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SchedulesAdvanceDto {
	 /**
	  * These package-private lists have no initial value, so each stays null until its setter
	  * runs, and each setter keeps the caller's list reference rather than a copy.
	  */
	 List<BatchShiftScheduleDto> batchShiftSchedules;
	 /**
	  * onlineTests and offlineTests share one element type, so only the field a list is stored in
	  * tells the two apart.
	  */
	 List<TestWithSubjectsDto> onlineTests,offlineTests;
	 List<LiveStreamingDto> liveStreaming;

	public List<BatchShiftScheduleDto> getBatchShiftSchedules() {
		return batchShiftSchedules;
	}

	public void setBatchShiftSchedules(List<BatchShiftScheduleDto> batchShiftSchedules) {
		this.batchShiftSchedules = batchShiftSchedules;
	}

	public List<TestWithSubjectsDto> getOnlineTests() {
		return onlineTests;
	}

	public void setOnlineTests(List<TestWithSubjectsDto> onlineTests) {
		this.onlineTests = onlineTests;
	}

	public List<TestWithSubjectsDto> getOfflineTests() {
		return offlineTests;
	}

	public void setOfflineTests(List<TestWithSubjectsDto> offlineTests) {
		this.offlineTests = offlineTests;
	}


	public List<LiveStreamingDto> getLiveStreaming() {
		return liveStreaming;
	}

	public void setLiveStreaming(List<LiveStreamingDto> liveStreaming) {
		this.liveStreaming = liveStreaming;
	}
}
