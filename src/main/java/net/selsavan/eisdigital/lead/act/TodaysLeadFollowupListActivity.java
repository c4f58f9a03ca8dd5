/*
 * Declares an empty screen that adds nothing to AppCompatActivity's default behaviour.
 */
package net.selsavan.eisdigital.lead.act;

import androidx.appcompat.app.AppCompatActivity;

public class TodaysLeadFollowupListActivity extends AppCompatActivity {
}
