/*
 * Checks runtime permissions one at a time for the context it was built with, and asks for a
 * missing one on the spot. Each is...Granted method returns true when the permission is held or
 * the API level needs no runtime grant; otherwise it starts an asynchronous request tagged with
 * one of the request codes and returns false. The user's answer arrives later in the activity's
 * onRequestPermissionsResult, where isGranted can read it. Requests cast the context to Activity,
 * so a non-activity context throws ClassCastException as soon as a request is needed.
 */
package net.selsavan.eisdigital.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;

public class PermissionUtility {

    final String LOG_TAG = "EISDig_PermUtil";
    /**
     * Each code is distinct so the result callback can tell which request it is answering.
     */
    public final static int PERMISSION_WRITE_STORAGE_REQUEST_CODE = 1;
    public final static int PERMISSION_READ_STORAGE_REQUEST_CODE = 2;
    public final static int PERMISSION_READ_SMS_REQUEST_CODE = 3;
    public final static int PERMISSION_CAMERA_REQUEST_CODE = 4;
    public final static int PERMISSION_PHONE_STATE_REQUEST_CODE = 5;
    public final static int PERMISSION_PHONE_NUMBERS_REQUEST_CODE = 6;
    public final static int PERMISSION_RECORD_AUDIO_REQUEST_CODE = 7;
    public final static int PERMISSION_POST_NOTIFICATIONS_CODE = 8;

    /**
     * Used by every check method and, cast to Activity, for every request.
     */
    Context context = null;

    public PermissionUtility(Context context){
        this.context = context;
    }

    /**
     * Looks only at the first entry, which fits the single-permission requests this class makes;
     * an empty array, as Android delivers when a request is cancelled, gives false.
     */
    public boolean isGranted(int[] grantResults) {
        boolean granted = false;
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            granted = true;
        }
        return granted;
    }

    /**
     * Below API 23 permissions are granted at install, so the result is true. On 23 and up a
     * missing RECORD_AUDIO triggers a request with code 7 and returns false, so the caller has to
     * act again once the result comes back.
     */
    public boolean isMicGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.i(LOG_TAG, "===isReadStorageGranted()===Permission is granted");
                return true;
            } else {
                Log.i(LOG_TAG, "===isReadStorageGranted()===Permission is revoked");
                // The request runs asynchronously; false here means not granted yet, not refused.
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.RECORD_AUDIO},
                        PERMISSION_RECORD_AUDIO_REQUEST_CODE);
                return false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation
            Log.i(LOG_TAG, "===isReadStorageGranted()===Permission is granted "+Build.VERSION.SDK_INT);
            return true;
        }
    }

    /**
     * From API 33 it returns true without any check, so WRITE_EXTERNAL_STORAGE is never requested
     * there; on 23 to 32 it checks and requests with code 1.
     */
    public boolean isWriteStorageGranted() {
        if (Build.VERSION.SDK_INT >= 33) {
            return true;
        }
        else if (Build.VERSION.SDK_INT >= 23) {
            if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.i(LOG_TAG, "===isWriteStorageGranted()===Permission is granted");
                return true;
            } else {
                Log.i(LOG_TAG, "===isWriteStorageGranted()===Permission is revoked");
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        PERMISSION_WRITE_STORAGE_REQUEST_CODE);
                return false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation
            Log.i(LOG_TAG, "===isWriteStorageGranted()===Permission is granted "+Build.VERSION.SDK_INT);
            return true;
        }
    }

    /**
     * Same tiers as the write check: true from 33 without checking, check and request with code 2
     * on 23 to 32, true below 23.
     */
    public boolean isReadStorageGranted() {
        if (Build.VERSION.SDK_INT >= 33) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            if (context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.i(LOG_TAG, "===isReadStorageGranted()===Permission is granted");
                return true;
            } else {
                Log.i(LOG_TAG, "===isReadStorageGranted()===Permission is revoked");
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        PERMISSION_READ_STORAGE_REQUEST_CODE);
                return false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation
            Log.i(LOG_TAG, "===isReadStorageGranted()===Permission is granted "+Build.VERSION.SDK_INT);
            return true;
        }
    }

    /**
     * The 33-and-up and the 23-to-32 branches run the same CAMERA check and request with code 4;
     * only below 23 is true returned unchecked.
     */
    public boolean isCameraGranted() {
        if (Build.VERSION.SDK_INT >= 33) {
            if (context.checkSelfPermission(Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.i(LOG_TAG, "===isCameraGranted()===Permission is granted");
                return true;
            } else {
                Log.i(LOG_TAG, "===isCameraGranted()===Permission is revoked");
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.CAMERA},
                        PERMISSION_CAMERA_REQUEST_CODE);
                return false;
            }
        } else if (Build.VERSION.SDK_INT >= 23) {
            if (context.checkSelfPermission(Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.i(LOG_TAG, "===isCameraGranted()===Permission is granted");
                return true;
            } else {
                Log.i(LOG_TAG, "===isCameraGranted()===Permission is revoked");
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.CAMERA},
                        PERMISSION_CAMERA_REQUEST_CODE);
                return false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation
            Log.i(LOG_TAG, "===isCameraGranted()===Permission is granted "+Build.VERSION.SDK_INT);
            return true;
        }
    }

    /**
     * Checks READ_PHONE_STATE on API 23 and up and requests it with code 5 when missing.
     */
    public boolean isReadPhoneStateGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.i(LOG_TAG, "===isReadPhoneStateGranted()===Permission is granted");
                return true;
            } else {
                Log.i(LOG_TAG, "===isReadPhoneStateGranted()===Permission is revoked");
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.READ_PHONE_STATE},
                        PERMISSION_PHONE_STATE_REQUEST_CODE);
                return false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation
            Log.i(LOG_TAG, "===isReadPhoneStateGranted()===Permission is granted "+Build.VERSION.SDK_INT);
            return true;
        }
    }

    /**
     * Returns true unchecked below 26; otherwise checks READ_PHONE_NUMBERS and requests it with
     * code 6 when missing.
     */
    public boolean isReadPhoneNumberGranted() {
        if (Build.VERSION.SDK_INT >= 26) { // READ_PHONE_NUMBERS exists from API 26
            if (context.checkSelfPermission(Manifest.permission.READ_PHONE_NUMBERS)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.i(LOG_TAG, "===isReadPhoneNumberGranted()===Permission is granted");
                return true;
            } else {
                Log.i(LOG_TAG, "===isReadPhoneNumberGranted()===Permission is revoked");
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.READ_PHONE_NUMBERS},
                        PERMISSION_PHONE_NUMBERS_REQUEST_CODE);
                return false;
            }
        }
        else { //no such permission to ask for on sdk<26
            Log.i(LOG_TAG, "===isReadPhoneNumberGranted()===Permission is granted "+Build.VERSION.SDK_INT);
            return true;
        }
    }

    /**
     * Only from API 33 is POST_NOTIFICATIONS checked and requested, with code 8; lower levels
     * report true.
     */
    public boolean isNotificationAllowed() {
        if (Build.VERSION.SDK_INT >= 33) { // Version 13
            if (context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.i(LOG_TAG, "===isNotificationAllowed POST_NOTIFICATIONS()===Permission is granted");
                return true;
            } else {
                Log.i(LOG_TAG, "===isNotificationAllowed POST_NOTIFICATIONS()===Permission is revoked");
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.POST_NOTIFICATIONS},
                        PERMISSION_POST_NOTIFICATIONS_CODE);
                return false;
            }
        }
        else { //permission is automatically granted on sdk<33
            Log.i(LOG_TAG, "===isNotificationAllowed()===Permission is granted "+Build.VERSION.SDK_INT);
            return true;
        }
    }

}
