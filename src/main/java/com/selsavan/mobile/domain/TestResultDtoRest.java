/*
 * Holds one test attempt's outcome for JSON exchange: identifiers, answer counts, scores, timing,
 * test details, and nested per-section and per-subject breakdowns. It is a plain Serializable bean
 * with no logic. Jackson fills it through the setters and writes it from the getters, taking each
 * JSON property name from the accessor names as spelled. Unknown keys are ignored when reading.
 * All fields are boxed, so an absent value reads as null, not zero.
 */
package com.selsavan.mobile.domain;

import com.selsavan.onlinetest.dto.SectionWiseResultDto;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TestResultDtoRest implements Serializable {
	/**
	 * Each answer count is stored on its own, and nothing here checks that the counts add up to
	 * totalQuestion, so the producer must keep them consistent.
	 */
	private Integer otTestAssignId, userId, totalQuestion, totalCurrect, notAttempt, rank, otTestResultId,totalWrong;
	/**
	 * point, outOfPoint and percentage are set separately and no method derives one from another,
	 * so percentage is whatever the producer supplied.
	 */
	private Float point, percentage, outOfPoint, testDuration;
	private String role,contactName,contactNo;
	/**
	 * Times and durations travel as preformatted strings, and strTestDuration sits beside the
	 * numeric testDuration with no conversion between them in this class.
	 */
	private String rollNo,startTime,endTime,strTestDuration,result,attendance,comment;
	private String msg;
	private Integer otTestId;
	/**
	 * The property named dot is exposed through getDot and setDot, so its JSON key is exactly dot.
	 */
	private String testName,testMode, dot,description;
	private Integer otTestConfigId;
	/**
	 * Byte wrappers keep null distinct from 0, so a missing config value is not read as zero.
	 */
	private Byte configResultScorePoint,configResultScorePercentage;
	private Integer partialCorrect;
	/**
	 * This is a boxed Boolean with a get-prefixed accessor, so Jackson exposes it as
	 * showRevisionAfterTest, and it may be null as well as true or false.
	 */
	private Boolean showRevisionAfterTest;

	/**
	 * The nested result lists start null, so a producer that sets no breakdown yields null rather
	 * than an empty list.
	 */
	private List<SectionWiseResultDto> sectionWiseResultDtos;
	private List<TestResultSubjectDtoRest> testResultSubjectDtoRests;

	public Integer getOtTestAssignId() {
		return otTestAssignId;
	}

	public void setOtTestAssignId(Integer otTestAssignId) {
		this.otTestAssignId = otTestAssignId;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getContactNo() {
		return contactNo;
	}

	public void setContactNo(String contactNo) {
		this.contactNo = contactNo;
	}

	public String getRollNo() {
		return rollNo;
	}

	public void setRollNo(String rollNo) {
		this.rollNo = rollNo;
	}

	public Integer getOtTestResultId() {
		return otTestResultId;
	}

	public void setOtTestResultId(Integer otTestResultId) {
		this.otTestResultId = otTestResultId;
	}

	public Integer getTotalQuestion() {
		return totalQuestion;
	}

	public void setTotalQuestion(Integer totalQuestion) {
		this.totalQuestion = totalQuestion;
	}

	public Float getOutOfPoint() {
		return outOfPoint;
	}

	public void setOutOfPoint(Float outOfPoint) {
		this.outOfPoint = outOfPoint;
	}

	/**
	 * The property name follows the accessor spelling totalCurrect, so renaming the getter or
	 * setter changes the JSON key that clients read.
	 */
	public Integer getTotalCurrect() {
		return totalCurrect;
	}

	public void setTotalCurrect(Integer totalCurrect) {
		this.totalCurrect = totalCurrect;
	}

	public Integer getTotalWrong() {
		return totalWrong;
	}

	public void setTotalWrong(Integer totalWrong) {
		this.totalWrong = totalWrong;
	}

	public Integer getNotAttempt() {
		return notAttempt;
	}

	public void setNotAttempt(Integer notAttempt) {
		this.notAttempt = notAttempt;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public Float getTestDuration() {
		return testDuration;
	}

	public void setTestDuration(Float testDuration) {
		this.testDuration = testDuration;
	}

	public String getStrTestDuration() {
		return strTestDuration;
	}

	public void setStrTestDuration(String strTestDuration) {
		this.strTestDuration = strTestDuration;
	}

	public Float getPoint() {
		return point;
	}

	public void setPoint(Float point) {
		this.point = point;
	}

	public Float getPercentage() {
		return percentage;
	}

	public void setPercentage(Float percentage) {
		this.percentage = percentage;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public Integer getRank() {
		return rank;
	}

	public void setRank(Integer rank) {
		this.rank = rank;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getAttendance() {
		return attendance;
	}

	public void setAttendance(String attendance) {
		this.attendance = attendance;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	/**
	 * Returns the stored list itself, so a caller that modifies it changes this object's contents.
	 */
	public List<TestResultSubjectDtoRest> getTestResultSubjectDtoRests() {
		return testResultSubjectDtoRests;
	}

	public void setTestResultSubjectDtoRests(List<TestResultSubjectDtoRest> testResultSubjectDtoRests) {
		this.testResultSubjectDtoRests = testResultSubjectDtoRests;
	}

	public Integer getOtTestId() {
		return otTestId;
	}

	public void setOtTestId(Integer otTestId) {
		this.otTestId = otTestId;
	}

	public String getTestName() {
		return testName;
	}

	public void setTestName(String testName) {
		this.testName = testName;
	}

	public String getTestMode() {
		return testMode;
	}

	public void setTestMode(String testMode) {
		this.testMode = testMode;
	}

	public String getDot() {
		return dot;
	}

	public void setDot(String dot) {
		this.dot = dot;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Integer getOtTestConfigId() {
		return otTestConfigId;
	}

	public void setOtTestConfigId(Integer otTestConfigId) {
		this.otTestConfigId = otTestConfigId;
	}

	public Byte getConfigResultScorePoint() {
		return configResultScorePoint;
	}

	public void setConfigResultScorePoint(Byte configResultScorePoint) {
		this.configResultScorePoint = configResultScorePoint;
	}

	public Byte getConfigResultScorePercentage() {
		return configResultScorePercentage;
	}

	public void setConfigResultScorePercentage(Byte configResultScorePercentage) {
		this.configResultScorePercentage = configResultScorePercentage;
	}

	public List<SectionWiseResultDto> getSectionWiseResultDtos() {
		return sectionWiseResultDtos;
	}

	public void setSectionWiseResultDtos(List<SectionWiseResultDto> sectionWiseResultDtos) {
		this.sectionWiseResultDtos = sectionWiseResultDtos;
	}

	public Integer getPartialCorrect() {
		return partialCorrect;
	}

	public void setPartialCorrect(Integer partialCorrect) {
		this.partialCorrect = partialCorrect;
	}

	public Boolean getShowRevisionAfterTest() {
		return showRevisionAfterTest;
	}

	public void setShowRevisionAfterTest(Boolean showRevisionAfterTest) {
		this.showRevisionAfterTest = showRevisionAfterTest;
	}
}
