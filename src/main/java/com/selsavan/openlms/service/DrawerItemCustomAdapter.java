/*
 * Turns an array of ObjectDrawerItem into drawer rows, inflating layoutResourceId for each visible
 * row and filling its icon and name.
 */
package com.selsavan.openlms.service;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsavan.openlms.R;
import com.selsavan.openlms.dto.ObjectDrawerItem;

/**
 * Drawer rows from a row layout holding imageViewIcon and textViewName. A hidden (GONE) item
 * keeps its position as an empty row of no height.
 */
public class DrawerItemCustomAdapter extends ArrayAdapter<ObjectDrawerItem> {
    int layoutResourceId;

    public DrawerItemCustomAdapter(Context context, int layoutResourceId, ObjectDrawerItem[] data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ObjectDrawerItem item = getItem(position);
        // Any visibility other than VISIBLE, not only GONE, yields a bare View with no content.
        if (item.visibility != View.VISIBLE) {
            return new View(getContext());
        }
        // A recycled view is reused only if it holds textViewName. A bare placeholder from a
        // hidden item fails that check, so a fresh row is inflated instead of crashing on the
        // missing children.
        View row = convertView != null && convertView.findViewById(R.id.textViewName) != null ? convertView
                : LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
        ((ImageView) row.findViewById(R.id.imageViewIcon)).setImageResource(item.icon);
        ((TextView) row.findViewById(R.id.textViewName)).setText(item.name);
        return row;
    }
}
