/*
 * Declares an AppCompat activity that overrides no lifecycle methods.
 */
package net.selsavan.eisdigital.assignment.act;

import androidx.appcompat.app.AppCompatActivity;

public class AssignmentListActivity extends AppCompatActivity {
}
