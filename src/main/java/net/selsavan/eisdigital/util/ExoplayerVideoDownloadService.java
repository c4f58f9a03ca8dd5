/*
 * Runs ExoPlayer downloads as a foreground service. The DownloadManager comes from
 * ExoplayerDownloadUtil, and while downloads run the service shows a progress notification built
 * from the current download list. The constructor and the notification builder both use
 * CHANNEL_ID, so the two must stay in step.
 */
package net.selsavan.eisdigital.util;

import android.app.Notification;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.scheduler.Scheduler;
import com.google.android.exoplayer2.ui.DownloadNotificationHelper;
import com.google.android.exoplayer2.ui.R;

import java.util.List;

/**
 * Runs the video downloads, with a progress notification while they run.
 */
public class ExoplayerVideoDownloadService extends DownloadService {
    private static final String CHANNEL_ID = "video_download_channel";
    private static final int FOREGROUND_NOTIFICATION_ID = 1;

    public ExoplayerVideoDownloadService() {
        // The channel name comes from ExoPlayer's UI resources, and 0 means no channel description
        // resource.
        super(FOREGROUND_NOTIFICATION_ID, DEFAULT_FOREGROUND_NOTIFICATION_UPDATE_INTERVAL, CHANNEL_ID,
                R.string.exo_download_notification_channel_name, 0);
    }

    @Override
    protected DownloadManager getDownloadManager() {
        return ExoplayerDownloadUtil.getDownloadManager(this);
    }

    @Override
    protected Scheduler getScheduler() {
        return null;
    }

    @Override
    protected Notification getForegroundNotification(List<Download> downloads) {
        // Uses the system download icon, with no content intent and no message text.
        return new DownloadNotificationHelper(this, CHANNEL_ID)
                .buildProgressNotification(this, android.R.drawable.stat_sys_download, null, null, downloads);
    }
}
