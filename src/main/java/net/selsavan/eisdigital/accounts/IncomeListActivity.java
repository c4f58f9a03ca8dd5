/*
 * An AppCompatActivity subclass that declares no members of its own.
 */
package net.selsavan.eisdigital.accounts;

import androidx.appcompat.app.AppCompatActivity;

public class IncomeListActivity extends AppCompatActivity {
}
