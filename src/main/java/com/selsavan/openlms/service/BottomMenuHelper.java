/*
 * Adds a text badge to one tab by finding the tab with the given menu id and attaching a red
 * TextView to its view.
 */
package com.selsavan.openlms.service;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Text badges on bottom-navigation tabs.
 */
public class BottomMenuHelper {

    /** Puts a small text badge (e.g. "New") on the tab of the given menu item. */
    public static void showBadge(Context context, BottomNavigationView bottomNavigationView, int menuItemId, String value) {
        // Child 0 of the BottomNavigationView is taken as the menu view, whose children are the
        // tab views in menu order, so menu index i is also child index i here.
        ViewGroup menuView = (ViewGroup) bottomNavigationView.getChildAt(0);
        // Only the first item with a matching id gets a badge, and an id not in the menu adds
        // nothing. Each call adds a new view, so two calls for the same item stack two badges.
        for (int i = 0; i < bottomNavigationView.getMenu().size(); i++) {
            if (bottomNavigationView.getMenu().getItem(i).getItemId() == menuItemId) {
                TextView badge = new TextView(context);
                badge.setText(value);
                badge.setTextSize(10);
                badge.setTextColor(Color.WHITE);
                badge.setBackgroundColor(Color.RED);
                // setTextSize(10) is in sp, while padding is in raw pixels.
                badge.setPadding(6, 0, 6, 0);
                ((ViewGroup) menuView.getChildAt(i)).addView(badge, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
                return;
            }
        }
    }
}
