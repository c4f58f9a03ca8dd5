/*
 * Shared view helper that swaps a container's children for an inflated empty-result message.
 */
package net.selsavan.eisdigital.base.service;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.selsavan.eisdigital.R;

public class CommonService {

    /**
     * Replaces the container's content with a "record not found" message: title above msg.
     */
    public static void addRecordNotFoundView(Context context, LinearLayout container, String title, String msg) {
        container.removeAllViews();
        // The container is passed as parent with attachToRoot false: the view gets the container's
        // layout params but is not added yet, and addView below adds it exactly once.
        View view = LayoutInflater.from(context).inflate(R.layout.services_record_not_found, container, false);
        ((TextView) view.findViewById(R.id.services_tvNotFoundTitle)).setText(title);
        ((TextView) view.findViewById(R.id.services_tvNotFoundMsg)).setText(msg);
        container.addView(view);
    }
}
