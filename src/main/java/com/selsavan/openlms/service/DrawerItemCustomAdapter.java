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
 * Drawer rows from a row layout holding imageViewIcon and textViewName. A GONE item keeps its
 * position but hides both views, so its (wrap_content) row takes no height.
 */
public class DrawerItemCustomAdapter extends ArrayAdapter<ObjectDrawerItem> {
    int layoutResourceId;

    public DrawerItemCustomAdapter(Context context, int layoutResourceId, ObjectDrawerItem[] data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
        ObjectDrawerItem item = getItem(position);
        ImageView imageViewIcon = row.findViewById(R.id.imageViewIcon);
        TextView textViewName = row.findViewById(R.id.textViewName);
        imageViewIcon.setImageResource(item.icon);
        textViewName.setText(item.name);
        imageViewIcon.setVisibility(item.visibility);
        textViewName.setVisibility(item.visibility);
        return row;
    }
}
