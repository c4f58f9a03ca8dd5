package net.selsavan.eisdigital.base.service;

import android.content.Context;

import net.selsavan.eisdigital.R;

/*
 * URL contract (server = string resource _eis_server_url, e.g. "http://127.0.0.1:8765", no trailing slash):
 * getEisUrl = server + "/eis"; getEisRestUrlWithRole = getEisUrl + "/rest/" + ("student" for the Student and
 * Public_User roles, "admin" for every other role); getOpenLmsUrl = server + "/openlms".
 * Uploads: getEISUploadContext = "/eis/uploads" (as it appears in server HTML and stored paths); getUploadAccessRoot =
 * server; getUploadAccessUrl = server + "/eis/uploads"; getUploadAccessUrlWithIcode = getUploadAccessUrl + "/" + instCode.
 */
public class UrlHelper {

    private static String getServerUrl(Context context) {
        return context.getString(R.string._eis_server_url);
    }

    public static String getEisUrl(Context context) {
        return getServerUrl(context) + "/eis";
    }

    public static String getEisRestUrlWithRole(Context context) {
        String role = PrefHelper.get(context).getRole();
        boolean student = "Student".equalsIgnoreCase(role) || "Public_User".equalsIgnoreCase(role);
        return getEisUrl(context) + "/rest/" + (student ? "student" : "admin");
    }

    public static String getOpenLmsUrl(Context context) {
        return getServerUrl(context) + "/openlms";
    }

    public static String getEISUploadContext(Context context) {
        return "/eis/uploads";
    }

    public static String getUploadAccessRoot(Context context) {
        return getServerUrl(context);
    }

    public static String getUploadAccessUrl(Context context) {
        return getUploadAccessRoot(context) + getEISUploadContext(context);
    }

    public static String getUploadAccessUrlWithIcode(Context context) {
        return getUploadAccessUrl(context) + "/" + PrefHelper.get(context).getInstCode();
    }
}
