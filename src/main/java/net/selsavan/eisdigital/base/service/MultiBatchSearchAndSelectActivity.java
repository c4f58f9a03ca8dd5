/*
 * An activity that declares nothing beyond what AppCompatActivity provides.
 */
package net.selsavan.eisdigital.base.service;

import androidx.appcompat.app.AppCompatActivity;

public class MultiBatchSearchAndSelectActivity extends AppCompatActivity {
}
