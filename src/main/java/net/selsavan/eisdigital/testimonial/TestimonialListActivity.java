/*
 * Declares an activity whose behaviour is entirely inherited from AppCompatActivity.
 */
package net.selsavan.eisdigital.testimonial;

import androidx.appcompat.app.AppCompatActivity;

public class TestimonialListActivity extends AppCompatActivity {
}
