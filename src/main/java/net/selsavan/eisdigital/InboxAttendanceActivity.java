/*
 * An AppCompat activity that adds no behaviour of its own.
 */
package net.selsavan.eisdigital;

import androidx.appcompat.app.AppCompatActivity;

public class InboxAttendanceActivity extends AppCompatActivity {
}
