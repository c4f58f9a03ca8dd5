/*
 * An empty activity with only AppCompatActivity's own behaviour.
 */
package net.selsavan.eisdigital.util;

import androidx.appcompat.app.AppCompatActivity;

public class RichTextAreaActivity extends AppCompatActivity {
}
