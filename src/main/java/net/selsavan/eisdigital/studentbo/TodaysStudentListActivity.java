/*
 * Declares an activity with no members, so only AppCompatActivity behaviour applies.
 */
package net.selsavan.eisdigital.studentbo;

import androidx.appcompat.app.AppCompatActivity;

public class TodaysStudentListActivity extends AppCompatActivity {
}
