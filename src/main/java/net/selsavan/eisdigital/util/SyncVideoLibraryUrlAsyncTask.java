/*
 * Fetches the video library details in the background. Back on the UI thread, it parses the reply
 * as a generic Map and passes its vidLibUrl, userId and role to PrefHelper.storeVideoLibURL. Error
 * replies are dropped without notice.
 */
package net.selsavan.eisdigital.util;

import android.content.Context;
import android.os.AsyncTask;

import net.selsavan.eisdigital.base.service.PrefHelper;
import net.selsavan.eisdigital.base.service.UrlHelper;

import java.util.Map;

/**
 * Asks the server for the video library of the signed-in user (GET <rest>/getVideoLibUrl, answer
 * {"vidLibUrl":…, "userId":…, "role":…}) and stores it with PrefHelper.storeVideoLibURL.
 */
public class SyncVideoLibraryUrlAsyncTask extends AsyncTask<Void, Void, String> {
    private final Context context;

    public SyncVideoLibraryUrlAsyncTask(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(Void... voids) {
        return HttpUtil.send(context, UrlHelper.getEisRestUrlWithRole(context) + "/getVideoLibUrl", "get", null,
                PrefHelper.get(context).getAccessToken());
    }

    @Override
    protected void onPostExecute(String result) {
        if (HttpUtil.hasError(result)) {
            return;
        }
        try {
            Map<?, ?> map = JsonUtil.jsonToObject(result, Map.class);
            // Jackson reads JSON numbers into a Map as Integer or Long, so the value is taken as a
            // Number. A missing userId is passed on as null.
            Number userId = (Number) map.get("userId");
            PrefHelper.storeVideoLibURL(context, (String) map.get("vidLibUrl"),
                    userId != null ? userId.intValue() : null, (String) map.get("role"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
