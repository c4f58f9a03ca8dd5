/*
 * Pairs a payment type text with an amount, read from JSON with unknown keys ignored.
 */
package com.selsavan.cloud.report.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One income row; transactionDetailType is a PaymentMode name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SingleReportDTO {
    private String transactionDetailType;
    /**
     * An Integer, so it holds whole amounts only, unlike the Double totals in
     * EmployeeReviewReportDTO; it is null when absent.
     */
    private Integer amount;

    public String getTransactionDetailType() {
        return transactionDetailType;
    }

    public void setTransactionDetailType(String transactionDetailType) {
        this.transactionDetailType = transactionDetailType;
    }

    public Integer getAmount() {
        return amount;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }
}
