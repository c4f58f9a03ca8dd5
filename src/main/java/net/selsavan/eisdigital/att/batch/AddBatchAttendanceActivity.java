/*
 * An AppCompat activity type with nothing declared in its body.
 */
package net.selsavan.eisdigital.att.batch;

import androidx.appcompat.app.AppCompatActivity;

public class AddBatchAttendanceActivity extends AppCompatActivity {
}
