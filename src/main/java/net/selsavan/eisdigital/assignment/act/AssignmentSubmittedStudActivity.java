/*
 * An AppCompatActivity subclass whose class body is empty.
 */
package net.selsavan.eisdigital.assignment.act;

import androidx.appcompat.app.AppCompatActivity;

public class AssignmentSubmittedStudActivity extends AppCompatActivity {
}
