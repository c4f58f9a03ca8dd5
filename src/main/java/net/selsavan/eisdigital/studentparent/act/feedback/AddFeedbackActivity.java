/*
 * Declares no members, so it behaves exactly as a plain AppCompatActivity.
 */
package net.selsavan.eisdigital.studentparent.act.feedback;

import androidx.appcompat.app.AppCompatActivity;

public class AddFeedbackActivity extends AppCompatActivity {
}
