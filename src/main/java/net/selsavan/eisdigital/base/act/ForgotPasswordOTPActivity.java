/*
 * Declares an AppCompat activity with nothing in its class body.
 */
package net.selsavan.eisdigital.base.act;

import androidx.appcompat.app.AppCompatActivity;

public class ForgotPasswordOTPActivity extends AppCompatActivity {
}
