/*
 * Holds one question with its text, up to ten option strings, a hint, the answer and type fields.
 * It links to its topic by object but to its language and to a parent question by id. A parent is
 * found by looking up another Otquestion whose otQuestionId equals parentOtQuestionId.
 */
package com.selsavan.onlinetest.hib;

public class Otquestion {

	private Integer otQuestionId;
	/**
	 * Held as an object reference and null unless set.
	 */
	private Ottopic ottopic;
	private String difficultyLevel;
	private String question;
	/**
	 * Ten fixed option slots, opA to opJ. A question with fewer options leaves the rest null, and
	 * an eleventh option has no place.
	 */
	private String opA;
	private String opB;
	private String opC;
	private String opD;
	private String opE;
	private String opF;
	private String opG;
	private String opH;
	private String opI;
	private String opJ;
	private String hinttext;
	/**
	 * selectionType, otAns and questionType are free strings; nothing here checks that otAns names
	 * a filled option.
	 */
	private String selectionType;
	private String otAns;
	private String questionType;
	/**
	 * Matches OtLanguage.otLanguageId by value.
	 */
	private Integer otLanguageId;
	/**
	 * Null when the question has no parent; nothing stops a question from naming its own id here.
	 */
	private Integer parentOtQuestionId;

	public Otquestion() {
	}

	/**
	 * Sets only the id; every other field stays null.
	 */
	public Otquestion(Integer otQuestionId) {
		this.otQuestionId = otQuestionId;
	}

	public Integer getOtQuestionId() {
		return otQuestionId;
	}

	public void setOtQuestionId(Integer otQuestionId) {
		this.otQuestionId = otQuestionId;
	}

	public Ottopic getOttopic() {
		return ottopic;
	}

	public void setOttopic(Ottopic ottopic) {
		this.ottopic = ottopic;
	}

	public String getDifficultyLevel() {
		return difficultyLevel;
	}

	public void setDifficultyLevel(String difficultyLevel) {
		this.difficultyLevel = difficultyLevel;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getOpA() {
		return opA;
	}

	public void setOpA(String opA) {
		this.opA = opA;
	}

	public String getOpB() {
		return opB;
	}

	public void setOpB(String opB) {
		this.opB = opB;
	}

	public String getOpC() {
		return opC;
	}

	public void setOpC(String opC) {
		this.opC = opC;
	}

	public String getOpD() {
		return opD;
	}

	public void setOpD(String opD) {
		this.opD = opD;
	}

	public String getOpE() {
		return opE;
	}

	public void setOpE(String opE) {
		this.opE = opE;
	}

	public String getOpF() {
		return opF;
	}

	public void setOpF(String opF) {
		this.opF = opF;
	}

	public String getOpG() {
		return opG;
	}

	public void setOpG(String opG) {
		this.opG = opG;
	}

	public String getOpH() {
		return opH;
	}

	public void setOpH(String opH) {
		this.opH = opH;
	}

	public String getOpI() {
		return opI;
	}

	public void setOpI(String opI) {
		this.opI = opI;
	}

	public String getOpJ() {
		return opJ;
	}

	public void setOpJ(String opJ) {
		this.opJ = opJ;
	}

	public String getHinttext() {
		return hinttext;
	}

	public void setHinttext(String hinttext) {
		this.hinttext = hinttext;
	}

	public String getSelectionType() {
		return selectionType;
	}

	public void setSelectionType(String selectionType) {
		this.selectionType = selectionType;
	}

	public String getOtAns() {
		return otAns;
	}

	public void setOtAns(String otAns) {
		this.otAns = otAns;
	}

	public String getQuestionType() {
		return questionType;
	}

	public void setQuestionType(String questionType) {
		this.questionType = questionType;
	}

	public Integer getOtLanguageId() {
		return otLanguageId;
	}

	public void setOtLanguageId(Integer otLanguageId) {
		this.otLanguageId = otLanguageId;
	}

	public Integer getParentOtQuestionId() {
		return parentOtQuestionId;
	}

	public void setParentOtQuestionId(Integer parentOtQuestionId) {
		this.parentOtQuestionId = parentOtQuestionId;
	}
}
