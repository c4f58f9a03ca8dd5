/*
 * Declares an empty screen that adds nothing to AppCompatActivity's default behaviour.
 */
package net.selsavan.eisdigital.livestream;

import androidx.appcompat.app.AppCompatActivity;

public class BODoubtListActivity extends AppCompatActivity {
}
