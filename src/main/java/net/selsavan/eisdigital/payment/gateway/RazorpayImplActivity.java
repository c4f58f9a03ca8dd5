/*
 * Declares no members, so it behaves exactly as a plain AppCompatActivity.
 */
package net.selsavan.eisdigital.payment.gateway;

import androidx.appcompat.app.AppCompatActivity;

public class RazorpayImplActivity extends AppCompatActivity {
}
