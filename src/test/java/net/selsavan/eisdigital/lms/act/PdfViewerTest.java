/*
 * Checks the PDF screen that the app navigator opens after a student sign-in. A served two-page
 * file must show its page counter and turn the page on an upward fling. A missing file must end
 * loading and show an error in the same counter.
 */
package net.selsavan.eisdigital.lms.act;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.base.AppNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import eisstub.AppStart;
import eisstub.EisStubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class PdfViewerTest {
    private static final String PDF = "http://127.0.0.1:8765/eis/uploads/DEMO/media/notes.pdf";
    private EisStubServer server;

    @Before
    public void start() throws Exception {
        server = EisStubServer.start(8765);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Signs in, asks the navigator to show the URL and follows the screen that call started.
     */
    private PdfViewerActivity open(String url) {
        Activity dashboard = AppStart.signIn(AppStart.launch(), "DEMO", "student", "student123");
        AppNavigator.stud.showPdf(dashboard, url);
        return (PdfViewerActivity) AppStart.follow(dashboard);
    }

    /** The served two-page PDF opens on page 1; a fling up turns to page 2. */
    @Test
    public void showPdfShowsPageOneAndAFlingTurnsThePage() throws Exception {
        PdfViewerActivity screen = open(PDF);
        TextView pageNo = screen.findViewById(R.id.tvPageNo);
        // The counter reads "Loading..." until the file is fetched, so the test waits for any
        // other text before checking it.
        AppStart.waitFor(() -> !pageNo.getText().toString().equals("Loading..."));
        assertEquals("Page 1/2", pageNo.getText().toString());
        assertFalse(((SwipeRefreshLayout) screen.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
        View pdfView = screen.findViewById(R.id.pdfView);
        long t = SystemClock.uptimeMillis();
        // Sends down at y 400, move at 300 and up at 200, at 0, 20 and 40 ms. That is a 200-pixel
        // upward drag in 40 ms, which the view must take as a fling.
        for (int i = 0; i < 3; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 1 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            pdfView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, action, 100, 400 - 100 * i, 0));
        }
        assertEquals("Page 2/2", pageNo.getText().toString());
    }

    @Test
    public void failedFetchStopsLoadingAndTellsWhy() {
        // No file of this name is served, so the fetch fails; the screen must stop the refresh
        // indicator and put the error text in the page counter.
        PdfViewerActivity screen = open("http://127.0.0.1:8765/eis/uploads/DEMO/media/missing.pdf");
        assertFalse(((SwipeRefreshLayout) screen.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
        assertEquals("ERROR: File not found", ((TextView) screen.findViewById(R.id.tvPageNo)).getText().toString());
    }
}
