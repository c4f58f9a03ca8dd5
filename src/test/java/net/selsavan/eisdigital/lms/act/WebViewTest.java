/*
 * Tests the web screen, built straight from intent extras after a student sign-in, with
 * Robolectric's WebView shadow recording loads instead of rendering them. Page-finished callbacks
 * are called by hand to make the view show. A missing page must toast and finish the screen. A
 * Drive link is loaded as its view page, and its download goes through the system download
 * manager. Before each test the local server starts and the student signs in, so every screen is
 * opened from that dashboard.
 */
package net.selsavan.eisdigital.lms.act;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import net.selsavan.eisdigital.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import eisstub.AppStart;
import eisstub.EisStubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewTest {
    private static final String MEDIA = "http://127.0.0.1:8765/eis/uploads/DEMO/media/";
    private EisStubServer server;
    private Activity dashboard;

    @Before
    public void start() throws Exception {
        server = EisStubServer.start(8765);
        dashboard = AppStart.signIn(AppStart.launch(), "DEMO", "student", "student123");
    }

    @After
    public void stop() {
        server.stop();
    }

    private WebViewActivity open(Intent extras) {
        // Retargets the given intent at the web screen, keeping its extras, and runs it through
        // create, start and resume.
        return Robolectric.buildActivity(WebViewActivity.class, extras.setClass(dashboard, WebViewActivity.class)).setup().get();
    }

    private static ShadowWebView web(Activity screen) {
        return shadowOf((WebView) screen.findViewById(R.id.webView));
    }

    /** A page loads as it is (no plain-HTTP content in a secure page), a PDF through the docs viewer; the view shows once loaded. */
    @Test
    public void showsPageAndDocumentAfterCheckingThem() {
        WebViewActivity page = open(new Intent().putExtra("url", MEDIA + "intro.html"));
        assertEquals(MEDIA + "intro.html", web(page).getLastLoadedUrl());
        WebView view = page.findViewById(R.id.webView);
        // The shadow never finishes a load by itself, so the client's callback is called directly;
        // it must make the view visible.
        web(page).getWebViewClient().onPageFinished(view, MEDIA + "intro.html");
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.btnDownload).getVisibility());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, view.getSettings().getMixedContentMode());

        WebViewActivity doc = open(new Intent().putExtra("url", MEDIA + "notes.pdf"));
        // A .pdf URL is not loaded directly: it is appended, unencoded, to the documents viewer
        // address.
        assertEquals("https://docs.google.com/gview?embedded=true&url=" + MEDIA + "notes.pdf", web(doc).getLastLoadedUrl());
    }

    @Test
    public void unreachablePageClosesTheScreen() {
        // Nothing is served at this name, so the screen's check fails before any page is loaded.
        WebViewActivity screen = open(new Intent().putExtra("url", MEDIA + "missing.html"));
        assertEquals("ERROR: Page not found", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    /** The Drive link (not reachable here: the check is skipped) shows its view page and downloads by its id. */
    @Test
    public void driveLinkShowsViewPageAndDownloads() {
        // A no-op executor means no background task runs, so the screen's reachability check never
        // runs by itself.
        ShadowPausedAsyncTask.overrideExecutor(r -> { });
        WebViewActivity screen = open(new Intent().putExtra("url", "https://drive.google.com/file/d/1AbCd/view?usp=sharing")
                .putExtra("isGoogleDrivePdf", true).putExtra("isDownloadableConfig", true).putExtra("downloadFileName", "Syllabus"));
        // Delivers the check's result by hand, as if the link had been reachable.
        screen.new LoadCheckAsyncTask().onPostExecute("SUCCESS");
        // The query string after /view is dropped from the loaded URL.
        assertEquals("https://drive.google.com/file/d/1AbCd/view", web(screen).getLastLoadedUrl());
        web(screen).getWebViewClient().onPageFinished(screen.findViewById(R.id.webView), web(screen).getLastLoadedUrl());

        screen.findViewById(R.id.btnDownload).performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE));
        // The newest request is the one the click just enqueued.
        DownloadManager.Request request = downloads.getRequest(downloads.getRequestCount() - 1);
        // The download URI carries the same file id, 1AbCd, that the link's path holds; the title
        // comes from the downloadFileName extra.
        assertEquals("https://drive.google.com/uc?export=download&id=1AbCd", shadowOf(request).getUri().toString());
        assertEquals("Syllabus", shadowOf(request).getTitle().toString());
    }
}
