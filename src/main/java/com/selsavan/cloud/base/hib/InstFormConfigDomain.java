/*
 * Stores one form configuration entry: a property name and value scoped to a form and an
 * institute, plus a remark. It has no Jackson annotation and is not Serializable, so it is a plain
 * mutable bean.
 */
package com.selsavan.cloud.base.hib;

public class InstFormConfigDomain {

	private Integer instFormConfigId;
	/**
	 * propName and propValue are both text, so any typed value has to be parsed by whoever reads
	 * it.
	 */
	private String propName;
	private String propValue;
	/**
	 * formName and instituteId scope the entry; nothing here stops the same propName from
	 * appearing for several forms or institutes.
	 */
	private String formName;
	private Integer instituteId;
	private String remark;

	public Integer getInstFormConfigId() {
		return instFormConfigId;
	}

	public void setInstFormConfigId(Integer instFormConfigId) {
		this.instFormConfigId = instFormConfigId;
	}

	public String getPropName() {
		return propName;
	}

	public void setPropName(String propName) {
		this.propName = propName;
	}

	public String getPropValue() {
		return propValue;
	}

	public void setPropValue(String propValue) {
		this.propValue = propValue;
	}

	public String getFormName() {
		return formName;
	}

	public void setFormName(String formName) {
		this.formName = formName;
	}

	public Integer getInstituteId() {
		return instituteId;
	}

	public void setInstituteId(Integer instituteId) {
		this.instituteId = instituteId;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
