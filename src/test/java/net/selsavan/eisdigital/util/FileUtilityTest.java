package net.selsavan.eisdigital.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

// A plain Application: these tests need the data layer only, not the app's start-up work.
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class FileUtilityTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void imagesAreStoredUnderTheirFolders() {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);

        File jpeg = FileUtility.storeTempJpegImage(bitmap, "scan.v2", 90, ctx);
        // The dot in scan.v2 is dropped and .jpeg added, giving scanv2.jpeg under the app's
        // external DCIM folder.
        assertEquals(new File(ctx.getExternalFilesDir(Environment.DIRECTORY_DCIM), "scanv2.jpeg"), jpeg);
        // A non-empty file shows the bitmap was actually encoded, not just named.
        assertTrue(jpeg.length() > 0);

        // The server-image folder is created before the logo is written into it; the file keeps
        // the given name.
        FileUtility.createServerImagesDIR();
        File logo = FileUtility.storeServerImages(bitmap, "instAppLogo_SAK.png");
        assertEquals(new File(FileUtility.SERVER_IMAGES_DIR, "instAppLogo_SAK.png"), logo);
        assertTrue(logo.length() > 0);

        FileUtility.createLogDIR();
        assertTrue(FileUtility.LOG_DIR.isDirectory());
    }

    @Test
    public void fileNamesAndExtensions() throws Exception {
        Robolectric.setupContentProvider(NamedFileProvider.class, "test.files");
        // A content uri's name comes from the provider's display name, not from its path segment
        // 42; a file uri's name comes from its last segment.
        assertEquals("answer sheet.pdf", FileUtility.getFileName(ctx, Uri.parse("content://test.files/42")));
        assertEquals("notes.txt", FileUtility.getFileName(ctx, Uri.parse("file:///sdcard/notes.txt")));
        // Everything after the first dot: backup.tar.gz gives tar.gz, and a name without a dot
        // gives an empty string.
        assertEquals("tar.gz", FileUtility.getExtension("backup.tar.gz"));
        assertEquals("", FileUtility.getExtension("README"));
        // The space and the # each become an underscore, while the extension's dot stays.
        assertEquals("lesson_plan_2.pdf", FileUtility.fileNameReplace("lesson plan#2.pdf"));
    }

    /**
     * Answers every query with the same single display name, whatever the uri.
     */
    public static class NamedFileProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{"answer sheet.pdf"});
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
