/*
 * Declares no members, so it behaves exactly as a plain AppCompatActivity.
 */
package net.selsavan.eisdigital.studentparent.act.onlinetest.old;

import androidx.appcompat.app.AppCompatActivity;

public class TestInstructionsActivity extends AppCompatActivity {
}
