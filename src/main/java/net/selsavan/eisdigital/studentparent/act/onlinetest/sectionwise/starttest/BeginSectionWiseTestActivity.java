/*
 * Adds nothing to AppCompatActivity; every lifecycle callback keeps the inherited behaviour.
 */
package net.selsavan.eisdigital.studentparent.act.onlinetest.sectionwise.starttest;

import androidx.appcompat.app.AppCompatActivity;

public class BeginSectionWiseTestActivity extends AppCompatActivity {
}
