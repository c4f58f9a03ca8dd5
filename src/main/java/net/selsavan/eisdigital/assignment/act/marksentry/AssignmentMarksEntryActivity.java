/*
 * Declares an empty AppCompatActivity subclass in the marks-entry package.
 */
package net.selsavan.eisdigital.assignment.act.marksentry;

import androidx.appcompat.app.AppCompatActivity;

public class AssignmentMarksEntryActivity extends AppCompatActivity {
}
