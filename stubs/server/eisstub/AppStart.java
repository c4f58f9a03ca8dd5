// Starts the EIS stand-in server, then the app under Robolectric from its launcher, and prints each screen it reaches.
package eisstub;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.base.act.EisDigitalStartup;

import static org.robolectric.Shadows.shadowOf;

/**
 * Usage: AppStart ["instituteCode loginId password"]: with credentials it also signs in on the
 * sign-in screen. The helpers below serve the tests too.
 */
public class AppStart {

    public static void main(String[] args) throws Exception {
        // Robolectric loads Run in its own class loader: the credentials go over as a system property.
        System.setProperty("eisstub.signIn", args.length == 1 ? args[0].trim() : "");
        EisStubServer server = EisStubServer.start(8765);
        Result result;
        try {
            result = JUnitCore.runClasses(Run.class);
        } finally {
            server.stop();
        }
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {
        @Test
        public void start() {
            Activity screen = launch();
            System.out.println(screenText(screen));
            String[] credentials = System.getProperty("eisstub.signIn", "").split("\\s+");
            if (credentials.length == 3) {
                screen = signIn(screen, credentials[0], credentials[1], credentials[2]);
                System.out.println(screenText(screen));
            }
        }
    }

    /**
     * AsyncTasks run their background part at once, so idling the main looper finishes them. As a device does at
     * app start, each content provider of the manifest is created first (Picasso's context, FirebaseApp).
     */
    public static Activity launch() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Application app = RuntimeEnvironment.getApplication();
        try {
            for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // The sync timer is static: one that an earlier run started must not tick into this one.
        com.dorrotro.android.data.Application.getInstance().stopTimerEIS();
        return follow(Robolectric.setupActivity(EisDigitalStartup.class));
    }

    /** Runs what is posted to the main thread, then opens each screen started meanwhile; returns the last one. */
    public static Activity follow(Activity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // Android parcels the intent on its way to the new screen
            Parcel parcel = Parcel.obtain();
            next.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            next = Intent.CREATOR.createFromParcel(parcel);
            parcel.recycle();
            try {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(type, next).setup().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        return screen;
    }

    /** Runs what timers and background threads post to the main thread until done holds (at most 10 s). */
    public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            runPosted();
        }
        return done.getAsBoolean();
    }

    /** Task by task: idle() would not return while a timer keeps posting. */
    public static void runPosted() {
        for (int i = 0; i < 100 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    public static Activity signIn(Activity login, String instituteCode, String loginId, String password) {
        ((EditText) login.findViewById(R.id.loginInstCode)).setText(instituteCode);
        ((EditText) login.findViewById(R.id.loginId)).setText(loginId);
        ((EditText) login.findViewById(R.id.loginPassword)).setText(password);
        login.findViewById(R.id.loginBtn).performClick();
        return follow(login);
    }

    /** The screen's class and the texts a person sees on it. */
    public static String screenText(Activity screen) {
        StringBuilder text = new StringBuilder("Screen: " + screen.getClass().getName());
        appendTexts(screen.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void appendTexts(View view, StringBuilder text) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append("\n  ").append(view instanceof EditText ? "[field] " : "").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                appendTexts(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
