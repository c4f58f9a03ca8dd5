/*
 * Fetches the institute's batches on a background thread and saves them through BatchDao under the
 * stored institute id, with the optional dialog shown before and dismissed after. doInBackground
 * returns the HTTP error text, "SUCCESS", or "ERROR: " plus the exception message. onPostExecute
 * only dismisses the dialog and ignores that result.
 */
package net.selsavan.eisdigital.util;

import android.content.Context;
import android.os.AsyncTask;

import com.selsavan.stud.hib.Batch;

import net.selsavan.eisdigital.base.service.PrefHelper;
import net.selsavan.eisdigital.base.service.UrlHelper;
import net.selsavan.eisdigital.dao.BatchDao;

import java.util.List;

/**
 * Replaces the stored batches of the signed-in user's institute with the server's list
 * (GET <rest>/getStudentBatches). A given dialog shows the progress.
 */
public class SyncStudentBatchAsyncTask extends AsyncTask<Void, Void, String> {
    private final Context context;
    private final CustomDialogWithMsg customDialogWithMsg;

    public SyncStudentBatchAsyncTask(Context context, CustomDialogWithMsg customDialogWithMsg) {
        this.context = context;
        this.customDialogWithMsg = customDialogWithMsg;
    }

    @Override
    protected void onPreExecute() {
        if (customDialogWithMsg != null) customDialogWithMsg.showLoading("Syncing batches...");
    }

    @Override
    protected String doInBackground(Void... voids) {
        String result = HttpUtil.send(context, UrlHelper.getEisRestUrlWithRole(context) + "/getStudentBatches", "get", null,
                PrefHelper.get(context).getAccessToken());
        // On an error reply nothing is parsed or saved, so the stored batches stay as they were.
        if (HttpUtil.hasError(result)) {
            return result;
        }
        try {
            List<Batch> batches = JsonUtil.jsonToList(result, Batch.class);
            // Both the institute id and the access token come from PrefHelper, so this needs a
            // signed-in user.
            new BatchDao(context).saveAll(PrefHelper.get(context).getInstId(), batches);
            return "SUCCESS";
        } catch (Exception e) {
            return "ERROR: " + e.getMessage();
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (customDialogWithMsg != null) customDialogWithMsg.dismiss();
    }
}
