/*
 * Declares no members, so it behaves exactly as a plain AppCompatActivity.
 */
package net.selsavan.eisdigital.studentparent.act.onlinetest.old.starttest;

import androidx.appcompat.app.AppCompatActivity;

public class BeginTestActivity extends AppCompatActivity {
}
