/*
 * Wraps only an assignment id, set once by the constructor; there is no setter.
 */
package com.selsavan.onlinetest.hib;

public class Ottestassign {

	private Integer otTestAssignId;

	public Ottestassign(Integer otTestAssignId) {
		this.otTestAssignId = otTestAssignId;
	}

	public Integer getOtTestAssignId() {
		return otTestAssignId;
	}
}
