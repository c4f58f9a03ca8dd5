/*
 * Robolectric tests that AppNavigator fetches a student registration command from the stub server
 * and opens StudentRegistrationActivity prefilled, checked through the form's command and flags.
 * The cases are an enquiry id, a re-admission built from the student's basic details, Aadhaar QR
 * data with gender and date-of-birth conversion, and a fetch that fails. setUp signs in as admin;
 * form() follows the started activity and casts it, so it only works after an opener has started
 * the form.
 */
package net.selsavan.eisdigital.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.selsavan.mobile.domain.StudentProfileBasicDetails;
import com.selsavan.stud.command.StudentRegCommand;

import eisstub.AppStart;
import eisstub.EisStubServer;
import net.selsavan.eisdigital.base.service.PrefHelper;
import net.selsavan.eisdigital.base.service.UrlHelper;
import net.selsavan.eisdigital.qrcodeScan.AdhaarDataDTO;
import net.selsavan.eisdigital.studentbo.registration.StudentRegistrationActivity;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/** AppNavigator fetches /restStudentRegistration and opens the registration form prefilled. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationFetchTest {
    /**
     * Stub backend on port 8765, stopped after each test.
     */
    EisStubServer server;
    /**
     * Activity every opener is started from; the re-admission test replaces it with the student's
     * dashboard.
     */
    Activity dashboard;

    @Before
    public void signIn() throws Exception {
        server = EisStubServer.start(8765);
        dashboard = AppStart.signIn(AppStart.launch(), "DEMO", "admin", "admin123");
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Returns the activity the dashboard started; the cast throws if the form was not started.
     */
    private StudentRegistrationActivity form() {
        return (StudentRegistrationActivity) AppStart.follow(dashboard);
    }

    @Test
    public void byEnquiryTheFormHoldsTheEnquiry() {
        // Enquiry 501 exists on the stub; its data lands in the form's command.
        new AppNavigator(dashboard).openRegFormByEnqId(dashboard, 501L);
        StudentRegistrationActivity form = form();
        StudentRegCommand reg = form.command.getStudentRegCommand();
        assertEquals("Pooja", reg.getFirstName());
        // The course ids are a list, here only the enquiry's course 2.
        assertEquals(Collections.singletonList(2), reg.getCourseId());
        assertEquals(12000.0, reg.getCommittedFee(), 0);
        // The command also carries the three courses available to choose from.
        assertEquals(3, form.command.getCourses().size());
        assertFalse(form.isAdhaarQR);
    }

    @Test
    public void reAdmissionCopiesTheStoredProfile() {
        // Clears the admin session before signing in again as the student.
        PrefHelper.removeSharedPreferences(dashboard.getSharedPreferences(PrefHelper.getAppPref(dashboard), Context.MODE_PRIVATE));
        dashboard = AppStart.signIn(AppStart.launch(), "DEMO", "student", "student123");
        // the student's details as the server answers them to the dashboard
        String answer = HttpUtil.send(dashboard, UrlHelper.getEisUrl(dashboard) + "/rest/student/get_student_basic_detail", "post", null,
                PrefHelper.get(dashboard).getAccessToken());
        // The student's basic details, fetched with the access token as the dashboard does and
        // parsed into the profile object.
        StudentProfileBasicDetails profile = JsonUtil.jsonToObject(answer, StudentProfileBasicDetails.class);
        new AppNavigator(dashboard).getSetBasicDetailsOpenForm(dashboard, profile);
        StudentRegistrationActivity form = form();
        StudentRegCommand reg = form.command.getStudentRegCommand();
        // Re-admission sets its flag, takes parent student id 101, keeps the date of birth text as
        // stored and sets the relation to Father.
        assertTrue(form.isReAdmission);
        assertEquals("101", reg.getParentStudentId());
        assertEquals("15 Jun 2004", reg.getDob());
        assertEquals("Father", reg.getRelationWith());
    }

    @Test
    public void aadhaarGenderIsNamedAndOnlyAFullDateOfBirthIsTaken() {
        AdhaarDataDTO aadhaar = aadhaar("F", "12-03-2001");
        // The leading true argument makes the form open in Aadhaar QR mode rather than
        // re-admission.
        new AppNavigator(dashboard).getStudRegCommandAndOpenFormByAdhaar(dashboard, true, aadhaar);
        StudentRegistrationActivity form = form();
        StudentRegCommand reg = form.command.getStudentRegCommand();
        assertTrue(form.isAdhaarQR);
        assertFalse(form.isReAdmission);
        // The QR summary reaches the form as adhaarData, unchanged.
        assertEquals("##1234## name=Meera Nair##", form.adhaarData);
        assertEquals("Meera Nair", reg.getFirstName());
        // The one-letter code is written out in full: F gives Female.
        assertEquals("Female", reg.getGender());
        assertEquals("12-03-2001", reg.getDob());
        // The address joins careof, address, vtc, dist, state and pc in that order, separated by
        // commas.
        assertEquals("C/O Anil Nair, 7 Lake View, Pune, Pune, Maharashtra, 411001", reg.getAddress());

        // M gives Male; a year of birth alone is not a full date, so no date of birth is set.
        new AppNavigator(dashboard).getStudRegCommandAndOpenFormByAdhaar(dashboard, true, aadhaar("M", "2001"));
        reg = form().command.getStudentRegCommand();
        assertEquals("Male", reg.getGender());
        assertNull(reg.getDob());
    }

    @Test
    public void aFailedFetchShowsItsMessage() {
        // Enquiry 999 has no record on the stub: nothing starts and follow returns the dashboard
        // itself.
        new AppNavigator(dashboard).openRegFormByEnqId(dashboard, 999L);
        assertSame(dashboard, AppStart.follow(dashboard));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The failure shows an alert with this fixed message.
        assertEquals("Failed to prepare student registration form", shadowOf(dialog).getMessage().toString());
    }

    private static AdhaarDataDTO aadhaar(String gender, String yob) {
        AdhaarDataDTO a = new AdhaarDataDTO();
        a.setUname("Meera Nair");
        a.setGender(gender);
        a.setYob(yob);
        a.setCareof("C/O Anil Nair");
        a.setAddress("7 Lake View");
        a.setVtc("Pune");
        a.setDist("Pune");
        a.setState("Maharashtra");
        a.setPc("411001");
        // Passed through unchanged as the form's adhaarData.
        a.setSummary("##1234## name=Meera Nair##");
        return a;
    }
}
