/*
 * Robolectric tests of PlayVideoLibraryActivity for a signed-in student, against a fresh
 * EisStubServer. Library videos are started through AppNavigator, caught as the next started
 * intent and built through setup. Offline videos are started by an intent built directly. Playback
 * is checked on the screen's ExoPlayer: the media URI, the start position, and the position saved
 * through VideoPlayingTimeDao when leaving with back.
 */
package net.selsavan.eisdigital.studentparent.act.videolibrary;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.base.AppNavigator;
import net.selsavan.eisdigital.base.dao.OfflineVideoDao;
import net.selsavan.eisdigital.base.dao.VideoPlayingTimeDao;
import net.selsavan.eisdigital.pojo.OfflineVideo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import eisstub.AppStart;
import eisstub.EisStubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoLibraryTest {
    /**
     * Points at the same host and port the server is started on, so the player's URI can be
     * compared as a whole string.
     */
    private static final String MP4 = "http://127.0.0.1:8765/eis/uploads/DEMO/media/lecture.mp4";
    private EisStubServer server;
    private Activity dashboard;

    @Before
    public void start() throws Exception {
        server = EisStubServer.start(8765);
        // The dashboard is kept as the context for the DAOs and as the activity that AppNavigator
        // starts from.
        dashboard = AppStart.signIn(AppStart.launch(), "DEMO", "student", "student123");
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Catches the intent AppNavigator started and builds the activity from it with setup, which
     * runs it up to resumed.
     */
    private PlayVideoLibraryActivity playVideoLib(Integer videoId, String batches) {
        AppNavigator.playVideoLib(dashboard, videoId, batches);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(PlayVideoLibraryActivity.class, next).setup().get();
    }

    /**
     * Returns null when the screen never attached a player.
     */
    private static Player player(Activity screen) {
        return ((PlayerView) screen.findViewById(R.id.exoPlayerSurfaceView)).getPlayer();
    }

    /** The library answers the encrypted token; the video plays from its stored time, which back keeps. */
    @Test
    public void playsLibraryVideoFromStoredTime() {
        // Stores 15000 ms as video 11's resume point before the screen opens, so playback should
        // start there.
        new VideoPlayingTimeDao(dashboard).save(11, 15000, 30000);
        PlayVideoLibraryActivity screen = playVideoLib(11, "Java Morning");
        Player player = player(screen);
        assertEquals(MP4, player.getCurrentMediaItem().playbackProperties.uri.toString());
        // Allows 500 ms either way around the stored 15000 ms position.
        assertEquals(15000, player.getCurrentPosition(), 500);
        assertTrue(AppStart.screenText(screen).contains("Java basics: classes and objects"));
        View decor = screen.getWindow().getDecorView(); // portrait: the details panel gets the room under the 16:9 player
        // Measures and lays out at 720 by 1280 to force a portrait layout, where the panel below
        // the player must get a non-zero height.
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        assertTrue(screen.findViewById(R.id.layoutBelowContainer).getHeight() > 0);

        player.seekTo(22000);
        // Back must write the current 22000 ms position to the store, set result code 101 and
        // finish the screen.
        screen.onBackPressed();
        assertEquals(22000L, new VideoPlayingTimeDao(dashboard).getSeekTime(11).longValue());
        assertEquals(101, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void videoOfAnotherBatchIsRefused() {
        PlayVideoLibraryActivity screen = playVideoLib(12, "Java Morning");
        assertEquals("ERROR: This video is not shared with your batch", ShadowToast.getTextOfLatestToast());
        // Video 12 is refused with a toast, and no player is attached.
        assertNull(player(screen));
    }

    /** An offline video comes from the store (its stored title, not the library's). */
    @Test
    public void offlineVideoPlaysFromTheStore() {
        OfflineVideo video = new OfflineVideo();
        video.setVideoId(11);
        video.setTitle("Kept offline");
        video.setVideoLink(MP4);
        new OfflineVideoDao(dashboard).save(video);
        // The intent is built by hand with videoId and isOfflineVideo, bypassing the navigator, so
        // the screen must read the video from OfflineVideoDao.
        Intent intent = new Intent(dashboard, PlayVideoLibraryActivity.class).putExtra("videoId", 11).putExtra("isOfflineVideo", true);
        PlayVideoLibraryActivity screen = Robolectric.buildActivity(PlayVideoLibraryActivity.class, intent).setup().get();
        assertEquals(MP4, player(screen).getCurrentMediaItem().playbackProperties.uri.toString());
        assertTrue(AppStart.screenText(screen).contains("Kept offline"));
    }
}
