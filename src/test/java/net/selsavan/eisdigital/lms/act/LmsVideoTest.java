/*
 * Drives the lecture video screen end to end against a local server on port 8765, after a student
 * signs in. A saved playing time is written first, and the screen is built from the extras it
 * reads. The test then checks the media URI, the resume position, the details text and the
 * portrait layout. Pausing the screen must store the new seek time. The panel's button must record
 * the video offline and queue a download that the download tracker then reports.
 */
package net.selsavan.eisdigital.lms.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.ui.PlayerView;

import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.base.dao.OfflineVideoDao;
import net.selsavan.eisdigital.base.dao.VideoPlayingTimeDao;
import net.selsavan.eisdigital.util.ExoplayerDownloadUtil;
import net.selsavan.eisdigital.util.ExoplayerVideoDownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import eisstub.AppStart;
import eisstub.EisStubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LmsVideoTest {
    /**
     * Expected media URI for video 21, served by the same port that start() opens.
     */
    private static final String MP4 = "http://127.0.0.1:8765/eis/uploads/DEMO/media/lecture.mp4";
    private EisStubServer server;

    @Before
    public void start() throws Exception {
        // Started before each test and stopped in stop(), so tests never share one running server.
        server = EisStubServer.start(8765);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** There is no opener in the app: the screen gets the extras it reads after the student signs in. */
    @Test
    public void lectureVideoPlaysFromStoredTimeKeepsItAndDownloads() throws Exception {
        Activity dashboard = AppStart.signIn(AppStart.launch(), "DEMO", "student", "student123");
        // Stores 20000 ms as video 21's saved time, which the player must resume from (checked
        // within 500 ms below).
        new VideoPlayingTimeDao(dashboard).save(21, 20000, 30000);
        Intent intent = new Intent(dashboard, PlayLmsVideoActivity1.class).putExtra("videoId", 21).putExtra("lmsLectureId", 5)
                .putExtra("lectureSubscribedAndFree", true);
        // setup() runs create, start and resume, so the player is built and positioned from the
        // stored time before it is read.
        ActivityController<PlayLmsVideoActivity1> controller = Robolectric.buildActivity(PlayLmsVideoActivity1.class, intent).setup();
        PlayLmsVideoActivity1 screen = controller.get();
        Player player = ((PlayerView) screen.findViewById(R.id.exoPlayerSurfaceView)).getPlayer();
        assertEquals(MP4, player.getCurrentMediaItem().playbackProperties.uri.toString());
        assertEquals(20000, player.getCurrentPosition(), 500);
        String text = AppStart.screenText(screen);
        assertTrue(text, text.contains("Inheritance") && text.contains("Inheritance notes.pdf"));
        View decor = screen.getWindow().getDecorView(); // portrait: the details panel gets the room under the 16:9 player
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        assertTrue(screen.findViewById(R.id.layoutBelowContainer).getHeight() > 0);

        player.seekTo(25000);
        controller.pause();
        // Pausing the controller runs the screen's onPause, which must write the position after
        // the seek, 25000 ms, over the earlier 20000.
        assertEquals(25000L, new VideoPlayingTimeDao(dashboard).getSeekTime(21).longValue());

        // offline download: kept in the store, handed to the download service (started here: Robolectric only records it)
        Button download = null;
        // The last Button among the panel's touchable views is taken as the download button.
        for (View v : screen.findViewById(R.id.layoutBelowContainer).getTouchables()) if (v instanceof Button) download = (Button) v;
        download.performClick();
        assertEquals("Inheritance", new OfflineVideoDao(dashboard).findById(21).getTitle());
        ServiceController<ExoplayerVideoDownloadService> service = null;
        Intent start;
        // Drains every service start the click recorded. The service is built from the first
        // intent only, and each start gets the next start id (1, 2 and so on), as the system would
        // pass them.
        for (int id = 1; (start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; id++) {
            if (service == null) service = Robolectric.buildService(ExoplayerVideoDownloadService.class, start).create();
            service.get().onStartCommand(start, 0, id);
        }
        Download state = null;
        // Polls the tracker every 100 ms, at most 50 times, so the download is waited for up to
        // about five seconds.
        for (int i = 0; i < 50 && state == null; i++) {
            Thread.sleep(100);
            state = ExoplayerDownloadUtil.getDownloadTracker(dashboard).getDownload(MP4);
        }
        // Ends the service once the tracker knows the download, before the request's URI is
        // compared.
        service.destroy();
        assertEquals(MP4, state.request.uri.toString()); // queued until the network counts as validated, then fetched
    }
}
