/*
 * Carries one dashboard entry as read from the server's JSON list and from the local table: an
 * action name that FragmentHome maps to a screen, a title, an image path and a default-icon flag.
 */
package com.selsavan.openlms.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Extra fields in the server's JSON are skipped instead of failing Jackson mapping.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OpenLmsDashContentItem {

	private String contentAction;
	private String title;
	private String imagePath;
	/**
	 * Boxed, so it can be null; FragmentHome treats null as false.
	 */
	private Boolean isDefaultIcon;

	public String getContentAction() {
		return contentAction;
	}

	public void setContentAction(String contentAction) {
		this.contentAction = contentAction;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public Boolean getIsDefaultIcon() {
		return isDefaultIcon;
	}

	public void setIsDefaultIcon(Boolean isDefaultIcon) {
		this.isDefaultIcon = isDefaultIcon;
	}
}
