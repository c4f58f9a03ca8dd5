package net.selsavan.eisdigital.lms.act;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.base.AppNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import eisstub.AppStart;
import eisstub.EisStubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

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

    private PdfViewerActivity open(String url) {
        Activity dashboard = AppStart.signIn(AppStart.launch(), "DEMO", "student", "student123");
        AppNavigator.stud.showPdf(dashboard, url);
        return (PdfViewerActivity) AppStart.follow(dashboard);
    }

    /** The view gets the PDF as served (PdfRenderer, which would then count and show the pages, does not run under Robolectric). */
    @Test
    public void showPdfHandsTheDownloadedPdfToTheView() throws Exception {
        PdfViewerActivity screen = open(PDF);
        byte[] served = Files.readAllBytes(Paths.get("stubs/server/files/DEMO/media/notes.pdf"));
        File[] copies = {};
        for (int i = 0; i < 50 && (copies.length == 0 || copies[0].length() < served.length); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            copies = screen.getCacheDir().listFiles((dir, name) -> name.startsWith("pdfview_"));
        }
        assertArrayEquals(served, Files.readAllBytes(copies[0].toPath()));
    }

    @Test
    public void failedFetchStopsLoadingAndTellsWhy() {
        PdfViewerActivity screen = open("http://127.0.0.1:8765/eis/uploads/DEMO/media/missing.pdf");
        assertFalse(((SwipeRefreshLayout) screen.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
        assertEquals("ERROR: File not found", ((TextView) screen.findViewById(R.id.tvPageNo)).getText().toString());
    }
}
