/*
 * An activity with no members; all behavior is inherited from AppCompatActivity.
 */
package net.selsavan.eisdigital.enquiry.act;

import androidx.appcompat.app.AppCompatActivity;

public class EnquiryThankYouActivity extends AppCompatActivity {
}
