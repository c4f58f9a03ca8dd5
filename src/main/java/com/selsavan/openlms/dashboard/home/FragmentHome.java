/*
 * Builds the home tab's view in code and fills it from the local dashboard item table.
 * onCreateView creates the scroll container and layoutItems, then calls showItems. When showItems
 * finds no rows, a sync through OpenLmsCommonService starts, and on completion the service calls
 * showItems again if this fragment sits in content_frame with a view. layoutItems is the state
 * both paths share, so showItems must not run before onCreateView has set it.
 */
package com.selsavan.openlms.dashboard.home;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selsavan.openlms.R;
import com.selsavan.openlms.dao.DashboardContentItemDao;
import com.selsavan.openlms.dto.OpenLmsDashContentItem;
import com.selsavan.openlms.service.AppNavigatorOpenLms;
import com.selsavan.openlms.service.OpenLmsCommonService;
import com.squareup.picasso.Picasso;

import java.util.List;

import net.selsavan.eisdigital.base.service.UrlHelper;
import net.selsavan.eisdigital.util.StringUtility;

/**
 * Home tab of the open-LMS dashboard: the stored dashboard content items, one row each (icon and
 * title); a tap opens the item's content action. With no stored items it loads them once.
 */
public class FragmentHome extends Fragment {
    /**
     * Assigned in onCreateView and cleared and refilled on each showItems call; it is null before
     * the view is created.
     */
    LinearLayout layoutItems;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(getActivity());
        layoutItems = new LinearLayout(getActivity());
        layoutItems.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(layoutItems);
        // getActivity() is passed as the context, so the service sees an Activity and can find
        // this fragment to refresh it. The first true makes the dialog cancelable and the second
        // makes the sync silent. An empty server list leaves the tab blank without another sync,
        // because only onCreateView starts one.
        if (!showItems()) {
            new OpenLmsCommonService(getActivity(), true).syncDashboardContentItems(true);
        }
        return scrollView;
    }

    /** Shows the stored items; false when there are none. */
    public boolean showItems() {
        // Clearing first stops a repeat call, such as the one after a sync, from adding a second
        // copy of every row.
        layoutItems.removeAllViews();
        List<OpenLmsDashContentItem> items = new DashboardContentItemDao(getActivity()).findAll();
        for (final OpenLmsDashContentItem item : items) {
            View row = LayoutInflater.from(getActivity()).inflate(R.layout.base_openlms_home_item, layoutItems, false);
            ((TextView) row.findViewById(R.id.tvContentItem)).setText(item.getTitle());
            ImageView ivContentItem = row.findViewById(R.id.ivContentItem);
            // A null isDefaultIcon counts as false. For example, a null flag with imagePath
            // "img/a.png" makes Picasso load the upload root followed by "img/a.png", while a true
            // flag or an empty path uses the built-in icon.
            if ((item.getIsDefaultIcon() != null && item.getIsDefaultIcon()) || StringUtility.isEmpty(item.getImagePath())) {
                ivContentItem.setImageResource(R.drawable.ic_featured_24);
            } else {
                Picasso.get().load(UrlHelper.getUploadAccessRoot(getActivity()) + item.getImagePath()).into(ivContentItem);
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // item is final per loop pass, so each row's listener opens that row's own
                    // action.
                    openContent(item.getContentAction());
                }
            });
            layoutItems.addView(row);
        }
        return !items.isEmpty();
    }

    /** Content actions are the names of the dashboard's screen openers. */
    void openContent(String contentAction) {
        // A switch on a null String throws NullPointerException, hence the early return; names
        // with no matching case also do nothing.
        if (contentAction == null) {
            return;
        }
        switch (contentAction) {
            case "courses":
                AppNavigatorOpenLms.courses(getActivity());
                break;
            case "bookmarkList":
                AppNavigatorOpenLms.bookmarkList(getActivity());
                break;
            case "chooseGoal":
                AppNavigatorOpenLms.chooseGoal(getActivity());
                break;
            case "mySubscription":
                AppNavigatorOpenLms.mySubscription(getActivity());
                break;
            case "myProfile":
                AppNavigatorOpenLms.myProfile(getActivity());
                break;
        }
    }
}
