/*
 * Lazily builds the shared offline-video objects. Each public getter first calls init, which
 * builds all three static fields together while downloadManager is null and afterwards returns at
 * once, so they are made one time and reused. The getters are synchronized on the class, so two
 * threads cannot both build a cache over the same folder. The tracker and the playback data source
 * use the same cache the manager downloads into, which is how a downloaded video plays without the
 * network.
 */
package net.selsavan.eisdigital.util;

import android.content.Context;

import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;

/**
 * App-wide download objects for offline videos: one cache folder, one DownloadManager and one
 * tracker, made on first use.
 */
public class ExoplayerDownloadUtil {
    private static Cache downloadCache;
    private static DownloadManager downloadManager;
    private static ExoplayerDownloadTracker downloadTracker;

    public static synchronized ExoplayerDownloadTracker getDownloadTracker(Context context) {
        init(context);
        return downloadTracker;
    }

    public static synchronized DownloadManager getDownloadManager(Context context) {
        init(context);
        return downloadManager;
    }

    /** Plays downloaded parts from the cache and the rest from the network, without caching it. */
    public static synchronized DataSource.Factory getDataSourceFactory(Context context) {
        init(context);
        // A new factory is made on each call, but every one reads the single shared cache.
        return new CacheDataSource.Factory().setCache(downloadCache)
                .setUpstreamDataSourceFactory(new DefaultDataSourceFactory(context, new DefaultHttpDataSource.Factory()))
                .setCacheWriteDataSinkFactory(null);
    }

    /**
     * init is not synchronized itself; it relies on being called only from the synchronized
     * getters.
     */
    private static void init(Context context) {
        if (downloadManager != null) {
            return;
        }
        // The application context keeps these long-lived statics from holding on to an activity.
        Context app = context.getApplicationContext();
        ExoDatabaseProvider databaseProvider = new ExoDatabaseProvider(app);
        // NoOpCacheEvictor never evicts, so the files/video_downloads folder keeps each download
        // rather than trimming by size.
        downloadCache = new SimpleCache(new File(app.getFilesDir(), "video_downloads"), new NoOpCacheEvictor(), databaseProvider);
        downloadManager = new DownloadManager(app, databaseProvider, downloadCache, new DefaultHttpDataSource.Factory());
        // The tracker reads the download index of this same manager, so it reports the downloads
        // this manager performs.
        downloadTracker = new ExoplayerDownloadTracker(app, downloadManager);
    }
}
