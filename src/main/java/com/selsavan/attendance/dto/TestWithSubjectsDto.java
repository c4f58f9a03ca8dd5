/*
 * Describes one scheduled test with its batch, date, time range, subject names and status, all as
 * received from JSON with unknown keys ignored.
 */
package com.selsavan.attendance.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * subjectName holds the subject names joined by "@@".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TestWithSubjectsDto {

	private String testName;
	private String batchName;
	/**
	 * The date and both times stay as text; no parsing happens in this class.
	 */
	private String dateStr;
	private String timeFrom;
	private String timeTo;
	private String subjectName;
	/**
	 * A boxed status code that is null when the JSON omits it.
	 */
	private Integer testStatus;

	public String getTestName() {
		return testName;
	}

	public void setTestName(String testName) {
		this.testName = testName;
	}

	public String getBatchName() {
		return batchName;
	}

	public void setBatchName(String batchName) {
		this.batchName = batchName;
	}

	public String getDateStr() {
		return dateStr;
	}

	public void setDateStr(String dateStr) {
		this.dateStr = dateStr;
	}

	public String getTimeFrom() {
		return timeFrom;
	}

	public void setTimeFrom(String timeFrom) {
		this.timeFrom = timeFrom;
	}

	public String getTimeTo() {
		return timeTo;
	}

	public void setTimeTo(String timeTo) {
		this.timeTo = timeTo;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public Integer getTestStatus() {
		return testStatus;
	}

	public void setTestStatus(Integer testStatus) {
		this.testStatus = testStatus;
	}
}
