package net.selsavan.eisdigital.util;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;

/**
 * Files for the camera to write into before cropping. They live in the cache folder and are shared through the
 * cropper library's CropFileProvider (authority [package].cropper.fileprovider, which serves the cache folder).
 */
public class CropImageFileUtil {

    private static CropImageFileUtil instance;

    private final Context context;

    private CropImageFileUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized CropImageFileUtil getInstance(Context context) {
        if (instance == null) {
            instance = new CropImageFileUtil(context);
        }
        return instance;
    }

    /** A new empty JPEG file in the cache folder as a content Uri the camera can write; null if it cannot be made. */
    public Uri createImageUri() {
        try {
            File file = File.createTempFile("crop_image_", ".jpg", context.getCacheDir());
            return FileProvider.getUriForFile(context, context.getPackageName() + ".cropper.fileprovider", file);
        } catch (IOException e) {
            return null;
        }
    }
}
