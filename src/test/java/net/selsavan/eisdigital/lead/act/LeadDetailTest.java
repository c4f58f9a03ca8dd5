/*
 * Drives LeadDetailActivity against the stub server's seeded leads. Each test signs in as staff
 * and hands a lead from the server's data to the screen the way the lead list does. It then works
 * menu items, edit and update icons and dialogs, checking both the screen and the server's JSON.
 * The helpers idle the main looper after each click so requests and dialogs finish before any
 * check. dialog() requires the latest dialog to be showing, so press and message fail when an
 * expected dialog did not appear.
 */
package net.selsavan.eisdigital.lead.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.selsavan.Lead.LeadDetailDTO;

import eisstub.AppStart;
import eisstub.EisStubServer;

import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.base.AppNavigator;
import net.selsavan.eisdigital.base.service.PrefHelper;
import net.selsavan.eisdigital.master.MasterService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LeadDetailTest {

    private EisStubServer server;
    /**
     * Set by open(); every helper reads from it, so each test calls open first.
     */
    private Activity screen;

    @Before
    public void startServer() throws Exception {
        // Only the server starts here; each test signs in through open().
        server = EisStubServer.start(8765);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void seededLeadIsEditedRestatusedAndDeleted() {
        open("11");
        // Seeded lead 11 is female and shows as "F" in the gender spinner.
        assertEquals("F", ((Spinner) screen.findViewById(R.id.spGender)).getSelectedItem());

        menu(R.id.menuEdit);
        // The edit icon opens the field for input; the update icon below sends the change.
        edit(R.id.ivEditGuardianName, R.id.etGuardianName, "Neha Kulkarni");
        click(R.id.ivUpdateGuardianName);
        // The change reaches the server record and the name label alike.
        assertEquals("Neha Kulkarni", lead("11").get("name").asText());
        assertEquals("Neha Kulkarni", text(R.id.tvName));

        menu(R.id.menuChangeStatus);
        Spinner statuses = dialog().findViewById(R.id.spLeadStatus);
        assertEquals(0, statuses.getSelectedItemPosition()); // the lead's "New"
        // Position 2 is "Not Interested", as the server check below shows.
        statuses.setSelection(2);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Not Interested", lead("11").get("curLeadStatus").asText());
        press(AlertDialog.BUTTON_POSITIVE); // the success message

        menu(R.id.menuDelete);
        press(AlertDialog.BUTTON_POSITIVE); // "Delete"
        assertNull(lead("11"));
        press(AlertDialog.BUTTON_POSITIVE); // "Lead Deleted": closing it opens the lead list
        assertTrue(screen.isFinishing());
        assertEquals(LeadListActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unchangedValuesAreNotSent() {
        open("11");
        // Toasts are counted before the edits, so any "Updating" toast would raise the count.
        int toasts = ShadowToast.shownToastCount();
        menu(R.id.menuEdit);
        // each field opened and saved as it was: no "Updating" toast, no request
        click(R.id.ivEditGuardianName);
        click(R.id.ivUpdateGuardianName);
        click(R.id.ivEditLeadAddress);
        click(R.id.ivUpdateLeadAddress);
        click(R.id.ivEditGender);
        click(R.id.ivUpdateGender);
        click(R.id.ivEditLastFollowup);
        click(R.id.ivUpdateLastFollowup);
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void refusedChangesLeaveTheLeadAsItWas() {
        open("11");
        menu(R.id.menuEdit);
        click(R.id.ivEditGender);
        ((Spinner) screen.findViewById(R.id.spGender)).setSelection(0); // the "Gen.." placeholder
        click(R.id.ivUpdateGender);
        assertEquals("Unable to update Gender, please try again.", message());
        // After the refusal, both the label and the server keep "Female".
        assertEquals("Female", text(R.id.tvGender));
        assertEquals("Female", lead("11").get("gender").asText());

        // "Not Interested" was removed on the server since the statuses were synced
        ArrayNode serverStatuses = (ArrayNode) server.getData().get("leadStatuses");
        // Removed on the server only; the app's stored list still offers it at position 2.
        serverStatuses.remove(2);
        menu(R.id.menuChangeStatus);
        ((Spinner) dialog().findViewById(R.id.spLeadStatus)).setSelection(2);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Failed to update lead status", message());
        // The lead keeps status id 1.
        assertEquals(1, lead("11").get("leadStatusId").asInt());
    }

    @Test
    public void statusListIsSyncedWhenNoneIsStored() {
        open("12");
        MasterService masterService = new MasterService(screen);
        Integer instId = PrefHelper.get(screen).getInstId();
        // With no stored statuses, the change popup offers a sync instead of the list.
        masterService.deleteAllLeadStatus(instId);

        menu(R.id.menuChangeStatus);
        assertEquals("Sync", dialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        press(AlertDialog.BUTTON_POSITIVE);
        // The sync stores the server's three statuses.
        assertEquals(3, masterService.findAllLeadStatus(instId).size());
        // the change popup opens with the synced list once the loading message is closed
        Spinner statuses = dialog().findViewById(R.id.spLeadStatus);
        assertEquals(3, statuses.getCount());
        statuses.setSelection(0);
        press(AlertDialog.BUTTON_POSITIVE);
        // Position 0 is "New".
        assertEquals("New", lead("12").get("curLeadStatus").asText());
    }

    @Test
    public void leadWithoutGenderOpens() {
        ((ObjectNode) lead("12")).remove("gender");
        open("12");
        assertEquals("N/A", text(R.id.tvGender));
        // The spinner stays on its placeholder at position 0.
        assertEquals(0, ((Spinner) screen.findViewById(R.id.spGender)).getSelectedItemPosition());
    }

    /** Signs in as staff and opens the seeded lead as the lead list hands it over. */
    private void open(String leadId) {
        Activity dashboard = AppStart.signIn(AppStart.launch(), "DEMO", "admin", "admin123");
        // Jackson turns the server's JSON node into the LeadDetailDTO that the navigator expects.
        AppNavigator.openLeadDetailActivity(new ObjectMapper().convertValue(lead(leadId), LeadDetailDTO.class), dashboard);
        // follow turns the intent started from the dashboard into the running screen.
        screen = AppStart.follow(dashboard);
        assertEquals(LeadDetailActivity.class, screen.getClass());
    }

    private JsonNode lead(String leadId) {
        // Linear search by leadId text; it returns null when none matches, which the delete test
        // relies on.
        for (JsonNode lead : server.getData().get("leads")) {
            if (lead.get("leadId").asText().equals(leadId)) {
                return lead;
            }
        }
        return null;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void menu(int id) {
        shadowOf(screen).clickMenuItem(id);
        idle();
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    private void edit(int editIcon, int field, String text) {
        // Only fills the field; the caller still clicks the update icon to send it.
        click(editIcon);
        ((EditText) screen.findViewById(field)).setText(text);
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private AlertDialog dialog() {
        // A ClassCastException here means the latest dialog is not an AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private void press(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    private String message() {
        // android.R.id.message is the view in which an AlertDialog shows its message text.
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }
}
