package net.selsavan.eisdigital.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.selsavan.eisdigital.base.service.UrlHelper;

/**
 * One dialog slot per owner: each show* call closes the dialog shown before (e.g. the loading one) and puts its
 * own in {@link #dialog}. The constructor flag says whether the loading dialog can be cancelled; the flag of the
 * message methods says the same for that message (which always has an OK button).
 */
public class CustomDialogWithMsg {

    public AlertDialog dialog;

    private final Context context;
    private final boolean cancelable;

    public CustomDialogWithMsg(Context context, boolean cancelable) {
        this.context = context;
        this.cancelable = cancelable;
    }

    public void showLoading(String message) {
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(context));
        TextView tvMessage = new TextView(context);
        tvMessage.setPadding(pad, 0, 0, 0);
        tvMessage.setText(message);
        layout.addView(tvMessage);
        show(new AlertDialog.Builder(context).setView(layout).setCancelable(cancelable));
    }

    public void showDialogMessage(String title, String message, boolean cancelable) {
        show(new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton("OK", null).setCancelable(cancelable));
    }

    public void showFailMessage(String message, boolean cancelable) {
        showDialogMessage("Failed", message, cancelable);
    }

    public void showSuccessMessage(String message, boolean cancelable) {
        showDialogMessage("Success", message, cancelable);
    }

    public void showAccessDeniedDialog(Context context, String message) {
        show(new AlertDialog.Builder(context).setTitle("Access Denied").setMessage(message)
                .setPositiveButton("OK", null));
    }

    /** Yes runs onYes, No just closes. */
    public void showConfirmationDialog(String message, DialogInterface.OnClickListener onYes) {
        show(new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton("Yes", onYes).setNegativeButton("No", null));
    }

    /** HTML in a WebView; server-relative upload paths resolve against the server root. */
    public void showDialogMessageWebView(String title, String html, boolean cancelable) {
        WebView webView = new WebView(context);
        webView.loadDataWithBaseURL(UrlHelper.getUploadAccessRoot(context), html, "text/html", "UTF-8", null);
        show(new AlertDialog.Builder(context).setTitle(title).setView(webView)
                .setPositiveButton("OK", null).setCancelable(cancelable));
    }

    /** Closes the current dialog, as Dialog.dismiss does (from any thread). */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void show(AlertDialog.Builder builder) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = builder.create();
        dialog.show();
    }
}
