/*
 * Walks the three-step payment stepper that a registration form opens, signed in as admin, for the
 * registration made from enquiry 501. The @Before reaches the payment screen and keeps its
 * fragments and the shared Next button. Each test clicks that button to move between steps and
 * finally to finish. One test checks the amounts, tax and mode on the confirm step, and the
 * student and payment rows the server stores. The other checks which blocks each payment type
 * shows, and that a remark with symbols stops Finish.
 */
package net.selsavan.eisdigital.payment.simple.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.fasterxml.jackson.databind.JsonNode;
import com.selsavan.accounts.enums.PaymentType;

import eisstub.AppStart;
import eisstub.EisStubServer;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.base.AppNavigator;
import net.selsavan.eisdigital.payment.simple.PaymentActivity;
import net.selsavan.eisdigital.studentbo.registration.StudentRegistrationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import androidx.fragment.app.Fragment;

/** The confirmation step of the payment that "Go For Payment" opens for a registration from enquiry 501. */
@RunWith(RobolectricTestRunner.class)
public class PaymentConfirmTest {
    EisStubServer server;
    PaymentActivity payment;
    PaymentDetailFragment detail;
    CompanyDetailFragment company;
    PaymentConfirmFragment confirm;
    Button next;

    @Before
    public void openPaymentOfARegistration() throws Exception {
        server = EisStubServer.start(8765);
        Activity dashboard = AppStart.signIn(AppStart.launch(), "DEMO", "admin", "admin123");
        new AppNavigator(dashboard).openRegFormByEnqId(dashboard, 501L);
        StudentRegistrationActivity form = (StudentRegistrationActivity) AppStart.follow(dashboard);
        // Starts the payment screen for this form; follow returns that screen.
        form.getPaymentDetails();
        payment = (PaymentActivity) AppStart.follow(form);
        // The stepper's fragments are read in step order: amount details, company details, then
        // confirmation.
        List<Fragment> steps = payment.getSupportFragmentManager().getFragments();
        detail = (PaymentDetailFragment) steps.get(0);
        company = (CompanyDetailFragment) steps.get(1);
        confirm = (PaymentConfirmFragment) steps.get(2);
        next = payment.findViewById(R.id.base_stepper_next);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void showsFeesTaxAndTotalsAndFinishRegistersAndSavesThePayment() {
        detail.etAmount.setText("5900");
        // This Next moves to the company step, and the second Next below moves to the confirm
        // step.
        next.performClick();
        company.etGstRate.setText("18");
        next.performClick();
        assertEquals("12000", confirm.tvCommittedAmount.getText().toString());
        assertEquals("12000", confirm.tvRemFees.getText().toString());
        assertEquals("5900", confirm.tvPaidAmount.getText().toString());
        // The mode was never set, so Cash is shown by default.
        assertEquals("Cash", confirm.tvMode.getText().toString());
        // The 18% GST is taken as included in the 5900 paid: 5900 / 1.18 = 5000 base, so the tax
        // is 5900 - 5000 = 900.
        assertEquals("Included GST 18% ₹  900", confirm.tvGST.getText().toString());
        assertEquals(View.GONE, confirm.layoutNI.getVisibility());
        confirm.cbEMail.setChecked(false);
        confirm.etRemark.setText("First instalment");
        // The third Next is Finish; the follow lets its work complete before the checks.
        next.performClick();
        AppStart.follow(payment);

        assertEquals("Payment saved", ShadowToast.getTextOfLatestToast());
        assertTrue(payment.isFinishing());
        // The last stored rows are the ones this Finish created.
        JsonNode student = last("students"), paid = last("payments");
        assertEquals("Pooja Deshmukh", student.get("name").asText());
        assertEquals(501, student.get("enquiryId").asInt());
        // The payment must point at the new student's id. The 900 matches the included tax above,
        // and sendMail is false because the e-mail box was unticked.
        assertEquals(student.get("studentId"), paid.get("studentId"));
        assertEquals(5900.0, paid.get("paidAmount").asDouble(), 0);
        assertEquals(900.0, paid.get("totalTaxAmount").asDouble(), 0);
        assertEquals("First instalment", paid.get("paymentRemark").asText());
        assertFalse(paid.get("sendMail").asBoolean());
    }

    @Test
    public void theTypeChoiceRefreshesTheStepAndASymbolInTheRemarkStopsFinish() {
        detail.spPaymentType.setSelection(PaymentType.Penalty.ordinal());
        // The spinner's selection listener runs on the main looper, so the looper is idled before
        // the chosen type is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PaymentType.Penalty, payment.selectedPaymentType);
        assertEquals("Amount", ShadowToast.getTextOfLatestToast());
        // Penalty hides the detail, next-instalment and mode blocks; Additional shows only the
        // mode block; Fees shows all three.
        assertVisible(View.GONE, View.GONE, View.GONE);
        confirm.onPaymentTypeChanged(PaymentType.Additional);
        assertVisible(View.GONE, View.GONE, View.VISIBLE);
        confirm.onPaymentTypeChanged(PaymentType.Fees);
        assertVisible(View.VISIBLE, View.VISIBLE, View.VISIBLE);

        detail.etAmount.setText("500");
        // Two Next clicks reach the confirm step. No GST rate was entered on the company step, so
        // the tax line is hidden.
        next.performClick();
        next.performClick();
        assertEquals(View.GONE, confirm.tvGST.getVisibility());
        confirm.etRemark.setText("50% off!");
        // The % and ! in the remark make Finish stop with a field error, so the server never gets
        // a payments list.
        next.performClick();
        assertEquals("Special symbol/character not allowed", confirm.etRemark.getError().toString());
        assertNull(server.getData().get("payments"));
    }

    private void assertVisible(int detailBlock, int nextInstallment, int mode) {
        assertEquals(detailBlock, confirm.layoutPaymentDetail.getVisibility());
        assertEquals(nextInstallment, confirm.layoutNI.getVisibility());
        assertEquals(mode, confirm.layoutPaymentMode.getVisibility());
    }

    /**
     * Takes the final element, so the list must exist and hold at least one row.
     */
    private JsonNode last(String list) {
        JsonNode rows = server.getData().get(list);
        return rows.get(rows.size() - 1);
    }
}
