/*
 * Adds nothing to AppCompatActivity; every lifecycle callback keeps the inherited behaviour.
 */
package net.selsavan.eisdigital.payment.gateway;

import androidx.appcompat.app.AppCompatActivity;

public class InvoicePaymentStatusActivity extends AppCompatActivity {
}
