package net.selsavan.eisdigital.base.act;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Finds a user whose profile is to be updated; ProfileUpdateActivity hands its outcome back
 * through these fields.
 */
public class SearchUserForUpdateProfileActivity extends AppCompatActivity {

    public static String scanningSaveStatus;
    public static String scanningRole;
    public static Integer scanningUserId;
    public static String imageData;
}
