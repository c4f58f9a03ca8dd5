/*
 * Runs a two-step student registration stepper over a RestStudentRegistrationCommand passed in the
 * launching intent, then either posts that command to the server or sends the user to a payment or
 * EMI screen. init reads the intent extras and institute config and returns the two step
 * fragments. When the stepper completes, validateAndRegister checks the second step and
 * showCompletedDialog offers register and/or payment buttons based on permission and config flags.
 * registerStudent serialises the command and posts it in a background task, whose result handler
 * opens the EMI or multi-action screen. The shared command, context and progress dialog fields are
 * read by all of these paths.
 */
package net.selsavan.eisdigital.studentbo.registration;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.selsavan.base.enums.RestActionEnum;
import com.selsavan.mobile.domain.StudentProfileBasicDetails;
import com.selsavan.stud.command.FeePaymentCommand;
import com.selsavan.stud.command.PaymentCommand;
import com.selsavan.stud.command.RestStudentRegistrationCommand;
import com.selsavan.stud.dto.StudentRegResponseCommand;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.base.AppNavigator;
import net.selsavan.eisdigital.base.dao.InstFormConfigDao;
import net.selsavan.eisdigital.base.service.PrefHelper;
import net.selsavan.eisdigital.base.service.UrlHelper;
import net.selsavan.eisdigital.enums.ConfigFormName;
import net.selsavan.eisdigital.enums.ConfigPropName;
import net.selsavan.eisdigital.qrcodeScan.QRCodeScannerActivity;
import net.selsavan.eisdigital.studentbo.registration.fragment.StudentRegStepOneFragment;
import net.selsavan.eisdigital.studentbo.registration.fragment.StudentRegStepTwoFragment;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.MenuManager;
import net.selsavan.eisdigital.util.StringUtility;

/**
 * Subclass of the stepper base: init supplies the step fragment classes, onStepperCompleted is the
 * hook for the finish button, and the base's mBaseStepper and openMultiActionActivity are used for
 * paging and hand-off.
 */
public class StudentRegistrationActivity extends StudentProgressMobileStepper {

    /**
     * Registration data taken from the intent extra "command"; this same object is serialised for
     * the register request and passed whole to the EMI and payment screens, and it is public so
     * other classes can read or change it before it is sent.
     */
    public RestStudentRegistrationCommand command;

    /**
     * Order matters: index 0 is step one and index 1 is step two, and validateAndRegister reads
     * the fragment at index 1 as StudentRegStepTwoFragment.
     */
    List<Class> stepperFragmentList = new ArrayList<>();
    /**
     * Base context, used for toasts, the config DAO, preferences and navigation; dialogs are built
     * with the activity itself instead.
     */
    Context context;
    /**
     * Created on the first register request and reused for later attempts, so it is built only
     * once per activity.
     */
    ProgressDialog progressDialog;
    AlertDialog paymentConfrmDialog;
    AlertDialog termsDialog;
    static StudentRegistrationActivity instance;
    public Boolean isReAdmission;
    InstFormConfigDao instFormConfigDao;
    /**
     * isAdhaarQR comes from the intent, while scanAdhaarQRSetting comes from the institute's form
     * config and decides whether the scan menu is shown.
     */
    public Boolean isAdhaarQR = false,scanAdhaarQRSetting=false;
    /**
     * Filled from the command only when the screen was opened with isAdhaarQR true; otherwise it
     * stays null.
     */
    public String adhaarData = null;


    @Override
    public List<Class> init() {
        // Holds the most recently initialised activity so other screens can reach it through
        // getInstance(); onDestroy clears it again.
        instance = this;
        context = getBaseContext();
        // init expects the launching intent to carry extras with "command", "isReAdmission" and
        // "isAdhaarQR"; the last is unboxed in the if below, so it must be present as a Boolean.
        command = (RestStudentRegistrationCommand) getIntent().getExtras().get("command");
        isReAdmission = (Boolean) getIntent().getExtras().get("isReAdmission");
        stepperFragmentList.add(StudentRegStepOneFragment.class);
        stepperFragmentList.add(StudentRegStepTwoFragment.class);

        instFormConfigDao = new InstFormConfigDao(context);
        // Looked up once per init for the institute id stored in preferences, so a config change
        // later is not reflected in the menu until the activity is recreated.
        scanAdhaarQRSetting = instFormConfigDao.getConfigBoolean(ConfigPropName.scan_adhaar_qr, ConfigFormName.enq_std_form, PrefHelper.get(context).getInstId());
        isAdhaarQR = (Boolean) getIntent().getExtras().get("isAdhaarQR");
        if (isAdhaarQR) {
            adhaarData = command.getStudentRegCommand().getAdhaarData();
        }

        return stepperFragmentList;
    }

    public static StudentRegistrationActivity getInstance() {
        return instance;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onBackPressed() {
        // On the first page back leaves the activity as usual; on a later page it steps the
        // stepper back one page and refreshes the back button and the rest of the UI instead.
        if(mBaseStepper.CURRENT_PAGE == 0){
            super.onBackPressed();
        }else{
            BackButtonConfig();
            mBaseStepper.onBackButtonClicked();
            BackButtonConfig();
            updateUI();
        }
    }

    @Override
    public void onStepperCompleted() {
        validateAndRegister();
    }

    /**
     * Chooses the confirm dialog's buttons from three inputs: the addPayment permission, the
     * hide-register-without-payment flag and paymentRestricted. Restricted with hide set gives no
     * action; restricted without hide gives only Register Without Payment; unrestricted with hide
     * gives Go For Payment only when permitted; unrestricted without hide gives Register only, or
     * both buttons when permitted. Example: permitted, both restriction flags false and hide null
     * gives Register, Payment and Cancel.
     */
    protected void showCompletedDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        boolean isPermitted = MenuManager.isPermitted(RestActionEnum.addPayment, context);
        boolean isHideRegisterWithoutPaymentPermitted = false;
        // A null hide flag from the form config is treated as false.
        if (command.getConfigEnqStdFormCommand().getHideRegisterWithoutPaymentOnWeb()!=null){
            isHideRegisterWithoutPaymentPermitted = command.getConfigEnqStdFormCommand().getHideRegisterWithoutPaymentOnWeb();
        }
        boolean restrictPaymentMIFlag = instFormConfigDao.getConfigBoolean(ConfigPropName.restrict_payment_mi, ConfigFormName.demo_payment_setting, PrefHelper.get(context).getInstId());
        // Restriction needs both config flags; restrict_payment_by_user true with
        // restrict_payment_mi false leaves payment unrestricted.
        boolean paymentRestricted = (instFormConfigDao.getConfigBoolean(ConfigPropName.restrict_payment_by_user, ConfigFormName.payment_restriction_setting, PrefHelper.get(context).getInstId()) && restrictPaymentMIFlag);
        dialogBuilder.setTitle("Register Student");
        if (paymentRestricted){
            if (isHideRegisterWithoutPaymentPermitted){
                dialogBuilder.setMessage("No Permission to Register or Add Payment")
                        .setCancelable(true)
                        .setNeutralButton("Cancel", null);
            }else {
                // When payment is restricted both permission branches build the same register-only
                // dialog, so the permission does not change the outcome here.
                if (!isPermitted){
                    dialogBuilder.setMessage("Are you sure to register student").setCancelable(true)
                            .setPositiveButton("Register Without Payment", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    registerStudent();
                                }
                            })
                            .setNeutralButton("Cancel", null);
                }else{
                    dialogBuilder.setMessage("Are you sure to register student")
                            .setCancelable(true)
                            .setPositiveButton("Register Without Payment", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    registerStudent();
                                }
                            })
                            .setNeutralButton("Cancel", null);
                }
            }
        }else{
            if (isHideRegisterWithoutPaymentPermitted){
                if (isPermitted){
                    dialogBuilder.setMessage("Are you sure to register student").setCancelable(true)
                            .setNegativeButton("Go For Payment", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    getPaymentDetails();
                                }
                            })
                            .setNeutralButton("Cancel", null);
                }else{
                    dialogBuilder.setMessage("No Permission to Register or Add Payment")
                            .setCancelable(true)
                            .setNeutralButton("Cancel", null);
                }
            }else {
                if (!isPermitted){
                    dialogBuilder.setMessage("Are you sure to register student").setCancelable(true)
                            .setPositiveButton("Register Without Payment", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    registerStudent();
                                }
                            })
                            .setNeutralButton("Cancel", null);
                }else{
                    dialogBuilder.setMessage("Are you sure to register student")
                            .setCancelable(true)
                            .setPositiveButton("Register Without Payment", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    registerStudent();
                                }
                            })
                            .setNegativeButton("Go For Payment", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    getPaymentDetails();
                                }
                            })
                            .setNeutralButton("Cancel", null);
                }
            }
        }

        paymentConfrmDialog = dialogBuilder.create();
        // Dialog buttons exist only once the dialog has been shown, so their text colours are
        // applied in the show listener rather than on the builder.
        paymentConfrmDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                paymentConfrmDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                paymentConfrmDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                paymentConfrmDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(getResources().getColor(R.color.btnCancelText));
            }
        });
        paymentConfrmDialog.show();
    }

    /**
     * Shows a terms popup that cannot be dismissed by back or an outside touch; the agree button
     * calls AppNavigator.login with its flag set to true and nulls for the remaining arguments.
     */
    public void termsAndConditionsPopUp() {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.layout_terms_and_conditions_popup, null);
        Button btnAgree = view.findViewById(R.id.btn_approve);
        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppNavigator.login(context, true, null, null, null,null);
            }
        });

        Button btnDisAgree = view.findViewById(R.id.btn_disagree);
        btnDisAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        Button btnSkip = view.findViewById(R.id.btn_skip);
        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        dialogBuilder.setView(view);
        dialogBuilder.setCancelable(false);

        termsDialog = dialogBuilder.create();
        termsDialog.setCanceledOnTouchOutside(false);
        termsDialog.show();
    }

    /**
     * Plain one-button message dialog, used here to show an error message returned by the server.
     */
    protected void showDialogMsg(String title, String msg) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(title).setMessage(msg)
                .setCancelable(true)
                .setPositiveButton("Ok", null).create().show();
    }

    public void validateAndRegister() {
        // Reads the step-two fragment by position in the fragment manager's list, relying on the
        // stepper having added step one and then step two; the confirm dialog appears only when
        // step two validates.
        StudentRegStepTwoFragment fragment = (StudentRegStepTwoFragment) getSupportFragmentManager().getFragments().get(1);
        if (fragment.validateRegFormTwo()) {
            showCompletedDialog();
        }
    }


    public void registerStudent() {
        // The whole command travels as one JSON string under the key "jsonRegCommand".
        Map<String, Object> paramMap = new HashMap<>(0);
        paramMap.put("jsonRegCommand", JsonUtil.objectToJson(command));
        new RegisterStudentAsyncTask(paramMap).execute();
    }

    /**
     * Checks in order: a transport failure or error text is shown raw as a toast; an empty body
     * gives a generic toast; an unparsable body gives another; a parsed response with a non-empty
     * errorMsg gives a dialog; only an empty errorMsg counts as success.
     */
    public void registerStudentSuccessHandler(String result) {
        if (HttpUtil.isFailed(result) || HttpUtil.hasError(result)) {
            Toast.makeText(context, result, Toast.LENGTH_LONG).show();
        } else {
            if (StringUtility.isNotEmpty(result)) {
                StudentRegResponseCommand response = JsonUtil.jsonToObject(result, StudentRegResponseCommand.class);
                if (response != null) {
                    if (StringUtility.isEmpty(response.getErrorMsg())) {
                        regSuccessHandler(response);
                    } else {
                        showDialogMsg("Failed to Register", response.getErrorMsg());
                    }
                } else {
                    Toast.makeText(context, "Failed to register", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(context, "Failed to register student", Toast.LENGTH_LONG).show();
            }
        }
    }

    public void regSuccessHandler(StudentRegResponseCommand response) {
        String studName;
        // The display name is the first name plus a space and the last name when that is not
        // empty, e.g. "Asha" and "Rao" give "Asha Rao", and "Asha" with an empty last name stays
        // "Asha".
        studName = command.getStudentRegCommand().getFirstName();
        if (StringUtility.isNotEmpty(command.getStudentRegCommand().getLastName())) {
            studName += " " + command.getStudentRegCommand().getLastName();
        }
        // The EMI path opens the EMI definition screen with the server's enquiry number and
        // finishes this activity; the other path hands the response to the base class's
        // multi-action screen.
        if (command.getStudentRegCommand().getIsEmiPayment()){
            AppNavigator.defineEMIActivity(context, response.getEnquiryNo(), null, studName, command.getStudentRegCommand().getCourseId(), response, command.getCourseWiseEMI());
            finish();
        }else{
            super.openMultiActionActivity(response, command.getCourseWiseEMI(), studName, command.getStudentRegCommand().getIsEmiPayment());
        }

    }

    /**
     * Posts the registration off the main thread with a spinner shown meanwhile; onPostExecute
     * runs on the main thread, so the result handler can touch the UI.
     */
    class RegisterStudentAsyncTask extends AsyncTask<Void, Void, String> {
        Map<String, Object> param;

        public RegisterStudentAsyncTask(Map<String, Object> param) {
            this.param = param;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner is created lazily on the first request and reused after that.
            if (progressDialog == null) {
                createLoadingDialog();
            }
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            // The endpoint is the role-specific base URL plus "/restRegisterStudent", sent as POST
            // with the access token from preferences.
            return HttpUtil.send(context, UrlHelper.getEisRestUrlWithRole(context) + "/restRegisterStudent", "POST", param, PrefHelper.get(context).getAccessToken());
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The spinner is dismissed before the result is handled, so a toast or dialog from the
            // handler is not hidden behind it.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            registerStudentSuccessHandler(s);
        }
    }

    /**
     * Builds an indeterminate spinner titled for registration that an outside touch does not
     * close; it is not shown here, only in the task's onPreExecute.
     */
    public void createLoadingDialog() {

        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        progressDialog.setTitle("Register Student");
        progressDialog.setMessage("Please wait...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    public void getPaymentDetails() {
        // EMI payments go straight to the EMI register-with-payment screen with the full name
        // built inline; a null last name becomes "", so "Asha" alone gives "Asha " with a trailing
        // space.
        if (command.getStudentRegCommand().getIsEmiPayment()){
            AppNavigator.defineEMI_R_WP_Activity(context, null, command.getStudentRegCommand().getFirstName()+" "+(command.getStudentRegCommand().getLastName()!=null?command.getStudentRegCommand().getLastName():""), command.getStudentRegCommand().getCourseId(), command.getCourseWiseEMI(), command.getStudentRegCommand().getCommittedFee(), command.getStudentRegCommand().getBrncmpgrpId(), command);
        }else{
            // Non-EMI payments first ask the server to prepare a payment command for the branch
            // group id, and the screen opens from the result handler.
            Map<String, Object> paramMap = new HashMap<>(0);
            paramMap.put("brncmpgrpId", command.getStudentRegCommand().getBrncmpgrpId());
            new GetPaymentDetailAsyncTask(paramMap).execute();
        }

    }

    /**
     * Fetches the prepared payment command in the background; unlike the register task, it shows
     * no progress dialog while the request runs.
     */
    class GetPaymentDetailAsyncTask extends AsyncTask<Void, Void, String> {
        Map<String, Object> param;

        public GetPaymentDetailAsyncTask(Map<String, Object> param) {
            this.param = param;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            return HttpUtil.send(context, UrlHelper.getEisRestUrlWithRole(context) + "/preparePaymentCommandForRegistration", "post", param, PrefHelper.get(context).getAccessToken());
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            getPaymentCommandSuccessHandler(s);
        }
    }

    public void getPaymentCommandSuccessHandler(String result) {
        // A failed request, an unparsable body or a server error is shown to the user as a toast,
        // and the payment screen is not opened.
        if (HttpUtil.isFailed(result) || HttpUtil.hasError(result)){
            Toast.makeText(context, result, Toast.LENGTH_LONG).show();
            return;
        }
        PaymentCommand paymentCommand = JsonUtil.jsonToObject(result, PaymentCommand.class);
        // A body that does not parse, or a command carrying a non-empty error, gets a toast with
        // either a generic text or that error, and stops here.
        if (paymentCommand == null || (paymentCommand.getError() != null && !paymentCommand.getError().isEmpty())) {
            Toast.makeText(context, paymentCommand == null ? "Failed to get payment details" : paymentCommand.getError(), Toast.LENGTH_LONG).show();
            return;
        }
        // The profile passed to the payment screen carries only the first name and the EMI flag.
        StudentProfileBasicDetails studentProfModel = new StudentProfileBasicDetails();
        studentProfModel.setName(command.getStudentRegCommand().getFirstName());

        FeePaymentCommand feePayment = new FeePaymentCommand();
        feePayment.setCommittedFee(command.getStudentRegCommand().getCommittedFee());
        feePayment.setRemainingFee(command.getStudentRegCommand().getCommittedFee());
        feePayment.setRegistrationDate(command.getStudentRegCommand().getRegistrationDate());

        // The server's fee payment object gets the committed fee as both committed and remaining
        // fee, e.g. committed 5000 gives remaining 5000, plus the registration date; it must be
        // present in the parsed command.
        paymentCommand.getFeePaymentCommand().setCommittedFee(command.getStudentRegCommand().getCommittedFee());
        paymentCommand.getFeePaymentCommand().setRemainingFee(command.getStudentRegCommand().getCommittedFee());
        paymentCommand.getFeePaymentCommand().setRegistrationDate(command.getStudentRegCommand().getRegistrationDate());

        studentProfModel.setIsPaymentEmi(command.getStudentRegCommand().getIsEmiPayment());

        // Hands the profile, the prepared payment command and the registration command to the
        // payment screen.
        AppNavigator.openPaymentActivityBORegWPay(context, studentProfModel, paymentCommand, command, null, true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The scan menu is inflated only when the institute config enables Aadhaar QR scanning;
        // returning true still shows the options menu, which is empty otherwise.
        if (scanAdhaarQRSetting) {
            getMenuInflater().inflate(R.menu.menu_add_student, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_scan_qr) {
            scanQR();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the QR scanner for the student module, passing on whether this is a re-admission.
     */
    public void scanQR() {
        Intent intent = new Intent(context, QRCodeScannerActivity.class);
        intent.putExtra("module", "Student");
        intent.putExtra("isReAdmission", isReAdmission);
        // The activity is started from the base context rather than from this activity, and
        // Android requires FLAG_ACTIVITY_NEW_TASK for that.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
