/*
 * Declares an activity with no members, so only AppCompatActivity behaviour applies.
 */
package net.selsavan.eisdigital.studentbo.registration;

import androidx.appcompat.app.AppCompatActivity;

public class DefineEMIActivity extends AppCompatActivity {
}
