/*
 * Declares an activity with no members, so only AppCompatActivity behaviour applies.
 */
package net.selsavan.eisdigital.studentbo.bo.uploaddata;

import androidx.appcompat.app.AppCompatActivity;

public class UploadDataActivity extends AppCompatActivity {
}
