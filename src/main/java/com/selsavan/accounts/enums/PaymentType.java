package com.selsavan.accounts.enums;

/** What a payment is for. */
public enum PaymentType {
    Fees,
    Penalty,
    Additional
}
