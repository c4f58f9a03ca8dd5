/*
 * An empty activity that AppNavigatorOpenLms.chooseGoal starts by class.
 */
package com.selsavan.openlms.goal;

import androidx.appcompat.app.AppCompatActivity;

public class ChooseGoalActivity extends AppCompatActivity {
}
