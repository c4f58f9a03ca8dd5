package com.selsavan.accounts.enums;

/**
 * How a payment was made. getName() is the text the server keeps as a transaction's detail type.
 * UtilityService.calculateAmountAccordingToMode keeps one total per mode, in this order.
 */
public enum PaymentMode {
    Cash("Cash"),
    Swipe("Swipe"),
    CashDeposit("Cash Deposit"),
    DemandDraft("Demand Draft"),
    InternetBanking("Internet Banking"),
    Cheque("Cheque"),
    Paytm("Paytm"),
    OnlineGateway("Online Gateway");

    private final String name;

    PaymentMode(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
