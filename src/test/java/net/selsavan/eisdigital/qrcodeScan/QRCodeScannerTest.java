/*
 * Runs the QR scanner screen without a camera. The scanner is built from the intent the navigator
 * starts, and must launch the zxing capture screen for a result. The test then delivers that
 * result as zxing would. Text in the XML form opens a filled enquiry form, and a compressed secure
 * code opens a lead form or the student registration. Unreadable or cancelled scans must toast and
 * finish the scanner. Each test signs in as admin with the camera permission already granted.
 */
package net.selsavan.eisdigital.qrcodeScan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.google.zxing.client.android.Intents;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.selsavan.stud.command.StudentRegCommand;
import com.selsavan.stud.dto.EnquiryDetailDTO;

import eisstub.AppStart;
import eisstub.EisStubServer;
import net.selsavan.eisdigital.base.AppNavigator;
import net.selsavan.eisdigital.enquiry.act.AddEnquiryActivity;
import net.selsavan.eisdigital.lead.act.AddLeadActivity;
import net.selsavan.eisdigital.studentbo.registration.StudentRegistrationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

/** The scanner AppNavigator.scanAadharQr opens, handed zxing's result as CaptureActivity returns it. */
@RunWith(RobolectricTestRunner.class)
public class QRCodeScannerTest {
    /**
     * XML form of the code. Its attributes become the enquiry fields: M turns into Male, and co,
     * house, street, vtc, dist, state and pc make up the address.
     */
    static final String XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><PrintLetterBarcodeData uid=\"123412341234\" name=\"Arjun Mehta\""
            + " gender=\"M\" yob=\"1990\" dob=\"12-05-1990\" co=\"S/O Ram\" house=\"12\" street=\"MG Road\" vtc=\"Pune\" dist=\"Pune\" state=\"MH\" pc=\"411001\"/>";
    EisStubServer server;
    Activity dashboard;
    QRCodeScannerActivity scanner;

    @Before
    public void signIn() throws Exception {
        server = EisStubServer.start(8765);
        dashboard = AppStart.signIn(AppStart.launch(), "DEMO", "admin", "admin123");
        // Granted up front, so the scanner can go straight to capture without asking for the
        // camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Opens the scanner for the module and returns what it read as zxing does; null contents: cancelled. */
    private Activity scan(String module, String contents) {
        AppNavigator.scanAadharQr(dashboard, module, false);
        // The navigator only starts an activity; the scanner is then built from that recorded
        // intent.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        scanner = Robolectric.buildActivity(QRCodeScannerActivity.class, open).setup().get();
        ShadowActivity.IntentForResult capture = shadowOf(scanner).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), capture.intent.getComponent().getClassName());
        // the camera screen itself is not run: its result is handed back as zxing returns it
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Null contents stand for a cancelled capture; otherwise the text goes back under zxing's
        // result key with RESULT_OK.
        shadowOf(scanner).receiveResult(capture.intent, contents == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                new Intent().putExtra(Intents.Scan.RESULT, contents));
        return AppStart.follow(scanner);
    }

    @Test
    public void anXmlQrOpensTheEnquiryFormFilled() {
        Activity enquiryForm = scan("Enquiry", XML);
        assertEquals(AddEnquiryActivity.class, enquiryForm.getClass());
        EnquiryDetailDTO e = (EnquiryDetailDTO) enquiryForm.getIntent().getSerializableExtra("enquiry");
        assertEquals("Arjun Mehta", e.getName());
        assertEquals("Male", e.getGender());
        assertEquals("12-05-1990", e.getDob());
        // co comes first, then house and street joined by a space, then vtc, dist, state and pc,
        // all separated by commas.
        assertEquals("S/O Ram, 12 MG Road, Pune, Pune, MH, 411001", e.getAddress());
        assertEquals(XML, e.getAdhaarData());
    }

    @Test
    public void aSecureQrOpensTheLeadFormAndTheRegistrationFetch() throws Exception {
        // Fifteen fields in the order passed to secureQr, which the decoder has to read by
        // position.
        String secure = secureQr("123420240101120000000", "Meera Nair", "12-03-2001", "F", "D/O Anil Nair", "Pune", "Near Lake",
                "7", "Lake View", "411001", "Pune GPO", "Maharashtra", "Lake Road", "Haveli", "Pune");
        Activity leadForm = scan("Lead", secure);
        assertEquals(AddLeadActivity.class, leadForm.getClass());
        EnquiryDetailDTO lead = (EnquiryDetailDTO) leadForm.getIntent().getSerializableExtra("lead");
        assertEquals("Meera Nair", lead.getName());
        assertEquals("Female", lead.getGender());
        // Here 7, Lake View, Near Lake, Lake Road and Pune GPO are joined by spaces between the
        // care-of field and the comma-separated rest; Haveli does not appear.
        assertEquals("D/O Anil Nair, 7 Lake View Near Lake Lake Road Pune GPO, Pune, Pune, Maharashtra, 411001", lead.getAddress());
        assertTrue(lead.getAdhaarData().startsWith("##1234## referenceId=123420240101120000000 name=Meera Nair gender=F dob=12-03-2001"));

        // Scanning the same code for the Student module must open the registration form with
        // gender and date of birth filled in, and keep the same raw data as the lead.
        StudentRegistrationActivity form = (StudentRegistrationActivity) scan("Student", secure);
        StudentRegCommand reg = form.command.getStudentRegCommand();
        assertTrue(form.isAdhaarQR);
        assertEquals("Female", reg.getGender());
        assertEquals("12-03-2001", reg.getDob());
        assertEquals(lead.getAdhaarData(), form.adhaarData);
    }

    @Test
    public void anUnreadableCodeShowsItsMessageAndACancelledScanCloses() {
        // A URL is neither form, so no new screen opens and follow returns the scanner itself,
        // which must toast and finish.
        assertEquals(QRCodeScannerActivity.class, scan("Student", "https://example.com/not-aadhaar").getClass());
        assertEquals("Not a secure Aadhaar QR", ShadowToast.getTextOfLatestToast());
        assertTrue(scanner.isFinishing());

        // A null result is delivered as a cancel.
        scan("Enquiry", null);
        assertEquals("Scan cancelled", ShadowToast.getTextOfLatestToast());
        assertTrue(scanner.isFinishing());
    }

    /** A secure Aadhaar QR: the decimal number of a gzip stream of ISO-8859-1 fields separated by byte 255. */
    private static String secureQr(String... fields) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The gzip stream is closed before the bytes are read, so its trailer is written and the
        // data is complete.
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            for (int i = 0; i < fields.length; i++) {
                if (i > 0) {
                    // Byte 255 goes only between fields, never after the last one.
                    gzip.write(255);
                }
                gzip.write(fields[i].getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        // Signum 1 reads the bytes as an unsigned magnitude, so a high first byte cannot make the
        // number negative.
        return new BigInteger(1, bytes.toByteArray()).toString();
    }
}
