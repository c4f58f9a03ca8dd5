/*
 * Robolectric tests of AppNavigator's openers against a stub server on port 8765. Openers that
 * first fetch from the server are checked both ways: on success the started intent and its extras,
 * on failure that nothing starts and an alert shows the error. Plain openers are checked for
 * component, flags, extras and request codes, including the new-task flag used when started from a
 * context that is no Activity. message() reads the latest alert's text for the failure checks.
 */
package net.selsavan.eisdigital.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.selsavan.onlinetest.hib.Ottest;
import com.selsavan.studpane.dto.OTTestAssignDTO;

import eisstub.AppStart;
import eisstub.EisStubServer;

import java.util.Date;

import net.selsavan.eisdigital.accounts.PDCListActivity;
import net.selsavan.eisdigital.base.act.LoginActivity;
import net.selsavan.eisdigital.base.service.PrefHelper;
import net.selsavan.eisdigital.generic.act.GenericListActivity;
import net.selsavan.eisdigital.payment.simple.PaymentActivity;
import net.selsavan.eisdigital.studentparent.act.onlinetest.sectionwise.GeneralInstructionsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** AppNavigator's openers. */
@RunWith(RobolectricTestRunner.class)
public class AppNavigatorTest {

    /**
     * Stub backend; one test stops it early to make a fetch fail.
     */
    private EisStubServer server;
    /**
     * The Robolectric application, used to clear preferences and as a context that is no Activity.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        server = EisStubServer.start(8765);
        // Clears saved preferences so each sign-in starts without an earlier session.
        PrefHelper.removeSharedPreferences(app.getSharedPreferences(PrefHelper.getAppPref(app), Context.MODE_PRIVATE));
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void genericListFetchesTheFormConfigAndOpensTheList() {
        Activity dashboard = AppStart.signIn(AppStart.launch(), "DEMO", "admin", "admin123");

        // The stub has a form configuration for course; the opener fetches it and passes it to the
        // list as an extra.
        new AppNavigator(dashboard).genericList(dashboard, "course");
        // Idling lets the fetch result reach the main thread before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(GenericListActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getSerializableExtra("genericFormConfig"));

        // room has no form configuration, so no list opens and the error names the form.
        new AppNavigator(dashboard).genericList(dashboard, "room");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(dashboard).getNextStartedActivity());
        assertEquals("Failed to load, ERROR: No form configuration for room", message());
    }

    @Test
    public void inviteShareAndEarnSharesTheServersSubjectAndText() {
        Activity dashboard = AppStart.signIn(AppStart.launch(), "DEMO", "student", "student123");

        new AppNavigator(dashboard).inviteShareAndEarn(dashboard);
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Subject and text come from the server's answer, the text carrying the referral code.
        assertEquals("Join me at Demo Institute", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("referral code RAVI2"));

        // With the server stopped the same call cannot connect.
        server.stop();
        new AppNavigator(dashboard).inviteShareAndEarn(dashboard);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(dashboard).getNextStartedActivity());
        assertEquals("Failed to share, ERROR: Unable to connect server.", message());
    }

    @Test
    public void openersPutTheirExtrasFlagsAndRequestCodes() {
        Activity activity = Robolectric.setupActivity(Activity.class);

        AppNavigator.login(activity, true, false, "DEMO", "admin", "admin123");
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Flags are compared exactly, so exactly clear-top and new-task are set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, login.getFlags());
        assertTrue(login.getBooleanExtra("isAcceptedTermsAndCondition", false));
        assertEquals("admin", login.getStringExtra("switchLoginId"));

        Date today = new Date();
        AppNavigator.pdcList(activity, today, 1);
        ShadowActivity.IntentForResult pdc = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PDCListActivity.class.getName(), pdc.intent.getComponent().getClassName());
        // Request code 1 is the value passed to pdcList.
        assertEquals(1, pdc.requestCode);
        // The date travels as a serializable extra and compares equal on the way out.
        assertEquals(today, pdc.intent.getSerializableExtra("currentDate"));

        // from a context that is no Activity: a new task
        AppNavigator.openPaymentActivityBORegWPay(app, null, null, null, "[]", true);
        Intent payment = shadowOf(app).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
        // Exactly the new-task flag, which a start from the application context requires.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, payment.getFlags());
        assertEquals("[]", payment.getStringExtra("installmentsJson"));
    }

    @Test
    public void testOpenerHandsTheTestToItsScreen() {
        OTTestAssignDTO dto = new OTTestAssignDTO();
        dto.setOttest(new Ottest(7));
        // A section-wise test with id 7; the opener sends it to the general instructions screen.
        dto.getOttest().setTestType("Section-Wise");

        Activity dashboard = Robolectric.setupActivity(Activity.class);
        AppNavigator.stud.startTest(dashboard, dto, 3);
        Activity screen = AppStart.follow(dashboard);

        assertTrue(screen instanceof GeneralInstructionsActivity);
        // The dto is read back from the extras with its test id intact.
        assertEquals(7, ((OTTestAssignDTO) screen.getIntent().getSerializableExtra("dto")).getOttest().getOtTestId().intValue());
    }

    private static String message() {
        // Text of the most recent alert dialog shown by a failed opener.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}
