/*
 * Wraps only a subject id, fixed at construction because no setter exists.
 */
package com.selsavan.onlinetest.hib;

public class Otsubject {

	private Integer otSubjectId;

	public Otsubject(Integer otSubjectId) {
		this.otSubjectId = otSubjectId;
	}

	public Integer getOtSubjectId() {
		return otSubjectId;
	}
}
