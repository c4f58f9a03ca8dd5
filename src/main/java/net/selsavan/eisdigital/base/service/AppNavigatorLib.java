/*
 * Builds the intents that open the app's screens and, for most of them, starts the intent at once
 * from the caller's context. The two dashboard methods instead hand back the intent, or null, for
 * the caller to start. Dashboard choice depends on the role cached through PrefHelper, and logout
 * wipes that preference file before it reopens login. Every login intent carries
 * isAcceptedTermsAndCondition true and the NEW_TASK and CLEAR_TOP flags.
 */
package net.selsavan.eisdigital.base.service;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dorrotro.android.data.Application;
import com.selsavan.lms.dto.LmsLabelDtoRest;
import com.selsavan.openlms.dashboard.DashboardActivity;

import net.selsavan.eisdigital.base.act.AboutEISActivity;
import net.selsavan.eisdigital.base.act.AdmissionSwitchActivity;
import net.selsavan.eisdigital.base.act.BranchSwitchActivity;
import net.selsavan.eisdigital.base.act.InboxActivity;
import net.selsavan.eisdigital.base.act.LoginActivity;
import net.selsavan.eisdigital.base.act.TermsAndConditionsActivity;
import net.selsavan.eisdigital.chat.ChatActivity;
import net.selsavan.eisdigital.studentparent.act.BookmarkListActivity;
import net.selsavan.eisdigital.studentparent.act.MyCoursesActivity;
import net.selsavan.eisdigital.studentparent.act.PaymentInfoActivity;
import net.selsavan.eisdigital.studentparent.act.RewardsActivity;
import net.selsavan.eisdigital.studentparent.act.StudyActivity;
import net.selsavan.eisdigital.studentparent.act.videolibrary.OfflineVideoListActivity;
import net.selsavan.eisdigital.studentparent.dashboard.DynamicDashboardActivity;

/**
 * Screen openers shared by the app and its library modules.
 */
public class AppNavigatorLib {

    /**
     * The dashboard for the cached role: the public LMS dashboard for "Public_User", the dynamic
     * dashboard for students and staff; null without a role.
     */
    public static Intent getDashboardIntent(Context context) {
        String role = PrefHelper.get(context).getRole();
        // Without a cached role no intent is built, so callers must check for null before calling
        // startActivity.
        if (role == null) {
            return null;
        }
        // The match ignores case, so "public_user" also gets the LMS dashboard; every other
        // non-null role falls through to DynamicDashboardActivity, not only students and staff.
        if (role.equalsIgnoreCase("Public_User")) {
            return new Intent(context, DashboardActivity.class);
        }
        return new Intent(context, DynamicDashboardActivity.class);
    }

    /**
     * Used after a student/public switch of the cached role: the dashboard of the new role
     * replaces the whole task, so the other dashboard does not stay behind it.
     */
    public static Intent getSwitchedDashboardIntent(Context context) {
        Intent intent = getDashboardIntent(context);
        if (intent != null) {
            // CLEAR_TASK has effect only together with NEW_TASK. When there is no role, no flags
            // are set and the null is passed back unchanged.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        return intent;
    }

    /**
     * Clears the session, stops the sync timer and opens the login screen in a fresh task. May be
     * called off the main thread (HttpUtil on HTTP 401).
     */
    public static void logout(Context context) {
        PrefHelper.removeSharedPreferences(context.getSharedPreferences(PrefHelper.getAppPref(context), Context.MODE_PRIVATE));
        // Stops the Application's timer, so no further SchedulerJob tick runs for the session that
        // was just cleared.
        Application.getInstance().stopTimerEIS();
        // Adds CLEAR_TASK to the shared login intent, so every screen of the old session leaves
        // the back stack; openLoginActivity keeps them.
        context.startActivity(loginIntent(context).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    public static void openLoginActivity(Context context) {
        context.startActivity(loginIntent(context));
    }

    /**
     * As AppNavigator.login with the terms accepted.
     */
    private static Intent loginIntent(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("isAcceptedTermsAndCondition", true);
        // NEW_TASK lets a non-activity context start the screen. CLEAR_TOP finishes any screens
        // above an existing LoginActivity in the task instead of stacking a second login.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static void termsAndConditionsEIS(Context context, Boolean isAcceptedTermsAndCondition, Boolean isAdmissionSwitch, Boolean isFromMenu) {
        Intent intent = new Intent(context, TermsAndConditionsActivity.class);
        // The Boolean arguments match the Serializable overload of putExtra, which needs no
        // unboxing. A null argument is therefore stored as null rather than throwing, and the
        // receiver then reads its default.
        intent.putExtra("isAcceptedTermsAndCondition", isAcceptedTermsAndCondition);
        intent.putExtra("isAdmissionSwitch", isAdmissionSwitch);
        intent.putExtra("isFromMenu", isFromMenu);
        context.startActivity(intent);
    }

    public static void aboutEIS(Context context, Boolean showAppInfo, Boolean showInstInfo) {
        Intent intent = new Intent(context, AboutEISActivity.class);
        intent.putExtra("showAppInfo", showAppInfo);
        intent.putExtra("showInstInfo", showInstInfo);
        context.startActivity(intent);
    }

    public static void inbox(Context context) {
        context.startActivity(new Intent(context, InboxActivity.class));
    }

    public static void shareApp(Context context) {
        // The application label from the manifest serves as both the subject and the first line of
        // the shared text, above the store web link built from the package name.
        String appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
        intent.putExtra(Intent.EXTRA_TEXT, appName + "\nhttps://play.google.com/store/apps/details?id=" + context.getPackageName());
        // createChooser shows the picker on every share, even when the user has set a default app
        // for text.
        context.startActivity(Intent.createChooser(intent, "Share via"));
    }

    /**
     * Opens the Play Store page of this app, or the web page when no store app is installed.
     */
    public static void openPlayStoreForRateApp(Context context) {
        try {
            // The market: scheme is handled only by a store app. Only ActivityNotFoundException is
            // caught, so if no browser exists either, the second startActivity throws to the
            // caller.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    public static void openChat(Context context) {
        context.startActivity(new Intent(context, ChatActivity.class));
    }

    public static void openAdmissionSwitchActivity(Context context) {
        context.startActivity(new Intent(context, AdmissionSwitchActivity.class));
    }

    public static void openBranchSwitchActivity(Context context) {
        context.startActivity(new Intent(context, BranchSwitchActivity.class));
    }

    public static void offlineVideoListActivity(Context context) {
        context.startActivity(new Intent(context, OfflineVideoListActivity.class));
    }

    /**
     * Openers for the student screens, grouped under this nested class.
     */
    public static class stud {

        public static void study(Context context, LmsLabelDtoRest mLabelDto) {
            Intent intent = new Intent(context, StudyActivity.class);
            // Without a label DTO, StudyActivity starts with no selectedLmsDto extra.
            if (mLabelDto != null) {
                intent.putExtra("selectedLmsDto", mLabelDto);
            }
            context.startActivity(intent);
        }

        public static void openRewards(Context context) {
            context.startActivity(new Intent(context, RewardsActivity.class));
        }

        public static void paymentInfo(Context context) {
            context.startActivity(new Intent(context, PaymentInfoActivity.class));
        }

        public static void myCoursesSubs(Context context) {
            context.startActivity(new Intent(context, MyCoursesActivity.class));
        }

        public static void bookmarkListActivity(Context context) {
            context.startActivity(new Intent(context, BookmarkListActivity.class));
        }
    }
}
