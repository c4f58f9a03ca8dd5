/*
 * An empty activity that AppNavigatorOpenLms.myProfile starts by class.
 */
package com.selsavan.openlms.profile;

import androidx.appcompat.app.AppCompatActivity;

public class MyProfileActivity extends AppCompatActivity {
}
