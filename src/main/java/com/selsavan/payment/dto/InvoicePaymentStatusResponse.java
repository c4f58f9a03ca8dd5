/*
 * An empty Serializable type; since unknown properties are ignored, Jackson maps any JSON object
 * into it and skips every field.
 */
package com.selsavan.payment.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InvoicePaymentStatusResponse implements Serializable {
}
