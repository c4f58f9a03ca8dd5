/*
 * Summarises one test attempt linked to its Ottestassign: counts of questions by outcome, score
 * and maximum score, start and end dates, duration, result text, rank, comment, attendance and
 * status. It holds values only and computes none of them. The id-only constructor gives an object
 * that carries just the key, with every other field null.
 */
package com.selsavan.onlinetest.hib;

import java.util.Date;

public class Ottestresult {

	private Integer ottestResultId;
	private Ottestassign ottestassign;
	/**
	 * The counts are independent fields; nothing here keeps totalCorrect, totalWrong and
	 * notAttempt summing to totalQuestion, so whoever fills them keeps that rule.
	 */
	private Integer totalCorrect;
	private Integer totalWrong;
	/**
	 * Score and maximum are boxed Floats that may be null, so a ratio such as point / outofPoint
	 * must handle null and a zero maximum.
	 */
	private Float point;
	private Float outofPoint;
	/**
	 * The Date accessors return and store the very object passed in, so changing a Date after
	 * setStartTest or setEndTest changes this result too.
	 */
	private Date startTest;
	private Date endTest;
	private Integer notAttempt;
	private Integer totalQuestion;
	/**
	 * duration is stored on its own and is not derived here from startTest and endTest.
	 */
	private Float duration;
	private String result;
	private Integer rank;
	private String comment;
	private String attendance;
	private String status;

	public Ottestresult() {
	}

	/**
	 * Leaves every field except the id null.
	 */
	public Ottestresult(Integer ottestResultId) {
		this.ottestResultId = ottestResultId;
	}

	public Integer getOttestResultId() {
		return ottestResultId;
	}

	public void setOttestResultId(Integer ottestResultId) {
		this.ottestResultId = ottestResultId;
	}

	public Ottestassign getOttestassign() {
		return ottestassign;
	}

	public void setOttestassign(Ottestassign ottestassign) {
		this.ottestassign = ottestassign;
	}

	public Integer getTotalCorrect() {
		return totalCorrect;
	}

	public void setTotalCorrect(Integer totalCorrect) {
		this.totalCorrect = totalCorrect;
	}

	public Integer getTotalWrong() {
		return totalWrong;
	}

	public void setTotalWrong(Integer totalWrong) {
		this.totalWrong = totalWrong;
	}

	public Float getPoint() {
		return point;
	}

	public void setPoint(Float point) {
		this.point = point;
	}

	public Float getOutofPoint() {
		return outofPoint;
	}

	public void setOutofPoint(Float outofPoint) {
		this.outofPoint = outofPoint;
	}

	public Date getStartTest() {
		return startTest;
	}

	public void setStartTest(Date startTest) {
		this.startTest = startTest;
	}

	public Date getEndTest() {
		return endTest;
	}

	public void setEndTest(Date endTest) {
		this.endTest = endTest;
	}

	public Integer getNotAttempt() {
		return notAttempt;
	}

	public void setNotAttempt(Integer notAttempt) {
		this.notAttempt = notAttempt;
	}

	public Integer getTotalQuestion() {
		return totalQuestion;
	}

	public void setTotalQuestion(Integer totalQuestion) {
		this.totalQuestion = totalQuestion;
	}

	public Float getDuration() {
		return duration;
	}

	public void setDuration(Float duration) {
		this.duration = duration;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
