package net.selsavan.eisdigital.base.service;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

/**
 * Downloads an uploaded file of the server into the device's Downloads folder through the
 * system DownloadManager, which shows the progress and a notification when done.
 */
public class DownloadDataService {

    private final Context context;

    public DownloadDataService(Context context) {
        this.context = context;
    }

    /**
     * uploadPath is the server path of the file ("/eis/uploads/..."), fileName the name it is saved
     * under, description the notification text.
     */
    public void download(String uploadPath, String fileName, String description) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(UrlHelper.getUploadAccessRoot(context) + uploadPath));
        request.setTitle(fileName);
        request.setDescription(description);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        Toast.makeText(context, "Downloading " + fileName, Toast.LENGTH_SHORT).show();
    }
}
