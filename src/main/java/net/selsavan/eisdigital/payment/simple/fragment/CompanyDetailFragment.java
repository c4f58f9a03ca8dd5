/*
 * Reads an optional rate, checks it, and writes the rounded tax onto the FeePaymentCommand that
 * the activity shares with the other steps. selectedTax keeps the accepted rate, so the field is
 * prefilled again when the view is rebuilt.
 */
package net.selsavan.eisdigital.payment.simple.fragment;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsavan.stud.command.FeePaymentCommand;

import java.text.DecimalFormat;

import net.selsavan.eisdigital.base.service.PrefHelper;
import net.selsavan.eisdigital.payment.simple.PaymentActivity;
import net.selsavan.eisdigital.wizard.StepperFragment;

/**
 * Second payment step: the receiving company (the institute) and its GST rate. The amount paid
 * includes the tax, so the tax part is amount * rate / (100 + rate).
 */
public class CompanyDetailFragment extends StepperFragment {
    /** null: no tax. */
    Tax selectedTax;
    EditText etGstRate;

    public static class Tax {
        String name;
        double rate;

        Tax(String name, double rate) {
            this.name = name;
            this.rate = rate;
        }

        public String getName() {
            return name;
        }

        public String getDisplayName() {
            // "0.##" drops trailing zeros: a rate of 18 shows "GST 18%" and 12.5 shows "GST
            // 12.5%".
            return name + " " + new DecimalFormat("0.##").format(rate) + "%";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout form = new LinearLayout(getContext());
        form.setOrientation(LinearLayout.VERTICAL);
        TextView tvCompany = new TextView(getContext());
        tvCompany.setText("Company: " + PrefHelper.get(getContext()).getInstName());
        form.addView(tvCompany);
        // Prefilled from the last accepted rate, and left empty when no tax was chosen.
        etGstRate = addField(form, "GST % (empty: no tax)", selectedTax == null ? null : selectedTax.rate,
                InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        return form;
    }

    @Override
    public boolean onNextButtonHandler() {
        String rateText = etGstRate.getText().toString().trim();
        double rate;
        try {
            // Empty text means no tax (0). Unparsable text becomes -1 so that it fails the check
            // below.
            rate = rateText.isEmpty() ? 0 : Double.parseDouble(rateText);
        } catch (NumberFormatException e) {
            rate = -1;
        }
        if (rate < 0) {
            etGstRate.setError("Enter a rate or leave it empty");
            return false;
        }
        // A zero rate is stored as no tax, so "0" and an empty field behave the same.
        selectedTax = rate == 0 ? null : new Tax("GST", rate);
        // Reads the paid amount that PaymentDetailFragment stored on the shared command.
        FeePaymentCommand feePaymentCommand = ((PaymentActivity) getLifecycleActivity()).paymentCommand.getFeePaymentCommand();
        // Example: a paid amount of 1180 at rate 18 gives 1180 * 18 / 118 = 180.
        double taxAmount = rate == 0 ? 0 : feePaymentCommand.getPaidAmount() * rate / (100 + rate);
        // Rounded to two decimals: 180.004 becomes Math.round(18000.4) / 100.0 = 180.0.
        feePaymentCommand.setTotalTaxAmount(Math.round(taxAmount * 100) / 100.0);
        return true;
    }
}
