package com.selsavan.openlms.dto;

import android.view.View;

/**
 * A row of the open-LMS drawer: icon (drawable id), name and row visibility (View.VISIBLE/GONE).
 */
public class ObjectDrawerItem {
    public int icon;
    public String name;
    public int visibility = View.VISIBLE;

    public ObjectDrawerItem(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }

    public ObjectDrawerItem(int icon, String name, int visibility) {
        this(icon, name);
        this.visibility = visibility;
    }
}
