/*
 * Holds one ordered sequence entry inside a test section. It links to OtTestSection by id and
 * carries its own per-question marks.
 */
package com.selsavan.onlinetest.hib;

public class OtTestSectionSeq {

	private Integer otTestSectionSeqId;
	private String name;
	private Integer otTestSectionId;
	/**
	 * Boxed, so an entry may have no position; nothing here keeps seqNo values unique within a
	 * section.
	 */
	private Integer seqNo;
	/**
	 * Float, while OtTestSection.marks is a Double.
	 */
	private Float perQuestionMarks;

	public Integer getOtTestSectionSeqId() {
		return otTestSectionSeqId;
	}

	public void setOtTestSectionSeqId(Integer otTestSectionSeqId) {
		this.otTestSectionSeqId = otTestSectionSeqId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getOtTestSectionId() {
		return otTestSectionId;
	}

	public void setOtTestSectionId(Integer otTestSectionId) {
		this.otTestSectionId = otTestSectionId;
	}

	public Integer getSeqNo() {
		return seqNo;
	}

	public void setSeqNo(Integer seqNo) {
		this.seqNo = seqNo;
	}

	public Float getPerQuestionMarks() {
		return perQuestionMarks;
	}

	public void setPerQuestionMarks(Float perQuestionMarks) {
		this.perQuestionMarks = perQuestionMarks;
	}
}
