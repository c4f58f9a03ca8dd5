/*
 * An activity class extending AppCompatActivity with nothing declared inside.
 */
package net.selsavan.eisdigital.att.schedule;

import androidx.appcompat.app.AppCompatActivity;

public class OneDayScheduleActivity extends AppCompatActivity {
}
