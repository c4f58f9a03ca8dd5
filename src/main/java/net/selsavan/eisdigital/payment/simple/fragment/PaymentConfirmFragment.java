/*
 * Shows the confirmation step of a payment wizard. It reads the student name, amounts,
 * next-installment data, payment mode and tax from the host activity's shared payment command, and
 * writes the notification choices and the remark back into that command. The host PaymentActivity
 * is captured in onCreate, and it must be in place before onCreateView registers listeners that
 * write to its paymentCommand. Section visibility depends on a configuration flag read when the
 * view is created and on the payment type passed in through the refresh listener. The stepper's
 * next action gets the same remark check that runs while typing.
 */
package net.selsavan.eisdigital.payment.simple.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavan.accounts.enums.PaymentType;

import java.text.DecimalFormat;

import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.base.dao.InstFormConfigDao;
import net.selsavan.eisdigital.base.service.PrefHelper;
import net.selsavan.eisdigital.enums.ConfigFormName;
import net.selsavan.eisdigital.enums.ConfigPropName;
import net.selsavan.eisdigital.payment.simple.PaymentActivity;
import net.selsavan.eisdigital.payment.simple.PaymentProgressMobileStepper;
import net.selsavan.eisdigital.util.StringUtility;
import net.selsavan.eisdigital.util.ValidationUtil;
import net.selsavan.eisdigital.wizard.StepperFragment;

public class PaymentConfirmFragment extends StepperFragment {
    View view;
    TextView tvStudName,tvCommittedAmount, tvRemFees, tvPaidAmount, tvNID, tvNIA, tvMode, tvGST;
    CheckBox cbSMS, cbEMail, cbStudentNotif;

    EditText etRemark;

    PaymentActivity paymentActivity;

    LinearLayout layoutNI, layoutPaymentDetail, layoutPaymentMode;
    InstFormConfigDao instFormConfigDao;
    Context context;
    /**
     * Set from the institute configuration in onCreateView; while true, the payment detail section
     * stays hidden even for Fees payments.
     */
    boolean isHideCompleteIncome = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast ties this fragment to PaymentActivity; any other host throws ClassCastException
        // here.
        paymentActivity = (PaymentActivity) getLifecycleActivity();
        context = getContext();
        instFormConfigDao=new InstFormConfigDao(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.payment_confirm_fragment, container, false);
        tvStudName = view.findViewById(R.id.tvStudName);

        tvCommittedAmount = view.findViewById(R.id.tvCommittedAmount);
        tvRemFees = view.findViewById(R.id.tvRemFees);
        tvPaidAmount = view.findViewById(R.id.tvPaidAmount);
        layoutNI = view.findViewById(R.id.layoutNI);
        tvNID = view.findViewById(R.id.tvNID);
        tvNIA = view.findViewById(R.id.tvNIA);
        tvMode = view.findViewById(R.id.tvMode);

        tvGST = view.findViewById(R.id.tvGST);

        cbSMS = view.findViewById(R.id.cbSMS);
        cbEMail = view.findViewById(R.id.cbEMail);
        cbStudentNotif = view.findViewById(R.id.cbStudentNotif);
        // One listener class serves all three boxes and dispatches on the view id, so each box
        // updates only its own flag in the command.
        cbSMS.setOnCheckedChangeListener(new CustomCheckedChangeListener());
        cbEMail.setOnCheckedChangeListener(new CustomCheckedChangeListener());
        cbStudentNotif.setOnCheckedChangeListener(new CustomCheckedChangeListener());

        layoutPaymentDetail = view.findViewById(R.id.layoutPaymentDetail);
        layoutPaymentMode = view.findViewById(R.id.layoutPaymentMode);
        etRemark = view.findViewById(R.id.etRemark);
        etRemark.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Validation runs on every touch, so the error mark appears as soon as the user
                // taps back into a remark that holds a special symbol.
                isValidConfirmFragmentFormData();
                if (etRemark.hasFocus()) {
                    // While the remark has focus, the parent is asked not to steal touches, so the
                    // field can scroll inside a scrolling container. A scroll action hands control
                    // back to the parent and is consumed.
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    if ((motionEvent.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_SCROLL) {
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                        return true;
                    }
                }
                // Returning false leaves normal EditText handling (cursor, keyboard) in place.
                return false;
            }
        });
        etRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Every change copies the whole current remark into the fee payment command, so
                // the command always matches the screen without a separate save step.
                paymentActivity.paymentCommand.getFeePaymentCommand().setPaymentRemark(charSequence.toString());
                isValidConfirmFragmentFormData();
            }
            @Override
            public void afterTextChanged(Editable editable) { }
        });

        // Payment type changes from the stepper reach onPaymentTypeChanged through this
        // registration.
        paymentActivity.setFragmentRefreshListener(new FragmentRefreshListener());

        // The flag is looked up for the institute id stored in preferences, under the common
        // institute settings form.
        isHideCompleteIncome=instFormConfigDao.getConfigBoolean(ConfigPropName.hide_complete_income, ConfigFormName.institute_common_setting,
                PrefHelper.get(context).getInstId());
        if (isHideCompleteIncome)
        {
            layoutPaymentDetail.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs onResume on every show and on every hide, so that work also happens when the
        // stepper switches fragments without a lifecycle resume.
        onResume();
    }

    @Override
    public boolean onNextButtonHandler() {
        return isValidConfirmFragmentFormData();
    }

    /**
     * Returns false and puts an inline error on the remark when ValidationUtil finds a special
     * symbol; otherwise it clears any earlier error and returns true.
     */
    public boolean isValidConfirmFragmentFormData() {
        if (ValidationUtil.isSpecialSymbolIn(etRemark.getText().toString())) {
            etRemark.setError("Special symbol/character not allowed");
            return false;
        }
        etRemark.setError(null);
        return true;
    }

    public void setFormData() {
        tvStudName.setText(paymentActivity.profileBasicDetails.getName());
        // intValue drops the fraction, so a committed fee of 1500.75 is shown as 1500.
        tvCommittedAmount.setText("" + paymentActivity.paymentCommand.getFeePaymentCommand().getCommittedFee().intValue());
        tvRemFees.setText("" + paymentActivity.paymentCommand.getFeePaymentCommand().getRemainingFee().intValue());
        tvPaidAmount.setText("" + paymentActivity.paymentCommand.getFeePaymentCommand().getPaidAmount().intValue());
        if (StringUtility.isNotEmpty(paymentActivity.paymentCommand.getFeePaymentCommand().getNextIntallDate())) {
            tvNID.setText(paymentActivity.paymentCommand.getFeePaymentCommand().getNextIntallDate());
        } else {
            tvNID.setText("N/A");
        }

        if (paymentActivity.paymentCommand.getFeePaymentCommand().getNextIntallAmt() != null) {
            // The amount is prefixed with the Rs string resource and truncated to whole units, for
            // example 2500.9 shows as the Rs text, a space and 2500.
            tvNIA.setText(context.getResources().getString(R.string.Rs) + " " + paymentActivity.paymentCommand.getFeePaymentCommand().getNextIntallAmt().intValue());
        } else {
            tvNIA.setText("N/A");
        }
        // Hide the next installment details when neither date nor amount is present.
        if (paymentActivity.paymentCommand.getFeePaymentCommand().getNextIntallDate() == null && paymentActivity.paymentCommand.getFeePaymentCommand().getNextIntallAmt() == null) {
            layoutNI.setVisibility(View.GONE);
        } else {
            layoutNI.setVisibility(View.VISIBLE);
        }
        tvMode.setText(paymentActivity.paymentCommand.getFeePaymentCommand().getPaymentMode());

        // The tax choice is read from the fragment at position 1 in the fragment manager's list.
        // This step depends on that ordering, and a fragment of another type at that position
        // makes the cast throw.
        CompanyDetailFragment companyDetailFragment = (CompanyDetailFragment) getFragmentManager().getFragments().get(1);
        if (companyDetailFragment.selectedTax != null) {
            companyDetailFragment.selectedTax.getName();
            // At most two fraction digits are shown, so a tax of 123.456 is formatted as 123.46.
            // The default locale's grouping also applies, so 1234.5 shows as 1,234.5.
            DecimalFormat df = new DecimalFormat();
            df.setMaximumFractionDigits(2);

            tvGST.setText("Included " + companyDetailFragment.selectedTax.getDisplayName() + " " + context.getResources().getString(R.string.Rs) + "  "
                    + df.format(paymentActivity.paymentCommand.getFeePaymentCommand().getTotalTaxAmount()));
            tvGST.setVisibility(View.VISIBLE);
        } else {
            tvGST.setVisibility(View.GONE);
        }

        // setChecked fires CustomCheckedChangeListener, which writes the same value back into the
        // command, so loading the form does not change the stored choices.
        cbSMS.setChecked(paymentActivity.paymentCommand.getFeePaymentCommand().getSendSms());
        cbEMail.setChecked(paymentActivity.paymentCommand.getFeePaymentCommand().getSendMail());
        cbStudentNotif.setChecked(paymentActivity.paymentCommand.getFeePaymentCommand().getNotif_feesPayment_student());
    }

    /**
     * Records the type on the activity and switches sections. Fees shows the installment and mode
     * sections, and shows the details unless the config flag hides them. Penalty hides all three
     * sections, and Additional shows only the mode. A null type, or any other type, leaves
     * visibility as it was.
     */
    public void onPaymentTypeChanged(PaymentType selectedPaymentType) {
        paymentActivity.selectedPaymentType = selectedPaymentType;
        if (paymentActivity.selectedPaymentType != null) {
            if (paymentActivity.selectedPaymentType.equals(PaymentType.Fees)) {
                if (isHideCompleteIncome)
                {
                    layoutPaymentDetail.setVisibility(View.GONE);
                }else{
                    layoutPaymentDetail.setVisibility(View.VISIBLE);
                }
                layoutNI.setVisibility(View.VISIBLE);
                layoutPaymentMode.setVisibility(View.VISIBLE);
            } else if (paymentActivity.selectedPaymentType.equals(PaymentType.Penalty)) {
                layoutPaymentDetail.setVisibility(View.GONE);
                layoutNI.setVisibility(View.GONE);
                layoutPaymentMode.setVisibility(View.GONE);
            } else if (paymentActivity.selectedPaymentType.equals(PaymentType.Additional)) {
                layoutPaymentDetail.setVisibility(View.GONE);
                layoutNI.setVisibility(View.GONE);
                layoutPaymentMode.setVisibility(View.VISIBLE);
            }
        }
    }

    class FragmentRefreshListener implements PaymentProgressMobileStepper.FragmentRefreshListener {
        @Override
        public void onRefresh(PaymentType selectedPaymentType) {
            // Shows a long toast, then forwards the stepper's selected payment type.
            Toast.makeText(context, "Amount", Toast.LENGTH_LONG).show();
            paymentActivity.selectedPaymentType = selectedPaymentType;
            onPaymentTypeChanged(selectedPaymentType);
        }
    }

    class CustomCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // An id outside the three boxes leaves the command untouched. Each case reads the box
            // field itself, which holds the same state as isChecked.
            int id = compoundButton.getId();
            switch (id) {
                case R.id.cbSMS:
                    paymentActivity.paymentCommand.getFeePaymentCommand().setSendSms(cbSMS.isChecked());
                    break;
                case R.id.cbEMail:
                    paymentActivity.paymentCommand.getFeePaymentCommand().setSendMail(cbEMail.isChecked());
                    break;
                case R.id.cbStudentNotif:
                    paymentActivity.paymentCommand.getFeePaymentCommand().setNotif_feesPayment_student(cbStudentNotif.isChecked());
                    break;
            }
        }
    }

}
