/*
 * Records one question's outcome inside a test result. It points to the result and the question as
 * objects but to the section sequence by plain id, and stores the answer, timing strings and mark
 * figures. No method computes anything; the mark fields hold whatever the caller sets.
 */
package com.selsavan.onlinetest.hib;

public class OtTestQuestionResultSection {

	private Integer ottestQuestionResultSectionId;
	/**
	 * Object links to the owning result and to the Otquestion. The section sequence below is
	 * linked by id instead, so it must be looked up separately.
	 */
	private Ottestresult ottestresult;
	private Otquestion otquestion;
	private String otAnsByUser;
	/**
	 * A Byte code rather than a Boolean; the class puts no limit on its values.
	 */
	private Byte otCorrect;
	private String optSequesnce;
	/**
	 * Start and end times are strings; no format is checked and no duration is derived from them.
	 */
	private String queStartTime;
	private String queEndTime;
	/**
	 * Matches OtTestSectionSeq.otTestSectionSeqId by value only.
	 */
	private Integer otTestSectionSeqId;
	/**
	 * Marks are boxed single-precision Floats. Null stays distinct from zero, and sums drift: 0.1f
	 * is stored as about 0.10000000149.
	 */
	private Float perQuestMarks;
	private Float negativeMarks;
	private Boolean partialMarkingStatus;
	private Float partialMarksPerOption;
	private Float marks;
	/**
	 * answerStatus is a free string; the class does not keep it consistent with otCorrect or
	 * marks.
	 */
	private String answerStatus;

	public Integer getOttestQuestionResultSectionId() {
		return ottestQuestionResultSectionId;
	}

	public void setOttestQuestionResultSectionId(Integer ottestQuestionResultSectionId) {
		this.ottestQuestionResultSectionId = ottestQuestionResultSectionId;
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

	public Integer getOtTestSectionSeqId() {
		return otTestSectionSeqId;
	}

	public void setOtTestSectionSeqId(Integer otTestSectionSeqId) {
		this.otTestSectionSeqId = otTestSectionSeqId;
	}

	public Float getPerQuestMarks() {
		return perQuestMarks;
	}

	public void setPerQuestMarks(Float perQuestMarks) {
		this.perQuestMarks = perQuestMarks;
	}

	public Float getNegativeMarks() {
		return negativeMarks;
	}

	public void setNegativeMarks(Float negativeMarks) {
		this.negativeMarks = negativeMarks;
	}

	public Boolean getPartialMarkingStatus() {
		return partialMarkingStatus;
	}

	public void setPartialMarkingStatus(Boolean partialMarkingStatus) {
		this.partialMarkingStatus = partialMarkingStatus;
	}

	public Float getPartialMarksPerOption() {
		return partialMarksPerOption;
	}

	public void setPartialMarksPerOption(Float partialMarksPerOption) {
		this.partialMarksPerOption = partialMarksPerOption;
	}

	public Float getMarks() {
		return marks;
	}

	public void setMarks(Float marks) {
		this.marks = marks;
	}

	public String getAnswerStatus() {
		return answerStatus;
	}

	public void setAnswerStatus(String answerStatus) {
		this.answerStatus = answerStatus;
	}
}
