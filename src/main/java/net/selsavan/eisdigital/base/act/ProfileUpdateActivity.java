/*
 * Lets a user replace a profile picture: it shows the current picture from the server, takes a new
 * image from the ChoosePhoto helper, lets the user edit it in a crop view, and uploads the result.
 * Control runs from showCameraOption to onRequestPermissionsResult, then onActivityResult loads
 * the returned image into the crop view. doCropImage triggers MyCropImageListener, which shrinks
 * large images and fills encodedPhoto and fileForMultipart. onSave needs both fields before it
 * starts SaveProfilePictureAsyncTask, which posts the file with the role and userId taken from the
 * launching intent. On success it reports the outcome through static fields of
 * SearchUserForUpdateProfileActivity and closes the screen.
 */
package net.selsavan.eisdigital.base.act;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.canhub.cropper.CropImageView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.base.service.PrefHelper;
import net.selsavan.eisdigital.base.service.UrlHelper;
import net.selsavan.eisdigital.util.ChoosePhoto;
import net.selsavan.eisdigital.util.CropImageFileUtil;
import net.selsavan.eisdigital.util.FileUtility;
import net.selsavan.eisdigital.util.ImageUtility;
import net.selsavan.eisdigital.util.MultipartUtility;
import net.selsavan.eisdigital.util.PermissionUtilityNew;
import net.selsavan.eisdigital.util.StringUtility;
import net.selsavan.eisdigital.util.UtilityService;

public class ProfileUpdateActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Tag for every Log call in this screen, including those in the inner listener and task.
     */
    private final String LOG_TAG = "EISDig_ProfUpdate";
    /**
     * Also used as the permission request code, so onRequestPermissionsResult treats a grant for
     * 103 as the cue to open the photo chooser.
     */
    private final int CAMERA_REQUEST = 103; // PERMISSIONS_REQUEST_CAMERA
    /**
     * The only request code onActivityResult acts on; results with other codes are ignored.
     */
    private final int PICK_IMAGE_REQUEST = 101;
    private final int CROPING_CODE = 102;

    CropImageView cropImageView;
    LinearLayout cropImageOptionsContainer, profileLayoutContainer;

    private ImageView ivThumbnail;
    private RelativeLayout rlThumbnail;
    Context context;
    PermissionUtilityNew permissionUtility;

    private ProgressDialog progress;

    private ImageView ivProfilePicture;

    private Uri selectedImageUri = null;
    private Uri cameraUrl = null;
    private ChoosePhoto choosePhoto = null;

    private TextView tvProfileUserName;
    private String role;
    private Integer userId;
    private String name;
    private String encodedPhoto;
    private File fileForMultipart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_update);

        // Must be assigned before prepareProgressDialog, because the ProgressDialog is built from
        // this context.
        context = ProfileUpdateActivity.this;

        permissionUtility = new PermissionUtilityNew();
        // Keeps the soft keyboard closed when the screen opens, since the screen has no text
        // entry.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        prepareProgressDialog();

        initComponent();
    }

    private void initComponent() {
        ivProfilePicture = (ImageView) findViewById(R.id.ivProfilePicture);
        ivThumbnail = (ImageView) findViewById(R.id.ivThumbnail);
        rlThumbnail = (RelativeLayout) findViewById(R.id.rlThumbnail);
        tvProfileUserName = (TextView) findViewById(R.id.tvProfileUserName);

        role = getIntent().getStringExtra("role");
        // The "userId" extra must be a decimal integer string; a missing or non-numeric value
        // throws here and onCreate fails.
        userId = new Integer(getIntent().getStringExtra("userId"));
        name = getIntent().getStringExtra("name");
        String imagePath = getIntent().getStringExtra("imagePath");
        // With no stored image path the thumbnail row stays hidden and the main picture keeps its
        // layout default.
        if (StringUtility.isNotEmpty(imagePath)) {
            rlThumbnail.setVisibility(View.VISIBLE);
            // The stored path is relative, so the server's upload root is prefixed; both image
            // views then load the same URL.
            imagePath = UrlHelper.getUploadAccessRoot(context) + imagePath;

            UtilityService.setPictureToImageViewByURL(context, ivThumbnail, imagePath, UtilityService.DefImageType.USER);
            UtilityService.setPictureToImageViewByURL(context, ivProfilePicture, imagePath, UtilityService.DefImageType.USER);
        }
        // For example, name "Asha" and role "STUDENT" display as "Asha (STUDENT)".
        tvProfileUserName.setText(name + " (" + role + ")");
        cropImageView = (CropImageView) findViewById(R.id.cropImageView);
        cropImageOptionsContainer = (LinearLayout) findViewById(R.id.crop_image_options_buttons_layout);
        profileLayoutContainer = (LinearLayout) findViewById(R.id.profile_layout_container);
    }


    void prepareProgressDialog() {
        progress = new ProgressDialog(context);//context is your activity
        progress.setTitle("Profile Updating");
        progress.setMessage("Please wait...");
        // Not cancelable, so the user cannot dismiss it while an upload runs; only
        // showProgress(false) closes it.
        progress.setCancelable(false);
    }

    private void showProgress(boolean isStartProgress) {
        if (isStartProgress) {
            progress.show();
        } else {
            progress.dismiss();
        }
    }

    public void showCameraOption(View view) {
        // A new helper is made on each tap; onRequestPermissionsResult and onActivityResult use
        // whichever helper was made last.
        choosePhoto = new ChoosePhoto(context);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Relies on showCameraOption having run first; choosePhoto is null until then, and a
        // denied or empty result does nothing.
        if (requestCode == CAMERA_REQUEST && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            choosePhoto.showAlertDialog();
        }
    }

    // based on choice: Camera, Gallery
    private void capturePhotoByCamera() {
        // define the file-name to save photo taken by Camera activity
        cameraUrl = CropImageFileUtil.getInstance(context).createImageUri();

        // create the Intent for Camera image capture action
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);

        // set the file-name for the photo
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUrl);

        // start the camera activity
        startActivityForResult(cameraIntent, CAMERA_REQUEST);
    }

    private void choosePhotoFromDevice() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        ((Activity) context).startActivityForResult(intent, PICK_IMAGE_REQUEST);
    }

    /**
     * Handles only a successful PICK_IMAGE_REQUEST result. A result with a data URI is a gallery
     * pick; one without is taken as a camera capture written to the helper's camera URI.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri fileUri = null;
        // if the result is capturing Image from "choose image / camera"
        if (resultCode == RESULT_OK && requestCode == PICK_IMAGE_REQUEST) {
            // get the file url from the capture action
            if (data != null && data.getData() != null) {
                fileUri = data.getData();
            } else {
                fileUri = choosePhoto.getCameraUri();
            }
            File file = null;

            // store it to another file-name for editing later
            if (data != null && data.getData() != null) {
                // For a picked URI the file is only fetched to check that the content can be read;
                // the crop view below still loads fileUri itself.
                file = FileUtility.getFileFromAnyLocation(context, fileUri);
            } else {
                try {
                    Bitmap bitMap = null;
                    // ImageDecoder exists only from API 28 (P); older devices decode through
                    // MediaStore instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        bitMap = ImageDecoder.decodeBitmap(ImageDecoder.createSource(getContentResolver(), fileUri));
                    } else {
                        bitMap = MediaStore.Images.Media.getBitmap(getContentResolver(), fileUri);
                    }
                    // Quality 90 JPEG; if decoding fails the exception is logged, file stays null,
                    // and the failure toast is shown instead of the crop view.
                    file = FileUtility.storeTempJpegImage(bitMap, "tempProfPic", 90, context);
                } catch (Exception e) {
                    Log.e(LOG_TAG, "Exception : ProfileUpdateActivity:storeTempJpegImage profile image capture/crop:" + e);
                }
            }

            // show the view to edit (cropping, scaling, rotating etc.)
            if (file != null) {
                cropImageView.setVisibility(View.VISIBLE);
                cropImageOptionsContainer.setVisibility(View.VISIBLE);

                cropImageView.setImageUriAsync(fileUri);
                // The listener is registered here, so doCropImage only delivers a result after an
                // image has loaded.
                cropImageView.setOnCropImageCompleteListener(new MyCropImageListener());
            } else {
                Toast.makeText(context, "Failed to capture image", Toast.LENGTH_SHORT).show();
            }
        }

    }

    public static Long fileSizeInMB(String filepath) {
        // Whole-number division truncates. For example, 2,621,440 bytes is 2.5 MB but returns 2,
        // and anything under 1 MB returns 0.
        return (new File(filepath)).length() / 1024 / 1024;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == android.R.id.home) {
            this.onBackPressed();
            return true;
        } else if(id == R.id.action_save_profile_picture){
            // Passing null is fine because onSave never reads its view argument, so the menu item
            // and a button call behave the same.
            onSave(null);
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_update_profile, menu);
        return true;
    }


    /**
     * Uploads the chosen profile picture.
     */
    public void onSave(View v) {
        // Both encodedPhoto and fileForMultipart are set together, only after a successful crop,
        // so either one missing means no picture is ready.
        if (encodedPhoto == null || encodedPhoto.trim().equals("")) {
            Toast.makeText(context, "Choose Picture", Toast.LENGTH_LONG).show();
            return;
        }
        if (fileForMultipart == null) {
            Toast.makeText(context, "Choose Picture", Toast.LENGTH_LONG).show();
            return;
        }
        Map<String, Object> paramMap = new HashMap<>();
        // Only the encoded image goes into the map. The file travels through the fileForMultipart
        // field, and the map comes back in onPostExecute to hand the image data on.
        paramMap.put("imageData", encodedPhoto);

        new SaveProfilePictureAsyncTask(paramMap).execute(null, null);
    }

    public void doCropImage(View v) {
        // Width and height 0 with RESIZE_INSIDE request no resizing; the JPEG at quality 90
        // reaches MyCropImageListener.
        cropImageView.croppedImageAsync(Bitmap.CompressFormat.JPEG, 90, 0, 0, CropImageView.RequestSizeOptions.RESIZE_INSIDE, null);
    }

    public void doRotateImageRight(View v) {
        // Each call turns the image another 90 degrees clockwise, so four calls bring it back.
        cropImageView.rotateImage(90);
    }

    public void doFlipHorizontalImage(View v) {
        cropImageView.flipImageHorizontally();
    }

    /**
     * Turns a finished crop into the picture that will be uploaded. It reloads the cropped output,
     * shrinks it when the file is large, and sets the preview, encodedPhoto and fileForMultipart
     * only if the final size passes the limit.
     */
    public class MyCropImageListener implements CropImageView.OnCropImageCompleteListener {

        @Override
        public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
            Bitmap bitMap = null;
            try {

                // An unsuccessful crop is ignored silently: the crop view stays open and the
                // earlier picture, if any, is kept.
                if (result.isSuccessful()) {
                    Uri resultUri = result.getUriContent();

                    bitMap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                    File f = FileUtility.storeTempJpegImage(bitMap, "tempProfPic", 100, context);

                    // The long division truncates before the float conversion. For example, a 1.9
                    // MB file gives 1.0 and is not scaled, so scaling starts at 2 MB.
                    float fileLength = f.length() / 1024 / 1024;
                    // scale down to fit within 500px when larger than 1 MB
                    if (fileLength > 1) {
                        // The longer side becomes 500 px and the shorter keeps the aspect ratio.
                        // For example, 4000x3000 gives ratio 1.33 and 500x375, 3000x4000 gives
                        // 375x500, and a square image takes the else branch to 500x500.
                        float ratio = (float) bitMap.getWidth() / (float) bitMap.getHeight();
                        int scaledWidth = 500;
                        int scaledHeight = 500;

                        if (ratio > 1) {
                            scaledHeight = (int) (scaledWidth / ratio);
                        } else {
                            scaledWidth = (int) (scaledHeight * ratio);
                        }
                        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitMap, scaledWidth, scaledHeight, true);
                        f = FileUtility.storeTempJpegImage(scaledBitmap, "tempProfPic", 100, context);
                    }
                    // The size is measured again after any scaling, and the bitmap is re-decoded
                    // from the stored file so the preview and upload match what was written.
                    fileLength = f.length() / 1024 / 1024;
                    bitMap = BitmapFactory.decodeFile(f.getPath());

                    if (fileLength > 3) {
                        Toast.makeText(context, "Please resize the image/select another image. Selected file size: " +
                                fileLength + "mb, max allowed size: 2mb ",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // Stored under a separate name from the "tempProfPic" working file, so
                        // later crops writing tempProfPic do not touch the file queued for upload.
                        fileForMultipart = FileUtility.storeTempJpegImage(bitMap, "profPic", 100, context);
                        encodedPhoto = ImageUtility.bitmapToString(bitMap);
                        ivProfilePicture.setImageBitmap(bitMap);
                        cropImageView.setVisibility(View.GONE);
                        cropImageOptionsContainer.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                // Any failure while loading, scaling or storing is only logged; the fields keep
                // their previous values.
                Log.e(LOG_TAG, "Exception - onCropImageComplete() : profile image capture/crop:" + e);
            }
        }
    }


    /**
     * Uploads fileForMultipart in the background and reports the outcome. Any error becomes a
     * string starting with "ERROR", which onPostExecute uses to tell failure from success.
     */
    public class SaveProfilePictureAsyncTask extends AsyncTask<Void, Void, String> {

        Map<String, Object> param = new HashMap<>();

        public SaveProfilePictureAsyncTask(Map<String, Object> paramMap) {
            param = paramMap;
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                String requestURL = UrlHelper.getEisRestUrlWithRole(context)
                        + "/updateUserProfilePictureMultipart";
                String charset = "UTF-8";
                // The stored access token goes with the request, and the URL is built from the
                // role-based REST root from UrlHelper.
                MultipartUtility multipart = new MultipartUtility(requestURL, charset, PrefHelper.get(context).getAccessToken());

                multipart.addFilePart("imageUpload", fileForMultipart);

                // role and userId are sent only when present, so an empty role or a userId of 0
                // leaves out that form field.
                if (role != null && !role.isEmpty()) {
                    multipart.addFormField("role", "" + role);
                }
                if (userId != null && userId != 0) {
                    multipart.addFormField("userId", "" + String.valueOf(userId));
                }
                //for finishing & receiving response
                return multipart.finish();
            } catch (Throwable t) {
                // Throwable is caught so that any failure, including errors, comes back as the
                // ERROR string rather than crashing the worker thread.
                Log.e(LOG_TAG, "== Exception in updating user profile pic: " + t);

                return "ERROR: Failed to update profile";
            }
        }


        protected void onPreExecute() {
            showProgress(true);
        }

        @Override
        protected void onCancelled() {
            showProgress(false);
        }


        protected void onPostExecute(String responseString) {
            Log.i(LOG_TAG, "==>Profile Updated ---Response =>" + responseString);
            showProgress(false);
            // A server reply that itself starts with "ERROR" is treated the same as a local
            // failure.
            if (responseString.startsWith("ERROR")) {
                Toast.makeText(context, "Failed to update profile", Toast.LENGTH_LONG).show();
                SearchUserForUpdateProfileActivity.scanningSaveStatus = "NotSaved";
                Log.e(LOG_TAG, "Failed to update profile " + responseString);

            } else {
                // The saved status, role, userId and image data are handed back through static
                // fields of SearchUserForUpdateProfileActivity before this screen finishes.
                SearchUserForUpdateProfileActivity.scanningSaveStatus = "Saved";
                SearchUserForUpdateProfileActivity.scanningRole = role;
                SearchUserForUpdateProfileActivity.scanningUserId = userId;
                SearchUserForUpdateProfileActivity.imageData = param.get("imageData").toString();

                // On success the server's reply text is shown to the user as the message.
                Toast.makeText(context, responseString, Toast.LENGTH_LONG).show();
                finish();
            }


        }

    }
}
