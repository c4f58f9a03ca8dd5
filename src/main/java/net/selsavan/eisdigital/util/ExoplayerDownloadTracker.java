package net.selsavan.eisdigital.util;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadIndex;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.offline.DownloadService;

import java.io.IOException;

/**
 * Starts video downloads and answers their state. A download's id is its video URL.
 */
public class ExoplayerDownloadTracker {
    private static final String LOG_TAG = "EISDIG_DownloadTracker";

    /** For screens that show download states. */
    public interface Listener {
        void onDownloadsChanged();
    }

    private final Context context;
    private final DownloadIndex downloadIndex;

    public ExoplayerDownloadTracker(Context context, DownloadManager downloadManager) {
        this.context = context.getApplicationContext();
        this.downloadIndex = downloadManager.getDownloadIndex();
    }

    /** The download of this URL, or null when it was never started or was removed. */
    public Download getDownload(String videoUrl) {
        try {
            return downloadIndex.getDownload(videoUrl);
        } catch (IOException e) {
            Log.e(LOG_TAG, "getDownload: " + e);
            return null;
        }
    }

    public void download(String videoUrl) {
        DownloadRequest request = new DownloadRequest.Builder(videoUrl, Uri.parse(videoUrl)).build();
        DownloadService.sendAddDownload(context, ExoplayerVideoDownloadService.class, request, false);
    }
}
