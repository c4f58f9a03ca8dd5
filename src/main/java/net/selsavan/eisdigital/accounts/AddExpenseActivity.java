/*
 * An activity type that inherits everything from AppCompatActivity and overrides nothing.
 */
package net.selsavan.eisdigital.accounts;

import androidx.appcompat.app.AppCompatActivity;

public class AddExpenseActivity extends AppCompatActivity {
}
