/*
 * Declares an AppCompatActivity subclass without any members of its own.
 */
package net.selsavan.eisdigital.generic.act;

import androidx.appcompat.app.AppCompatActivity;

public class GenericListActivity extends AppCompatActivity {
}
