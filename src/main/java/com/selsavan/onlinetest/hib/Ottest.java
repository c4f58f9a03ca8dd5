/*
 * Holds one test's header data: name, description, question count, marks, duration, mode, type,
 * date and language ids. It is Serializable and is the object that Ottestconfig points to.
 */
package com.selsavan.onlinetest.hib;

import java.io.Serializable;
import java.util.Date;

public class Ottest implements Serializable {

	private Integer otTestId;
	private String name;
	private String description;
	/**
	 * Nothing here checks totalQuestion against any question count, or totalMarks against section
	 * marks.
	 */
	private Integer totalQuestion;
	private String testMode;
	private Float totalMarks;
	private Float totalDuration;
	private Integer instituteId;
	/**
	 * The getter and setter pass the same Date object, so changing it through either reference
	 * changes the stored test date.
	 */
	private Date dateOfTest;
	private String testType;
	/**
	 * languageIds is a single string; the class does not split it into ids.
	 */
	private String languageIds;

	public Ottest() {
	}

	/**
	 * Sets only the id; all other fields stay null.
	 */
	public Ottest(Integer otTestId) {
		this.otTestId = otTestId;
	}

	public Integer getOtTestId() {
		return otTestId;
	}

	public void setOtTestId(Integer otTestId) {
		this.otTestId = otTestId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Integer getTotalQuestion() {
		return totalQuestion;
	}

	public void setTotalQuestion(Integer totalQuestion) {
		this.totalQuestion = totalQuestion;
	}

	public String getTestMode() {
		return testMode;
	}

	public void setTestMode(String testMode) {
		this.testMode = testMode;
	}

	public Float getTotalMarks() {
		return totalMarks;
	}

	public void setTotalMarks(Float totalMarks) {
		this.totalMarks = totalMarks;
	}

	public Float getTotalDuration() {
		return totalDuration;
	}

	public void setTotalDuration(Float totalDuration) {
		this.totalDuration = totalDuration;
	}

	public Integer getInstituteId() {
		return instituteId;
	}

	public void setInstituteId(Integer instituteId) {
		this.instituteId = instituteId;
	}

	public Date getDateOfTest() {
		return dateOfTest;
	}

	public void setDateOfTest(Date dateOfTest) {
		this.dateOfTest = dateOfTest;
	}

	public String getTestType() {
		return testType;
	}

	public void setTestType(String testType) {
		this.testType = testType;
	}

	public String getLanguageIds() {
		return languageIds;
	}

	public void setLanguageIds(String languageIds) {
		this.languageIds = languageIds;
	}
}
