/*
 * Runs the public dashboard's sync work, with one dialog helper made per instance.
 * openLmsReconfigure asks MasterSyncService for the form config using stored preferences and then
 * calls syncDashboardContentItems. That method fetches the list off the main thread with
 * AsyncTask, rewrites the local table and refreshes FragmentHome. context feeds the dialog, the
 * HTTP call and the DAO, and when it is an Activity it is also used to find the home fragment.
 */
package com.selsavan.openlms.service;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.AsyncTask;

import com.selsavan.openlms.R;
import com.selsavan.openlms.dao.DashboardContentItemDao;
import com.selsavan.openlms.dashboard.home.FragmentHome;
import com.selsavan.openlms.dto.OpenLmsDashContentItem;

import java.util.List;

import net.selsavan.eisdigital.base.pojo.AppPreferenceDto;
import net.selsavan.eisdigital.base.service.PrefHelper;
import net.selsavan.eisdigital.base.service.UrlHelper;
import net.selsavan.eisdigital.master.MasterSyncService;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;

/**
 * Settings of the public (open-LMS) dashboard: the institute's form config and the dashboard
 * content items kept in the local dashboardcontentitem table.
 */
public class OpenLmsCommonService {
    Context context;
    CustomDialogWithMsg customDialogWithMsg;

    /** cancelable: whether the loading dialog can be cancelled. */
    public OpenLmsCommonService(Context context, boolean cancelable) {
        this.context = context;
        customDialogWithMsg = new CustomDialogWithMsg(context, cancelable);
    }

    /** Re-syncs the form config and the dashboard content items; silent: no dialogs. */
    public void openLmsReconfigure(boolean silent) {
        AppPreferenceDto pref = PrefHelper.get(context);
        // Institute id, role and access token come from one PrefHelper read here; the item sync
        // rereads the token itself when its request runs.
        new MasterSyncService(context, true).syncInstFormConfigProps(pref.getInstId(), pref.getRole(), pref.getAccessToken());
        syncDashboardContentItems(silent);
    }

    /**
     * Replaces the stored dashboard content items with the server's list (in its order) and
     * refreshes the home fragment when it is shown.
     */
    public void syncDashboardContentItems(final boolean silent) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                if (!silent) {
                    customDialogWithMsg.showLoading("Re-configuring.\nPlease wait...");
                }
            }

            @Override
            protected String doInBackground(Void... voids) {
                // Runs on a background thread, and the token is read at that moment, so a token
                // stored after construction is the one sent.
                return HttpUtil.send(context, UrlHelper.getOpenLmsUrl(context) + "/dashboard_content_items", "GET", null,
                        PrefHelper.get(context).getAccessToken());
            }

            @Override
            protected void onPostExecute(String response) {
                // If HttpUtil.hasError flags the response or jsonToList gives null, items stays
                // null and the stored table is left as it was. An empty JSON list is not an error
                // and clears the table.
                List<OpenLmsDashContentItem> items = HttpUtil.hasError(response) ? null
                        : JsonUtil.jsonToList(response, OpenLmsDashContentItem.class);
                if (items == null) {
                    if (!silent) {
                        customDialogWithMsg.showFailMessage("Failed to load the dashboard", true);
                    }
                    return;
                }
                DashboardContentItemDao dashboardContentItemDao = new DashboardContentItemDao(context);
                // The table is wiped before saving, so it holds exactly the server's list. Passing
                // the loop index as the position keeps the server's order; for example, three
                // items are saved at 0, 1 and 2.
                dashboardContentItemDao.deleteAll();
                for (int i = 0; i < items.size(); i++) {
                    dashboardContentItemDao.save(items.get(i), i);
                }
                // The refresh happens only when context is an Activity whose content_frame holds a
                // FragmentHome with a built view. A null getView() means onCreateView has not run,
                // and showItems would then meet a null layoutItems.
                if (context instanceof Activity) {
                    Fragment fragment = ((Activity) context).getFragmentManager().findFragmentById(R.id.content_frame);
                    if (fragment instanceof FragmentHome && fragment.getView() != null) {
                        ((FragmentHome) fragment).showItems();
                    }
                }
                // The success message appears only in non-silent mode, after the table and the
                // view are updated.
                if (!silent) {
                    customDialogWithMsg.showDialogMessage("Re-Configure", "Settings re-configured", true);
                }
            }
        }.execute();
    }
}
