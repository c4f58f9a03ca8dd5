/*
 * Declares no members, so it behaves exactly as a plain AppCompatActivity.
 */
package net.selsavan.eisdigital.studentparent.act.onlinetest.sectionwise.revision;

import androidx.appcompat.app.AppCompatActivity;

public class SectionWiseRevisionActivity extends AppCompatActivity {
}
