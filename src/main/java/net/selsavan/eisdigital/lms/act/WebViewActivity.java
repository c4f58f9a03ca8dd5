/*
 * Opens a web document, possibly a shared Drive file, in a WebView after first probing the address
 * over HTTP. onCreate shows a loading dialog and starts LoadCheckAsyncTask. A non-empty, non-error
 * response leads to loadWebView, which sets up the view and rewrites PDF and Drive addresses into
 * viewer URLs. Otherwise the activity shows the message and closes. MyWebViewClient toggles the
 * progress bar, keeps links for one host inside the view, and shows the download button when the
 * isDownloadableConfig extra is set. Downloads hand a Drive export link to DownloadManager,
 * retried from the permission callback once storage access is granted.
 */
package net.selsavan.eisdigital.lms.act;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.FileUtility;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.PermissionUtility;
import net.selsavan.eisdigital.util.StringUtility;
import net.selsavan.eisdigital.util.UtilityService;

public class WebViewActivity extends AppCompatActivity {

	Context context;
	ProgressBar progressBar;

	Button btnDownload;

	/**
	 * Starts as the "url" extra. loadWebView may replace it with a viewer address, and download()
	 * then parses the file id from that rewritten value.
	 */
	String url = "";
	boolean isGoogleDrivePdf;
	boolean isDownloadableConfig;
	String downloadFileName = "";

	WebView webView;

	CustomDialogWithMsg customDialogWithMsg;
	PermissionUtility permissionUtility;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);

		context = this;
		initComponent();

		new LoadCheckAsyncTask().execute();
		UtilityService.secureToRecordAndScreenshot(context,getWindow());
	}

	@Override
	public void onBackPressed() {
		setResult(101,new Intent());
		finish();
	}

	private void initComponent() {
		btnDownload = findViewById(R.id.btnDownload);
		progressBar = findViewById(R.id.progressBar);
		webView = findViewById(R.id.webView);
		permissionUtility = new PermissionUtility(context);

		customDialogWithMsg = new CustomDialogWithMsg(context, false);
		// Shown before the check task starts; onPostExecute dismisses it on both outcomes.
		customDialogWithMsg.showLoading("Loading...");

		btnDownload.setVisibility(View.GONE);
		UtilityService.disableLongClickOnWebView(webView);

		url = getIntent().getStringExtra("url");
		isGoogleDrivePdf = getIntent().getBooleanExtra("isGoogleDrivePdf",false);
		isDownloadableConfig = getIntent().getBooleanExtra("isDownloadableConfig",false);
		downloadFileName = getIntent().getStringExtra("downloadFileName");

	}

	private void loadWebView(){

		WebSettings settings=webView.getSettings();
		settings.setBuiltInZoomControls(true);

		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		settings.setSupportZoom(true);

		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");

		settings.setPluginState(WebSettings.PluginState.ON_DEMAND);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// On API 21 and above, http resources inside an https page are blocked.
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}

		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new MyWebViewClient());

		// A WebView can't render PDFs itself, so direct PDF links go through the embedded docs
		// viewer. This test runs first, so a Drive address ending in ".pdf" also takes this
		// branch.
		if(url.toLowerCase().endsWith(".pdf")){
			url = "https://docs.google.com/gview?embedded=true&url="+url;
		}
		else if(isGoogleDrivePdf){ // drive urls
			url = "https://drive.google.com/file/d/" + getDriveDocCode(url) + "/view";
		}

		webView.loadUrl(url);

	}

	/**
	 * Cuts at the first "/view", then returns the segment after the last remaining slash. For
	 * example, ".../file/d/abc123/view?usp=sharing" gives "abc123". Without "/view" it returns
	 * everything after the last slash, query string included.
	 */
	private String getDriveDocCode(String url){
		if(url.contains("/view")){
			url = url.substring(0,url.indexOf("/view"));
		}
		return url.substring(url.lastIndexOf("/")+1);
	}

	/**
	 * The View argument is never read; the button listener passes null.
	 */
	public void downloadGoogleDocument(View view) {
		if(permissionUtility.isWriteStorageGranted()){
			download();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		switch (requestCode) {
			case PermissionUtility.PERMISSION_WRITE_STORAGE_REQUEST_CODE:

				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					download();
				} else {
					Toast.makeText(context, "ERROR: Storage Permission Denied", Toast.LENGTH_LONG).show();
				}

				break;
		}
	}

	public void download(){
		try {
			// Built from the current url. For Drive files that is already the rewritten
			// ".../file/d/<id>/view" form, which getDriveDocCode reduces to the same id.
			String downUrl = "https://drive.google.com/uc?export=download&id=" + getDriveDocCode(url);
			Toast.makeText(context, "Starting download...", Toast.LENGTH_SHORT).show();
			Uri uri = Uri.parse(downUrl);
			// The name comes from FileUtility first, then the downloadFileName extra, then a fixed
			// name. ".pdf" is always appended when the destination is set.
			String fileName = FileUtility.getFileName(context, uri);
			if (StringUtility.isEmpty(fileName) && StringUtility.isNotEmpty(downloadFileName)) {
				fileName = downloadFileName;
			}
			else if(StringUtility.isEmpty(fileName)){
				fileName = "Google_shared_doc";
			}

			DownloadManager.Request downloadRequest = new DownloadManager.Request(uri);

			downloadRequest.setDescription(fileName);
			downloadRequest.setTitle(fileName);
			downloadRequest.setAllowedOverMetered(true);
			downloadRequest.setMimeType("*/*");

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				downloadRequest.allowScanningByMediaScanner();
				downloadRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			}

			// A name of "Notes", for example, is saved as Notes.pdf in the public Downloads
			// directory.
			downloadRequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName+".pdf");
			// get download service and enqueue file
			DownloadManager downloadService = (DownloadManager) context.getSystemService(DOWNLOAD_SERVICE);

			downloadService.enqueue(downloadRequest);
		} catch (Exception e) {
			// Any failure while building or queuing the request ends in a toast instead of a
			// crash.
			Log.e("Google_PDF_downnload", "" + e);
			Toast.makeText(context, "Error: Unable to download, please try again", Toast.LENGTH_LONG).show();
		}
	}

	// MyWebViewClient ================
	public class MyWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

			progressBar.setVisibility(View.VISIBLE);
		}

		// links to this host stay in the view, all others open in an external app
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// This method always returns true, so the WebView never follows a link on its own.
			// Same-host links are reloaded here explicitly; all others open in another app.
			if (isViewHost(Uri.parse(url).getHost())) {
				view.loadUrl(url);
			} else {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(i);
			}

			return true;
		}

		private boolean isViewHost(String host) {
			// A URL with no host, such as a mailto link, is treated as external.
			if (host == null) {
				return false;
			}
			String h = host.toLowerCase();
			// Matches the exact host, or any name ending in "." plus that host. A name that only
			// shares the trailing letters, without the dot, counts as external.
			return h.equals("webview-host.example") || h.endsWith(".webview-host.example");
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			// Runs on every finished page, so the click listener is set again each time. The flag
			// comes from the intent and never changes.
			if(isDownloadableConfig){
				btnDownload.setVisibility(View.VISIBLE);
				btnDownload.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						downloadGoogleDocument(null);
					}
				});
			}
			else {
				btnDownload.setVisibility(View.GONE);
			}

			// querySelector returns only the first element with role "toolbar", so only that one
			// is removed.
			webView.loadUrl("javascript:(function() { document.querySelector('[role=\"toolbar\"]').remove();})()"); //remove toolbar from google doc

			progressBar.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);

			UtilityService.secureToRecordAndScreenshot(context,getWindow());
		}
	}

	// CheckAsyncTask ================

	public class LoadCheckAsyncTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			// Runs on a background thread. The response text, not a status code, decides the
			// outcome in onPostExecute.
			return HttpUtil.getUrlResponseMessage(context, url, "get",
					null, null);
		}

		@Override
		protected void onPostExecute(String resultResponse) {

			customDialogWithMsg.dismiss();

			// The page loads only for a non-empty body that HttpUtil doesn't report as an error;
			// otherwise the web view is never loaded.
			if(!StringUtility.isEmpty(resultResponse) && !HttpUtil.hasError(resultResponse)){
				loadWebView();
			}
			else{

				if(StringUtility.isEmpty(resultResponse)){
					// An empty response is shown as "Error: 404" before the activity closes.
					resultResponse = "Error: 404";
				}
				Toast.makeText(context, resultResponse, Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}
}
