/*
 * Tests two DAOs on the local database. OfflineVideoDao saves, replaces by video id, lists, finds
 * and deletes offline videos. VideoPlayingTimeDao stores one resume position per video, accepting
 * only positions over ten seconds. The video helper builds an OfflineVideo whose thumbnail path
 * comes from its id.
 */
package net.selsavan.eisdigital.base.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import net.selsavan.eisdigital.pojo.OfflineVideo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

// A plain Application: these tests need the data layer only, not the app's start-up work.
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class VideoStoreTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void offlineVideoSaveReplacesAndChecks() {
        OfflineVideoDao dao = new OfflineVideoDao(ctx);
        assertTrue(dao.save(video(1, "Old title")));
        // Saving id 1 again replaces the earlier row, so only two videos remain.
        assertTrue(dao.save(video(1, "Optics")));
        assertTrue(dao.save(video(2, "Waves")));
        // A video without an id is refused, and save returns false.
        assertFalse(dao.save(video(null, "No id")));

        List<OfflineVideo> videos = dao.findAll();
        assertEquals(2, videos.size());
        // In findAll's order, video 2 comes first.
        assertEquals(2, videos.get(0).getVideoId().intValue());
        OfflineVideo optics = dao.findById(1);
        assertEquals("Optics", optics.getTitle());
        assertEquals("/thumbs/1.png", optics.getThumbnail());
        assertTrue(dao.checkVideoIdOffline(1));
        dao.deleteByVideoId(1);
        assertFalse(dao.checkVideoIdOffline(1));
    }

    @Test
    public void playingTimeKeepsLastPositionOverTenSeconds() {
        VideoPlayingTimeDao dao = new VideoPlayingTimeDao(ctx);
        // 8000 ms is under ten seconds, so nothing is stored, and a video with no row reads as 0.
        assertFalse(dao.save(5, 8000, 60000));
        assertEquals(0L, dao.getSeekTime(5).longValue());
        assertTrue(dao.save(5, 20000, 60000));
        assertTrue(dao.save(5, 30000, 60000));
        // A later, shorter position of 4000 ms is refused, so the stored 30000 stays.
        assertFalse(dao.save(5, 4000, 60000));
        assertEquals(30000L, dao.getSeekTime(5).longValue());
        // Each video has one row, which also keeps the total duration of 60000 ms.
        assertEquals(1, dao.findAll().size());
        assertEquals(60000L, dao.findAll().get(0).getTotalDuration().longValue());
    }

    private static OfflineVideo video(Integer id, String title) {
        OfflineVideo video = new OfflineVideo();
        video.setVideoId(id);
        video.setTitle(title);
        // A null id gives "/thumbs/null.png".
        video.setThumbnail("/thumbs/" + id + ".png");
        return video;
    }
}
