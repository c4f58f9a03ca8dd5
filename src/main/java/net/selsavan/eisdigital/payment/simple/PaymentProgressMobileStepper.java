package net.selsavan.eisdigital.payment.simple;

import com.selsavan.accounts.enums.PaymentType;

import net.selsavan.eisdigital.wizard.ProgressMobileStepper;

/**
 * The wizard base of the payment screen. One step (the confirmation) listens for payment type
 * changes made in another step.
 */
public abstract class PaymentProgressMobileStepper extends ProgressMobileStepper {
    FragmentRefreshListener fragmentRefreshListener;

    public interface FragmentRefreshListener {
        void onRefresh(PaymentType selectedPaymentType);
    }

    /** One listener: the last one set wins. */
    public void setFragmentRefreshListener(FragmentRefreshListener fragmentRefreshListener) {
        this.fragmentRefreshListener = fragmentRefreshListener;
    }

    public void onPaymentTypeChanged(PaymentType selectedPaymentType) {
        if (fragmentRefreshListener != null) {
            fragmentRefreshListener.onRefresh(selectedPaymentType);
        }
    }
}
