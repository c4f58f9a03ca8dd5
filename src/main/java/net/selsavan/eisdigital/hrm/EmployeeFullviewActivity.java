/*
 * Declares an activity whose body is empty; behavior comes from AppCompatActivity.
 */
package net.selsavan.eisdigital.hrm;

import androidx.appcompat.app.AppCompatActivity;

public class EmployeeFullviewActivity extends AppCompatActivity {
}
