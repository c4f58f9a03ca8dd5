/*
 * Robolectric tests that sign in against a local stub server on port 8765 and check what the app's
 * startup work and repeating timer sync into local storage. Each test starts from empty app
 * preferences and a fresh stub server, and tearDown stops the timer before the server. The staff
 * test empties the stored courses and waits for a tick to refill them, then stops the timer,
 * empties them again and checks they stay empty. The student test saves a video playing time and
 * reads what the server received.
 */
package com.dorrotro.android.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.fasterxml.jackson.databind.JsonNode;
import com.selsavan.mobile.domain.Course;

import java.util.Collections;

import eisstub.AppStart;
import eisstub.EisStubServer;
import net.selsavan.eisdigital.base.dao.InstFormConfigDao;
import net.selsavan.eisdigital.base.dao.VideoPlayingTimeDao;
import net.selsavan.eisdigital.base.service.LoginService;
import net.selsavan.eisdigital.base.service.PrefHelper;
import net.selsavan.eisdigital.config.Values;
import net.selsavan.eisdigital.master.MasterService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The timer and the startup syncs that a dashboard load starts (Application.doStartupWorksUserLogin). */
@RunWith(RobolectricTestRunner.class)
public class BackgroundSyncTest {

    /**
     * Stub backend the app talks to; tests read what it stored through getData().
     */
    private EisStubServer server;
    /**
     * The application singleton, whose timer and startup work the staff test drives directly.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = Application.getInstance();
        // Clears the app's shared preferences so a session saved by an earlier test does not carry
        // over into this sign-in.
        PrefHelper.removeSharedPreferences(app.getSharedPreferences(PrefHelper.getAppPref(app), Context.MODE_PRIVATE));
        server = EisStubServer.start(8765);
    }

    @After
    public void tearDown() {
        // Runs even when a test fails midway, so timer ticks do not outlive the test and its
        // server.
        app.stopTimerEIS();
        server.stop();
    }

    @Test
    public void staffSignInSyncsMastersAndEachTickSyncsUntilStopped() throws Exception {
        AppStart.signIn(AppStart.launch(), "DEMO", "admin", "admin123");
        final MasterService masters = new MasterService(app);
        // Sign-in alone has already synced the masters: 3 courses, 2 colleges and 3 lead statuses,
        // as the stub serves them for id 1.
        assertEquals(3, masters.findAllActiveCourses(1).size());
        assertEquals(2, masters.findAllColleges(1).size());
        assertEquals(3, masters.findAllLeadStatus(1).size());
        assertTrue(masters.isFormConfigAvailable(1));
        assertFalse(new InstFormConfigDao(app).findByForm("rooms_title").isEmpty());

        // the timer reads the loaded settings: from here a tick every 300 ms; two more dashboard loads
        Values.config.setTimerStartDelay(300);
        Values.config.setTimerRepeatInterval(300);
        // Two startup calls in a row; the later check that ticks stop after a single stopTimerEIS
        // shows the repeated calls leave no second timer running.
        app.doStartupWorksUserLogin();
        app.doStartupWorksUserLogin();
        // Empties the stored courses so only a timer tick can make the next check pass.
        masters.saveCourses(Collections.<Course>emptyList(), 1);
        assertTrue("a tick syncs the masters again", AppStart.waitFor(() -> !masters.findAllActiveCourses(1).isEmpty()));

        app.stopTimerEIS();
        // Waits one 300 ms interval so a tick already under way can finish, and runPosted runs
        // what it queued before the courses are emptied again.
        Thread.sleep(300);
        AppStart.runPosted(); // a tick that was under way
        masters.saveCourses(Collections.<Course>emptyList(), 1);
        // One second spans more than three 300 ms intervals, so any timer still running would have
        // refilled the courses by now.
        Thread.sleep(1000);
        AppStart.runPosted();
        assertTrue("no timer ticks after stopTimerEIS", masters.findAllActiveCourses(1).isEmpty());
    }

    @Test
    public void studentStartupSendsVideoPlayingTimesAndNoStaffMasters() throws Exception {
        Activity dashboard = AppStart.signIn(AppStart.launch(), "DEMO", "student", "student123");
        // Saves a playing-time row for video 7; its 42000 is checked below as the currentDuration
        // the server received.
        new VideoPlayingTimeDao(app).save(7, 42000L, 90000L);
        // Loading the dashboard again runs the startup work for the signed-in student.
        new LoginService().loadSwitchedPublicDashboard(dashboard, false);
        assertTrue(AppStart.waitFor(() -> server.getData().has("videoPlayingTimes")));
        JsonNode sent = server.getData().get("videoPlayingTimes").get(0);
        // The upload carries the signed-in student's user id, 2 in the stub's data.
        assertEquals(2, sent.get("userId").asInt());
        assertEquals(7, sent.get("videoId").asInt());
        assertEquals(42000L, sent.get("currentDuration").asLong());
        assertFalse(new InstFormConfigDao(app).findByForm("rooms_title").isEmpty());
        // A student gets the form config but no staff masters: the course table stays empty.
        assertTrue(new MasterService(app).findAllActiveCourses(1).isEmpty());
    }
}
