/*
 * Declares an AppCompatActivity subclass whose body holds no members.
 */
package net.selsavan.eisdigital.att.report;

import androidx.appcompat.app.AppCompatActivity;

public class AttAbsentLeaveSummaryActivity extends AppCompatActivity {
}
