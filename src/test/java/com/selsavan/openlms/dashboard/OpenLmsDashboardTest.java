/*
 * Robolectric tests of the public user's dashboard against a stub server on port 8765: home tiles,
 * bottom tabs, drawer entries, reloading and logout, and drawer entries hidden by institute
 * settings saved locally. The helpers reach into the view tree: homeRows digs two levels into the
 * content frame for the row layout, drawerRow builds a row from the drawer list's adapter, and
 * clickDrawer clicks that row. next() takes the last started intent and reduces it to a simple
 * class name or an action, so a series of taps can be compared as one list.
 */
package com.selsavan.openlms.dashboard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.selsavan.cloud.base.hib.InstFormConfigDomain;
import com.selsavan.openlms.R;
import com.selsavan.openlms.dashboard.fragment.Fragment1;
import com.selsavan.openlms.dashboard.home.FragmentHome;

import net.selsavan.eisdigital.base.dao.InstFormConfigDao;
import net.selsavan.eisdigital.base.service.PrefHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCloseGuard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import eisstub.AppStart;
import eisstub.EisStubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OpenLmsDashboardTest {
    /**
     * Stub backend; the reload step edits its served items through getData().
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
    public void publicUserUsesTheDashboard() throws InterruptedException {
        DashboardActivity dash = (DashboardActivity) AppStart.signIn(AppStart.launch(), "DEMO", "public", "public123");
        String text = AppStart.screenText(dash);
        // The drawer labels appear in this order, each on its own indented line of the screen
        // text.
        assertTrue(text, text.contains("Explore Courses\n  Choose Your Goal\n  My Subscriptions\n  Saved Lectures\n  My Profile"));
        assertTrue(text, text.contains("New"));
        // the tile with an image path shows the served image
        ImageView image = homeRows(dash).getChildAt(2).findViewById(R.id.ivContentItem);
        // The tile image arrives asynchronously; waitFor polls until a drawable is set, and the
        // next line checks it was decoded as a bitmap.
        AppStart.waitFor(() -> image.getDrawable() != null);
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
        assertEquals("Dashboard", dash.getSupportActionBar().getTitle());

        // Row 0 is the first home tile, which opens the course list.
        homeRows(dash).getChildAt(0).performClick();
        assertEquals("CoursesActivity", next());

        // tabs: Fragment 1 in place (back returns home), the others open their screens
        dash.findViewById(R.id.menu_f1).performClick();
        AppStart.follow(dash);
        assertTrue(dash.getFragmentManager().findFragmentById(R.id.content_frame) instanceof Fragment1);
        assertEquals("Fragment 1", dash.getSupportActionBar().getTitle());
        // Back from Fragment 1 returns to the home fragment instead of finishing the activity.
        dash.onBackPressed();
        AppStart.follow(dash);
        assertFalse(dash.isFinishing());
        assertTrue(dash.getFragmentManager().findFragmentById(R.id.content_frame) instanceof FragmentHome);
        assertEquals("Dashboard", dash.getSupportActionBar().getTitle());
        List<String> opened = new ArrayList<>();
        // Each of these three tabs starts an activity rather than swapping a fragment.
        for (int tab : new int[]{R.id.menu_bookmarks, R.id.menu_subscriptions, R.id.menu_chat}) {
            dash.findViewById(tab).performClick();
            opened.add(next());
        }
        assertEquals(Arrays.asList("BookmarkListActivity", "MyCoursesActivity", "ChatActivity"), opened);

        // drawer entries by position
        opened.clear();
        // Positions 5 and 9 are exercised separately below, and position 11 is checked as an empty
        // row.
        for (int position : new int[]{1, 2, 3, 4, 6, 7, 8, 10}) {
            clickDrawer(dash, position);
            opened.add(next());
        }
        // Positions 6 and 7 start intents with no component, so next() gives their actions, a view
        // and a chooser, instead of class names.
        assertEquals(Arrays.asList("CoursesActivity", "BookmarkListActivity", "ChooseGoalActivity", "MyCoursesActivity",
                Intent.ACTION_VIEW, Intent.ACTION_CHOOSER, "AboutEISActivity", "MyProfileActivity"), opened);
        // For this user row 11 has no name view, so the drawer shows nothing there.
        assertNull(drawerRow(dash, 11).findViewById(R.id.textViewName));

        // Re-Configure reloads the home items from the server
        server.getData().withArray("dashboardContentItems").remove(4);
        // Resets leak tracking so the check below sees only what the reload left open; none of it
        // may name a Cursor.
        ShadowCloseGuard.reset();
        clickDrawer(dash, 5);
        AppStart.follow(dash);
        assertEquals(4, homeRows(dash).getChildCount());
        assertFalse(ShadowCloseGuard.getErrors().toString(), ShadowCloseGuard.getErrors().toString().contains("Cursor"));

        clickDrawer(dash, 9);
        // Confirms the logout dialog; idling the main looper lets the logout finish before the
        // login screen and the cleared session are checked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("LoginActivity", next());
        assertFalse(PrefHelper.isUserLoggedIn(dash));
    }

    @Test
    public void instituteConfigHidesDrawerEntriesInTheirPlace() {
        AppStart.signIn(AppStart.launch(), "DEMO", "public", "public123");
        InstFormConfigDao dao = new InstFormConfigDao(RuntimeEnvironment.getApplication());
        // Hides choose goal and logout and shows downloaded videos; the activity is built after
        // these are saved so it reads them.
        save(dao, "hide_choose_goal_subscription", "lms_module_setting");
        save(dao, "hide_logout_button_in_app", "student_app_setting");
        save(dao, "show_downloaded_video_public_user", "lms_module_setting");
        DashboardActivity dash = Robolectric.buildActivity(DashboardActivity.class).setup().get();

        // Hidden entries stay in their positions as empty rows, so later positions do not shift: 4
        // still opens My Courses and 11 now opens the offline videos.
        assertNull(drawerRow(dash, 3).findViewById(R.id.textViewName));
        assertNull(drawerRow(dash, 9).findViewById(R.id.textViewName));
        clickDrawer(dash, 4);
        assertEquals("MyCoursesActivity", next());
        clickDrawer(dash, 11);
        assertEquals("OfflineVideoListActivity", next());
    }

    private static void save(InstFormConfigDao dao, String prop, String form) {
        InstFormConfigDomain c = new InstFormConfigDomain();
        c.setPropName(prop);
        c.setFormName(form);
        // Each setting is stored as the text "true" for institute 1.
        c.setPropValue("true");
        c.setInstituteId(1);
        dao.save(c);
    }

    private static ViewGroup homeRows(DashboardActivity dash) {
        ViewGroup frame = dash.findViewById(R.id.content_frame);
        // The content frame's first child is a container whose first child holds one view per home
        // row.
        return (ViewGroup) ((ViewGroup) frame.getChildAt(0)).getChildAt(0);
    }

    private static View drawerRow(DashboardActivity dash, int position) {
        ListView list = dash.findViewById(R.id.left_drawer_list_view);
        // Builds a fresh row for the position from the adapter; with no view to reuse it reflects
        // the adapter's current data.
        return list.getAdapter().getView(position, null, list);
    }

    private static void clickDrawer(DashboardActivity dash, int position) {
        ListView list = dash.findViewById(R.id.left_drawer_list_view);
        // The position doubles as the row id in the click.
        list.performItemClick(drawerRow(dash, position), position, position);
    }

    /** The screen (simple class name) or action the last tap started. */
    private static String next() {
        // Consumes the intent it returns, so successive calls walk through the starts in order.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Drops everything up to the last dot, e.g. a component ending in ".CoursesActivity" gives
        // "CoursesActivity"; an intent with no component yields its action.
        return i.getComponent() != null ? i.getComponent().getShortClassName().replaceAll(".*\\.", "") : i.getAction();
    }
}
