/*
 * Declares an activity extending AppCompatActivity with an empty body.
 */
package net.selsavan.eisdigital.accounts;

import androidx.appcompat.app.AppCompatActivity;

public class MyIncomeListActivity extends AppCompatActivity {
}
