/*
 * Receives the sign-in reply from JSON. Jackson maps each property onto these fields through the
 * bean setters and, because of ignoreUnknown, drops unrecognised ones; callers then read the
 * values through the getters. The class holds no logic, so every check for a missing or failed
 * sign-in, such as looking at errorMsg or at null fields, rests with the caller.
 */
package com.selsavan.mobile.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.selsavan.base.hib.InstModuleApp;
import java.util.List;

/**
 * The server's sign-in answer. jwtToken may carry "###"-separated role and user name after the token.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RestLoginResponseDto {

	/**
	 * Kept exactly as received. Nothing in this class splits it, so role and userName below are
	 * separate fields that may or may not agree with any parts embedded in the token.
	 */
	private String jwtToken;
	private String role;
	private String userName;
	private String logoPath;
	private String loggedInInstCode;
	private String currencyCode;
	private String instituteName;
	private String instituteTag;
	private String instAppBGColor;
	private String userContact;
	/**
	 * A plain string with no link to the other fields; setting it does not clear or null the rest.
	 */
	private String errorMsg;
	/**
	 * These boxed Integers stay null when the reply omits them, so unboxing one into an int throws
	 * NullPointerException.
	 */
	private Integer loggedInInstId;
	private Integer loggedInUserId;
	private Integer instBranchCount;
	private Integer publicUserId;
	/**
	 * These Boolean flags are boxed: an absent property leaves null, which is neither true nor
	 * false, so a check like if (getIsPublicUser()) throws when the reply lacks it.
	 */
	private Boolean allowStudentToSwitchInPublicLMS;
	private Boolean showAllLibStoreItems;
	private Boolean isPublicUser;
	private Boolean isReadmissionSetting;
	private Boolean skipGoalSelection;
	/**
	 * Jackson builds the InstModuleApp elements from the JSON array; the list is null, not empty,
	 * when the reply has no such property.
	 */
	private List<InstModuleApp> instModuleApps;

	public String getJwtToken() {
		return jwtToken;
	}

	public void setJwtToken(String jwtToken) {
		this.jwtToken = jwtToken;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getLogoPath() {
		return logoPath;
	}

	public void setLogoPath(String logoPath) {
		this.logoPath = logoPath;
	}

	public String getLoggedInInstCode() {
		return loggedInInstCode;
	}

	public void setLoggedInInstCode(String loggedInInstCode) {
		this.loggedInInstCode = loggedInInstCode;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public String getInstituteName() {
		return instituteName;
	}

	public void setInstituteName(String instituteName) {
		this.instituteName = instituteName;
	}

	public String getInstituteTag() {
		return instituteTag;
	}

	public void setInstituteTag(String instituteTag) {
		this.instituteTag = instituteTag;
	}

	public String getInstAppBGColor() {
		return instAppBGColor;
	}

	public void setInstAppBGColor(String instAppBGColor) {
		this.instAppBGColor = instAppBGColor;
	}

	public String getUserContact() {
		return userContact;
	}

	public void setUserContact(String userContact) {
		this.userContact = userContact;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public Integer getLoggedInInstId() {
		return loggedInInstId;
	}

	public void setLoggedInInstId(Integer loggedInInstId) {
		this.loggedInInstId = loggedInInstId;
	}

	public Integer getLoggedInUserId() {
		return loggedInUserId;
	}

	public void setLoggedInUserId(Integer loggedInUserId) {
		this.loggedInUserId = loggedInUserId;
	}

	public Integer getInstBranchCount() {
		return instBranchCount;
	}

	public void setInstBranchCount(Integer instBranchCount) {
		this.instBranchCount = instBranchCount;
	}

	public Integer getPublicUserId() {
		return publicUserId;
	}

	public void setPublicUserId(Integer publicUserId) {
		this.publicUserId = publicUserId;
	}

	public Boolean getAllowStudentToSwitchInPublicLMS() {
		return allowStudentToSwitchInPublicLMS;
	}

	public void setAllowStudentToSwitchInPublicLMS(Boolean allowStudentToSwitchInPublicLMS) {
		this.allowStudentToSwitchInPublicLMS = allowStudentToSwitchInPublicLMS;
	}

	public Boolean getShowAllLibStoreItems() {
		return showAllLibStoreItems;
	}

	public void setShowAllLibStoreItems(Boolean showAllLibStoreItems) {
		this.showAllLibStoreItems = showAllLibStoreItems;
	}

	/**
	 * Jackson strips "get" from this Boolean getter, so the JSON property is isPublicUser; the
	 * same holds for getIsReadmissionSetting.
	 */
	public Boolean getIsPublicUser() {
		return isPublicUser;
	}

	public void setIsPublicUser(Boolean isPublicUser) {
		this.isPublicUser = isPublicUser;
	}

	public Boolean getIsReadmissionSetting() {
		return isReadmissionSetting;
	}

	public void setIsReadmissionSetting(Boolean isReadmissionSetting) {
		this.isReadmissionSetting = isReadmissionSetting;
	}

	public Boolean getSkipGoalSelection() {
		return skipGoalSelection;
	}

	public void setSkipGoalSelection(Boolean skipGoalSelection) {
		this.skipGoalSelection = skipGoalSelection;
	}

	public List<InstModuleApp> getInstModuleApps() {
		return instModuleApps;
	}

	public void setInstModuleApps(List<InstModuleApp> instModuleApps) {
		this.instModuleApps = instModuleApps;
	}
}
