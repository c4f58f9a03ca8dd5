/*
 * Represents one day of a batch's shift schedule, filled from JSON with unknown keys ignored. It
 * holds the date, status, purpose, trigger times, a future flag and that day's lectures. Each
 * Batchlecturescheduledaily in the list carries its own status and times, so the day's status and
 * its lectures' statuses are stored separately. The class is not Serializable.
 */
package com.selsavan.attendance.hib;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.selsavan.emp.hib.Batchlecturescheduledaily;
import java.util.List;

/**
 * scheduleDate is in the DateUtility.stringToDate format (dd-MM-yyyy).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BatchShiftScheduleDto {

	private String scheduleDate;
	/**
	 * Text status for the whole day, kept apart from each lecture's status; nothing here keeps the
	 * two in step.
	 */
	private String scheduleStatus;
	private String scheduleFor;
	private String description;
	private String triggerInTime;
	private String triggerOutTime;
	/**
	 * The getter getIsFuture maps to the JSON key isFuture; the field is boxed, so it is null when
	 * that key is absent.
	 */
	private Boolean isFuture;
	/**
	 * The getter returns this stored reference, not a copy; it is null when the JSON has no
	 * lectures key.
	 */
	private List<Batchlecturescheduledaily> batchLectures;

	public String getScheduleDate() {
		return scheduleDate;
	}

	public void setScheduleDate(String scheduleDate) {
		this.scheduleDate = scheduleDate;
	}

	public String getScheduleStatus() {
		return scheduleStatus;
	}

	public void setScheduleStatus(String scheduleStatus) {
		this.scheduleStatus = scheduleStatus;
	}

	public String getScheduleFor() {
		return scheduleFor;
	}

	public void setScheduleFor(String scheduleFor) {
		this.scheduleFor = scheduleFor;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTriggerInTime() {
		return triggerInTime;
	}

	public void setTriggerInTime(String triggerInTime) {
		this.triggerInTime = triggerInTime;
	}

	public String getTriggerOutTime() {
		return triggerOutTime;
	}

	public void setTriggerOutTime(String triggerOutTime) {
		this.triggerOutTime = triggerOutTime;
	}

	public Boolean getIsFuture() {
		return isFuture;
	}

	public void setIsFuture(Boolean isFuture) {
		this.isFuture = isFuture;
	}

	public List<Batchlecturescheduledaily> getBatchLectures() {
		return batchLectures;
	}

	public void setBatchLectures(List<Batchlecturescheduledaily> batchLectures) {
		this.batchLectures = batchLectures;
	}
}
