/*
 * Checks start-up and sign-in end to end against the stub server. The launcher opens
 * LoginActivity, and staff or student credentials lead to DynamicDashboardActivity with the
 * session stored through PrefHelper. A staff sign-in also stores the menus for institute 1 and
 * downloads the institute logo, while a wrong password keeps the login screen with the server's
 * message. The last test calls LoginService.saveInstData directly to check how a token shaped
 * "token###role###name" is split. setUp clears stored preferences before starting the server, and
 * tearDown stops the app's timer before stopping the server.
 */
package net.selsavan.eisdigital.base.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.dorrotro.android.data.Application;
import com.selsavan.mobile.dto.RestLoginResponseDto;
import com.selsavan.mobile.menu.Menu;

import java.io.File;
import java.util.List;

import eisstub.AppStart;
import eisstub.EisStubServer;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.base.pojo.AppPreferenceDto;
import net.selsavan.eisdigital.base.service.LoginService;
import net.selsavan.eisdigital.base.service.PrefHelper;
import net.selsavan.eisdigital.master.MasterService;
import net.selsavan.eisdigital.studentparent.dashboard.DynamicDashboardActivity;
import net.selsavan.eisdigital.util.FileUtility;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Start to the sign-in screen, and sign-in to the dashboard of the role. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private EisStubServer server;
    /**
     * The test's application, which also serves as the context that PrefHelper and MasterService
     * read from.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // PrefHelper caches the session in a static field, which outlives each test's application.
        PrefHelper.removeSharedPreferences(ctx.getSharedPreferences(PrefHelper.getAppPref(ctx), Context.MODE_PRIVATE));
        // Started after the preferences are cleared, so no session from an earlier test is present
        // when sign-in runs.
        server = EisStubServer.start(8765);
    }

    @After
    public void tearDown() {
        // Stops the app Application's EIS timer before the server shuts down.
        Application.getInstance().stopTimerEIS();
        server.stop();
    }

    @Test
    public void launcherOpensSignIn() {
        // launch returns the first activity the app opens.
        assertTrue(AppStart.launch() instanceof LoginActivity);
    }

    @Test
    public void staffSignInStoresSessionMenusAndLogo() {
        Activity screen = AppStart.signIn(AppStart.launch(), "DEMO", "admin", "admin123");
        assertTrue(screen instanceof DynamicDashboardActivity);
        AppPreferenceDto pref = PrefHelper.get(ctx);
        assertEquals("Admin", pref.getRole());
        assertEquals("Asha Kulkarni", pref.getUserName());
        assertEquals("DEMO", pref.getInstCode());
        assertEquals(1, pref.getInstId().intValue());
        // Only the part of the token before the first "###" is stored as the access token.
        assertFalse(pref.getAccessToken().contains("###"));

        // Reads the menus that sign-in stored for institute id 1.
        List<Menu> menus = new MasterService(ctx).findAllPermittedMenus(1);
        // The stub grants four top menus; the first is "Leads", and its first sub-menu has the
        // rest action "leadList".
        assertEquals(4, menus.size());
        assertEquals("Leads", menus.get(0).getName());
        assertEquals("Lead List", menus.get(0).getSubMenus().get(0).getName());
        assertEquals("leadList", menus.get(0).getSubMenus().get(0).getRestAction());
        // named by the institute just signed in to
        assertTrue(new File(FileUtility.SERVER_IMAGES_DIR, "instAppLogo_DEMO.png").exists());
    }

    @Test
    public void studentReachesStudentDashboard() {
        Activity screen = AppStart.signIn(AppStart.launch(), "DEMO", "student", "student123");
        assertTrue(screen instanceof DynamicDashboardActivity);
        assertEquals("Student", PrefHelper.get(ctx).getRole());
        assertTrue(AppStart.screenText(screen).contains("Welcome Ravi Patil"));
        // A student has no permitted menus for institute 1.
        assertTrue(new MasterService(ctx).findAllPermittedMenus(1).isEmpty());
    }

    @Test
    public void wrongPasswordStaysWithServerMessage() {
        Activity screen = AppStart.signIn(AppStart.launch(), "DEMO", "admin", "wrong-pass");
        assertTrue(screen instanceof LoginActivity);
        // The loginMessage view shows the text the server returned for the refused sign-in.
        assertEquals("Invalid login id or password", ((TextView) screen.findViewById(R.id.loginMessage)).getText().toString());
        // A refused sign-in stores no session.
        assertFalse(PrefHelper.isUserLoggedIn(ctx));
    }

    @Test
    public void tokenIsCutAndRoleTakenFromTokenWhenAnswerHasNone() {
        RestLoginResponseDto dto = new RestLoginResponseDto();
        // Three "###" parts: the token, the role and the user name; this answer sets no role of
        // its own.
        dto.setJwtToken("tok###Student###Jo");
        new LoginService().saveInstData(ctx, dto, null, true);
        // "tok###Student###Jo" is stored as access token "tok", role "Student" and user name "Jo".
        assertEquals("tok", PrefHelper.get(ctx).getAccessToken());
        assertEquals("tok", PrefHelper.get(ctx).getTempAccessToken()); // stored from the answer as saveInstData left it
        assertEquals("Student", PrefHelper.get(ctx).getRole());
        assertEquals("Jo", PrefHelper.get(ctx).getUserName());

        dto = new RestLoginResponseDto();
        dto.setJwtToken("tok2###Student###Jo");
        // A role set on the answer wins over the role in the token: "Admin" is stored, not
        // "Student".
        dto.setRole("Admin");
        new LoginService().saveInstData(ctx, dto, null, true);
        assertEquals("Admin", PrefHelper.get(ctx).getRole());
    }
}
