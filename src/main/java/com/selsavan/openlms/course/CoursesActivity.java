/*
 * An empty activity that AppNavigatorOpenLms.courses starts by class.
 */
package com.selsavan.openlms.course;

import androidx.appcompat.app.AppCompatActivity;

public class CoursesActivity extends AppCompatActivity {
}
