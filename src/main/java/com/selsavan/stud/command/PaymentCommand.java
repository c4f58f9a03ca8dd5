/*
 * Wraps a FeePaymentCommand with an error string for JSON exchange. Either field is null when the
 * JSON leaves it out, and unknown JSON fields are dropped.
 */
package com.selsavan.stud.command;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentCommand implements Serializable {
    private String error;
    private FeePaymentCommand feePaymentCommand;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public FeePaymentCommand getFeePaymentCommand() {
        return feePaymentCommand;
    }

    public void setFeePaymentCommand(FeePaymentCommand feePaymentCommand) {
        this.feePaymentCommand = feePaymentCommand;
    }
}
