/*
 * Shows a remote PDF whose address comes in the "url" intent extra, and reloads it on each
 * swipe-refresh. onCreate starts the first load, and every refresh starts a new LoadPdfAsyncTask.
 * That task opens the HTTP connection on a background thread, puts the stream in the shared
 * inputStream field and returns a status string. onPostExecute then either shows the error text in
 * the page label or hands the stream to the PDFView. The render listener stops the spinner once
 * the document first draws, and the page listener keeps the label current.
 */
package net.selsavan.eisdigital.lms.act;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.util.UtilityService;

public class PdfViewerActivity extends AppCompatActivity {

	Context context;
	String docUrl = "";
	/**
	 * doInBackground writes this field and onPostExecute of the same task reads it. AsyncTask runs
	 * those two calls in order, so the field safely carries the stream across threads.
	 */
	InputStream inputStream = null;

	PDFView pdfView;
	TextView tvPageNo;

	SwipeRefreshLayout swipeRefreshLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pdf_viewer);

		context = this;
		UtilityService.secureToRecordAndScreenshot(this, getWindow());
		initComponent();
		// The first load runs without a user swipe. Each later refresh goes through the same
		// method.
		onSwipeRefresh();
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				onSwipeRefresh();
			}
		});
	}

	private void onSwipeRefresh() {
		new LoadPdfAsyncTask().execute();
	}

	private void initComponent() {
		swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
		UtilityService.setSwipeRefreshColors(context, swipeRefreshLayout);

		pdfView = findViewById(R.id.pdfView);
		tvPageNo = findViewById(R.id.tvPageNo);

		// Read only once, so every refresh reloads the same address.
		docUrl = getIntent().getStringExtra("url");
	}

	@Override
	public void onBackPressed() {
		// Back always returns result code 101 with an empty Intent before closing.
		setResult(101,new Intent());
		finish();
	}

	class MyOnRenderListener implements OnRenderListener{
		@Override
		public void onInitiallyRendered(int nbPages, float pageWidth, float pageHeight) {
			//page init complete
			swipeRefreshLayout.setRefreshing(false);
		}
	}

	class MyOnPageChangeListener implements OnPageChangeListener{
		@Override
		public void onPageChanged(int page, int pageCount) {
			// page is zero-based, so the first of 12 pages shows as "Page 1/12".
			tvPageNo.setText("Page "+ (page+1) + "/" + pageCount);
		}
	}

	// Pdf loading ==================

	public class LoadPdfAsyncTask extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			// The spinner is cleared either by the error branch in onPostExecute or by
			// MyOnRenderListener after the first render.
			swipeRefreshLayout.setRefreshing(true);
			tvPageNo.setText("Loading...");
		}

		@Override
		protected String doInBackground(Void... params) {

			try {
				URL url = new URL(docUrl);
				HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
				// getResponseCode sends the request and blocks this background thread until the
				// status line arrives.
				int responseCode = urlConnection.getResponseCode();

				if(responseCode == HttpURLConnection.HTTP_OK){
					//download
					inputStream = new BufferedInputStream(urlConnection.getInputStream());
					if(inputStream == null){
						return "ERROR: Data not found";
					}
					else{
						return "SUCCESS";
					}
				}
				else {
					urlConnection.disconnect();
					return "ERROR: File not found";
				}

			} catch (IOException e) {
				// Network failures get the same ERROR prefix that onPostExecute checks.
				return "ERROR: "+e.getMessage();
			}
		}

		@Override
		protected void onPostExecute(String resultMessage) {

			try{
				// Every failure string from doInBackground starts with ERROR, so the prefix alone
				// picks the branch.
				if(resultMessage.startsWith("ERROR")){
					swipeRefreshLayout.setRefreshing(false);
					tvPageNo.setText(resultMessage); // else "Loading..." stays after a failed fetch

				}else{
					pdfView.fromStream(inputStream)
							.enableSwipe(true)
							.swipeHorizontal(false)
							.enableDoubletap(true)
							.defaultPage(0)
							.enableAnnotationRendering(true)
							.password(null)
							.enableAntialiasing(true)
							.spacing(20)
							.onRender(new MyOnRenderListener())
							.onPageChange(new MyOnPageChangeListener())
							.load();
				}

			}catch (Exception e){
				// Here only the spinner stops; the label keeps "Loading...".
				e.printStackTrace();
				swipeRefreshLayout.setRefreshing(false);
			}
		}
	}


}
