// Stand-in for the device's document picker and gallery: a picked file as the content Uri they hand to the app.
package eisstub;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import org.robolectric.Robolectric;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Like a document provider, a query answers the name and size (whatever columns are asked for). */
public class PickedFiles extends ContentProvider {

    private static final String AUTHORITY = "eisstub.picked";
    private static final Map<String, byte[]> FILES = new HashMap<>();

    /** The Uri of a picked file with this name and content. */
    public static Uri offer(Context context, String name, final byte[] content) {
        Robolectric.setupContentProvider(PickedFiles.class, AUTHORITY);
        FILES.put(name, content);
        Uri uri = Uri.parse("content://" + AUTHORITY + "/" + name);
        // the stream is handed out directly: closing a provider's file descriptor fails under Robolectric on JDK 17
        shadowOf(context.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(content));
        return uri;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
        cursor.addRow(new Object[]{uri.getLastPathSegment(), FILES.get(uri.getLastPathSegment()).length});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return uri.getLastPathSegment().endsWith(".pdf") ? "application/pdf" : "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
