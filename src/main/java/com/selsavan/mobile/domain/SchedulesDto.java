/*
 * Groups batch shift schedules with online and offline test lists in one payload, and unknown JSON
 * keys are ignored during binding.
 */
package com.selsavan.mobile.domain;

import com.selsavan.attendance.dto.TestWithSubjectsDto;
import com.selsavan.attendance.hib.BatchShiftScheduleDto;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SchedulesDto {
	 /**
	  * Lists start as null and the setters store the given reference, so later changes the caller
	  * makes to that list show through the getters.
	  */
	 List<BatchShiftScheduleDto> batchShiftSchedules;
	 List<TestWithSubjectsDto> onlineTests,offlineTests;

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
}
