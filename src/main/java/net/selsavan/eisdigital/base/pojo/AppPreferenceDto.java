/*
 * Holds one login session's user, institution and feature settings as nullable wrapper fields,
 * each with a plain getter and setter. PrefHelper fills an instance from shared preferences and
 * keeps it as a static cache that the services read and change. Only agreeChatTNC has a starting
 * value (false); every other field is null until something sets it.
 */
package net.selsavan.eisdigital.base.pojo;

public class AppPreferenceDto {
	/**
	 * PrefHelper.get(context) trusts the cached instance only while this is non-empty, and
	 * isUserLoggedIn needs both this and role to be non-empty.
	 */
	private String accessToken;
	
	private String role;
	private String userName;
	private Integer userId;
	private String instName;
	private String instTagLine;
	private String instBgColor;
	private Integer instId;
	private String instCode;
	private String instCurrencyCode;
	private Integer instBranchCount;
	private Boolean showAllLibraryStoreItems;
	private Boolean isMainBranch;
	private Boolean isPublicUser;
	
	/**
	 * The three video library fields are loaded apart from the rest by PrefHelper.initVidLibPref.
	 * While vidLibUrl is empty, every PrefHelper.get(context) call reads them from preferences
	 * again.
	 */
	private String vidLibUrl;
	private Integer vidLibUserId;
	private String vidLibRole;
	/**
	 * Starts false so that a freshly built instance reads as not agreed.
	 */
	private Boolean agreeChatTNC = false;
	private Integer publicUserId;
	private String userContact;
	/**
	 * An empty value makes LoginServiceNew.logoutFromApp log out locally, with no server call to
	 * delete the token.
	 */
	private String appFcmToken;

	private Boolean allowStudentToSwitchInPublicLMS;
	/**
	 * LoginServiceNew.loadStudentDashboard copies this into accessToken when switching to the
	 * student role.
	 */
	private String tempAccessToken;
	/**
	 * PrefHelper neither loads nor stores this field, so a dto rebuilt from preferences has it
	 * null.
	 */
	private Boolean isSwitchedFromStudDashboard;

	public String getAppFcmToken() {
		return appFcmToken;
	}

	public void setAppFcmToken(String appFcmToken) {
		this.appFcmToken = appFcmToken;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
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

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public String getInstName() {
		return instName;
	}

	public void setInstName(String instName) {
		this.instName = instName;
	}

	public String getInstTagLine() {
		return instTagLine;
	}

	public void setInstTagLine(String instTagLine) {
		this.instTagLine = instTagLine;
	}

	public String getInstBgColor() {
		return instBgColor;
	}

	public void setInstBgColor(String instBgColor) {
		this.instBgColor = instBgColor;
	}

	public Integer getInstId() {
		return instId;
	}

	public void setInstId(Integer instId) {
		this.instId = instId;
	}

	public String getInstCode() {
		return instCode;
	}

	public void setInstCode(String instCode) {
		this.instCode = instCode;
	}

	public String getInstCurrencyCode() {
		return instCurrencyCode;
	}

	public void setInstCurrencyCode(String instCurrencyCode) {
		this.instCurrencyCode = instCurrencyCode;
	}

	public Integer getInstBranchCount() {
		return instBranchCount;
	}

	public void setInstBranchCount(Integer instBranchCount) {
		this.instBranchCount = instBranchCount;
	}

	/**
	 * The accessors leave out the "is" prefix of the field. When the preference key is absent,
	 * PrefHelper loads true.
	 */
	public Boolean getMainBranch() {
		return isMainBranch;
	}

	public void setMainBranch(Boolean mainBranch) {
		isMainBranch = mainBranch;
	}

	public Boolean getPublicUser() {
		return isPublicUser;
	}

	public void setPublicUser(Boolean publicUser) {
		isPublicUser = publicUser;
	}

	public Boolean getShowAllLibraryStoreItems() {
		return showAllLibraryStoreItems;
	}

	public void setShowAllLibraryStoreItems(Boolean showAllLibraryStoreItems) {
		this.showAllLibraryStoreItems = showAllLibraryStoreItems;
	}

	public String getVidLibUrl() {
		return vidLibUrl;
	}

	public void setVidLibUrl(String vidLibUrl) {
		this.vidLibUrl = vidLibUrl;
	}

	public Integer getVidLibUserId() {
		return vidLibUserId;
	}

	public void setVidLibUserId(Integer vidLibUserId) {
		this.vidLibUserId = vidLibUserId;
	}

	public String getVidLibRole() {
		return vidLibRole;
	}

	public void setVidLibRole(String vidLibRole) {
		this.vidLibRole = vidLibRole;
	}

	public Boolean getAgreeChatTNC() {
		return agreeChatTNC;
	}

	public void setAgreeChatTNC(Boolean agreeChatTNC) {
		this.agreeChatTNC = agreeChatTNC;
	}

	public Integer getPublicUserId() {
		return publicUserId;
	}

	public void setPublicUserId(Integer publicUserId) {
		this.publicUserId = publicUserId;
	}

	public String getUserContact() {
		return userContact;
	}

	public void setUserContact(String userContact) {
		this.userContact = userContact;
	}

	/**
	 * These accessor names differ from the field name and from each other in case ("DashBoard"
	 * against "Dashboard"), but both use isSwitchedFromStudDashboard.
	 */
	public Boolean getIsSwitchedDashBoard()
	{
		return isSwitchedFromStudDashboard;
	}

	public void setIsSwitchedDashboard(Boolean isSwitchedDashboard)
	{
		this.isSwitchedFromStudDashboard = isSwitchedDashboard;
	}

	public Boolean getAllowStudentToSwitchInPublicLMS() {
		return allowStudentToSwitchInPublicLMS;
	}

	public void setAllowStudentToSwitchInPublicLMS(Boolean allowStudentToSwitchInPublicLMS) {
		this.allowStudentToSwitchInPublicLMS = allowStudentToSwitchInPublicLMS;
	}

	public String getTempAccessToken() {
		return tempAccessToken;
	}

	public void setTempAccessToken(String tempAccessToken) {
		this.tempAccessToken = tempAccessToken;
	}

}
