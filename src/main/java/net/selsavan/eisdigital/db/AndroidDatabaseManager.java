/*
 * An activity class with no members; AppCompatActivity supplies all its behavior.
 */
package net.selsavan.eisdigital.db;

import androidx.appcompat.app.AppCompatActivity;

public class AndroidDatabaseManager extends AppCompatActivity {
}
