/*
 * Declares an activity with no members, so only AppCompatActivity behaviour applies.
 */
package net.selsavan.eisdigital.studentbo.bo;

import androidx.appcompat.app.AppCompatActivity;

public class FeesScheduleActivity extends AppCompatActivity {
}
