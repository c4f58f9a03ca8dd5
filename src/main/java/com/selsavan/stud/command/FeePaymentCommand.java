/*
 * Carries the amounts, dates and mode of one fee payment plus three notification flags, nested
 * inside PaymentCommand. It is a Jackson-mapped bean with unknown JSON fields ignored and no logic
 * of its own.
 */
package com.selsavan.stud.command;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FeePaymentCommand implements Serializable {
    /**
     * Dates are Strings, so the JSON sender sets their format and nothing here parses them.
     */
    private String registrationDate;
    /**
     * Amounts are boxed Doubles that may be null. Nothing here derives remainingFee from
     * committedFee and paidAmount: 1000 committed and 400 paid gives 600 remaining only if the
     * sender sets it so.
     */
    private Double committedFee;
    private Double paidAmount;
    private Double remainingFee;
    private String nextIntallDate;
    private Double nextIntallAmt;
    private String paymentMode;
    private Double totalTaxAmount;
    private String paymentRemark;
    /**
     * The three notification flags are boxed Booleans, so an absent JSON field leaves null rather
     * than false, and unboxing one without a check throws NullPointerException.
     */
    private Boolean sendSms;
    private Boolean sendMail;
    /**
     * Jackson takes the JSON property name notif_feesPayment_student, underscores and all, from
     * this getter and setter pair.
     */
    private Boolean notif_feesPayment_student;

    public String getRegistrationDate() {
        return registrationDate;
    }

    public void setRegistrationDate(String registrationDate) {
        this.registrationDate = registrationDate;
    }

    public Double getCommittedFee() {
        return committedFee;
    }

    public void setCommittedFee(Double committedFee) {
        this.committedFee = committedFee;
    }

    public Double getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(Double paidAmount) {
        this.paidAmount = paidAmount;
    }

    public Double getRemainingFee() {
        return remainingFee;
    }

    public void setRemainingFee(Double remainingFee) {
        this.remainingFee = remainingFee;
    }

    public String getNextIntallDate() {
        return nextIntallDate;
    }

    public void setNextIntallDate(String nextIntallDate) {
        this.nextIntallDate = nextIntallDate;
    }

    public Double getNextIntallAmt() {
        return nextIntallAmt;
    }

    public void setNextIntallAmt(Double nextIntallAmt) {
        this.nextIntallAmt = nextIntallAmt;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public Double getTotalTaxAmount() {
        return totalTaxAmount;
    }

    public void setTotalTaxAmount(Double totalTaxAmount) {
        this.totalTaxAmount = totalTaxAmount;
    }

    public String getPaymentRemark() {
        return paymentRemark;
    }

    public void setPaymentRemark(String paymentRemark) {
        this.paymentRemark = paymentRemark;
    }

    public Boolean getSendSms() {
        return sendSms;
    }

    public void setSendSms(Boolean sendSms) {
        this.sendSms = sendSms;
    }

    public Boolean getSendMail() {
        return sendMail;
    }

    public void setSendMail(Boolean sendMail) {
        this.sendMail = sendMail;
    }

    public Boolean getNotif_feesPayment_student() {
        return notif_feesPayment_student;
    }

    public void setNotif_feesPayment_student(Boolean notif_feesPayment_student) {
        this.notif_feesPayment_student = notif_feesPayment_student;
    }
}
