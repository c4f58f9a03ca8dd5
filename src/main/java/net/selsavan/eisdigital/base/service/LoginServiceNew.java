/*
 * Handles logout and switching between the student and public dashboards. logoutFromApp stops if
 * enquiries are still unsynced or there is no connection. It then either logs out locally at once
 * (when there is no FCM token) or asks for confirmation and runs LogoutTask, which posts the token
 * deletion off the UI thread and logs out only if the server reports no error. The two dashboard
 * loaders change the role, and for students the access token, only on PrefHelper's cached dto
 * before starting the switched dashboard.
 */
package net.selsavan.eisdigital.base.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.selsavan.eislib.R;

import java.util.HashMap;
import java.util.Map;

import net.selsavan.eisdigital.master.MasterService;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.StringUtility;

public class LoginServiceNew {

	final String LOG_TAG = "login_service_lib";

	public void logoutFromApp(final Context context){
		final MasterService masterService= new MasterService(context);
		masterService.open();
		Integer enquiryCount = masterService.getEnquiryCount(PrefHelper.get(context).getInstId());
		// The count is unboxed here, so getEnquiryCount must not return null. Any pending enquiry
		// blocks logout with a message.
		if(enquiryCount > 0){
			CustomDialogWithMsg customDialogWithMsg = new CustomDialogWithMsg(context,false);
			customDialogWithMsg.showDialogMessage("Cannot Logout","Before logout you need to sync all Enquiries to cloud.",false);
			return;
		}else{
			try {
				ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				// The connection is checked only when there are no pending enquiries. If the check
				// itself throws, the error is logged and logout goes on.
				if (!HttpUtil.hasConnection(connManager)) {
					Toast.makeText(context, "No Internet Connection, Check and Retry", Toast.LENGTH_LONG).show();
					return;
				}
			}catch (Throwable e){
				Log.e(LOG_TAG,e.getMessage());
			}
		}

		// With no FCM token there is nothing to delete on the server, so the session ends locally
		// and the Activity closes.
		if(StringUtility.isEmpty(PrefHelper.get(context).getAppFcmToken())) {
			AppNavigatorLib.logout(context);
			((Activity) context).finish();
			return;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder
				.setTitle("Confirm Logout?")
				.setMessage("This action will Logout you.\nNext time you have to re-login.")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							// The request body names the device token and the platform, which is
							// always "Android".
							Map<String, Object> dataMap = new HashMap<>();
							dataMap.put("fcmUserToken", PrefHelper.get(context).getAppFcmToken());
							dataMap.put("devicePlatform", "Android");
							LogoutTask task = new LogoutTask(context, dataMap);
							task.execute();
						} catch (Throwable e) {
							Log.e(LOG_TAG, e.toString());
						}
					}
				})
				.setNegativeButton("Cancel", null);

		// Create the alert dialog using alert dialog builder
		AlertDialog dialog = builder.create();

		// Color the dialog buttons once it is shown
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialogInterface) {
				// Get the button from the alert dialog
				dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.colorPrimary));
				dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.btnCancelText));
			}
		});
		// Display the alert dialog
		dialog.show();
	}
	/**
	 * Shows a loading dialog before the request, sends the request on a background thread, and
	 * handles the reply on the UI thread, where it dismisses the dialog.
	 */
	private class LogoutTask extends AsyncTask<Void, Void, String> {
		Context context;
		Map<String, Object> params;
		CustomDialogWithMsg customDialogWithMsg;

		public LogoutTask(Context context, Map<String, Object> params) {
			this.context = context;
			this.params = params;
			this.customDialogWithMsg = new CustomDialogWithMsg(context, false);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			customDialogWithMsg.showLoading("Processing...");
		}

		@Override
		protected String doInBackground(Void... voids) {
			// The URL is the role-specific REST root followed by "/fcm/deleteUserToken", sent as a
			// POST authorised with the current access token.
			String deleteTokenUrl = UrlHelper.getEisRestUrlWithRole(context) + "/fcm/deleteUserToken";
			return HttpUtil.send(context, deleteTokenUrl, "post", params, PrefHelper.get(context).getAccessToken());
		}

		@Override
		protected void onPostExecute(String response) {
			customDialogWithMsg.dismiss();
			try {
				// On an error reply, the reply text is shown and the user stays logged in.
				if (!HttpUtil.hasError(response)) {
					AppNavigatorLib.logout(context);
					((Activity)context).finish();
				} else {
					Toast.makeText(context, response, Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception from the logout or from finish shows a general retry message
				// instead.
				Toast.makeText(context, "Failed to process logout, try again", Toast.LENGTH_LONG).show();
			}
		}
	}

	public void loadStudentDashboard(Context mContext) {
		// Puts the saved login token back as the access token and sets the role to Student, only
		// on the cached dto. Shared preferences are not changed, so a rebuild by PrefHelper brings
		// back the stored values. The current Activity is not finished.
		String auth = PrefHelper.get(mContext).getTempAccessToken();
		PrefHelper.get(mContext).setAccessToken(auth);
		PrefHelper.get(mContext).setRole("Student");
		Intent i = AppNavigatorLib.getSwitchedDashboardIntent(mContext);
		mContext.startActivity(i);
	}

	public void loadPublicDashboard(Context mContext) {
		// Changes only the cached role; the access token stays as it is.
		PrefHelper.get(mContext).setRole("Public_User");
		Intent i = AppNavigatorLib.getSwitchedDashboardIntent(mContext);
		mContext.startActivity(i);
	}

}
