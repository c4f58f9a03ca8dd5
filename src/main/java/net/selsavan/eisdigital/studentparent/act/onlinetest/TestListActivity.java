/*
 * Adds nothing to AppCompatActivity; every lifecycle callback keeps the inherited behaviour.
 */
package net.selsavan.eisdigital.studentparent.act.onlinetest;

import androidx.appcompat.app.AppCompatActivity;

public class TestListActivity extends AppCompatActivity {
}
