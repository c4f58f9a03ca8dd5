package net.selsavan.eisdigital.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.selsavan.eisdigital.base.service.PrefHelper;

public class ImageUtility {

    private static final String LOG_TAG = "ImageUtility";

    /** Downloads and decodes an image; null when the download or decoding fails. Blocks, so call it off the UI thread. */
    public static Bitmap getBitmapByUrl(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            try {
                return BitmapFactory.decodeStream(is);
            } finally {
                is.close();
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "getBitmapByUrl " + url + ": " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Shows the institute logo that sign-in stored (FileUtility.SERVER_IMAGES_DIR/instAppLogo_[instCode].png).
     * Returns false when there is no view or no stored logo.
     */
    public static boolean setInstLogo(Context context, ImageView imageView) {
        if (imageView == null) {
            return false;
        }
        File logo = new File(FileUtility.SERVER_IMAGES_DIR, "instAppLogo_" + PrefHelper.get(context).getInstCode() + ".png");
        Bitmap bitmap = logo.exists() ? BitmapFactory.decodeFile(logo.getPath()) : null;
        if (bitmap == null) {
            return false;
        }
        imageView.setImageBitmap(bitmap);
        return true;
    }

    /** JPEG (quality 100) as Base64 text. */
    public static String bitmapToString(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }
}
