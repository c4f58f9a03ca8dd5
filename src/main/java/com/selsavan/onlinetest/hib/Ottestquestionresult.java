/*
 * Holds the outcome of one question within a test attempt. It points to its owning Ottestresult
 * and to the Otquestion, and keeps the user's answer, a correctness flag, optSequesnce, start and
 * end times and an answer status. Every member is a plain getter or setter with no checks, so any
 * field stays null until something sets it.
 */
package com.selsavan.onlinetest.hib;

public class Ottestquestionresult {

	private Integer ottestQuestionResultId;
	private Ottestresult ottestresult;
	private Otquestion otquestion;
	private String otAnsByUser;
	/**
	 * A boxed Byte, so it can be null as well as any byte value; nothing here limits it to 0 or 1.
	 */
	private Byte otCorrect;
	private String optSequesnce;
	/**
	 * Start and end times are Strings, not Dates, so their format is whatever the caller stores,
	 * and nothing here parses or orders them.
	 */
	private String queStartTime;
	private String queEndTime;
	private String answerStatus;

	public Integer getOttestQuestionResultId() {
		return ottestQuestionResultId;
	}

	public void setOttestQuestionResultId(Integer ottestQuestionResultId) {
		this.ottestQuestionResultId = ottestQuestionResultId;
	}

	public Ottestresult getOttestresult() {
		return ottestresult;
	}

	public void setOttestresult(Ottestresult ottestresult) {
		this.ottestresult = ottestresult;
	}

	public Otquestion getOtquestion() {
		return otquestion;
	}

	public void setOtquestion(Otquestion otquestion) {
		this.otquestion = otquestion;
	}

	public String getOtAnsByUser() {
		return otAnsByUser;
	}

	public void setOtAnsByUser(String otAnsByUser) {
		this.otAnsByUser = otAnsByUser;
	}

	public Byte getOtCorrect() {
		return otCorrect;
	}

	public void setOtCorrect(Byte otCorrect) {
		this.otCorrect = otCorrect;
	}

	public String getOptSequesnce() {
		return optSequesnce;
	}

	public void setOptSequesnce(String optSequesnce) {
		this.optSequesnce = optSequesnce;
	}

	public String getQueStartTime() {
		return queStartTime;
	}

	public void setQueStartTime(String queStartTime) {
		this.queStartTime = queStartTime;
	}

	public String getQueEndTime() {
		return queEndTime;
	}

	public void setQueEndTime(String queEndTime) {
		this.queEndTime = queEndTime;
	}

	public String getAnswerStatus() {
		return answerStatus;
	}

	public void setAnswerStatus(String answerStatus) {
		this.answerStatus = answerStatus;
	}
}
