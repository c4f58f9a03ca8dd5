/*
 * Declares an activity with no members beyond AppCompatActivity's.
 */
package net.selsavan.eisdigital.enquiry;

import androidx.appcompat.app.AppCompatActivity;

public class EnquiryListActivity extends AppCompatActivity {
}
