/*
 * Tracks one section sequence within a test result, by ids only, with the time left and whether it
 * was visited.
 */
package com.selsavan.onlinetest.hib;

public class OttestResultSection {

	private Integer ottestResultSectionId;
	private Integer ottestResultId;
	/**
	 * Matches OtTestSectionSeq.otTestSectionSeqId by value.
	 */
	private Integer ottestSectionSeqId;
	/**
	 * remainTime is a string, so no arithmetic or format check happens here.
	 */
	private String remainTime;
	/**
	 * Boxed Boolean, so null, meaning never set, differs from false.
	 */
	private Boolean visited;

	public Integer getOttestResultSectionId() {
		return ottestResultSectionId;
	}

	public void setOttestResultSectionId(Integer ottestResultSectionId) {
		this.ottestResultSectionId = ottestResultSectionId;
	}

	public Integer getOttestResultId() {
		return ottestResultId;
	}

	public void setOttestResultId(Integer ottestResultId) {
		this.ottestResultId = ottestResultId;
	}

	public Integer getOttestSectionSeqId() {
		return ottestSectionSeqId;
	}

	public void setOttestSectionSeqId(Integer ottestSectionSeqId) {
		this.ottestSectionSeqId = ottestSectionSeqId;
	}

	public String getRemainTime() {
		return remainTime;
	}

	public void setRemainTime(String remainTime) {
		this.remainTime = remainTime;
	}

	public Boolean getVisited() {
		return visited;
	}

	public void setVisited(Boolean visited) {
		this.visited = visited;
	}
}
