/*
 * Holds fixed groups of permission names for callers to request together, and checks such groups
 * without asking for anything. The verify methods take one of these arrays, or any other, and
 * report whether the entries they care about are granted. The check methods tell which API tier
 * the device is on so a caller can pick a group.
 */
package net.selsavan.eisdigital.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

public class PermissionUtilityNew {

    private String[] galleryPermissions = new String[] {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    private String[] cameraPermissions = new String[] {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    private String[] cameraPermissionsVer14 = new String[] {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_MEDIA_IMAGES
    };

    private String[] phoneStateANDPushNotificationPermission = new String[] {
            Manifest.permission.POST_NOTIFICATIONS,
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * The getters hand out the arrays themselves, so changing an element changes what later
     * callers see.
     */
    public String[] getGalleryPermissions() {
        return galleryPermissions;
    }

    public String[] getCameraPermissions() {
        return cameraPermissions;
    }

    public String[] getCameraPermissionsVer14() {
        return cameraPermissionsVer14;
    }

    public String[] getPhoneStateANDPushNotificationPermission() {
        return phoneStateANDPushNotificationPermission;
    }

    /**
     * Check that all given permissions have been granted by verifying that each entry in the
     * given array is of the value {@link PackageManager#PERMISSION_GRANTED}.
     */
    public boolean verifyPermissions(Context context, String[] permissions) {

        // Verify that each required permission has been granted, otherwise return false.
        for (String permission : permissions) {
            // An empty array passes, since no entry can fail.
            if (ActivityCompat.checkSelfPermission(context, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Ignores every entry except CAMERA, so an array without CAMERA returns true and the storage
     * entries of cameraPermissions are not checked.
     */
    public boolean verifyCameraPermissions(Context context, String[] permissions) {

        // Only the camera permission is required to be granted, otherwise return false.
        for (String permission : permissions) {
            if(permission.equals(Manifest.permission.CAMERA)) {
                if (ActivityCompat.checkSelfPermission(context, permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Same logic as verifyCameraPermissions; with cameraPermissionsVer14 the READ_MEDIA_IMAGES
     * entry is not checked.
     */
    public boolean verifyCameraPermissionsForVer14(Context context, String[] permissions) {

        // Only the camera permission is required to be granted, otherwise return false.
        for (String permission : permissions) {
            if(permission.equals(Manifest.permission.CAMERA)) {
                if (ActivityCompat.checkSelfPermission(context, permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    public boolean checkMarshMellowPermission(){
        // True from API 23 upward, since LOLLIPOP_MR1 is 22.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    public boolean checkTiramisuPermission(){
        // Exact match: true only on API 33, false on 34 and later.
        return Build.VERSION.SDK_INT == 33;
    }

    public boolean checkUpsideDownCakePermission(){
        // Exact match: true only on API 34.
        return Build.VERSION.SDK_INT == 34;
    }
}
