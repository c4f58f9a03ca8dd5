/*
 * Keeps the login session in the shared preferences file "my_pref_store" and mirrors it in one
 * static AppPreferenceDto. get(context) returns the cache while it holds an access token and
 * otherwise rebuilds it from preferences. storeSharedPreference writes a login response and then
 * rebuilds the cache, and removeSharedPreferences deletes the session keys and drops the cache.
 * Video library values are stored and reloaded apart from the rest. The remaining methods compare
 * string resources to tell the project type and branding.
 */
package net.selsavan.eisdigital.base.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.selsavan.eislib.R;
import com.selsavan.mobile.dto.RestLoginResponseDto;

import net.selsavan.eisdigital.base.pojo.AppPreferenceDto;
import net.selsavan.eisdigital.util.StringUtility;

public class PrefHelper {
	/**
	 * Shared by all callers. It is null before the first get(context) and after
	 * removeSharedPreferences, so get() can return null.
	 */
	private static AppPreferenceDto dto;
	
	/**
	 * 
	 * Returns the cached preferences without loading them.
	 * 
	 * If context is there then use <code>get(context)</code>
	 * 
	 * */
	public static AppPreferenceDto get(){
		return dto;
	}
	
	public static AppPreferenceDto get(Context context) {
		// A cache with an empty token is read again from preferences on every call. Since initDto
		// always makes a new instance, this method never returns null.
		if (dto != null && !StringUtility.isEmpty(dto.getAccessToken())) {
			if(StringUtility.isEmpty(dto.getVidLibUrl())) {
				initVidLibPref(context);		// Load Url, userId, role from preference
				return dto;
			}else {
				return dto;
			}
		}

		//if static instance is not initialized then get from SharedPreference
		return initDto(context);
	}

	/**
	 * Replaces the cache with a new instance before reading, so values set only on the old
	 * instance are lost. With no access_token key, an empty dto is returned. Missing integer keys
	 * load as 0, and isMainBranch loads as true.
	 */
	private static AppPreferenceDto initDto(Context context) {
		dto = new AppPreferenceDto();
		SharedPreferences sp = context.getSharedPreferences(getAppPref(context), Context.MODE_PRIVATE);
		
		String accessTokenPref = sp.getString("access_token", null);
		
		if(accessTokenPref == null){
			return dto;
		}

		dto.setAppFcmToken(sp.getString("app_fcm_token", null));
		dto.setAccessToken(sp.getString("access_token", null));
		dto.setRole(sp.getString("role", null));
		dto.setUserName(sp.getString("user_name", null));
		dto.setUserId(sp.getInt("loggedInUserId", 0));
		dto.setInstName(sp.getString("instName", null));
		dto.setInstTagLine(sp.getString("instTag", null));
		dto.setInstBgColor(sp.getString("instBGColor", null));
		dto.setInstId(sp.getInt("loggedInInstId", 0));
		dto.setInstCode(sp.getString("loggedInInstCode", null));
		dto.setInstCurrencyCode(sp.getString("currencyCode", null));
		dto.setInstBranchCount(sp.getInt("instBranchCount", 0));
		dto.setShowAllLibraryStoreItems(sp.getBoolean("showAllLibStoreItems", false));
		dto.setMainBranch(sp.getBoolean("isMainBranch", true));
		dto.setPublicUser(sp.getBoolean("isPublicUser", false));
		dto.setAgreeChatTNC(sp.getBoolean("agreeChatTNC", false));
		dto.setPublicUserId(sp.getInt("publicUserId", 0));
		dto.setUserContact(sp.getString("userContact",null));
		dto.setAllowStudentToSwitchInPublicLMS(sp.getBoolean("allowStudentToSwitchInPublicLMS", false));
		dto.setTempAccessToken(sp.getString("tempAccessToken",null));

		initVidLibPref(context);		// Load Url, userId, role from preference
		
		return dto;
	}
	
	private static void initVidLibPref(Context context) {
		if(dto != null) {
			SharedPreferences sp = context.getSharedPreferences(getAppPref(context), Context.MODE_PRIVATE);
			dto.setVidLibUrl(sp.getString("vid_lib_url", null));
			dto.setVidLibUserId(sp.getInt("vid_lib_userId", 0));
			dto.setVidLibRole(sp.getString("vid_lib_role", null));
		}
	}

	/**
	 * Keeps only the part before "###", so "tok###Student" is stored as "tok". The response token
	 * must not be null. Null ids are stored as 0 and null flags as false.
	 */
	public static void storeSharedPreference
		(Context context, RestLoginResponseDto response, String appFcmToken, Boolean isMainBranch) {
		
        SharedPreferences sp = context.getSharedPreferences(getAppPref(context), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
		// A null FCM token leaves the one already stored in place.
		if(appFcmToken != null)
			editor.putString("app_fcm_token", appFcmToken);

		String jwtToken = response.getJwtToken();

		if (jwtToken.contains("###")) {
			jwtToken = jwtToken.split("###")[0];
		}
		
        editor.putString("access_token", jwtToken);
        editor.putString("role", response.getRole());
        editor.putString("user_name", response.getUserName());
        editor.putString("loggedInInstCode", response.getLoggedInInstCode());
        editor.putString("currencyCode", response.getCurrencyCode());
        editor.putString("instName", response.getInstituteName());
        editor.putString("instTag", response.getInstituteTag());
        editor.putString("instBGColor", response.getInstAppBGColor());
        editor.putInt("loggedInInstId", (response.getLoggedInInstId()!=null) ? response.getLoggedInInstId() : 0);
		editor.putInt("loggedInUserId", (response.getLoggedInUserId()!=null) ? response.getLoggedInUserId() : 0);
		editor.putInt("instBranchCount", (response.getInstBranchCount()!=null) ? response.getInstBranchCount() : 0);
		editor.putInt("publicUserId", (response.getPublicUserId()!=null) ? response.getPublicUserId() : 0);
		editor.putString("userContact", response.getUserContact());
		editor.putBoolean("allowStudentToSwitchInPublicLMS", (response.getAllowStudentToSwitchInPublicLMS()!=null) ? response.getAllowStudentToSwitchInPublicLMS() : false);
		// This stores the response token as it is given, not the trimmed jwtToken above.
		editor.putString("tempAccessToken", (response.getJwtToken()!=null) ? response.getJwtToken() : null);
		editor.putBoolean("showAllLibStoreItems", (response.getShowAllLibStoreItems()!=null) ? response.getShowAllLibStoreItems() : false);
		// A null argument is stored as false, although initDto reads a missing key as true.
		editor.putBoolean("isMainBranch", (isMainBranch!=null) ? isMainBranch : false);
		editor.putBoolean("isPublicUser", (response.getIsPublicUser()!=null) ? response.getIsPublicUser() : false);

		// get(context) is never null and its flag is never null, so this condition always holds.
		// Each stored login therefore resets agreeChatTNC to false until updateAgreeTNC runs.
		if (get(context) == null || get(context).getAgreeChatTNC() || !get(context).getAgreeChatTNC()) {
			editor.putBoolean("agreeChatTNC", false);
		}

        // commit writes the changes synchronously, so the initDto call that follows reads the new
        // values into the cache.
        editor.commit();
        
        initDto(context);	// Re init dto
	}
	
	/* store video library url, user id and role in preference and in the cached dto */
	public static void storeVideoLibURL(Context context, String vidLibUrl, Integer userId, String role) {

		// The URL is always written, even when null. A null userId or role leaves the stored value
		// unchanged, while the cache is given null until it is reloaded.
		SharedPreferences sp = context.getSharedPreferences(getAppPref(context), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("vid_lib_url", vidLibUrl);
		if(userId!=null)
			editor.putInt("vid_lib_userId", userId);
		if(role!=null)
			editor.putString("vid_lib_role", role);

		editor.commit();

		// assign values to static variables also
		if(dto!=null) {
			dto.setVidLibUrl(vidLibUrl);
			dto.setVidLibUserId(userId);
			dto.setVidLibRole(role);
		}

	}
	
	/**
	 * Works on the preferences the caller passes in. userContact, publicUserId,
	 * allowStudentToSwitchInPublicLMS and tempAccessToken are not removed. Clearing the cache
	 * makes the next get(context) rebuild it, and with access_token gone that gives an empty dto.
	 */
	public static void removeSharedPreferences(SharedPreferences sp){
        SharedPreferences.Editor editor = sp.edit();
        editor.remove("app_fcm_token");
        editor.remove("access_token");
        editor.remove("role");
        editor.remove("user_name");
        editor.remove("instName");
        editor.remove("instTag");
        editor.remove("instBGColor");
        editor.remove("loggedInUserId");
        editor.remove("loggedInInstId");
        editor.remove("loggedInInstCode");
        editor.remove("currencyCode");
		editor.remove("instBranchCount");
		editor.remove("showAllLibStoreItems");
		editor.remove("isMainBranch");
		editor.remove("isPublicUser");
		editor.remove("vid_lib_userId");
		editor.remove("vid_lib_role");
		editor.remove("vid_lib_url");
		editor.remove("agreeChatTNC");

        editor.commit();
        dto = null;
	}

	public static void updateAgreeTNC(Context context) {
		SharedPreferences sp = context.getSharedPreferences(getAppPref(context), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("agreeChatTNC", true);
		editor.commit();
		// The cache must already be loaded, for example by get(context), or this line fails.
		dto.setAgreeChatTNC(true);
	}

	public static boolean isUserLoggedIn(Context context){
		String accessToken = get(context).getAccessToken();
		String role = get(context).getRole();
		// Both the token and the role have to be non-empty; either one missing counts as logged
		// out.
		return StringUtility.isNotEmpty(accessToken) && StringUtility.isNotEmpty(role);
	}
	
	/**
	 * 
	 * @return true if the main branch inst code is set and differs from the project type, else false
	 */
	public static boolean isBranding(Context context){
		String mainBranchInstCode = context.getString(R.string._eis_main_branch_icode);
		String projectEisInstCode = context.getString(R.string._eis_project_type);
		// For example, main branch code "ABC" with project type "eisc" gives true; codes that are
		// equal ignoring case give false.
		return StringUtility.isNotEmpty(mainBranchInstCode) && !mainBranchInstCode.equalsIgnoreCase(projectEisInstCode);
	}
	
	public static boolean isNotBranding(Context context){
		return !isBranding(context);
	}
	
	public static boolean isEIS(Context context){
		// The project type is compared with case, unlike the branding check above.
		return context.getString(R.string._eis_project_type).equals("eisc");
	}
	
	public static boolean isClassApps(Context context){
		return context.getString(R.string._eis_project_type).equals("capp");
	}

	public static boolean isSchool(Context context){
		return context.getString(R.string._eis_project_type).equals("sc21");
	}
	
	public static String getAppPref(Context context) {
		// The file name is fixed and does not depend on the context.
		return "my_pref_store";
	}
}
