package net.selsavan.eisdigital.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.app.ActivityCompat;

/**
 * Camera or gallery choice for a photo. The constructor asks for the camera permissions (request code 103, whose
 * grant makes the caller call showAlertDialog) or, when granted, shows the choice at once. Both choices return to
 * the activity's onActivityResult with request code 101: the gallery with the picked Uri as data, the camera with
 * no data, its picture being at getCameraUri().
 */
public class ChoosePhoto {

    private static final int PICK_IMAGE_REQUEST = 101;
    private static final int CAMERA_PERMISSION_REQUEST = 103;

    private final Context context;
    private Uri cameraUri;

    public ChoosePhoto(Context context) {
        this.context = context;
        PermissionUtilityNew permissionUtility = new PermissionUtilityNew();
        String[] permissions = Build.VERSION.SDK_INT >= 33
                ? permissionUtility.getCameraPermissionsVer14() : permissionUtility.getCameraPermissions();
        if (permissionUtility.verifyCameraPermissions(context, permissions)) {
            showAlertDialog();
        } else {
            ActivityCompat.requestPermissions((Activity) context, permissions, CAMERA_PERMISSION_REQUEST);
        }
    }

    public void showAlertDialog() {
        new AlertDialog.Builder(context)
                .setTitle("Choose Picture")
                .setItems(new String[]{"Camera", "Gallery"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            takePhoto();
                        } else {
                            pickFromGallery();
                        }
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    public Uri getCameraUri() {
        return cameraUri;
    }

    private void takePhoto() {
        cameraUri = CropImageFileUtil.getInstance(context).createImageUri();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        ((Activity) context).startActivityForResult(intent, PICK_IMAGE_REQUEST);
    }

    private void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        ((Activity) context).startActivityForResult(intent, PICK_IMAGE_REQUEST);
    }
}
