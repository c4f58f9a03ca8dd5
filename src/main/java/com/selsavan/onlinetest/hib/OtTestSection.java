/*
 * Holds one test section with its name and marks, referring to its test by the otTestId number
 * rather than by an Ottest object.
 */
package com.selsavan.onlinetest.hib;

public class OtTestSection {

	private Integer otTestSectionId;
	private String name;
	/**
	 * Double, unlike the Float marks of the other test rows.
	 */
	private Double marks;
	private Integer otTestId;

	public Integer getOtTestSectionId() {
		return otTestSectionId;
	}

	public void setOtTestSectionId(Integer otTestSectionId) {
		this.otTestSectionId = otTestSectionId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Double getMarks() {
		return marks;
	}

	public void setMarks(Double marks) {
		this.marks = marks;
	}

	public Integer getOtTestId() {
		return otTestId;
	}

	public void setOtTestId(Integer otTestId) {
		this.otTestId = otTestId;
	}
}
