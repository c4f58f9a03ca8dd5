/*
 * Robolectric tests of the dashboard's left drawer: which groups and entries appear for a staff or
 * a student sign-in, which actions MenuManager reports as permitted, how the institute's form
 * config shows or hides entries, and which screen each entry starts. Each test starts an
 * EisStubServer, clears shared preferences, signs in through AppStart and reads the drawer through
 * entries() and groups(). setConfig rewrites institute 1's form config straight in the local DAO,
 * and prepareLeftDrawerMenu has to run again afterwards for the drawer to show the change. The
 * role can also be switched in PrefHelper and the drawer rebuilt on the same dashboard.
 */
package net.selsavan.eisdigital.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.selsavan.base.enums.RestActionEnum;
import com.selsavan.cloud.base.hib.InstFormConfigDomain;
import com.selsavan.mobile.menu.Menu;

import eisstub.AppStart;
import eisstub.EisStubServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.base.dao.InstFormConfigDao;
import net.selsavan.eisdigital.base.service.PrefHelper;
import net.selsavan.eisdigital.lead.act.LeadListActivity;
import net.selsavan.eisdigital.livestream.LiveStreamingListActivity;
import net.selsavan.eisdigital.master.MasterService;
import net.selsavan.eisdigital.report.todayssummaryreport.DailyBusinessReport;
import net.selsavan.eisdigital.report.todayssummaryreport.InstituteMultipBranchActivity;
import net.selsavan.eisdigital.studentparent.dashboard.DynamicDashboardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The dashboard's drawer, built by MenuManager for the signed-in role. */
@RunWith(RobolectricTestRunner.class)
public class DashboardDrawerTest {

    private EisStubServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        server = EisStubServer.start(8765);
        // Clearing the preferences first makes each sign-in start without a stored session.
        PrefHelper.removeSharedPreferences(app.getSharedPreferences(PrefHelper.getAppPref(app), Context.MODE_PRIVATE));
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void staffDrawerShowsPermittedMenusThenCommonAndATapOpensItsScreen() {
        Activity dashboard = AppStart.signIn(AppStart.launch(), "DEMO", "admin", "admin123");
        assertTrue(dashboard instanceof DynamicDashboardActivity);

        // The groups permitted to this admin login, followed by the common Setting group.
        assertEquals(Arrays.asList("Leads", "Students", "Schedules", "Reports", "Setting"), groups(dashboard));
        Map<String, View> entries = entries(dashboard);
        // unnamed permissions (editLead, deleteLead, addPayment) are no drawer entries, but permissions still
        assertEquals(Arrays.asList("Leads/Lead List", "Leads/Add Lead", "Leads/My Leads"), new ArrayList<>(entries.keySet()).subList(0, 3));
        assertTrue(MenuManager.isPermitted(RestActionEnum.editLead, app));
        assertTrue(MenuManager.isPermitted(RestActionEnum.addPayment, app));
        // addEnquiry is not granted to this admin, and editLead is refused once isPermitted is
        // also given 2.
        assertFalse(MenuManager.isPermitted(RestActionEnum.addEnquiry, app));
        assertFalse(MenuManager.isPermitted(RestActionEnum.editLead, 2, app));
        assertTrue(entries.containsKey("Setting/Logout"));
        // The drawer header: institute name, tag line, the user's name with the role in brackets,
        // and the institute code.
        assertEquals("Demo Institute", text(dashboard, R.id.drawerInstName));
        assertEquals("Learn. Practise. Succeed.", text(dashboard, R.id.drawerInstTag));
        assertEquals("Asha Kulkarni (Admin)", text(dashboard, R.id.textViewUserName));
        assertEquals("DEMO", text(dashboard, R.id.drawerInstCode));
        // the home footer shows the institute once its logo, stored at sign-in, is shown
        assertEquals("Demo Institute", text(dashboard, R.id.footerInstName));

        // A tap starts LeadListActivity with instituteId 1; getIntExtra's fallback 0 would reveal
        // a missing extra.
        entries.get("Leads/Lead List").performClick();
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(LeadListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("instituteId", 0));
    }

    @Test
    public void menusByRoleAndConfigVisibility() {
        Activity student = AppStart.signIn(AppStart.launch(), "DEMO", "student", "student123");
        // the institute's config, synced as the dashboard first opened, turns on live classes and coin referral
        Map<String, View> entries = entries(student);
        assertTrue(entries.containsKey("Live Classes") && entries.containsKey("Rewards") && entries.containsKey("My Account/Invite and Earn"));

        // No arguments leaves the config empty; the drawer is rebuilt so it reads the change.
        setConfig();
        ((DynamicDashboardActivity) student).prepareLeftDrawerMenu();
        entries = entries(student);
        // the student asset: flat rows first; entries off by default config are hidden
        assertEquals(Arrays.asList("Inbox", "Download Center", "My Account/Profile", "My Account/Payments",
                "My Account/My Subscriptions", "Learning/Study", "Learning/Video Library", "Learning/Exams", "Learning/Results",
                "Institute/News and Events", "Institute/Apply Leave", "Institute/My Leaves"), new ArrayList<>(entries.keySet()).subList(0, 12));
        assertTrue(entries.containsKey("Setting/Logout"));

        // Live streaming on brings Live Classes back, while the two student_app_setting flags
        // remove Payments and Logout.
        setConfig("live_streaming_setting", "live_streaming_setting_status", "true",
                "student_app_setting", "hide_payment_details", "true",
                "student_app_setting", "hide_logout_button_in_app", "true");
        ((DynamicDashboardActivity) student).prepareLeftDrawerMenu();
        entries = entries(student);
        assertFalse(entries.containsKey("My Account/Payments"));
        assertFalse(entries.containsKey("Setting/Logout"));
        entries.get("Live Classes").performClick();
        Intent next = shadowOf(student).getNextStartedActivity();
        assertEquals(LiveStreamingListActivity.class.getName(), next.getComponent().getClassName());
        // The fallback true makes this fail when the extra is missing, so isMyStream must be
        // present and false.
        assertFalse(next.getBooleanExtra("isMyStream", true));

        // staff without permitted menus get the default asset, then the common one
        PrefHelper.get(app).setRole("Admin");
        new MasterService(app).deleteAllInstModuleApp(1);
        ((DynamicDashboardActivity) student).prepareLeftDrawerMenu();
        // Eleven default staff groups, the last being the common Setting group.
        assertEquals(Arrays.asList("Leads", "Enquiries", "Students", "Attendance and Schedules", "Assignments", "Accounts",
                "Library and Store", "Masters", "Reports", "My Work", "Setting"), groups(student));
    }

    /** Every entry of the student and the staff default menus opens a screen of the app. */
    @Test
    public void everyEntryOpensItsScreen() {
        Activity dashboard = AppStart.signIn(AppStart.launch(), "DEMO", "student", "student123");
        // Turns on the optional entries both passes should reach, and gives the two PDF entries
        // file paths to open.
        setConfig("live_streaming_setting", "live_streaming_setting_status", "true", "default_setting", "testimonial_label", "Stories",
                "student_app_setting", "show_testimonial", "true", "coin_referral_setting", "coin_referral_setting_status", "true",
                "coin_referral_setting", "allow_invite_and_earn", "true", "lms_module_setting", "show_downloaded_video_eis_user", "true",
                "lms_module_setting", "show_lms_module", "true", "extra_module_setting", "show_offline_assignment", "true",
                "common_setting", "show_course_details_pdf", "true", "common_setting", "show_scholership_details_pdf", "true",
                "common_setting", "course_details_filepath", "docs/course.pdf", "common_setting", "scholership_details_filepath", "docs/scholarship.pdf");
        List<String> opened = new ArrayList<>();
        // Pass 0 walks the student drawer; pass 1 sets the Admin role and rebuilds the same
        // dashboard's drawer for staff.
        for (int pass = 0; pass < 2; pass++) {
            if (pass == 1) {
                PrefHelper.get(app).setRole("Admin");
            }
            ((DynamicDashboardActivity) dashboard).prepareLeftDrawerMenu();
            for (Map.Entry<String, View> entry : entries(dashboard).entrySet()) {
                // logout: SignOutTest; reConfigure starts syncs only
                if (entry.getKey().endsWith("/Logout") || entry.getKey().endsWith("/Re-configure")) {
                    continue;
                }
                entry.getValue().performClick();
                // A click may post its work to the main looper; idling runs it before the started
                // intent is read.
                shadowOf(Looper.getMainLooper()).idle();
                Intent next = shadowOf(app).getNextStartedActivity();
                assertNotNull(entry.getKey(), next);
                // An intent without a component, an implicit one, only has to exist; an explicit
                // one must resolve to an activity the package manager knows.
                if (next.getComponent() != null) {
                    assertNotNull(entry.getKey(), app.getPackageManager().resolveActivity(next, 0));
                }
                opened.add(entry.getKey());
            }
        }
        // 24 student entries plus 59 staff entries, with Logout and Re-configure skipped; adding
        // or removing a drawer entry changes this count.
        assertEquals(24 + 59, opened.size());

        // A menu key can be opened without the drawer; the configured path comes back at the end
        // of the url extra, after a base ending in a slash.
        new MenuManager(dashboard).openSelectedActivity("scholarshipDetails");
        assertTrue(shadowOf(app).getNextStartedActivity().getStringExtra("url").endsWith("/docs/scholarship.pdf"));
    }

    @Test
    public void reportsOpensMultiBranchOptionsOrTheDailyReport() {
        Activity dashboard = AppStart.signIn(AppStart.launch(), "DEMO", "admin", "admin123");
        MenuManager menuManager = new MenuManager(dashboard);

        menuManager.openSelectedActivity("reports");
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(InstituteMultipBranchActivity.class.getName(), next.getComponent().getClassName());
        // The stub admin's reports open the branch chooser with 2 branches.
        assertEquals(2, ((List<?>) next.getSerializableExtra("instituteBranchDtos")).size());

        ((ObjectNode) server.getData().withArray("users").get(0)).putArray("branchIds").add(1);
        // With branchIds [1] on the first stub user, reports goes straight to the daily report
        // instead of the chooser.
        menuManager.openSelectedActivity("reports");
        shadowOf(Looper.getMainLooper()).idle();
        next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(DailyBusinessReport.class.getName(), next.getComponent().getClassName());
    }

    /** The drawer entries by "group/entry" (flat rows by name), in drawer order. */
    public static Map<String, View> entries(Activity dashboard) {
        // Insertion order is drawer order: flat rows first, then each group's children; a repeated
        // key keeps its first position but takes the later row's view.
        Map<String, View> entries = new LinkedHashMap<>();
        LinearLayout flat = dashboard.findViewById(R.id.linLayoutNonExpandableMenus);
        for (int i = 0; i < flat.getChildCount(); i++) {
            TextView name = flat.getChildAt(i).findViewById(R.id.tv_name);
            // Flat children without a tv_name are not entries and are skipped.
            if (name != null) {
                entries.put(name.getText().toString(), flat.getChildAt(i));
            }
        }
        ExpandableListView list = dashboard.findViewById(R.id.ev_menu);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                // With no view to reuse, the adapter builds a new row for each child, so children
                // of collapsed groups are read as well.
                View row = adapter.getChildView(g, c, false, null, list);
                // Keys join the group's Menu name, a slash and the row's text, for example
                // Leads/Lead List.
                entries.put(((Menu) adapter.getGroup(g)).getName() + "/" + ((TextView) row.findViewById(R.id.tv_name)).getText(), row);
            }
        }
        return entries;
    }

    private static List<String> groups(Activity dashboard) {
        ExpandableListAdapter adapter = ((ExpandableListView) dashboard.findViewById(R.id.ev_menu)).getExpandableListAdapter();
        List<String> names = new ArrayList<>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            names.add(((Menu) adapter.getGroup(g)).getName());
        }
        return names;
    }

    private static String text(Activity activity, int id) {
        // Throws NullPointerException when the id is not in the activity's layout, and
        // ClassCastException when the view isn't a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The institute's form config, replaced as a sync stores it: (form, property, value) triples. */
    private void setConfig(String... formPropValue) {
        InstFormConfigDao dao = new InstFormConfigDao(app);
        // Deleting institute 1's rows first makes each call a full replacement, not an addition.
        dao.deleteAll(1);
        // Arguments are read in threes; with 4 arguments the second pass reads index 3, then index
        // 4 throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < formPropValue.length; i += 3) {
            InstFormConfigDomain row = new InstFormConfigDomain();
            row.setFormName(formPropValue[i]);
            row.setPropName(formPropValue[i + 1]);
            row.setPropValue(formPropValue[i + 2]);
            // Every row goes to institute 1, the institute the demo sign-in lands in.
            row.setInstituteId(1);
            dao.save(row);
        }
    }
}
