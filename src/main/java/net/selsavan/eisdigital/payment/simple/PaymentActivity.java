/*
 * init reads the intent extras into fields that the step fragments read and edit through the
 * activity. When the wizard completes, those objects are serialised to JSON and posted to
 * restAddFeePayment in a background task. The answer has to pass three checks before the screen
 * closes; any failure leaves the wizard open and shows a message.
 */
package net.selsavan.eisdigital.payment.simple;

import android.os.AsyncTask;
import android.widget.Toast;

import com.selsavan.accounts.enums.PaymentType;
import com.selsavan.mobile.domain.StudentProfileBasicDetails;
import com.selsavan.stud.command.PaymentCommand;
import com.selsavan.stud.command.RestStudentRegistrationCommand;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selsavan.eisdigital.base.service.PrefHelper;
import net.selsavan.eisdigital.base.service.UrlHelper;
import net.selsavan.eisdigital.payment.simple.fragment.CompanyDetailFragment;
import net.selsavan.eisdigital.payment.simple.fragment.PaymentConfirmFragment;
import net.selsavan.eisdigital.payment.simple.fragment.PaymentDetailFragment;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;

/**
 * Fee payment wizard: payment detail (type, amount, mode), company tax, confirmation. Finish
 * saves the payment; opened during registration ("restStudentRegistrationCommand" extra) the
 * server registers the student with it.
 */
public class PaymentActivity extends PaymentProgressMobileStepper {
    /**
     * Expected in the intent, because the steps dereference it. PaymentDetailFragment sets the
     * paid amount and mode on its FeePaymentCommand, and CompanyDetailFragment sets the tax
     * amount.
     */
    public PaymentCommand paymentCommand;
    public StudentProfileBasicDetails profileBasicDetails;
    /**
     * Stays Fees until the first step's type spinner changes it, and is sent by its enum name.
     */
    public PaymentType selectedPaymentType = PaymentType.Fees;
    RestStudentRegistrationCommand restStudentRegistrationCommand;
    /**
     * Passed through unchanged, and only sent when the intent carried it.
     */
    String installmentsJson;
    CustomDialogWithMsg customDialogWithMsg;

    @Override
    public List<Class> init() {
        paymentCommand = (PaymentCommand) getIntent().getSerializableExtra("paymentCommand");
        profileBasicDetails = (StudentProfileBasicDetails) getIntent().getSerializableExtra("profileBasicDetails");
        restStudentRegistrationCommand = (RestStudentRegistrationCommand) getIntent().getSerializableExtra("restStudentRegistrationCommand");
        installmentsJson = getIntent().getStringExtra("installmentsJson");
        // Created here, before any step runs, so the save task always has a dialog to use.
        customDialogWithMsg = new CustomDialogWithMsg(this, false);
        // PaymentConfirmFragment reads the fragment at index 1 as the CompanyDetailFragment.
        return Arrays.<Class>asList(PaymentDetailFragment.class, CompanyDetailFragment.class, PaymentConfirmFragment.class);
    }

    @Override
    protected void updateUI() {
        super.updateUI();
        // Whenever updateUI runs while the confirmation step is showing, the step refills its form
        // from the current data.
        if (mBaseStepper.getCurrentFragment() instanceof PaymentConfirmFragment) {
            ((PaymentConfirmFragment) mBaseStepper.getCurrentFragment()).setFormData();
        }
    }

    @Override
    public void onStepperCompleted() {
        Map<String, Object> param = new HashMap<>();
        // The command goes as a JSON string inside a form field, not as the request body.
        param.put("jsonPaymentCommand", JsonUtil.objectToJson(paymentCommand));
        // Example: with no type change the request carries paymentType=Fees.
        param.put("paymentType", selectedPaymentType.name());
        if (restStudentRegistrationCommand != null) {
            param.put("jsonRegCommand", JsonUtil.objectToJson(restStudentRegistrationCommand));
        }
        if (installmentsJson != null) {
            param.put("installmentsJson", installmentsJson);
        }
        new SavePaymentAsyncTask(param).execute();
    }

    class SavePaymentAsyncTask extends AsyncTask<Void, Void, String> {
        Map<String, Object> param;

        SavePaymentAsyncTask(Map<String, Object> param) {
            this.param = param;
        }

        @Override
        protected void onPreExecute() {
            customDialogWithMsg.showLoading("Saving payment.\nPlease wait...");
        }

        @Override
        protected String doInBackground(Void... voids) {
            return HttpUtil.send(PaymentActivity.this, UrlHelper.getEisRestUrlWithRole(PaymentActivity.this) + "/restAddFeePayment",
                    "POST", param, PrefHelper.get(PaymentActivity.this).getAccessToken());
        }

        @Override
        protected void onPostExecute(String result) {
            // A transport failure or an error answer shows the raw answer as the failure message.
            if (HttpUtil.isFailed(result) || HttpUtil.hasError(result)) {
                customDialogWithMsg.showFailMessage(result, true);
                return;
            }
            // Even a successful answer must parse as a PaymentCommand with a null or empty error
            // before it counts as saved.
            PaymentCommand saved = JsonUtil.jsonToObject(result, PaymentCommand.class);
            if (saved == null) {
                customDialogWithMsg.showFailMessage("Failed to save payment", true);
            } else if (saved.getError() != null && !saved.getError().isEmpty()) {
                customDialogWithMsg.showFailMessage(String.valueOf(saved.getError()), true);
            } else {
                customDialogWithMsg.dismiss();
                Toast.makeText(PaymentActivity.this, "Payment saved", Toast.LENGTH_LONG).show();
                // The screen finishes only on success; after any failure the wizard stays open
                // with the entered data.
                finish();
            }
        }
    }
}
