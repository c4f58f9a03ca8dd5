/*
 * Covers sign-out paths against the stub server. Logout from the drawer asks for confirmation,
 * then deletes the device token on the server, clears the session and starts LoginActivity in a
 * cleared task. Logout is refused while enquiries are unsynced or the network is down. A request
 * answered with HTTP 401 forces a sign-out. The LoginServiceNew and LoginService switches between
 * the public and student dashboards are also covered. Each test starts the server and clears
 * stored preferences before signing in through AppStart.
 */
package net.selsavan.eisdigital.base.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.selsavan.openlms.dashboard.DashboardActivity;

import eisstub.AppStart;
import eisstub.EisStubServer;

import net.selsavan.eisdigital.base.act.LoginActivity;
import net.selsavan.eisdigital.master.MasterService;
import net.selsavan.eisdigital.studentparent.dashboard.DynamicDashboardActivity;
import net.selsavan.eisdigital.util.DashboardDrawerTest;
import net.selsavan.eisdigital.util.HttpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Sign-out, the forced sign-out on HTTP 401, and the dashboard switches. */
@RunWith(RobolectricTestRunner.class)
public class SignOutTest {

    private EisStubServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        server = EisStubServer.start(8765);
        // Clears any session left over from an earlier test before this one signs in.
        PrefHelper.removeSharedPreferences(app.getSharedPreferences(PrefHelper.getAppPref(app), Context.MODE_PRIVATE));
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void logoutAsksThenDeletesTheDeviceTokenAndOpensSignIn() {
        Activity dashboard = AppStart.signIn(AppStart.launch(), "DEMO", "admin", "admin123");
        // The first server user is the staff account; sign-in stored a device token on it, built
        // from the institute code.
        ObjectNode admin = (ObjectNode) server.getData().withArray("users").get(0);
        assertEquals("DEMO_DummyFcmTokenGenerated", admin.get("fcmToken").asText());

        // Drawer entries are keyed "group/title".
        DashboardDrawerTest.entries(dashboard).get("Setting/Logout").performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Confirm Logout?", shadowOf(confirm).getTitle().toString());
        // Cancelling keeps the session and leaves the server's device token in place.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PrefHelper.isUserLoggedIn(app));
        assertTrue(admin.has("fcmToken"));

        DashboardDrawerTest.entries(dashboard).get("Setting/Logout").performClick();
        // Confirming runs the logout that the looper idle below lets finish.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(admin.has("fcmToken"));
        assertFalse(PrefHelper.isUserLoggedIn(app));
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // CLEAR_TASK drops the old task, so the sign-in screen does not sit above the dashboard.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void logoutIsRefusedWithUnsyncedEnquiriesOrOfflineElseImmediateWithoutDeviceToken() {
        Activity dashboard = AppStart.signIn(AppStart.launch(), "DEMO", "admin", "admin123");
        MasterService masterService = new MasterService(app);
        // One unsynced enquiry row for institute 1 is enough to block logout.
        masterService.getDB().execSQL("INSERT INTO enquiry (instituteId, enquiryJson) VALUES (1, '{}')");

        new LoginServiceNew().logoutFromApp(dashboard);
        assertEquals("Before logout you need to sync all Enquiries to cloud.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(PrefHelper.isUserLoggedIn(app));

        masterService.getDB().execSQL("DELETE FROM enquiry");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The same disconnected info is used for both Wi-Fi and mobile, and the active network is
        // set to none.
        NetworkInfo off = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, off);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, off);
        shadowOf(cm).setActiveNetworkInfo(null);
        new LoginServiceNew().logoutFromApp(dashboard);
        assertEquals("No Internet Connection, Check and Retry", ShadowToast.getTextOfLatestToast());
        assertTrue(PrefHelper.isUserLoggedIn(app));
        // The refused logout starts no activity.
        assertNull(shadowOf(dashboard).getNextStartedActivity());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // With the network back and no device token, logout finishes at once, with no dialog to
        // confirm.
        PrefHelper.get(app).setAppFcmToken(null);
        new LoginServiceNew().logoutFromApp(dashboard);
        assertFalse(PrefHelper.isUserLoggedIn(app));
        assertEquals(LoginActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void http401SignsOut() {
        AppStart.signIn(AppStart.launch(), "DEMO", "admin", "admin123");

        // The stub rejects "stale-token" with 401, and HttpUtil answers that by signing out.
        String response = HttpUtil.send(app, UrlHelper.getEisRestUrlWithRole(app) + "/getCourseList", "post", null, "stale-token");

        assertTrue(HttpUtil.hasError(response));
        assertFalse(PrefHelper.isUserLoggedIn(app));
        // The sign-in screen is started from the application, not from an activity.
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dashboardSwitchesOpenTheSwitchedDashboard() {
        Activity dashboard = AppStart.signIn(AppStart.launch(), "DEMO", "student", "student123");
        // Both flags must be set on each switch intent; masking leaves only these two bits to
        // compare.
        int switched = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;

        // The public switch opens the openlms DashboardActivity.
        new LoginServiceNew().loadPublicDashboard(dashboard);
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(switched, next.getFlags() & switched);

        new LoginServiceNew().loadStudentDashboard(dashboard);
        next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(DynamicDashboardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(switched, next.getFlags() & switched);
        assertEquals("Student", PrefHelper.get(app).getRole());
        // Switching back to the student dashboard restores the access token from the temp token.
        assertEquals(PrefHelper.get(app).getTempAccessToken(), PrefHelper.get(app).getAccessToken());

        // Role "Admin" with false still leads to DynamicDashboardActivity.
        PrefHelper.get(app).setRole("Admin");
        new LoginService().loadSwitchedPublicDashboard(dashboard, false);
        next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(DynamicDashboardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(switched, next.getFlags() & switched);
        assertTrue(dashboard.isFinishing());
    }
}
