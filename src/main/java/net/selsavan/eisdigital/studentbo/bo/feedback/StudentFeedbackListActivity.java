/*
 * Declares an activity with no members, so only AppCompatActivity behaviour applies.
 */
package net.selsavan.eisdigital.studentbo.bo.feedback;

import androidx.appcompat.app.AppCompatActivity;

public class StudentFeedbackListActivity extends AppCompatActivity {
}
