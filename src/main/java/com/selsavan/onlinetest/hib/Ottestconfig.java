/*
 * Holds every setting of one test: availability window, attempts, instructions, paging, timing and
 * marking rules, randomizing, result and email display flags, resume and section navigation. It
 * points to its Ottest as an object, and Ottestcatdisplay points to it in turn, giving the chain
 * Ottestcatdisplay to Ottestconfig to Ottest. The class only stores values; callers decide which
 * of the overall and per-question settings apply and what each Byte code means.
 */
package com.selsavan.onlinetest.hib;

import java.util.Date;

public class Ottestconfig {

	private Integer ottestConfigId;
	/**
	 * Null until set; both the no-argument and the id-only constructor leave it null.
	 */
	private Ottest ottest;
	/**
	 * availability is a free string beside two Date bounds. Nothing orders availabilityStart
	 * before availabilityEnd or requires the bounds when availability is set.
	 */
	private String availability;
	/**
	 * The getters and setters share the Date objects with callers, so mutating a returned Date
	 * changes this config.
	 */
	private Date availabilityStart;
	private Date availabilityEnd;
	/**
	 * Boxed Integer; null means unset, and no lower bound such as 1 is enforced.
	 */
	private Integer attempt;
	private String testInstruction;
	/**
	 * Boxed Integer with no range check, so 0 or negative values are stored as given.
	 */
	private Integer displayQuePerPage;
	/**
	 * Many switches here are Byte codes rather than Booleans. Nothing restricts them to particular
	 * values, and unboxing a null Byte throws NullPointerException.
	 */
	private Byte ansMandatory;
	private Byte ansInstantReview;
	/**
	 * overallTestSetting, overallTestTime, overallTestQueCorrect and overallTestQueNegative form
	 * the whole-test group, mirrored by the perQuestion fields below. The class keeps both groups
	 * and does not pick between them.
	 */
	private Byte overallTestSetting;
	private Float overallTestTime;
	private Float overallTestQueCorrect;
	private Float overallTestQueNegative;
	/**
	 * Per-question counterpart of the overall group; perQuestionMin, perQuestionCorrect and
	 * perQuestionNegative are Floats that may be null.
	 */
	private Byte perQuestionSetting;
	private Float perQuestionMin;
	private Float perQuestionCorrect;
	private Float perQuestionNegative;
	/**
	 * randomize is a String while ansRandom is a Byte; the two are stored independently.
	 */
	private String randomize;
	private Byte ansChange;
	private Byte ansRandom;
	private Byte categoryWiseDisplay;
	/**
	 * Each result field is a separate Byte code set on its own. The accessors keep the field's
	 * spelling, as getResultScrorePercentage and setResultScrorePercentage.
	 */
	private Byte resultScorePoints;
	private Byte resultScrorePercentage;
	private Byte feedback;
	private Byte questiongraded;
	private Byte resultQuestionCorrect;
	private Byte resultQuestionIncorrect;
	private Byte resultCategoryWise;
	/**
	 * passFeedback is the only free-text field among the result settings.
	 */
	private String passFeedback;
	/**
	 * email and the email* fields form a separate group of Byte codes. Nothing links email to its
	 * sub-flags, so a sub-flag may be set while email is not.
	 */
	private Byte email;
	private Byte emailScorePoint;
	private Byte emailScorePercentage;
	private Byte emailFeedback;
	private Byte emailResultCategory;
	/**
	 * Boxed Integer with no check against Ottest.totalQuestion.
	 */
	private Integer questionLimit;
	/**
	 * A Byte code, unlike the three Boolean navigation fields that follow.
	 */
	private Byte resume;
	/**
	 * Boxed Booleans, so null (never set) differs from false, and an if test on a null value
	 * throws NullPointerException.
	 */
	private Boolean questionPaperPreview;
	private Boolean notBackOnPrevSection;
	private Boolean sectionWiseTiming;

	public Ottestconfig() {
	}

	/**
	 * Sets only the id; every other field, including ottest, stays null.
	 */
	public Ottestconfig(Integer ottestConfigId) {
		this.ottestConfigId = ottestConfigId;
	}

	public Integer getOttestConfigId() {
		return ottestConfigId;
	}

	public void setOttestConfigId(Integer ottestConfigId) {
		this.ottestConfigId = ottestConfigId;
	}

	public Ottest getOttest() {
		return ottest;
	}

	public void setOttest(Ottest ottest) {
		this.ottest = ottest;
	}

	public String getAvailability() {
		return availability;
	}

	public void setAvailability(String availability) {
		this.availability = availability;
	}

	public Date getAvailabilityStart() {
		return availabilityStart;
	}

	public void setAvailabilityStart(Date availabilityStart) {
		this.availabilityStart = availabilityStart;
	}

	public Date getAvailabilityEnd() {
		return availabilityEnd;
	}

	public void setAvailabilityEnd(Date availabilityEnd) {
		this.availabilityEnd = availabilityEnd;
	}

	public Integer getAttempt() {
		return attempt;
	}

	public void setAttempt(Integer attempt) {
		this.attempt = attempt;
	}

	public String getTestInstruction() {
		return testInstruction;
	}

	public void setTestInstruction(String testInstruction) {
		this.testInstruction = testInstruction;
	}

	public Integer getDisplayQuePerPage() {
		return displayQuePerPage;
	}

	public void setDisplayQuePerPage(Integer displayQuePerPage) {
		this.displayQuePerPage = displayQuePerPage;
	}

	public Byte getAnsMandatory() {
		return ansMandatory;
	}

	public void setAnsMandatory(Byte ansMandatory) {
		this.ansMandatory = ansMandatory;
	}

	public Byte getAnsInstantReview() {
		return ansInstantReview;
	}

	public void setAnsInstantReview(Byte ansInstantReview) {
		this.ansInstantReview = ansInstantReview;
	}

	public Byte getOverallTestSetting() {
		return overallTestSetting;
	}

	public void setOverallTestSetting(Byte overallTestSetting) {
		this.overallTestSetting = overallTestSetting;
	}

	public Float getOverallTestTime() {
		return overallTestTime;
	}

	public void setOverallTestTime(Float overallTestTime) {
		this.overallTestTime = overallTestTime;
	}

	public Float getOverallTestQueCorrect() {
		return overallTestQueCorrect;
	}

	public void setOverallTestQueCorrect(Float overallTestQueCorrect) {
		this.overallTestQueCorrect = overallTestQueCorrect;
	}

	public Float getOverallTestQueNegative() {
		return overallTestQueNegative;
	}

	public void setOverallTestQueNegative(Float overallTestQueNegative) {
		this.overallTestQueNegative = overallTestQueNegative;
	}

	public Byte getPerQuestionSetting() {
		return perQuestionSetting;
	}

	public void setPerQuestionSetting(Byte perQuestionSetting) {
		this.perQuestionSetting = perQuestionSetting;
	}

	public Float getPerQuestionMin() {
		return perQuestionMin;
	}

	public void setPerQuestionMin(Float perQuestionMin) {
		this.perQuestionMin = perQuestionMin;
	}

	public Float getPerQuestionCorrect() {
		return perQuestionCorrect;
	}

	public void setPerQuestionCorrect(Float perQuestionCorrect) {
		this.perQuestionCorrect = perQuestionCorrect;
	}

	public Float getPerQuestionNegative() {
		return perQuestionNegative;
	}

	public void setPerQuestionNegative(Float perQuestionNegative) {
		this.perQuestionNegative = perQuestionNegative;
	}

	public String getRandomize() {
		return randomize;
	}

	public void setRandomize(String randomize) {
		this.randomize = randomize;
	}

	public Byte getAnsChange() {
		return ansChange;
	}

	public void setAnsChange(Byte ansChange) {
		this.ansChange = ansChange;
	}

	public Byte getAnsRandom() {
		return ansRandom;
	}

	public void setAnsRandom(Byte ansRandom) {
		this.ansRandom = ansRandom;
	}

	public Byte getCategoryWiseDisplay() {
		return categoryWiseDisplay;
	}

	public void setCategoryWiseDisplay(Byte categoryWiseDisplay) {
		this.categoryWiseDisplay = categoryWiseDisplay;
	}

	public Byte getResultScorePoints() {
		return resultScorePoints;
	}

	public void setResultScorePoints(Byte resultScorePoints) {
		this.resultScorePoints = resultScorePoints;
	}

	public Byte getResultScrorePercentage() {
		return resultScrorePercentage;
	}

	public void setResultScrorePercentage(Byte resultScrorePercentage) {
		this.resultScrorePercentage = resultScrorePercentage;
	}

	public Byte getFeedback() {
		return feedback;
	}

	public void setFeedback(Byte feedback) {
		this.feedback = feedback;
	}

	public Byte getQuestiongraded() {
		return questiongraded;
	}

	public void setQuestiongraded(Byte questiongraded) {
		this.questiongraded = questiongraded;
	}

	public Byte getResultQuestionCorrect() {
		return resultQuestionCorrect;
	}

	public void setResultQuestionCorrect(Byte resultQuestionCorrect) {
		this.resultQuestionCorrect = resultQuestionCorrect;
	}

	public Byte getResultQuestionIncorrect() {
		return resultQuestionIncorrect;
	}

	public void setResultQuestionIncorrect(Byte resultQuestionIncorrect) {
		this.resultQuestionIncorrect = resultQuestionIncorrect;
	}

	public Byte getResultCategoryWise() {
		return resultCategoryWise;
	}

	public void setResultCategoryWise(Byte resultCategoryWise) {
		this.resultCategoryWise = resultCategoryWise;
	}

	public String getPassFeedback() {
		return passFeedback;
	}

	public void setPassFeedback(String passFeedback) {
		this.passFeedback = passFeedback;
	}

	public Byte getEmail() {
		return email;
	}

	public void setEmail(Byte email) {
		this.email = email;
	}

	public Byte getEmailScorePoint() {
		return emailScorePoint;
	}

	public void setEmailScorePoint(Byte emailScorePoint) {
		this.emailScorePoint = emailScorePoint;
	}

	public Byte getEmailScorePercentage() {
		return emailScorePercentage;
	}

	public void setEmailScorePercentage(Byte emailScorePercentage) {
		this.emailScorePercentage = emailScorePercentage;
	}

	public Byte getEmailFeedback() {
		return emailFeedback;
	}

	public void setEmailFeedback(Byte emailFeedback) {
		this.emailFeedback = emailFeedback;
	}

	public Byte getEmailResultCategory() {
		return emailResultCategory;
	}

	public void setEmailResultCategory(Byte emailResultCategory) {
		this.emailResultCategory = emailResultCategory;
	}

	public Integer getQuestionLimit() {
		return questionLimit;
	}

	public void setQuestionLimit(Integer questionLimit) {
		this.questionLimit = questionLimit;
	}

	public Byte getResume() {
		return resume;
	}

	public void setResume(Byte resume) {
		this.resume = resume;
	}

	public Boolean getQuestionPaperPreview() {
		return questionPaperPreview;
	}

	public void setQuestionPaperPreview(Boolean questionPaperPreview) {
		this.questionPaperPreview = questionPaperPreview;
	}

	public Boolean getNotBackOnPrevSection() {
		return notBackOnPrevSection;
	}

	public void setNotBackOnPrevSection(Boolean notBackOnPrevSection) {
		this.notBackOnPrevSection = notBackOnPrevSection;
	}

	public Boolean getSectionWiseTiming() {
		return sectionWiseTiming;
	}

	public void setSectionWiseTiming(Boolean sectionWiseTiming) {
		this.sectionWiseTiming = sectionWiseTiming;
	}
}
