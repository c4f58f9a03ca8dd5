/*
 * Declares an activity class with an empty body extending AppCompatActivity.
 */
package net.selsavan.eisdigital.att.lecture;

import androidx.appcompat.app.AppCompatActivity;

public class AddLectureDetailActivity extends AppCompatActivity {
}
