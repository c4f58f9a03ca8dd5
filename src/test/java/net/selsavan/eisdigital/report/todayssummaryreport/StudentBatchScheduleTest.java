/*
 * Robolectric tests of the StudentBatchSchedule screen, each run against a fresh EisStubServer
 * that is started before the test and stopped after it. Each test signs in through AppStart, has
 * AppNavigator start the screen, and follows the started intent. The test then triggers menu
 * items, dialog buttons or the refresh listener directly and reads back either the flattened
 * screen text or single views. Expected dates are computed from the current day, so the seeded
 * schedule rows and the assertions line up on any run date.
 */
package net.selsavan.eisdigital.report.todayssummaryreport;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fasterxml.jackson.databind.node.ObjectNode;

import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.base.AppNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import eisstub.AppStart;
import eisstub.EisStubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The schedule of the signed-in user's batches, from the stand-in's seeded schedules. */
@RunWith(RobolectricTestRunner.class)
public class StudentBatchScheduleTest {

    /**
     * Shared by setUp, tearDown and the refresh test, which edits the server's data in place so
     * that the next request fails.
     */
    private EisStubServer server;

    @Before
    public void setUp() throws Exception {
        // The port is fixed, so each test must stop the server in tearDown to free it for the next
        // test's start.
        server = EisStubServer.start(8765);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Signs in with the given credentials, lets AppNavigator start the schedule from the home
     * activity, then returns whatever AppStart.follow resolves. The cast fails the test if another
     * activity was started.
     */
    private static StudentBatchSchedule open(String loginId, String password) {
        Activity home = AppStart.signIn(AppStart.launch(), "DEMO", loginId, password);
        AppNavigator.studBatchSchedule(home);
        return (StudentBatchSchedule) AppStart.follow(home);
    }

    /** Runs a menu entry as the options menu does: through the item's android:onClick. */
    private static String menu(StudentBatchSchedule screen, int itemId) {
        // Inflates the screen's options menu into a fresh MenuBuilder, so the item ids and their
        // onClick handlers are the real ones.
        MenuBuilder menu = new MenuBuilder(screen);
        screen.onCreateOptionsMenu(menu);
        menu.performIdentifierAction(itemId, 0);
        // The result is the text of the activity that AppStart.follow resolves after the item's
        // action has run, not the text captured before the click.
        return AppStart.screenText(AppStart.follow(screen));
    }

    /**
     * Shifts today by offset days and formats with an English locale, so month abbreviations under
     * "dd MMM yyyy" match the app's text whatever the default locale is.
     */
    private static String day(int offset, String pattern) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(c.getTime());
    }

    @Test
    public void studentSeesTheWeekOfTheirBatch() {
        StudentBatchSchedule screen = open("student", "student123");
        // The expected strings assume screenText puts each entry on its own line with a two-space
        // indent under its section heading.
        String text = AppStart.screenText(screen);
        // today and tomorrow of batch 1, with its tests and live class; batch 2 is not the student's
        assertTrue(text, text.contains("Batch: Java Morning\n  " + day(0, "dd MMM yyyy") + "\n  09:00 AM - 11:00 AM"));
        assertTrue(text, text.contains("OOP Basics\n  Asha Kulkarni\n  09:00 AM - 10:00 AM\n  Collections"));
        assertTrue(text, text.contains(day(1, "dd MMM yyyy") + "\n  09:00 AM - 11:00 AM\n  Exceptions"));
        assertTrue(text, text.contains("Offline Tests\n  Unit Test 1\n  " + day(4, "dd MMM yyyy")));
        assertTrue(text, text.contains("Online Tests\n  Java Basics Quiz\n  " + day(2, "dd MMM yyyy") + "\n  10:00 AM - 11:00 AM\n  Batch: Java Morning\n  Java, OOP"));
        assertTrue(text, text.contains("Live Classes\n  Doubt Clearing: Generics\n  Live Q&A on generics\n  " + day(3, "dd MMM yyyy") + " 05:00 PM"));
        // HTML and Web Evening belong only to the other batch, so either one appearing means the
        // student's filter leaked.
        assertFalse(text, text.contains("HTML") || text.contains("Web Evening"));

        // the row actions only point elsewhere
        ((LinearLayout) screen.findViewById(R.id.layoutOnlineTestList)).getChildAt(0).findViewById(R.id.tvTestName).performClick();
        // Matched exactly, including the double space and the trailing space, so the message must
        // be rebuilt character for character.
        assertEquals("Please go to Exams to start  Java Basics Quiz test. ", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ((LinearLayout) screen.findViewById(R.id.layoutLiveStreamList)).getChildAt(0).findViewById(R.id.iv_play_video).performClick();
        assertEquals("Please go to Live Classes to play this Doubt Clearing: Generics", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Child 1 of the batch list is tomorrow's row, because the week view lists one row per
        // day, starting today.
        View tomorrow = ((LinearLayout) screen.findViewById(R.id.layoutBatches)).getChildAt(1);
        tomorrow.findViewById(R.id.imgBatchDetails).performClick();
        assertEquals("Java Morning Details", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void menuRangesAndADayWithNothingScheduled() {
        StudentBatchSchedule screen = open("student", "student123");

        String text = menu(screen, R.id.menuTodaysSchedule);
        assertEquals("My Batch's Schedule (Today's)", screen.getSupportActionBar().getTitle());
        // The today range keeps today's lecture but drops tomorrow's Exceptions lecture and every
        // test section.
        assertTrue(text, text.contains("OOP Basics") && !text.contains("Exceptions") && !text.contains("Tests"));

        text = menu(screen, R.id.menuTomorrowsSchedule);
        assertTrue(text, text.contains("Exceptions") && !text.contains("OOP Basics"));

        // a picked day: the fifth day from now holds nothing
        menu(screen, R.id.menuCustomDate);
        // The custom date menu opens a dialog with from and to pickers. Setting both to today plus
        // 5 gives a one-day range.
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 5);
        for (int id : new int[]{R.id.datePickerFrom, R.id.datePickerTo}) {
            ((DatePicker) picker.findViewById(id)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        }
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        text = AppStart.screenText(AppStart.follow(screen));
        // A custom range renames the title to "from - to" in dd-MM-yyyy. Here both ends are the
        // same day.
        assertEquals(day(5, "dd-MM-yyyy") + " - " + day(5, "dd-MM-yyyy"), screen.getSupportActionBar().getTitle());
        assertTrue(text, text.contains("You don't have any schedule\n  Record not available") && !text.contains("Batch:"));

        text = menu(screen, R.id.menuWeeklySchedule);
        // Switching back to the weekly range must bring the records back, including the test due
        // four days out.
        assertTrue(text, text.contains("Unit Test 1") && !text.contains("Record not available"));
    }

    @Test
    public void staffSeeTodayOfAllBatchesWithCancelledOnesStruckThrough() {
        StudentBatchSchedule screen = open("admin", "admin123");
        LinearLayout batches = screen.findViewById(R.id.layoutBatches);
        // The admin sees exactly two batches today: the held one at index 0 and the cancelled one
        // at index 1.
        assertEquals(2, batches.getChildCount());
        View held = batches.getChildAt(0), cancelled = batches.getChildAt(1);
        assertEquals("Batch: Java Morning", ((TextView) held.findViewById(R.id.tvBatchName)).getText().toString());
        // a lecture due today that is not yet marked offers attendance in place of its clock
        View lecture = ((LinearLayout) held.findViewById(R.id.layoutLectures)).getChildAt(0);
        assertEquals(View.GONE, lecture.findViewById(R.id.tvLactureStaus).getVisibility());
        assertEquals(View.VISIBLE, lecture.findViewById(R.id.imgAddAtt).getVisibility());

        TextView name = cancelled.findViewById(R.id.tvBatchName);
        assertEquals("Batch: Web Evening", name.getText().toString());
        // Strike-through is a bit in the paint flags, so it is tested with a mask rather than by
        // equality.
        assertTrue((name.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals(View.VISIBLE, cancelled.findViewById(R.id.imgBatchStatus).getVisibility());
        TextView cancelledLecture = ((LinearLayout) cancelled.findViewById(R.id.layoutLectures)).getChildAt(0).findViewById(R.id.tvSubjectName);
        assertTrue((cancelledLecture.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
    }

    @Test
    public void aServerErrorOnRefreshReplacesTheSections() {
        StudentBatchSchedule screen = open("student", "student123");
        // a stored test the server cannot read makes it fail the request
        ((ObjectNode) server.getData().withArray("tests").get(0)).put("date", "not a date");
        SwipeRefreshLayout swipe = screen.findViewById(R.id.activity_todays_scheduled_batches);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        String text = AppStart.screenText(AppStart.follow(screen));
        // On failure, the error heading and message replace the sections and no batch row stays on
        // screen.
        assertTrue(text, text.contains("ERROR: Server failed to process request\n  Sorry! Having trouble finding Batch's schedule"));
        assertFalse(text, text.contains("Batch: Java Morning"));
        assertFalse(swipe.isRefreshing());
    }
}
