/*
 * Declares an activity with no members, so only AppCompatActivity behaviour applies.
 */
package net.selsavan.eisdigital.report.logs;

import androidx.appcompat.app.AppCompatActivity;

public class MessageLogActivity extends AppCompatActivity {
}
