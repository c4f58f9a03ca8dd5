/*
 * Saves a login response and sends the user to the screen that fits their role. saveInstData
 * splits the "###"-joined token into token, role and user name, stores everything through
 * PrefHelper, then subscribes to a push topic named after the role, downloads the institution logo
 * and replaces the local module-app and permission rows through MasterService. loginSuccessHandler
 * runs saveInstData and then loadDashboard, which picks the readmission screen or a dashboard. The
 * steps share PrefHelper's static cached dto, so the preferences must be stored before inst id or
 * code is read.
 */
package net.selsavan.eisdigital.base.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import com.selsavan.base.hib.InstModuleApp;
import com.selsavan.mobile.dto.RestLoginResponseDto;
import com.selsavan.mobile.menu.Menu;
import com.google.firebase.messaging.FirebaseMessaging;
import com.dorrotro.android.data.Application;

import java.util.List;

import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.master.MasterService;
import net.selsavan.eisdigital.util.FileUtility;
import net.selsavan.eisdigital.util.ImageUtility;
import net.selsavan.eisdigital.util.StringUtility;

public class LoginService {

	private final String LOG_TAG = "LoginService";

	public void saveInstData(Context ctx,RestLoginResponseDto restDto, String appFcmToken, boolean isMainBranch) {
		// Splitting "tok###Student###u1" gives ["tok", "Student", "u1"]. Index 0 becomes the token
		// that is kept.
		String[] jwtResponse = restDto.getJwtToken().split("###");
		restDto.setJwtToken(jwtResponse[0]);
		if (StringUtility.isEmpty(restDto.getRole())) {
			// When the response has no role, the token must contain at least one "###" part to
			// supply it. The third part, the user name, is optional and is checked by its length
			// first.
			restDto.setRole(jwtResponse[1]);
		}
		if (StringUtility.isEmpty(restDto.getUserName())) {
			if(jwtResponse.length > 2) {
				restDto.setUserName(jwtResponse[2]);
			}
		}

		// Must follow the token rewrite above so that only the part before "###" is stored. This
		// call also rebuilds the cached dto, which the topic and the logo name below read.
		PrefHelper.storeSharedPreference(ctx,restDto, appFcmToken, isMainBranch);

		// subscribe notification topic
		if(ctx.getResources().getString(R.string._eis_fcm_status).equalsIgnoreCase("true")) {
			subscribeNotificationTopic(ctx);
		}

		// The logo file name uses the inst code from the dto that was just rebuilt from the stored
		// response.
		if(StringUtility.isNotEmpty(restDto.getLogoPath())) {
			saveInstLogoToLocal(ctx, restDto.getLogoPath(), PrefHelper.get(ctx).getInstCode());
		}
		try {
			//permissions service
			if (restDto.getInstModuleApps() != null &&
					!restDto.getInstModuleApps().isEmpty()) {
				MasterService masterService = new MasterService(ctx);
				//Remove existing permissions before saving the new ones
				List<Menu> menuList = masterService.findAllPermittedMenus(PrefHelper.get(ctx).getInstId());
				// Old permission rows are deleted for each menu that was permitted before. Then
				// the module apps are deleted, and only after that are the new ones saved, so rows
				// from an earlier login do not mix with this one.
				if(menuList!=null){
					for(Menu menu : menuList){
						masterService.deleteAllPermissionApp(menu.getInstModuleAppId(), PrefHelper.get(ctx).getInstId());
					}
				}
				masterService.deleteAllInstModuleApp(PrefHelper.get(ctx).getInstId());
				masterService.saveAllInstModuleApp(restDto.getInstModuleApps(), PrefHelper.get(ctx).getInstId());
				//Save InstPermission
				for(InstModuleApp instModuleApp : restDto.getInstModuleApps()){
					// Permissions are keyed by the response's loggedInInstId, while module apps
					// use the cached inst id. The cached value is the same id, stored as 0 when it
					// was null.
					masterService.saveAllInstPermissionApp(instModuleApp.getPermissionApps(),  restDto.getLoggedInInstId());
				}
				//end Save InstPermission
			}
		} catch (Exception e) {
			// The error is logged and not rethrown, so the caller still goes on to open the
			// dashboard.
			android.util.Log.e("SavePermissions--",e.toString());
		}
	}

	/**
	 * Fetches the image from the upload root joined with logoPath and saves it as
	 * instAppLogo_<instCode>.png, for example instAppLogo_X1.png for code "X1". Catching Throwable
	 * keeps a network or storage failure from breaking the login.
	 */
	private void saveInstLogoToLocal(Context context, String logoPath, String instCode) {
		try {
			Bitmap bitmap = ImageUtility.getBitmapByUrl(UrlHelper.getUploadAccessRoot(context) + logoPath);
			if (bitmap != null) {
				FileUtility.createServerImagesDIR();
				String fileName = "instAppLogo_" + instCode + ".png";
				FileUtility.storeServerImages(bitmap, fileName);
			}
		} catch (Throwable e) {
			Log.e(LOG_TAG, "Failed to store Institute Logo: "+e.getMessage());
		}
	}

	/**
	 * Accepts any identifier that has no space character. The identifier must not be null.
	 */
	public boolean isValidIdentifier(String identifier) {
		return !identifier.contains(" ");
	}

	/**
	 * Needs at least six characters: "abcde" gives false and "abcdef" gives true. The password
	 * must not be null.
	 */
	public boolean isPasswordValid(String pass) {
		return pass.length() > 5;
	}

	public void loginSuccessHandler(Context mContext, RestLoginResponseDto response,
			String appFcmToken, Boolean isReadmission) {
		// These three setters write to the cached dto. saveInstData then rebuilds the dto from
		// preferences, and these values are read back from what it stores there.
		PrefHelper.get(mContext).setUserContact(response.getUserContact());
		PrefHelper.get(mContext).setAllowStudentToSwitchInPublicLMS(response.getAllowStudentToSwitchInPublicLMS());
		PrefHelper.get(mContext).setTempAccessToken(response.getJwtToken());

		saveInstData(mContext, response, appFcmToken, true);
		// The readmission screen is chosen only when the caller's isReadmission is false and the
		// response setting is true. A null setting counts as false, but isReadmission itself must
		// not be null.
		loadDashboard(mContext, !isReadmission
				&& response.getIsReadmissionSetting() != null && response.getIsReadmissionSetting());

	}

	public void loadDashboard(Context mContext, Boolean isReadmission) {

		// Returns without doing anything unless both the access token and the role are non-empty.
		if(!PrefHelper.isUserLoggedIn(mContext)){
			return;
		}

		// The role is matched against "Student" ignoring case. Any other role, including null,
		// takes the general dashboard path.
		String role = PrefHelper.get(mContext).getRole();
		if (role != null && role.equalsIgnoreCase("Student")) {

			if(isReadmission) {
				AppNavigatorLib.openAdmissionSwitchActivity(mContext);
			}else{
				Intent destinationIntent = AppNavigatorLib.getDashboardIntent(mContext);
				if (destinationIntent != null) {
					// mContext must be an Activity, because it is cast to finish the login screen
					// after the next one starts.
					mContext.startActivity(destinationIntent);
					((Activity) mContext).finish();
				}
			}
		} else {
			Intent destinationIntent = AppNavigatorLib.getDashboardIntent(mContext);
			if (destinationIntent != null) {
				// Startup work runs only on the non-student path here. Students who open their
				// dashboard through this method skip it.
				Application.getInstance().doStartupWorksUserLogin();
				mContext.startActivity(destinationIntent);
				((Activity) mContext).finish();
			}
		}

	}

	/**
	 * Unlike loadDashboard, this does not check the login state. The student dashboard path also
	 * runs the startup work, and other roles get the switched dashboard intent.
	 */
	public void loadSwitchedPublicDashboard(Context mContext, Boolean isReadmission) {

		String role = PrefHelper.get(mContext).getRole();
		if (role != null && role.equalsIgnoreCase("Student")) {

			if(isReadmission) {
				AppNavigatorLib.openAdmissionSwitchActivity(mContext);
			}else{
				Intent destinationIntent = AppNavigatorLib.getDashboardIntent(mContext);
				if (destinationIntent != null) {
					Application.getInstance().doStartupWorksUserLogin();
					mContext.startActivity(destinationIntent);
					((Activity) mContext).finish();
				}
			}
		} else {
			Intent destinationIntent = AppNavigatorLib.getSwitchedDashboardIntent(mContext);
			if (destinationIntent != null) {
				Application.getInstance().doStartupWorksUserLogin();
				mContext.startActivity(destinationIntent);
				((Activity) mContext).finish();
			}
		}
	}

	/**
	 * The topic name is the stored role string, for example "Student". Any exception is logged so
	 * that login can go on.
	 */
	private void subscribeNotificationTopic(Context context){
		try {
			if (PrefHelper.get(context)!= null && PrefHelper.get(context).getRole() != null) {
				FirebaseMessaging.getInstance().subscribeToTopic(PrefHelper.get(context).getRole());
			}
		}catch(Exception e){
			Log.e(LOG_TAG, e.getMessage());
		}
	}

}
