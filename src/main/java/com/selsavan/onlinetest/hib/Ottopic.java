/*
 * Wraps a topic id that the constructor sets once and nothing here changes.
 */
package com.selsavan.onlinetest.hib;

public class Ottopic {

	private Integer otTopicId;

	public Ottopic(Integer otTopicId) {
		this.otTopicId = otTopicId;
	}

	public Integer getOtTopicId() {
		return otTopicId;
	}
}
