/*
 * Adds nothing to AppCompatActivity; every lifecycle callback keeps the inherited behaviour.
 */
package net.selsavan.eisdigital.studentparent.act.videolibrary;

import androidx.appcompat.app.AppCompatActivity;

public class VideoLibListActivity extends AppCompatActivity {
}
