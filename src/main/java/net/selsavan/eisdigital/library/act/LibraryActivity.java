/*
 * Declares an empty screen that adds nothing to AppCompatActivity's default behaviour.
 */
package net.selsavan.eisdigital.library.act;

import androidx.appcompat.app.AppCompatActivity;

public class LibraryActivity extends AppCompatActivity {
}
