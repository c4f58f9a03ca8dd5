/*
 * Ties an Ottestconfig to an Otsubject with per-question time, marks and a display sequence.
 */
package com.selsavan.onlinetest.hib;

public class Ottestcatdisplay {

	private Integer ottestCatDisplayId;
	/**
	 * Held as an object, so reaching the test goes through getOttestconfig().getOttest(), and
	 * either step may return null.
	 */
	private Ottestconfig ottestconfig;
	/**
	 * An Otsubject carries only its id, so no other subject data is reachable from here.
	 */
	private Otsubject otsubject;
	/**
	 * Per-subject Float figures; nothing here checks them against the per-question values in
	 * Ottestconfig.
	 */
	private Float timePerQuestion;
	/**
	 * Boxed, so sequence may be null, and sorting by it with natural Integer ordering throws
	 * NullPointerException on a null.
	 */
	private Integer sequence;
	private Float correctAnsPerQuestion;
	private Float negativeAnsPerQuestion;

	public Integer getOttestCatDisplayId() {
		return ottestCatDisplayId;
	}

	public void setOttestCatDisplayId(Integer ottestCatDisplayId) {
		this.ottestCatDisplayId = ottestCatDisplayId;
	}

	public Ottestconfig getOttestconfig() {
		return ottestconfig;
	}

	public void setOttestconfig(Ottestconfig ottestconfig) {
		this.ottestconfig = ottestconfig;
	}

	public Otsubject getOtsubject() {
		return otsubject;
	}

	public void setOtsubject(Otsubject otsubject) {
		this.otsubject = otsubject;
	}

	public Float getTimePerQuestion() {
		return timePerQuestion;
	}

	public void setTimePerQuestion(Float timePerQuestion) {
		this.timePerQuestion = timePerQuestion;
	}

	public Integer getSequence() {
		return sequence;
	}

	public void setSequence(Integer sequence) {
		this.sequence = sequence;
	}

	public Float getCorrectAnsPerQuestion() {
		return correctAnsPerQuestion;
	}

	public void setCorrectAnsPerQuestion(Float correctAnsPerQuestion) {
		this.correctAnsPerQuestion = correctAnsPerQuestion;
	}

	public Float getNegativeAnsPerQuestion() {
		return negativeAnsPerQuestion;
	}

	public void setNegativeAnsPerQuestion(Float negativeAnsPerQuestion) {
		this.negativeAnsPerQuestion = negativeAnsPerQuestion;
	}
}
