/*
 * Holds one instruction text for a section sequence in one language. Both links are plain ids,
 * matching OtLanguage.otLanguageId and OtTestSectionSeq.otTestSectionSeqId.
 */
package com.selsavan.onlinetest.hib;

public class OtTestSubSectionInstruction {

	private Integer otTestSubSectionInstructionId;
	/**
	 * Stored as given. Nothing here limits a sequence to one instruction per language, so
	 * duplicates can exist.
	 */
	private String instruction;
	private Integer otLanguageId;
	private Integer otTestSectionSeqId;

	public Integer getOtTestSubSectionInstructionId() {
		return otTestSubSectionInstructionId;
	}

	public void setOtTestSubSectionInstructionId(Integer otTestSubSectionInstructionId) {
		this.otTestSubSectionInstructionId = otTestSubSectionInstructionId;
	}

	public String getInstruction() {
		return instruction;
	}

	public void setInstruction(String instruction) {
		this.instruction = instruction;
	}

	public Integer getOtLanguageId() {
		return otLanguageId;
	}

	public void setOtLanguageId(Integer otLanguageId) {
		this.otLanguageId = otLanguageId;
	}

	public Integer getOtTestSectionSeqId() {
		return otTestSectionSeqId;
	}

	public void setOtTestSectionSeqId(Integer otTestSectionSeqId) {
		this.otTestSectionSeqId = otTestSectionSeqId;
	}
}
