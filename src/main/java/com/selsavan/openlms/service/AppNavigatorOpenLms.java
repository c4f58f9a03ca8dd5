/*
 * Holds static screen openers that each take any Context. courses, chooseGoal and myProfile start
 * a local activity through an explicit Intent, while bookmarkList and mySubscription hand off to
 * AppNavigatorLib.stud. FragmentHome.openContent maps action names onto these methods, so a new
 * opener also needs a matching case there before the dashboard can reach it.
 */
package com.selsavan.openlms.service;

import android.content.Context;
import android.content.Intent;

import com.selsavan.openlms.course.CoursesActivity;
import com.selsavan.openlms.goal.ChooseGoalActivity;
import com.selsavan.openlms.profile.MyProfileActivity;

import net.selsavan.eisdigital.base.service.AppNavigatorLib;

/**
 * Screen openers of the public (open-LMS) dashboard. Bookmarks and subscriptions are the same
 * screens the student dashboard opens.
 */
public class AppNavigatorOpenLms {

    public static void courses(Context context) {
        context.startActivity(new Intent(context, CoursesActivity.class));
    }

    public static void bookmarkList(Context context) {
        AppNavigatorLib.stud.bookmarkListActivity(context);
    }

    public static void chooseGoal(Context context) {
        context.startActivity(new Intent(context, ChooseGoalActivity.class));
    }

    public static void mySubscription(Context context) {
        AppNavigatorLib.stud.myCoursesSubs(context);
    }

    public static void myProfile(Context context) {
        context.startActivity(new Intent(context, MyProfileActivity.class));
    }
}
