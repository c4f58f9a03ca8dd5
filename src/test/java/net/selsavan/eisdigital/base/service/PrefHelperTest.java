/*
 * Checks how PrefHelper stores a login answer in shared preferences, what it derives from the
 * answer's token, and that removeSharedPreferences clears it. clearCache empties the preference
 * file before each test, and login() builds the answer both tests store. The second test shows
 * that the video-library keys survive a later login store, but not a removal.
 */
package net.selsavan.eisdigital.base.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.selsavan.mobile.dto.RestLoginResponseDto;

import net.selsavan.eisdigital.base.pojo.AppPreferenceDto;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// A plain Application: these tests need the data layer only, not the app's start-up work.
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class PrefHelperTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * The app's own preference file, named by getAppPref; it is read directly to check raw keys.
     */
    private SharedPreferences sp;

    @Before
    public void clearCache() {
        // PrefHelper caches the login in a static field, which outlives each test's application.
        sp = ctx.getSharedPreferences(PrefHelper.getAppPref(ctx), Context.MODE_PRIVATE);
        PrefHelper.removeSharedPreferences(sp);
    }

    @Test
    public void loginIsStoredWithTokenCutAndRemoved() {
        assertFalse(PrefHelper.isUserLoggedIn(ctx));
        // Stores "fcm-1" as the device token and passes null as the last argument.
        PrefHelper.storeSharedPreference(ctx, login(), "fcm-1", null);

        AppPreferenceDto dto = PrefHelper.get(ctx);
        // Only the part of the token before the first "###" becomes the access token; the whole
        // token is kept as the temp access token.
        assertEquals("jwt.abc", dto.getAccessToken());
        assertEquals("jwt.abc###Student###Asha", dto.getTempAccessToken());
        assertEquals("Student", dto.getRole());
        assertEquals(7, dto.getInstId().intValue());
        // The answer sets no user id, and it reads back as 0.
        assertEquals(0, dto.getUserId().intValue());
        // A null last argument reads back as mainBranch false; the second test passes true and
        // gets true.
        assertFalse(dto.getMainBranch());
        assertEquals("fcm-1", dto.getAppFcmToken());
        // The raw "access_token" key holds the cut token as well.
        assertEquals("jwt.abc", sp.getString("access_token", null));
        assertTrue(PrefHelper.isUserLoggedIn(ctx));

        PrefHelper.removeSharedPreferences(sp);
        assertFalse(PrefHelper.isUserLoggedIn(ctx));
        // After removal, get still returns an object, with a null role.
        assertNull(PrefHelper.get(ctx).getRole());
    }

    @Test
    public void videoLibraryKeysOutliveLoginReload() {
        PrefHelper.storeSharedPreference(ctx, login(), null, true);
        // URL, user id 9 and role for the video library; the second store of the login right after
        // it must not erase them.
        PrefHelper.storeVideoLibURL(ctx, "https://vids.example", 9, "Student");
        PrefHelper.storeSharedPreference(ctx, login(), null, true);

        AppPreferenceDto dto = PrefHelper.get(ctx);
        assertEquals("https://vids.example", dto.getVidLibUrl());
        assertEquals(9, dto.getVidLibUserId().intValue());
        assertTrue(dto.getMainBranch());

        PrefHelper.removeSharedPreferences(sp);
        // Removal does clear the video library keys.
        assertNull(PrefHelper.get(ctx).getVidLibUrl());
    }

    private static RestLoginResponseDto login() {
        RestLoginResponseDto response = new RestLoginResponseDto();
        response.setJwtToken("jwt.abc###Student###Asha");
        response.setRole("Student");
        response.setLoggedInInstId(7);
        response.setInstituteName("Sakaar");
        return response;
    }
}
