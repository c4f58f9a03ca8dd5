/*
 * Robolectric tests of the assignment answers screen, signed in as a student against a stub server
 * on port 8765: viewing and deleting submitted pages, adding a photo through camera and crop,
 * uploading PDFs handed in or picked singly or several at once, skipping an unreadable PDF, and
 * showing marks. Each test opens the screen through AppNavigator and follows it, then acts through
 * the screen's fields and Robolectric shadows for permissions, activity results, content streams
 * and dialogs. Results are checked in the stub's stored submissions, and uploaded files are
 * downloaded back by path to compare bytes. Dialog buttons are clicked and the main looper idled
 * so queued work finishes before each assertion.
 */
package net.selsavan.eisdigital.assignment.act;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.canhub.cropper.CropImageView;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import net.selsavan.eisdigital.base.AppNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import eisstub.AppStart;
import eisstub.EisStubServer;
import eisstub.PickedFiles;

@RunWith(RobolectricTestRunner.class)
public class AssignmentAnswersTest {

    /**
     * Stub backend; tests read and edit its "submissions" array.
     */
    private EisStubServer server;
    /**
     * The student's dashboard, from which every screen in these tests is opened.
     */
    private Activity dashboard;

    @Before
    public void signInAsStudent() throws IOException {
        server = EisStubServer.start(8765);
        dashboard = AppStart.signIn(AppStart.launch(), "DEMO", "student", "student123");
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The student sees the submitted pages and deletes them, then answers another assignment with a photo. */
    @Test
    public void studentViewsDeletesAndSubmitsAnswers() throws Exception {
        AppNavigator.viewAssignmentAnswers(dashboard, 1, 1, 101, false);
        AssignmentAnswersActivity screen = (AssignmentAnswersActivity) AppStart.follow(dashboard);
        assertEquals("Algebra worksheet 3", screen.tvAssignmentName.getText().toString());
        assertEquals(1, screen.gridView.getAdapter().getCount());
        // While viewing a submission the add button is hidden.
        assertEquals(View.GONE, screen.btnAdd.getVisibility());

        screen.tvDeleteAssignmentSubmission.performClick();
        clickPositive();
        // The delete removes the stub's stored submission, and the grid empties with it.
        assertTrue(server.getData().get("submissions").isEmpty());
        assertEquals(0, screen.gridView.getAdapter().getCount());
        // Every dialog shown so far must be closed, including any progress dialog left by the
        // delete.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing()); // no "Deleting" left over the screen
        }

        AppNavigator.addAssignmentAnswers(dashboard, 2, false, null);
        screen = (AssignmentAnswersActivity) AppStart.follow(dashboard);
        // Camera permission is granted first so tapping add goes straight to the camera intent.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        screen.btnAdd.performClick();
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera is asked to write to the Uri in EXTRA_OUTPUT; a JPEG stream registered there
        // gives the screen a photo to read back.
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        byte[] jpeg = jpeg(120, 160);
        shadowOf(screen.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(jpeg));
        // A RESULT_OK with no data: the screen reads the photo from its own output Uri and shows
        // the crop view.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, screen.cropImageView.getVisibility());

        // the crop view hands its result to the screen's listener (the library's own cropping is not run here)
        crop(screen, jpeg);
        // The crop produced a submission for assignment 2 with student id 101, one page in the
        // grid and the crop view hidden again.
        JsonNode sub = server.getData().get("submissions").get(0);
        assertEquals(2, sub.get("offlineAssignmentId").asInt());
        assertEquals(101, sub.get("studentId").asInt());
        assertEquals(1, screen.gridView.getAdapter().getCount());
        assertEquals(View.GONE, screen.cropImageView.getVisibility());
        // The first answer file's value is a server path; fetching it must return some bytes.
        assertTrue(download(sub.get("answerFiles").get(0).get("value").asText()).length > 0);

        screen.findViewById(net.selsavan.eisdigital.R.id.btnSubmit).performClick();
        // Submit finishes the screen and hands 101 back as its result code.
        assertEquals(101, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    /** A delete the server refuses (the submission is already gone there) keeps the pages and says so. */
    @Test
    public void refusedDeleteKeepsAnswers() {
        AppNavigator.viewAssignmentAnswers(dashboard, 1, 1, 101, false);
        AssignmentAnswersActivity screen = (AssignmentAnswersActivity) AppStart.follow(dashboard);
        // Emptying the stub's submissions before the delete makes the server refuse it, as if the
        // submission were already gone.
        server.getData().withArray("submissions").removeAll();

        screen.tvDeleteAssignmentSubmission.performClick();
        clickPositive();
        assertEquals("Failed to delete answers", message());
        // After the refusal the grid still holds its one page.
        assertEquals(1, screen.gridView.getAdapter().getCount());
    }

    /** PDF answers, handed in by the caller and picked on the screen, reach the server whole, in one submission. */
    @Test
    public void pdfAnswersAreUploaded() throws Exception {
        byte[] first = pdf("first"), second = pdf("second");
        // The first PDF is handed in by the caller; the second is picked on the screen below.
        AppNavigator.addAssignmentAnswers(dashboard, 2, true, new ArrayList<>(Arrays.asList(PickedFiles.offer(dashboard, "first.pdf", first))));
        AssignmentAnswersActivity screen = (AssignmentAnswersActivity) AppStart.follow(dashboard);
        screen.btnAdd.performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        // A single pick comes back as the result intent's data Uri.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(PickedFiles.offer(dashboard, "second.pdf", second)));
        // Idling runs the screen's queued main-thread work before the stub is read.
        shadowOf(Looper.getMainLooper()).idle();

        // Index 1: the stub starts with one submission at index 0, so the new one is second, and
        // both PDFs sit in its answerFiles in order.
        JsonNode files = server.getData().get("submissions").get(1).get("answerFiles");
        assertEquals(2, files.size());
        assertArrayEquals(first, download(files.get(0).get("value").asText()));
        assertArrayEquals(second, download(files.get(1).get("value").asText()));
        // The stored path keeps the .pdf extension.
        assertTrue(files.get(1).get("value").asText().endsWith(".pdf"));
        assertEquals(2, screen.gridView.getAdapter().getCount());
    }

    /** PDFs picked several at once come in the clip data, and each reaches the server. */
    @Test
    public void severalPickedPdfsAreUploaded() throws Exception {
        byte[] first = pdf("first"), second = pdf("second");
        AppNavigator.addAssignmentAnswers(dashboard, 2, true, null);
        AssignmentAnswersActivity screen = (AssignmentAnswersActivity) AppStart.follow(dashboard);
        screen.btnAdd.performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        // newRawUri holds the first file and addItem appends the second, the shape a multi-select
        // picker returns.
        ClipData picked = ClipData.newRawUri("PDFs", PickedFiles.offer(dashboard, "first.pdf", first));
        picked.addItem(new ClipData.Item(PickedFiles.offer(dashboard, "second.pdf", second)));
        Intent result = new Intent();
        // Only clip data is set, with no data Uri, so the screen must read the clip items to find
        // the files.
        result.setClipData(picked);
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();

        JsonNode files = server.getData().get("submissions").get(1).get("answerFiles");
        assertEquals(2, files.size());
        assertArrayEquals(first, download(files.get(0).get("value").asText()));
        assertArrayEquals(second, download(files.get(1).get("value").asText()));
    }

    /** A handed-in PDF whose content cannot be opened is skipped with a message; the others are uploaded. */
    @Test
    public void unreadablePdfIsSkipped() throws Exception {
        Uri broken = PickedFiles.offer(dashboard, "broken.pdf", pdf("broken"));
        // The supplier gives no stream, so opening that Uri's content fails.
        shadowOf(dashboard.getContentResolver()).registerInputStreamSupplier(broken, () -> null); // the provider's own open fails
        byte[] first = pdf("first");
        AppNavigator.addAssignmentAnswers(dashboard, 2, true, new ArrayList<>(Arrays.asList(broken, PickedFiles.offer(dashboard, "first.pdf", first))));
        // No picking on the screen: handed-in files are uploaded when it opens.
        AppStart.follow(dashboard);

        assertTrue(ShadowToast.showedToast("Unable to read the selected PDF"));
        JsonNode files = server.getData().get("submissions").get(1).get("answerFiles");
        // Only the readable file is uploaded, in one submission.
        assertEquals(1, files.size());
        assertArrayEquals(first, download(files.get(0).get("value").asText()));
    }

    /** A question without marks is left out of the total and still listed in the marks popup. */
    @Test
    public void marksWithAnUnmarkedQuestionAreShown() {
        // Adds marks to the stub's existing submission: 4.5 for question 1 and null for question
        // 2.
        ArrayNode marks = ((ObjectNode) server.getData().get("submissions").get(0)).putArray("marks");
        marks.addObject().put("questionNumber", 1).put("marks", 4.5);
        marks.addObject().put("questionNumber", 2).putNull("marks");
        AppNavigator.viewAssignmentAnswers(dashboard, 1, 1, 101, false);
        AssignmentAnswersActivity screen = (AssignmentAnswersActivity) AppStart.follow(dashboard);
        // The total is 4.5: the null mark is left out rather than counted.
        assertEquals("4.5", screen.tvTotalMarks.getText().toString());

        screen.layoutMarks.performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        // The popup still counts both questions.
        assertEquals("2", ((TextView) popup.findViewById(net.selsavan.eisdigital.R.id.tvTotalQuestions)).getText().toString());
    }

    private static byte[] pdf(String text) {
        // Minimal bytes with a PDF header and end marker; the text differs per file so byte
        // comparisons can tell the files apart.
        return ("%PDF-1.4\n% answer " + text + "\n%%EOF\n").getBytes();
    }

    private static String message() {
        // Reads the message view of the latest dialog, used here for the refused-delete text.
        return ((TextView) ShadowAlertDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static void crop(AssignmentAnswersActivity screen, byte[] jpeg) throws IOException {
        // Writes the JPEG into the cache dir as the cropped output file.
        File cropped = new File(screen.getCacheDir(), "cropped.jpg");
        Files.write(cropped.toPath(), jpeg);
        // Calls the listener directly with a result whose Uri points at that file; the bitmaps,
        // original Uri, error and rectangles are null, the eight crop-point floats are zero,
        // rotation is 0 and sample size 1.
        screen.new MyCropImageListener().onCropImageComplete(screen.cropImageView,
                new CropImageView.CropResult(null, null, null, Uri.fromFile(cropped), null, new float[8], null, null, 0, 1));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickPositive() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the work started by the click finish before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private byte[] download(String path) throws IOException {
        // Joins the stub's base URL with the stored path and reads the whole response.
        return new URL(server.getBaseUrl() + path).openStream().readAllBytes();
    }

    private static byte[] jpeg(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A solid fill gives the bitmap content, so compressing yields a valid JPEG of the given
        // size.
        bitmap.eraseColor(0xFF3366CC);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
