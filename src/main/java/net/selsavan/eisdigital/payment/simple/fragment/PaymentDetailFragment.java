/*
 * Builds its form in code, prefilled from the shared FeePaymentCommand and from the activity's
 * selected payment type. A type change is pushed to the activity at once. Amount and mode are
 * written back only when Next passes validation.
 */
package net.selsavan.eisdigital.payment.simple.fragment;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.selsavan.accounts.enums.PaymentMode;
import com.selsavan.accounts.enums.PaymentType;
import com.selsavan.stud.command.FeePaymentCommand;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.selsavan.eisdigital.payment.simple.PaymentActivity;
import net.selsavan.eisdigital.wizard.StepperFragment;

/**
 * First payment step: payment type, amount paid now and payment mode.
 */
public class PaymentDetailFragment extends StepperFragment {
    /**
     * Cached in onCreateView and reused by the spinner listener and by onNextButtonHandler.
     */
    PaymentActivity paymentActivity;
    Spinner spPaymentType, spPaymentMode;
    EditText etAmount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        paymentActivity = (PaymentActivity) getLifecycleActivity();
        FeePaymentCommand feePaymentCommand = paymentActivity.paymentCommand.getFeePaymentCommand();
        LinearLayout form = new LinearLayout(getContext());
        form.setOrientation(LinearLayout.VERTICAL);

        addLabel(form, "Payment type");
        final PaymentType[] paymentTypes = PaymentType.values();
        spPaymentType = new Spinner(getContext());
        spPaymentType.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, paymentTypes));
        // Selects the activity's current type, which is Fees unless an earlier visit changed it.
        spPaymentType.setSelection(Arrays.asList(paymentTypes).indexOf(paymentActivity.selectedPaymentType));
        spPaymentType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner also reports its initial selection, and comparing with the current
                // type keeps that report from counting as a change.
                if (paymentTypes[position] != paymentActivity.selectedPaymentType) {
                    paymentActivity.selectedPaymentType = paymentTypes[position];
                    // Lets the confirmation step refresh through the listener held by
                    // PaymentProgressMobileStepper.
                    paymentActivity.onPaymentTypeChanged(paymentTypes[position]);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        form.addView(spPaymentType);

        // Prefilled with the amount already on the command.
        etAmount = addField(form, "Amount *", feePaymentCommand.getPaidAmount(), InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        addLabel(form, "Payment mode");
        spPaymentMode = new Spinner(getContext());
        List<String> modes = new ArrayList<>();
        for (PaymentMode paymentMode : PaymentMode.values()) {
            // Modes are listed by getName, and that name string is what gets saved as the payment
            // mode.
            modes.add(paymentMode.getName());
        }
        spPaymentMode.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, modes));
        // Falls back to the first mode when the stored mode is null or not in the list, since
        // indexOf then gives -1.
        spPaymentMode.setSelection(Math.max(0, modes.indexOf(feePaymentCommand.getPaymentMode())));
        form.addView(spPaymentMode);
        return form;
    }

    private void addLabel(LinearLayout form, String label) {
        TextView tvLabel = new TextView(getContext());
        tvLabel.setText(label);
        form.addView(tvLabel);
    }

    @Override
    public boolean onNextButtonHandler() {
        double amount;
        try {
            // Empty or unparsable text counts as 0, so it fails the check below.
            amount = Double.parseDouble(etAmount.getText().toString().trim());
        } catch (NumberFormatException e) {
            amount = 0;
        }
        // Zero and negative amounts are rejected; for example, "-5" and "abc" both show the error.
        if (amount <= 0) {
            etAmount.setError("Enter the amount");
            return false;
        }
        FeePaymentCommand feePaymentCommand = paymentActivity.paymentCommand.getFeePaymentCommand();
        // Written only after validation passes, so a rejected step leaves the command's earlier
        // amount untouched.
        feePaymentCommand.setPaidAmount(amount);
        feePaymentCommand.setPaymentMode(spPaymentMode.getSelectedItem().toString());
        return true;
    }
}
