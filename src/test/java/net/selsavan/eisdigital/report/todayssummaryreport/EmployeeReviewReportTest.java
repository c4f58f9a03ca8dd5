/*
 * Checks the employee review report table for the default day, for a chosen duration and employee,
 * and under a manager filter, plus the error path. Helpers read the table as text, run
 * options-menu entries, set the search duration, press the search dialog's button and tick names
 * in the employee or manager pickers. Each helper follows any screen it starts. Expected rows are
 * pipe-joined strings whose Total row must be the column sums of the rows shown above it.
 */
package net.selsavan.eisdigital.report.todayssummaryreport;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.selsavan.cloud.base.hib.InstFormConfigDomain;

import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.base.AppNavigator;
import net.selsavan.eisdigital.base.dao.InstFormConfigDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import eisstub.AppStart;
import eisstub.EisStubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The employees' review counts the stand-in sums from its review rows, for the dates and people picked. */
@RunWith(RobolectricTestRunner.class)
public class EmployeeReviewReportTest {

    /**
     * Each expected row is a name followed by nine cells. These rows are reused across durations,
     * so each search has to return exactly these values for that person.
     */
    private static final String ASHA = "Asha Kulkarni|3|2|1|5|1|2|₹ 15000|1|₹ 500\n";
    private static final String VIKRAM_TODAY = "Vikram Rao|2|4|0|6|0|1|₹ 5000|0|₹ 0\n";
    private static final String SNEHA_WEEK = "Sneha Iyer|1|1|1|2|2|1|₹ 12000|2|₹ 1200\n";
    /**
     * Default view for today: people with no rows show zeros, and Total sums each column, e.g.
     * 3+2=5, 2+4=6, ₹ 15000+5000=20000, ₹ 500+0=500.
     */
    private static final String TODAY = ASHA + VIKRAM_TODAY
            + "Sneha Iyer|0|0|0|0|0|0|₹ 0|0|₹ 0\nKiran More|0|0|0|0|0|0|₹ 0|0|₹ 0\nTotal|5|6|1|11|1|3|₹ 20000|1|₹ 500\n";

    private EisStubServer server;

    @Before
    public void setUp() throws Exception {
        server = EisStubServer.start(8765);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Activity signIn() {
        return AppStart.signIn(AppStart.launch(), "DEMO", "admin", "admin123");
    }

    private static EmployeeReviewReport open(Activity home) {
        AppNavigator.employeeReviewReport(home);
        return (EmployeeReviewReport) AppStart.follow(home);
    }

    /** The table below its header, a line a row, cells joined by "|". */
    private static String table(EmployeeReviewReport screen) {
        LinearLayout inner = screen.findViewById(R.id.linearLayoutEmployeReviewInner);
        // Child 0 must be the header, so rows are read from index 1 on.
        assertEquals(screen.findViewById(R.id.reportHeader), inner.getChildAt(0));
        StringBuilder text = new StringBuilder();
        for (int i = 1; i < inner.getChildCount(); i++) {
            LinearLayout row = (LinearLayout) inner.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                // A "|" goes before every cell but the first, so a ten-cell row yields nine
                // separators.
                text.append(j > 0 ? "|" : "").append(((TextView) row.getChildAt(j)).getText());
            }
            text.append('\n');
        }
        return text.toString();
    }

    /** Runs an options-menu entry through its android:onClick. */
    private static void menu(EmployeeReviewReport screen, int itemId) {
        // A plain MenuBuilder is filled by the screen's own onCreateOptionsMenu, and the item is
        // then performed by its id.
        MenuBuilder menu = new MenuBuilder(screen);
        screen.onCreateOptionsMenu(menu);
        menu.performIdentifierAction(itemId, 0);
        AppStart.follow(screen);
    }

    @SuppressWarnings("unchecked")
    private static void duration(EmployeeReviewReport screen, String text) {
        // Chooses the spinner entry whose label equals the text, by its position in the adapter.
        screen.searchEmpReviewCriteriaSpinner.setSelection(((ArrayAdapter<String>) screen.searchEmpReviewCriteriaSpinner.getAdapter()).getPosition(text));
    }

    private static void search(EmployeeReviewReport screen) {
        // The positive button of the search dialog runs the search.
        screen.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.follow(screen);
    }

    /** Ticks the named rows of a picker (by tapping their labels), then presses Ok; returns all row names. */
    private static String pick(EmployeeReviewReport screen, AlertDialog picker, String... names) {
        ListAdapter rows = ((ListView) picker.findViewById(R.id.listView)).getAdapter();
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < rows.getCount(); i++) {
            // Each row view is built from the adapter with no parent. Clicking a named row's label
            // is what ticks it, and every label is gathered in list order.
            TextView label = rows.getView(i, null, null).findViewById(R.id.label);
            all.append(i > 0 ? ", " : "").append(label.getText());
            if (Arrays.asList(names).contains(label.getText().toString())) {
                label.performClick();
            }
        }
        // Ok confirms the ticked rows.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.follow(screen);
        return all.toString();
    }

    @Test
    public void reportForTheDurationAndEmployeesPickedThenReset() {
        EmployeeReviewReport screen = open(signIn());
        assertEquals(TODAY, table(screen));

        menu(screen, R.id.menuSearchReport);
        duration(screen, "Last 7 Days");
        search(screen);
        // the Total row holds this search's rows alone
        assertEquals(ASHA + VIKRAM_TODAY + SNEHA_WEEK + "Kiran More|0|3|0|4|1|0|₹ 0|1|₹ 250\nTotal|6|10|2|17|4|4|₹ 32000|4|₹ 1950\n", table(screen));

        menu(screen, R.id.menuSearchReport);
        screen.dialog.findViewById(R.id.search_employee_spinner).performClick();
        pick(screen, screen.employeeDialog, "Sneha Iyer");
        // The field shows the picked name in place of its prompt.
        assertEquals("Sneha Iyer", ((TextView) screen.dialog.findViewById(R.id.search_employee_spinner)).getText().toString());
        duration(screen, "Yesterday");
        search(screen);
        // Yesterday, for the one picked employee, gives the same row as that person's week, and
        // Total equals that single row.
        assertEquals(SNEHA_WEEK + "Total|1|1|1|2|2|1|₹ 12000|2|₹ 1200\n", table(screen));

        menu(screen, R.id.menuResetReport);
        // Reset drops the duration and employee and brings back today's table.
        assertEquals(TODAY, table(screen));
    }

    @Test
    public void filterByManagerNarrowsTheEmployeesAndTheReport() {
        // A form setting for institute 1 that turns on the manager field; it is saved before the
        // report opens, so the search dialog shows that field.
        InstFormConfigDomain showManagers = new InstFormConfigDomain();
        showManagers.setFormName("report_setting");
        showManagers.setPropName("show_manager_list");
        showManagers.setPropValue("true");
        showManagers.setInstituteId(1);
        Activity home = signIn();
        new InstFormConfigDao(home).save(showManagers);
        EmployeeReviewReport screen = open(home);

        menu(screen, R.id.menuSearchReport);
        View managerField = screen.dialog.findViewById(R.id.search_manager_spinner);
        assertTrue(managerField.isShown());
        managerField.performClick();
        // The manager picker must list all four employees; one of them is ticked.
        assertEquals("Asha Kulkarni, Vikram Rao, Sneha Iyer, Kiran More", pick(screen, screen.managerDialog, "Asha Kulkarni"));
        assertEquals("Asha Kulkarni", ((TextView) managerField).getText().toString());
        // the employee picker now offers Asha's team only
        screen.dialog.findViewById(R.id.search_employee_spinner).performClick();
        // No names are ticked here: the call only reads the list, which must now hold just two
        // names.
        assertEquals("Vikram Rao, Sneha Iyer", pick(screen, screen.employeeDialog));
        duration(screen, "Last 7 Days");
        search(screen);
        // Total of those two rows: 2+1=3, 4+1=5, 0+1=1, 6+2=8, 0+2=2, 1+1=2, ₹ 5000+12000=17000,
        // 0+2=2, ₹ 0+1200=1200.
        assertEquals(VIKRAM_TODAY + SNEHA_WEEK + "Total|3|5|1|8|2|2|₹ 17000|2|₹ 1200\n", table(screen));

        menu(screen, R.id.menuResetReport);
        menu(screen, R.id.menuSearchReport);
        // After reset, the reopened dialog shows the manager field's prompt again, so the picked
        // manager was cleared.
        assertEquals("Select Manager : Tap here", ((TextView) screen.dialog.findViewById(R.id.search_manager_spinner)).getText().toString());
        ((ViewGroup) screen.searchEmpReviewCriteriaSpinner.getParent()).getChildAt(0).performClick(); // "Close"
        // Close must dismiss the search dialog without searching.
        assertFalse(screen.dialog.isShowing());
    }

    @Test
    public void aServerErrorIsShownAndClosesTheReport() {
        EmployeeReviewReport screen = open(signIn());
        // a stored row the server cannot read makes it fail the request
        ((ObjectNode) server.getData().withArray("reviewRows").get(0)).put("date", "not a date");
        menu(screen, R.id.menuSearchReport);
        duration(screen, "Today");
        search(screen);
        // The failed request must toast the server's error and finish the report screen.
        assertEquals("ERROR: Server failed to process request", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }
}
