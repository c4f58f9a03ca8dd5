/*
 * Robolectric tests of StudentRegistrationActivity, opened from the dashboard menu after an admin
 * signs in against a fresh EisStubServer. The form is a two-step stepper of fragments sharing one
 * Next/Finish button. The helpers find a field as the view after the label whose text starts with
 * the given words, and a course check box by its own text. The tests cover validation, back
 * navigation, both choices of the confirmation dialog, a server refusal and the terms pop-up. They
 * check the server's stored students and the extras passed to the next activity.
 */
package net.selsavan.eisdigital.studentbo.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fasterxml.jackson.databind.JsonNode;
import com.selsavan.stud.command.PaymentCommand;
import com.selsavan.stud.command.RestStudentRegistrationCommand;
import com.selsavan.stud.dto.StudentRegResponseCommand;

import eisstub.AppStart;
import eisstub.EisStubServer;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.base.act.LoginActivity;
import net.selsavan.eisdigital.payment.simple.PaymentActivity;
import net.selsavan.eisdigital.util.MenuManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The registration steps, registering, and the payment detail for "Go For Payment". */
@RunWith(RobolectricTestRunner.class)
public class StudentRegistrationTest {
    EisStubServer server;
    StudentRegistrationActivity form;
    /**
     * The stepper's shared button: it reads "Next" on step one and "Finish" on step two, where it
     * opens the confirmation dialog.
     */
    Button next;

    @Before
    public void openFromTheMenu() throws Exception {
        server = EisStubServer.start(8765);
        Activity dashboard = AppStart.signIn(AppStart.launch(), "DEMO", "admin", "admin123");
        // Opens the form by its menu key, the same way the dashboard menu does.
        new MenuManager(dashboard).openSelectedActivity("studentRegistration");
        form = (StudentRegistrationActivity) AppStart.follow(dashboard);
        next = form.findViewById(R.id.base_stepper_next);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void registersWithoutPaymentAndOpensTheMultiActionScreen() {
        next.performClick();
        // Next on an empty step one sets an error on the first-name field and stays on that step.
        assertEquals("Enter the first name", field(0, "First name *").getError());
        fill("9844444444");
        box("Java Programming").setChecked(true);
        // With Web Design alone, the fee is 12000.0 (see the payment test). Adding Java
        // Programming raises the computed committed fee to 27000.0.
        assertEquals("27000.0", field(1, "Committed fee *").getText().toString());
        // Back returns to step one: the label changes to Next, and the values typed earlier are
        // kept.
        form.findViewById(R.id.base_stepper_back).performClick();
        assertEquals("Next", next.getText().toString());
        assertEquals("Kavya", field(0, "First name *").getText().toString());
        // The first Next moves to step two. The second, now Finish, opens the registration dialog.
        next.performClick();
        next.performClick();
        click(DialogInterface.BUTTON_POSITIVE, "Register Without Payment");

        Activity multi = AppStart.follow(form);
        assertEquals(StudentMultiActionActivity.class, multi.getClass());
        // The newest stored student is the one this registration appended.
        JsonNode students = server.getData().get("students"), student = students.get(students.size() - 1);
        assertEquals("Kavya Rao", student.get("name").asText());
        // Two checked courses are stored as ids 1 and 2.
        assertEquals("[1,2]", student.get("courseIds").toString());
        assertEquals(27000.0, student.get("committedFee").asDouble(), 0);
        Intent intent = multi.getIntent();
        // The enquiry number handed to the next screen must match the enquiry id the server stored
        // for the new student.
        assertEquals(student.get("enquiryId").asLong(), ((StudentRegResponseCommand) intent.getSerializableExtra("regResponseCommand")).getEnquiryNo().longValue());
        assertEquals("Kavya Rao", intent.getStringExtra("studName"));
    }

    @Test
    public void goForPaymentOpensThePaymentStepsWithTheCommittedFee() {
        // The count is taken before the dialog so the end can show that nothing was stored yet.
        int students = server.getData().get("students").size();
        fill("9844444444");
        next.performClick();
        click(DialogInterface.BUTTON_NEGATIVE, "Go For Payment");

        Activity payment = AppStart.follow(form);
        assertEquals(PaymentActivity.class, payment.getClass());
        Intent intent = payment.getIntent();
        PaymentCommand paymentCommand = (PaymentCommand) intent.getSerializableExtra("paymentCommand");
        assertEquals(12000.0, paymentCommand.getFeePaymentCommand().getCommittedFee(), 0);
        assertEquals(12000.0, paymentCommand.getFeePaymentCommand().getRemainingFee(), 0);
        assertEquals("Rao", ((RestStudentRegistrationCommand) intent.getSerializableExtra("restStudentRegistrationCommand")).getStudentRegCommand().getLastName());
        // the payment step registers the student
        assertEquals(students, server.getData().get("students").size());
    }

    @Test
    public void aRegistrationTheServerRefusesShowsItsMessage() {
        int students = server.getData().get("students").size();
        // Leaving the mobile number empty lets the form finish, but the server refuses the
        // registration.
        fill(null);
        next.performClick();
        click(DialogInterface.BUTTON_POSITIVE, "Register Without Payment");

        // No new activity is started: follow resolves to the form itself, and the server's message
        // is shown in a dialog.
        assertSame(form, AppStart.follow(form));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Mobile number is required", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(students, server.getData().get("students").size());
    }

    @Test
    public void termsPopUpShowsOverTheForm() {
        form.termsAndConditionsPopUp();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_approve).performClick();
        // Approving the terms starts LoginActivity, which is checked through the application's
        // next started intent.
        assertEquals(LoginActivity.class.getName(), shadowOf(form.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** Step one (name, mobile), Next, and Web Design chosen on step two. */
    private void fill(String mobileNo) {
        field(0, "First name *").setText("Kavya");
        field(0, "Last name").setText("Rao");
        if (mobileNo != null) {
            field(0, "Mobile no").setText(mobileNo);
        }
        next.performClick();
        assertEquals("Finish", next.getText().toString());
        box("Web Design").setChecked(true);
    }

    /**
     * Checks the button's label before clicking it, so a dialog whose buttons swapped places fails
     * here rather than taking the wrong path.
     */
    private void click(int button, String label) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(label, dialog.getButton(button).getText().toString());
        dialog.getButton(button).performClick();
    }

    /** The view of the step whose text starts with text, or the one after it (a label's field). */
    private TextView view(int step, String text, int after) {
        ViewGroup v = (ViewGroup) form.getSupportFragmentManager().getFragments().get(step).getView();
        for (int i = 0; i < v.getChildCount(); i++) {
            if (((TextView) v.getChildAt(i)).getText().toString().startsWith(text)) {
                return (TextView) v.getChildAt(i + after);
            }
        }
        throw new AssertionError(text);
    }

    private EditText field(int step, String label) {
        return (EditText) view(step, label, 1);
    }

    private CheckBox box(String course) {
        return (CheckBox) view(1, course, 0);
    }
}
