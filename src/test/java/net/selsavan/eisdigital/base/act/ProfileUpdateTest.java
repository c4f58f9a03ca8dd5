/*
 * Drives the profile-photo screen under Robolectric against a local stub server and checks the
 * stored result. Each test signs in as staff, opens the screen through the app's navigator and
 * feeds a JPEG in through a stubbed crop result. It then saves and downloads the stored image from
 * the server to measure its width. The DecodedBitmaps shadow decodes whatever stream the content
 * resolver serves, so the bytes that crop registers for the cropped Uri are what the screen reads.
 * The server is started before sign-in and stopped after every test.
 */
package net.selsavan.eisdigital.base.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.canhub.cropper.CropImageView;

import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.base.AppNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Random;

import eisstub.AppStart;
import eisstub.EisStubServer;
import eisstub.PickedFiles;

/**
 * Installs DecodedBitmaps, so the screen's calls to MediaStore's getBitmap reach the decoder below
 * instead of Robolectric's default.
 */
@Config(shadows = ProfileUpdateTest.DecodedBitmaps.class)
@RunWith(RobolectricTestRunner.class)
public class ProfileUpdateTest {

    /**
     * Stub backend on port 8765; the tests read its stored users back through getData().
     */
    private EisStubServer server;
    /**
     * Activity reached after sign-in; open() starts the profile screen from it, and PickedFiles
     * uses it as the context for the offered file.
     */
    private Activity dashboard;

    @Before
    public void signInAsStaff() throws IOException {
        // Started before sign-in, because AppStart.signIn sends its requests to this server.
        server = EisStubServer.start(8765);
        // The tests later read the uploaded image path from the first entry of the server's users.
        dashboard = AppStart.signIn(AppStart.launch(), "DEMO", "admin", "admin123");
    }

    @After
    public void stop() {
        // Frees the fixed port so the next test's server can bind it.
        server.stop();
    }

    /** The user asks for a photo, grants the camera, picks one from the gallery, crops it and saves it. */
    @Test
    public void userReplacesProfilePhoto() throws Exception {
        ProfileUpdateActivity screen = open();
        // The header joins the name and role that open() passed, as "name (role)".
        assertEquals("Asha Kulkarni (Admin)", screen.<TextView>findViewById(R.id.tvProfileUserName).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rlThumbnail).getVisibility());

        screen.findViewById(R.id.ivProfilePicture).performClick();
        // Tapping the picture first requests a permission with code 103; the source chooser
        // appears only once a result for that code is delivered.
        assertEquals(103, shadowOf(screen).getLastRequestedPermission().requestCode);
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Robolectric delivers no permission result on its own, so the grant is passed to the
        // screen by hand with the same code 103.
        screen.onRequestPermissionsResult(103, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        // Item 1 of the chooser leads to a gallery pick, as the ACTION_PICK check below confirms.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
        Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // A flat-coloured 120 x 160 JPEG stays far below 2 MB, so it should be uploaded at its own
        // width of 120.
        byte[] photo = jpeg(120, 160, false);
        // PickedFiles serves the bytes under a Uri that is returned as the pick result's data; the
        // screen answers by showing the crop view.
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(PickedFiles.offer(dashboard, "gallery.jpg", photo)));
        assertEquals(View.VISIBLE, screen.cropImageView.getVisibility());

        crop(screen, photo);
        assertEquals(View.GONE, screen.cropImageView.getVisibility());
        shadowOf(screen).clickMenuItem(R.id.action_save_profile_picture);
        // Runs the queued main-looper work so the upload's completion reaches the UI before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Profile picture updated successfully", ShadowToast.getTextOfLatestToast());
        // The save leaves its outcome in static fields of SearchUserForUpdateProfileActivity:
        // status, user id, role and image data.
        assertEquals("Saved", SearchUserForUpdateProfileActivity.scanningSaveStatus);
        assertEquals(1, SearchUserForUpdateProfileActivity.scanningUserId.intValue());
        assertEquals("Admin", SearchUserForUpdateProfileActivity.scanningRole);
        assertTrue(SearchUserForUpdateProfileActivity.imageData.length() > 0);
        assertTrue(screen.isFinishing());
        // A width of 120 shows that a small photo is uploaded unscaled.
        assertEquals(120, uploadedWidth(server.getData().get("users").get(0).get("imagePath").asText()));
    }

    /** A cropped photo of 2 MB or more is scaled down to 500 px on its longer side before it is uploaded. */
    @Test
    public void largePhotoIsScaledDown() throws Exception {
        ProfileUpdateActivity screen = open();
        // Random noise at quality 100 defeats JPEG compression, so 2000 x 1500 comes out at 2 MB
        // or more; a flat picture would not reach that size.
        byte[] photo = jpeg(2000, 1500, true);
        assertTrue(photo.length >= 2 * 1024 * 1024);

        crop(screen, photo);
        // Calls the save handler directly with a null argument, skipping the permission and
        // gallery steps that the first test covers.
        screen.onSave(null);
        shadowOf(Looper.getMainLooper()).idle();
        // The longer side, 2000, becomes 500; at 4:3 the height becomes 375.
        assertEquals(500, uploadedWidth(server.getData().get("users").get(0).get("imagePath").asText()));
    }

    private ProfileUpdateActivity open() {
        // Passes role "Admin", user id 1, a name and an existing server image path;
        // AppStart.follow turns the started intent into the running screen.
        AppNavigator.profileUpdate(dashboard, "Admin", 1, "Asha Kulkarni", "/eis/uploads/DEMO/logo.png");
        return (ProfileUpdateActivity) AppStart.follow(dashboard);
    }

    /**
     * The crop view hands its result to the screen's listener (the library's own cropping is not run here). Streams
     * are handed out directly: closing a file descriptor the resolver opened fails under Robolectric on this JDK.
     */
    private static void crop(ProfileUpdateActivity screen, byte[] jpeg) {
        // No file is written at this path; the resolver shadow serves the bytes for this Uri
        // instead.
        Uri cropped = Uri.fromFile(new File(screen.getCacheDir(), "cropped.jpg"));
        // The supplier builds a new stream for each open, so every read starts at the first byte.
        shadowOf(screen.getContentResolver()).registerInputStreamSupplier(cropped, () -> new ByteArrayInputStream(jpeg));
        // Only the cropped Uri is given, with eight zero crop points, rotation 0 and sample size
        // 1; the bitmaps and error are null, so the listener must load the picture through the
        // Uri.
        screen.new MyCropImageListener().onCropImageComplete(screen.cropImageView,
                new CropImageView.CropResult(null, null, null, cropped, null, new float[8], null, null, 0, 1));
    }

    private int uploadedWidth(String path) throws IOException {
        // The stored imagePath is relative, so it is joined to the stub's base URL and fetched
        // over HTTP.
        byte[] image = new URL(server.getBaseUrl() + path).openStream().readAllBytes();
        return BitmapFactory.decodeByteArray(image, 0, image.length).getWidth();
    }

    /** MediaStore's getBitmap decodes the picture (Robolectric's gives every Uri a blank 100 x 100 one). */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodedBitmaps {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // try-with-resources closes the stream once it is decoded.
            try (InputStream in = resolver.openInputStream(uri)) {
                // decodeStream returns null for bytes it cannot decode.
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /** A JPEG at full quality; noise makes it large. */
    private static byte[] jpeg(int width, int height, boolean noise) {
        // One int per pixel, in row order, as Bitmap.createBitmap expects.
        int[] pixels = new int[width * height];
        // Seed 1 gives the same noise on every run, so the file size stays the same from run to
        // run.
        Random random = new Random(1);
        for (int i = 0; i < pixels.length; i++) {
            // The noise keeps alpha at 0xFF with a random 24-bit colour; otherwise every pixel
            // gets one fixed opaque colour.
            pixels[i] = noise ? 0xFF000000 | random.nextInt(0x1000000) : 0xFF3366CC;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 keeps the noise in the file, which the 2 MB check relies on.
        Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }
}
