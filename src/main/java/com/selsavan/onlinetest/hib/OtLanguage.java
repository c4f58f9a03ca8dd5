/*
 * Holds one language row: an id, a name, a short code and the owning institute id.
 */
package com.selsavan.onlinetest.hib;

public class OtLanguage {

	/**
	 * Otquestion and OtTestSubSectionInstruction refer to a language by this id value, not by
	 * object.
	 */
	private Integer otLanguageId;
	private String name;
	private String shortCode;
	private Integer instituteId;

	public OtLanguage() {
	}

	public Integer getOtLanguageId() {
		return otLanguageId;
	}

	public void setOtLanguageId(Integer otLanguageId) {
		this.otLanguageId = otLanguageId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getShortCode() {
		return shortCode;
	}

	public void setShortCode(String shortCode) {
		this.shortCode = shortCode;
	}

	public Integer getInstituteId() {
		return instituteId;
	}

	public void setInstituteId(Integer instituteId) {
		this.instituteId = instituteId;
	}
}
