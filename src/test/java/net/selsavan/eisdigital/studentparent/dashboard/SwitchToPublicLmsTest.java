/*
 * Robolectric tests of the student dashboard's button that switches to the public LMS dashboard,
 * and of the way back. Each test gets a new EisStubServer on port 8765 and empty shared
 * preferences, signs in as the demo student through AppStart, then clicks eis_btnPublicDashboard
 * and follows whatever activity the click started. Results are read from the stub server's JSON
 * data: publicUser() finds the public account by mobile 9800000002, and some tests edit the
 * students array or the publicUsers store so that the server refuses the switch.
 */
package net.selsavan.eisdigital.studentparent.dashboard;

import android.app.Activity;
import android.content.Context;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.selsavan.openlms.dashboard.DashboardActivity;
import com.selsavan.openlms.goal.ChooseGoalActivity;

import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.base.service.PrefHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import eisstub.AppStart;
import eisstub.EisStubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SwitchToPublicLmsTest {
    /**
     * A new server for each test, so a test's edits to getData() reach only that test's instance.
     */
    private EisStubServer server;

    @Before
    public void setUp() throws Exception {
        server = EisStubServer.start(8765);
        // the session is cached in a static field, which outlives each test's application
        Context ctx = RuntimeEnvironment.getApplication();
        PrefHelper.removeSharedPreferences(ctx.getSharedPreferences(PrefHelper.getAppPref(ctx), Context.MODE_PRIVATE));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void studentSwitchesToPublicDashboardAndBack() {
        // the student's public account has its goal chosen already
        server.getData().withArray("publicUsers").addObject().put("publicUserId", 2).put("instituteId", 1)
                .put("role", "Public_User").put("mobile", "9800000002").put("goalSelected", true);
        // The row goes in before sign-in, and its mobile is the one publicUser() looks for, so the
        // checks below read the row that the switch filled in.
        Activity student = studentDashboard();

        student.findViewById(R.id.eis_btnPublicDashboard).performClick();
        Activity dash = AppStart.follow(student);
        // follow returned the dashboard that the click started, and the student screen is
        // finishing, so the switch replaced it rather than opening on top of it.
        assertTrue(student.isFinishing());
        assertTrue(dash instanceof DashboardActivity);
        // The row added above had no name, eisUserId, switch flag or token, so these values were
        // all written by the switch.
        ObjectNode pu = publicUser();
        assertEquals("Ravi Patil", pu.get("name").asText());
        assertEquals("2", pu.get("eisUserId").asText());
        assertTrue(pu.get("isSwitchedFromStudDashboard").asBoolean());
        assertEquals("DEMO_DummyFcmTokenGenerated", pu.get("fcmToken").asText());
        String text = AppStart.screenText(dash);
        // The text is also the failure message, so a failing run prints everything on the screen.
        assertTrue(text, text.contains("Explore Courses") && text.contains("Student"));

        dash.findViewById(R.id.eis_btnStudentDashboard).performClick();
        assertTrue(AppStart.follow(dash) instanceof DynamicDashboardActivity);
        assertEquals("Student", PrefHelper.get(dash).getRole());
    }

    @Test
    public void firstSwitchMakesThePublicUserChooseAGoal() {
        Activity student = studentDashboard();
        student.findViewById(R.id.eis_btnPublicDashboard).performClick();
        // With no public row for this mobile beforehand, the switch creates one with goalSelected
        // false and opens goal selection instead of the dashboard.
        assertTrue(AppStart.follow(student) instanceof ChooseGoalActivity);
        assertFalse(publicUser().get("goalSelected").asBoolean());
    }

    @Test
    public void errorAnswersShowTheirMessage() {
        Activity student = studentDashboard();
        ObjectNode st = (ObjectNode) server.getData().withArray("students").get(0);
        st.put("contactNo", "");
        student.findViewById(R.id.eis_btnPublicDashboard).performClick();
        // follow returns the same activity because nothing new was started; the toast carries the
        // server's refusal and no public row was made.
        assertEquals(student, AppStart.follow(student));
        assertEquals("Name and mobile number are required", ShadowToast.getTextOfLatestToast());
        assertNull(publicUser());

        // Without userId the server can't match the student, and its answer is shown with an
        // ERROR: prefix.
        st.remove("userId");
        student.findViewById(R.id.eis_btnPublicDashboard).performClick();
        assertEquals(student, AppStart.follow(student));
        assertEquals("ERROR: Student not found", ShadowToast.getTextOfLatestToast());
        assertFalse(student.isFinishing());
    }

    @Test
    public void aFailedPublicSignInKeepsTheStudentSession() {
        Activity student = studentDashboard();
        // a public-user store the server cannot read makes it fail the public sign-in
        server.getData().put("publicUsers", "unreadable");
        student.findViewById(R.id.eis_btnPublicDashboard).performClick();
        assertEquals(student, AppStart.follow(student));
        assertEquals("ERROR: Server failed to process request", ShadowToast.getTextOfLatestToast());
        // A failed public sign-in leaves the Student role stored, so the student dashboard still
        // opens from its button.
        assertEquals("Student", PrefHelper.get(student).getRole());
        student.findViewById(R.id.eis_btnStudentDashboard).performClick();
        assertTrue(AppStart.follow(student) instanceof DynamicDashboardActivity);
    }

    /**
     * Signs in with the demo student's login on a newly launched app; every test's first click
     * needs the public-dashboard button to be shown.
     */
    private Activity studentDashboard() {
        Activity screen = AppStart.signIn(AppStart.launch(), "DEMO", "student", "student123");
        assertTrue(screen instanceof DynamicDashboardActivity);
        assertTrue(screen.findViewById(R.id.eis_btnPublicDashboard).isShown());
        return screen;
    }

    /**
     * The public row with the test's mobile, or null when publicUsers has none; the node itself is
     * returned, so it shows what the server stored.
     */
    private ObjectNode publicUser() {
        for (JsonNode o : server.getData().withArray("publicUsers")) {
            if ("9800000002".equals(o.path("mobile").asText())) return (ObjectNode) o;
        }
        return null;
    }
}
