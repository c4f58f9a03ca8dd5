/*
 * Declares no members, so it behaves exactly as a plain AppCompatActivity.
 */
package net.selsavan.eisdigital.payment.coursewise;

import androidx.appcompat.app.AppCompatActivity;

public class CourseWisePaymentActivity extends AppCompatActivity {
}
