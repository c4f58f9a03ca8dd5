/*
 * Central navigation helper: almost every method builds an explicit Intent for one screen, packs
 * the caller's arguments as extras under fixed string keys, and starts that screen from the given
 * Context, so these key names must match what each receiving screen reads. A few static methods
 * first choose the target screen from stored institute configuration, a string resource, the login
 * state or a field of the passed DTO. The instance methods instead run an AsyncTask that calls the
 * REST server, shows progress through the shared customDialogWithMsg, and opens a screen only once
 * the response parses. The student registration path shares the profileBasicDetails and
 * adhaarDataDTO fields between the public entry methods, which set them, and
 * GetStudentRegFormCommand, which reads them after the download to pre-fill the form. Methods that
 * call startActivityForResult cast the Context to Activity and deliver results to that Activity
 * with request codes 100, 1 or 101.
 */
package net.selsavan.eisdigital.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.selsavan.Lead.LeadDetailDTO;
import com.selsavan.Lead.dto.LeadFollowupDto;
import com.selsavan.assignment.dto.OfflineAssignmentAnswerDto;
import com.selsavan.assignment.dto.OfflineAssignmentDto;
import com.selsavan.attendance.command.LectureDetailCommand;
import com.selsavan.attendance.command.RemoveFromLectureDto;
import com.selsavan.attendance.dto.AttSummarySearchCriteria;
import com.selsavan.attendance.dto.LectureAttendanceDataAndSettingDto;
import com.selsavan.generic.GenericFormConfig;
import com.selsavan.livestream.dto.LiveStreamingDto;
import com.selsavan.lms.dto.LmsLabelDtoRest;
import com.selsavan.mobile.domain.InstituteBranchDto;
import com.selsavan.mobile.domain.StudentProfileBasicDetails;
import com.selsavan.payment.dto.InvoicePaymentStatusResponse;
import com.selsavan.report.SMSSendRequest;
import com.selsavan.stud.command.EnquirySearchCriteria;
import com.selsavan.stud.command.PaymentCommand;
import com.selsavan.stud.command.RestStudentRegistrationCommand;
import com.selsavan.stud.command.StudentUploadCommand;
import com.selsavan.stud.dto.EnquiryDetailDTO;
import com.selsavan.stud.dto.FollowupDto;
import com.selsavan.stud.dto.GetFeesScheduleParam;
import com.selsavan.stud.dto.StudentRegResponseCommand;
import com.selsavan.stud.dto.UploadBatchDataDTO;
import com.selsavan.stud.hib.Batch;
import com.selsavan.studpane.dto.OTTestAssignDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selsavan.eisdigital.InboxAttendanceActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.accounts.AddExpenseActivity;
import net.selsavan.eisdigital.accounts.ExpenseFullviewActivity;
import net.selsavan.eisdigital.accounts.ExpenseListActivity;
import net.selsavan.eisdigital.accounts.IncomeListActivity;
import net.selsavan.eisdigital.accounts.MyIncomeListActivity;
import net.selsavan.eisdigital.accounts.PDCListActivity;
import net.selsavan.eisdigital.assignment.act.AssignmentAnswersActivity;
import net.selsavan.eisdigital.assignment.act.AssignmentListActivity;
import net.selsavan.eisdigital.assignment.act.AssignmentSubmittedStudActivity;
import net.selsavan.eisdigital.assignment.act.ReevaluationRequestFormActivity;
import net.selsavan.eisdigital.assignment.act.marksentry.AssignmentMarksEntryActivity;
import net.selsavan.eisdigital.att.batch.AddBatchAttendanceActivity;
import net.selsavan.eisdigital.att.lecture.AddLectureAttendanceActivity;
import net.selsavan.eisdigital.att.lecture.AddLectureAttendanceTabbedActivity;
import net.selsavan.eisdigital.att.lecture.AddLectureDetailActivity;
import net.selsavan.eisdigital.att.lecture.SelectTopicExpandableListViewActivity;
import net.selsavan.eisdigital.att.report.AttAbsentLeaveSummaryActivity;
import net.selsavan.eisdigital.att.report.AttPresentSummaryActivity;
import net.selsavan.eisdigital.att.report.AttSummaryActivity;
import net.selsavan.eisdigital.att.report.AttSummaryReportActivity;
import net.selsavan.eisdigital.att.schedule.BatchScheduleFormActivity;
import net.selsavan.eisdigital.att.schedule.OneDayScheduleActivity;
import net.selsavan.eisdigital.att.schedule.ScheduleCalenderView;
import net.selsavan.eisdigital.base.act.ChangePasswordActivity;
import net.selsavan.eisdigital.base.act.ContactUsActivity;
import net.selsavan.eisdigital.base.act.EISLauncherActivity;
import net.selsavan.eisdigital.base.act.ForgotPasswordActivity;
import net.selsavan.eisdigital.base.act.ForgotPasswordOTPActivity;
import net.selsavan.eisdigital.base.act.InboxActivity;
import net.selsavan.eisdigital.base.act.LoginActivity;
import net.selsavan.eisdigital.base.act.MasterSyncOptionsActivity;
import net.selsavan.eisdigital.base.act.ProfileUpdateActivity;
import net.selsavan.eisdigital.base.act.SearchUserForUpdateProfileActivity;
import net.selsavan.eisdigital.base.dao.InstFormConfigDao;
import net.selsavan.eisdigital.base.service.AppNavigatorLib;
import net.selsavan.eisdigital.base.service.MultiBatchSearchAndSelectActivity;
import net.selsavan.eisdigital.base.service.PrefHelper;
import net.selsavan.eisdigital.base.service.UrlHelper;
import net.selsavan.eisdigital.db.AndroidDatabaseManager;
import net.selsavan.eisdigital.enquiry.EnquiryListActivity;
import net.selsavan.eisdigital.enquiry.act.AddEnqFollowupActivity;
import net.selsavan.eisdigital.enquiry.act.AddEnquiryActivity;
import net.selsavan.eisdigital.enquiry.act.AddEnquiryDetailedActivity;
import net.selsavan.eisdigital.enquiry.act.EnqFollowupListActivity;
import net.selsavan.eisdigital.enquiry.act.EnquiryThankYouActivity;
import net.selsavan.eisdigital.enquiry.act.TodaysEnqFollowupListActivity;
import net.selsavan.eisdigital.enquiry.act.TodaysEnquiryListActivity;
import net.selsavan.eisdigital.enquiry.act.VisitorEntryActivity;
import net.selsavan.eisdigital.enquiry.act.VisitorListActivity;
import net.selsavan.eisdigital.enums.ConfigFormName;
import net.selsavan.eisdigital.enums.ConfigPropName;
import net.selsavan.eisdigital.generic.act.GenericListActivity;
import net.selsavan.eisdigital.hrm.DepartmentListActivity;
import net.selsavan.eisdigital.hrm.EmployeeFullviewActivity;
import net.selsavan.eisdigital.lead.act.AddLeadActivity;
import net.selsavan.eisdigital.lead.act.AddLeadFollowupActivity;
import net.selsavan.eisdigital.lead.act.LeadDetailActivity;
import net.selsavan.eisdigital.lead.act.LeadFollowupListActivity;
import net.selsavan.eisdigital.lead.act.LeadListActivity;
import net.selsavan.eisdigital.lead.act.TodaysLeadFollowupListActivity;
import net.selsavan.eisdigital.lead.act.TodaysLeadListActivity;
import net.selsavan.eisdigital.library.act.LibraryActivity;
import net.selsavan.eisdigital.library.act.LibraryItemsAvailabilityActivity;
import net.selsavan.eisdigital.library.act.StoreActivity;
import net.selsavan.eisdigital.livestream.AddLiveStreamActivity;
import net.selsavan.eisdigital.livestream.BODoubtListActivity;
import net.selsavan.eisdigital.livestream.LiveStreamingListActivity;
import net.selsavan.eisdigital.lms.act.PdfViewerActivity;
import net.selsavan.eisdigital.payment.coursewise.CourseWisePaymentActivity;
import net.selsavan.eisdigital.payment.gateway.InvoicePaymentStatusActivity;
import net.selsavan.eisdigital.payment.gateway.RazorpayImplActivity;
import net.selsavan.eisdigital.payment.simple.PaymentActivity;
import net.selsavan.eisdigital.qrcodeScan.AdhaarDataDTO;
import net.selsavan.eisdigital.qrcodeScan.QRCodeScannerActivity;
import net.selsavan.eisdigital.report.logs.MessageLogActivity;
import net.selsavan.eisdigital.report.logs.SMSDeliveryReportActivity;
import net.selsavan.eisdigital.report.todayssummaryreport.AllBranchBranchReportActivity;
import net.selsavan.eisdigital.report.todayssummaryreport.DailyBusinessReport;
import net.selsavan.eisdigital.report.todayssummaryreport.EmployeeReviewReport;
import net.selsavan.eisdigital.report.todayssummaryreport.InstituteMultipBranchActivity;
import net.selsavan.eisdigital.report.todayssummaryreport.MBFollowupCount;
import net.selsavan.eisdigital.report.todayssummaryreport.MBSummaryLastMonth;
import net.selsavan.eisdigital.report.todayssummaryreport.MBSummaryLastSevDays;
import net.selsavan.eisdigital.report.todayssummaryreport.MBSummaryTodays;
import net.selsavan.eisdigital.report.todayssummaryreport.StudentBatchSchedule;
import net.selsavan.eisdigital.report.todayssummaryreport.TodayIncome;
import net.selsavan.eisdigital.report.todayssummaryreport.TodaysEnqueryAndRegistrationByCourse;
import net.selsavan.eisdigital.report.todayssummaryreport.TodaysExpenses;
import net.selsavan.eisdigital.report.todayssummaryreport.TodaysIncomeBySource;
import net.selsavan.eisdigital.report.todayssummaryreport.TodaysScheduledBatches;
import net.selsavan.eisdigital.report.todayssummaryreport.TodaysTotalExpectedIncome;
import net.selsavan.eisdigital.report.todayssummaryreport.TodaysTotalExpensesHeadWise;
import net.selsavan.eisdigital.report.todayssummaryreport.TodaysTotalIncome;
import net.selsavan.eisdigital.report.todayssummaryreport.TodaysTotalProfitLoss;
import net.selsavan.eisdigital.report.todayssummaryreport.TomorrowsTotalExpectedIncome;
import net.selsavan.eisdigital.studentbo.MyStudentListActivity;
import net.selsavan.eisdigital.studentbo.StudentListActivity;
import net.selsavan.eisdigital.studentbo.StudentProfileViewActivity;
import net.selsavan.eisdigital.studentbo.TodaysStudentListActivity;
import net.selsavan.eisdigital.studentbo.bo.FeesScheduleActivity;
import net.selsavan.eisdigital.studentbo.bo.MoreDataFormActivity;
import net.selsavan.eisdigital.studentbo.bo.feedback.StudentFeedbackListActivity;
import net.selsavan.eisdigital.studentbo.bo.uploaddata.ShareUploadDataActivity;
import net.selsavan.eisdigital.studentbo.bo.uploaddata.StudentUploadedListActivity;
import net.selsavan.eisdigital.studentbo.bo.uploaddata.UploadDataActivity;
import net.selsavan.eisdigital.studentbo.notification.SendNotificationActivity;
import net.selsavan.eisdigital.studentbo.registration.DefineEMIActivity;
import net.selsavan.eisdigital.studentbo.registration.DefineEMIRWPActivity;
import net.selsavan.eisdigital.studentbo.registration.StudentMultiActionActivity;
import net.selsavan.eisdigital.studentbo.registration.StudentRegistrationActivity;
import net.selsavan.eisdigital.studentparent.act.AttendanceActivity;
import net.selsavan.eisdigital.studentparent.act.DownloadListActivity;
import net.selsavan.eisdigital.studentparent.act.LeaveForm;
import net.selsavan.eisdigital.studentparent.act.MyLeaves;
import net.selsavan.eisdigital.studentparent.act.NewsEventActivity;
import net.selsavan.eisdigital.studentparent.act.StudentDashboardActivity;
import net.selsavan.eisdigital.studentparent.act.feedback.AddFeedbackActivity;
import net.selsavan.eisdigital.studentparent.act.onlinetest.TestListActivity;
import net.selsavan.eisdigital.studentparent.act.onlinetest.TestResultListActivity;
import net.selsavan.eisdigital.studentparent.act.onlinetest.TestResultViewActivity;
import net.selsavan.eisdigital.studentparent.act.onlinetest.old.TestInstructionsActivity;
import net.selsavan.eisdigital.studentparent.act.onlinetest.old.revision.TestRevisionActivity;
import net.selsavan.eisdigital.studentparent.act.onlinetest.old.starttest.BeginTestActivity;
import net.selsavan.eisdigital.studentparent.act.onlinetest.sectionwise.GeneralInstructionsActivity;
import net.selsavan.eisdigital.studentparent.act.onlinetest.sectionwise.revision.SectionWiseRevisionActivity;
import net.selsavan.eisdigital.studentparent.act.onlinetest.sectionwise.starttest.BeginSectionWiseTestActivity;
import net.selsavan.eisdigital.studentparent.act.videolibrary.PlayVideoLibraryActivity;
import net.selsavan.eisdigital.studentparent.act.videolibrary.VideoLibListActivity;
import net.selsavan.eisdigital.studentparent.act.videolibrary.VideoLibNotConfigured;
import net.selsavan.eisdigital.studentparent.dto.StudSearchParamDto;
import net.selsavan.eisdigital.testimonial.TestimonialListActivity;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.DateUtility;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.RichTextAreaActivity;
import net.selsavan.eisdigital.util.StringUtility;

/**
 * Static methods need no instance. The instance methods and the inner AsyncTask classes work
 * through the fields customDialogWithMsg, profileBasicDetails and adhaarDataDTO, so they need an
 * instance built with the Context constructor.
 */
public class AppNavigator {
    /**
     * Tag for the Log.e call in GetInviteAndEarnShareSubject when sharing throws.
     */
    final String LOG_TAG = "AppNavigator";
    /**
     * Progress and failure dialog shared by all three AsyncTask inner classes. Each task shows a
     * loading message on it in onPreExecute and then either dismisses it or turns it into a
     * failure message in onPostExecute. Only the Context constructor assigns it, so it stays null
     * for instances made with the no-argument constructor.
     */
    CustomDialogWithMsg customDialogWithMsg;

    /**
     * Leaves customDialogWithMsg null. An instance made this way must not start genericList,
     * inviteShareAndEarn or any registration-form method, because their onPreExecute dereferences
     * that dialog.
     */
    public AppNavigator() {
    }

    /**
     * Creates the shared dialog bound to this Context. Every task started from this navigator
     * reports through this same dialog object.
     */
    public AppNavigator(Context context) {
        customDialogWithMsg = new CustomDialogWithMsg(context, true);
    }

    /**
     * Opens the enquiry list filtered to one institute and one day. The criteria object is carried
     * as the 'enquirySearchCriteria' extra, so EnquirySearchCriteria must stay Parcelable or
     * Serializable for the Intent to hold it.
     */
    public static void enquiryList(Context context, Date date, Integer instituteId) {
        Intent intent = new Intent(context, EnquiryListActivity.class);
        EnquirySearchCriteria enquirySearchCriteria = new EnquirySearchCriteria();
        // The same formatted string is used for both dateFrom and dateTo, so the range starts and
        // ends on the day of date whatever its time of day.
        String dateDMY = DateUtility.dateToString(date);
        enquirySearchCriteria.setDateFrom(dateDMY);
        enquirySearchCriteria.setDateTo(dateDMY);
        enquirySearchCriteria.setInstituteId(instituteId);
        intent.putExtra("enquirySearchCriteria", enquirySearchCriteria);
        context.startActivity(intent);
    }

    /**
     * Unlike enquiryList, this sends no search criteria. The only extra is isMyEnquiry = true.
     */
    public static void myEnquiryList(Context context) {
        Intent intent = new Intent(context, EnquiryListActivity.class);
        intent.putExtra("isMyEnquiry", true);
        context.startActivity(intent);
    }

    /**
     * Launches the gateway screen for result code 100, so context must be an Activity. Otherwise
     * the cast throws ClassCastException; on success the result returns to that Activity's
     * onActivityResult. The receiving screen reads extras by key, and several keys differ from the
     * parameter names: lectureId goes under 'nextInstallmentId', id under 'lmsLectureId',
     * admissionUserId under 'courseSubscriptionId', loginId under 'admissionStudentId' and
     * admisionICode under 'admissionUserId'.
     */
    public static void openPaymentGateway(Context context, Integer installmentId, Integer lectureId, Integer id,
                                          Integer admissionUserId, String admisionICode, String loginId) {
        InstFormConfigDao dao = new InstFormConfigDao(context);
        // Looks up the gateway name in the institute configuration held by InstFormConfigDao,
        // keyed by the payment_gateway_setting form and the institute id stored in PrefHelper. The
        // test below ignores case, so 'PAYTM' or 'paytm' counts the same as 'Paytm'.
        String gatewayName = dao.getConfigString(ConfigPropName.gateway_name, ConfigFormName.payment_gateway_setting, PrefHelper.get(context).getInstId());
        // Paytm gateway is not handled here; any other gateway goes through Razorpay
        if (!gatewayName.equalsIgnoreCase("Paytm")) {
            Intent intent = new Intent(context, RazorpayImplActivity.class);
            intent.putExtra("installmentId", installmentId);
            intent.putExtra("nextInstallmentId", lectureId);
            intent.putExtra("lmsLectureId", id);
            intent.putExtra("courseSubscriptionId", admissionUserId);
            intent.putExtra("admissionStudentId", loginId);
            intent.putExtra("admissionUserId", admisionICode);
            ((Activity) context).startActivityForResult(intent, 100);
        }
    }




    /**
     * Uses request code 100, the same code as openPaymentGateway, so a caller that launches both
     * must tell their results apart by something other than the code. Context must be an Activity
     * for the cast.
     */
    public static void openInvoicePaymentStatus(Context context, InvoicePaymentStatusResponse respDto) {
        Intent intent = new Intent(context, InvoicePaymentStatusActivity.class);
        intent.putExtra("respDto", respDto);
        ((Activity) context).startActivityForResult(intent, 100);
    }


    public static void openAddBatchSchedule(Context context) {
        Intent intent = new Intent(context, BatchScheduleFormActivity.class);
        context.startActivity(intent);
    }


    public static void openAttSummary(Context context, Long enquiryId) {
        Intent intent = new Intent(context, AttSummaryActivity.class);
        intent.putExtra("enquiryId", enquiryId);
        context.startActivity(intent);
    }

    /**
     * isWSreport is a primitive boolean, so it uses the boolean overload and is always present and
     * never null, unlike the Boolean-object extras elsewhere in this class.
     */
    public static void openAttSummaryReport(Context context, boolean isWSreport, AttSummarySearchCriteria attSummarySearchCriteria) {
        Intent intent = new Intent(context, AttSummaryReportActivity.class);
        intent.putExtra("attSummarySearchCriteria", attSummarySearchCriteria);
        intent.putExtra("isWSreport", isWSreport);
        context.startActivity(intent);
    }

    /**
     * Counterpart of openAttAbsentLeaveSummary. Both forward the same criteria and the count and
     * totalClasses pair, but this one carries no attType.
     */
    public static void openAttPresentSummary(Context context, Integer count, Integer totalClasses, AttSummarySearchCriteria attSummarySearchCriteria) {
        Intent intent = new Intent(context, AttPresentSummaryActivity.class);
        intent.putExtra("attSummarySearchCriteria", attSummarySearchCriteria);
        intent.putExtra("count", count);
        intent.putExtra("totalClasses", totalClasses);
        context.startActivity(intent);
    }

    /**
     * attType is forwarded without any check, so the receiving screen sees whatever string the
     * caller passes.
     */
    public static void openAttAbsentLeaveSummary(Context context, String attType, Integer count, Integer totalClasses, AttSummarySearchCriteria attSummarySearchCriteria) {
        Intent intent = new Intent(context, AttAbsentLeaveSummaryActivity.class);
        intent.putExtra("attType", attType);
        intent.putExtra("count", count);
        intent.putExtra("totalClasses", totalClasses);
        intent.putExtra("attSummarySearchCriteria", attSummarySearchCriteria);
        context.startActivity(intent);
    }


    /**
     * calId is sent under the key 'empShiftId'. oneDaySchedule uses the same mapping, so both
     * schedule screens read it by that key.
     */
    public static void openScheduleCalendar(Context context, Integer batchId, Integer calId) {
        Intent intent = new Intent(context, ScheduleCalenderView.class);
        intent.putExtra("batchId", batchId);
        intent.putExtra("empShiftId", calId);
        context.startActivity(intent);
    }

    /**
     * Adds the chosen date, attendanceBatchId and markedBatchLecScheDailyIds to the calendar
     * extras. The date travels as a String, so its format is whatever the caller built.
     */
    public static void oneDaySchedule(Context context, Integer batchId, Integer calId, String date, Integer attendanceBatchId, String markedBatchLecScheDailyIds) {
        Intent intent = new Intent(context, OneDayScheduleActivity.class);
        intent.putExtra("batchId", batchId);
        intent.putExtra("empShiftId", calId);
        intent.putExtra("date", date);
        intent.putExtra("attendanceBatchId", attendanceBatchId);
        intent.putExtra("markedBatchLecScheDailyIds", markedBatchLecScheDailyIds);
        context.startActivity(intent);
    }

    /**
     * java.util.Date is Serializable, so 'currentDate' is carried as a Date object rather than a
     * formatted string. enquiryList, by contrast, formats the date first.
     */
    public static void todaysEnquiries(Context context, Date currentDate, Integer instituteId) {
        Intent intent = new Intent(context, TodaysEnquiryListActivity.class);
        intent.putExtra("currentDate", currentDate);
        intent.putExtra("instituteId", instituteId);
        context.startActivity(intent);
    }

    /**
     * Plain start with no flags. nextFromSplash uses it when the debug resource flag is anything
     * other than 'false'.
     */
    public static void eisLauncherActivity(final Context context) {
        Intent intent = new Intent(context, EISLauncherActivity.class);
        context.startActivity(intent);
    }

    /**
     * Decides the first screen after the splash and then finishes the splash Activity, so context
     * must be an Activity and Back does not return to the splash. The choice rests on the string
     * resource _eis_debug_status: 'false' in any letter case leads to the branding and login
     * check, and any other value, such as 'true', opens EISLauncherActivity.
     */
    public static void nextFromSplash(final Context context) {
        String flag = context.getResources().getString(R.string._eis_debug_status);
        if (flag.equalsIgnoreCase("false")) {
            checkBrandingOpenLoginForm(context);
        } else {
            eisLauncherActivity(context);
        }
        ((Activity) context).finish();
    }

    /**
     * Skips the terms screen when branding is off or a user is already logged in, and opens login
     * with isAcceptedTermsAndCondition = true. Otherwise the terms-and-conditions screen from
     * AppNavigatorLib comes first, with its three flags all false.
     */
    public static void checkBrandingOpenLoginForm(final Context context) {
        if (PrefHelper.isNotBranding(context) || PrefHelper.isUserLoggedIn(context)) {
            login(context, true, null, null, null, null);
        } else {
            AppNavigatorLib.termsAndConditionsEIS(context, false, false, false);
        }
    }

    /**
     * Opens the login screen and can carry credentials for switching to another admission account.
     * The switch values are passed as given, including the all-null set that checkLogin and
     * checkBrandingOpenLoginForm use.
     */
    public static void login(final Context context, Boolean isAcceptedTermsAndCondition, Boolean isAdmissionSwitch, String switchIcode, String switchLoginId, String switchPassword) {
        Intent intent = new Intent(context, LoginActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing LoginActivity in the task.
        // FLAG_ACTIVITY_NEW_TASK allows the call from a non-Activity Context.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The Boolean parameters are objects, so Java picks the Serializable overload of putExtra.
        // A null isAdmissionSwitch is therefore stored as a null extra instead of being unboxed,
        // which would throw NullPointerException.
        intent.putExtra("isAcceptedTermsAndCondition", isAcceptedTermsAndCondition);
        intent.putExtra("isAdmissionSwitch", isAdmissionSwitch);
        intent.putExtra("switchIcode", switchIcode);
        intent.putExtra("switchLoginId", switchLoginId);
        intent.putExtra("switchPassword", switchPassword);
        context.startActivity(intent);
    }

    public static void contactUs(final Context context) {
        Intent intent = new Intent(context, ContactUsActivity.class);
        context.startActivity(intent);
    }

    /**
     * Thank-you screen after a save, with isAdhaarQR fixed to false and no adhaarData extra.
     * thankYouLeadRegByAdhaar is the Adhaar variant.
     */
    public static void thankYou(final Context context, Long savedEnquiryId, String currEnquiryName, Boolean isLead) {
        Intent intent = new Intent(context, EnquiryThankYouActivity.class);
        intent.putExtra("savedEnquiryId", savedEnquiryId);
        intent.putExtra("currEnquiryName", currEnquiryName);
        intent.putExtra("isLead", isLead);
        intent.putExtra("isAdhaarQR", false);
        context.startActivity(intent);
    }

    /**
     * Same extras as thankYou, except that isAdhaarQR is true and the data string is added as
     * 'adhaarData', so the screen receives both the flag and the payload in one Intent.
     */
    public static void thankYouLeadRegByAdhaar(final Context context, Long savedEnquiryId, String currEnquiryName, Boolean isLead, String data) {
        Intent intent = new Intent(context, EnquiryThankYouActivity.class);
        intent.putExtra("savedEnquiryId", savedEnquiryId);
        intent.putExtra("currEnquiryName", currEnquiryName);
        intent.putExtra("isLead", isLead);
        intent.putExtra("isAdhaarQR", true);
        intent.putExtra("adhaarData", data);
        context.startActivity(intent);
    }

    /**
     * Chooses between the detailed and the short enquiry form from the institute setting
     * show_detailed_enquiry_form. A null result from getConfigBoolean counts as false and opens
     * AddEnquiryActivity. A null enquiryDetailDTO sends no 'enquiry' key at all.
     */
    public static void enquiryForm(final Context context, EnquiryDetailDTO enquiryDetailDTO) {
        InstFormConfigDao instFormConfigDao = new InstFormConfigDao(context);
        Boolean isDetailedform = instFormConfigDao.getConfigBoolean(ConfigPropName.show_detailed_enquiry_form, ConfigFormName.enq_std_form, PrefHelper.get(context).getInstId());
        Intent intent;
        if (isDetailedform != null && isDetailedform) {
            intent = new Intent(context, AddEnquiryDetailedActivity.class);
        } else {
            intent = new Intent(context, AddEnquiryActivity.class);
        }
        if (enquiryDetailDTO != null) {
            intent.putExtra("enquiry", enquiryDetailDTO);
        }
        intent.putExtra("isAdhaarQR", false);
        context.startActivity(intent);
    }

    /**
     * Makes the same form choice as enquiryForm, but the caller supplies isAdhaarQR. With false it
     * matches enquiryForm; the flag here is a Boolean object rather than a primitive.
     */
    public static void AddEnquiryByAdhaar(final Context context, EnquiryDetailDTO enquiryDetailDTO, Boolean isAdhaarQR) {
        InstFormConfigDao instFormConfigDao = new InstFormConfigDao(context);
        Boolean isDetailedform = instFormConfigDao.getConfigBoolean(ConfigPropName.show_detailed_enquiry_form, ConfigFormName.enq_std_form, PrefHelper.get(context).getInstId());
        Intent intent;
        if (isDetailedform != null && isDetailedform) {
            intent = new Intent(context, AddEnquiryDetailedActivity.class);
        } else {
            intent = new Intent(context, AddEnquiryActivity.class);
        }
        if (enquiryDetailDTO != null) {
            intent.putExtra("enquiry", enquiryDetailDTO);
        }
        intent.putExtra("isAdhaarQR", isAdhaarQR);
        context.startActivity(intent);
    }

    /**
     * Opens the lead form. Unlike enquiryForm it has no configurable detailed variant, and an
     * existing record travels under the key 'lead' rather than 'enquiry', although both methods
     * take EnquiryDetailDTO.
     */
    public static void leadForm(final Context context, EnquiryDetailDTO enquiryDetailDTO) {
        Intent intent = new Intent(context, AddLeadActivity.class);
        intent.putExtra("isAdhaarQR", false);
        if (enquiryDetailDTO != null) {
            intent.putExtra("lead", enquiryDetailDTO);
        }
        context.startActivity(intent);
    }

    /**
     * leadForm with a caller-chosen isAdhaarQR flag. A null dto again leaves out the 'lead' key.
     */
    public static void leadFormByAdhaar(final Context context, EnquiryDetailDTO enquiryDetailDTO, Boolean isAdhaarQR) {
        Intent intent = new Intent(context, AddLeadActivity.class);
        intent.putExtra("isAdhaarQR", isAdhaarQR);
        if (enquiryDetailDTO != null) {
            intent.putExtra("lead", enquiryDetailDTO);
        }
        context.startActivity(intent);
    }


    public static void syncMaster(final Context context) {
        Intent intent = new Intent(context, MasterSyncOptionsActivity.class);
        context.startActivity(intent);
    }

    public static void forgotPassword(final Context context) {
        Intent intent = new Intent(context, ForgotPasswordActivity.class);
        context.startActivity(intent);
    }

    /**
     * HashMap is Serializable, so the whole map travels as one 'mapData' extra. Every value put in
     * it must be serializable as well, or writing the Intent fails.
     */
    public static void forgotPasswordOTP(Context context, HashMap<String, Object> map) {
        Intent intent = new Intent(context, ForgotPasswordOTPActivity.class);
        intent.putExtra("mapData", map);
        context.startActivity(intent);
    }

    /**
     * role is sent under the key 'forRole' and is the only extra.
     */
    public static void searchUserForUpdateProfile(Context context, String role) {
        Intent intent = new Intent(context, SearchUserForUpdateProfileActivity.class);
        intent.putExtra("forRole", role);
        context.startActivity(intent);
    }

    /**
     * todayAllScheduledBatch and todayMyScheduledBatch open the same TodaysScheduledBatches
     * screen. They differ only in the REST path passed as 'urlToGetSchedules':
     * '/getAllSchedulesAdvanceBO' here and '/getMySchedulesAdvance' in the next method.
     */
    public static void todayAllScheduledBatch(final Context context) {
        Intent intent = new Intent(context, TodaysScheduledBatches.class);
        intent.putExtra("urlToGetSchedules", "/getAllSchedulesAdvanceBO");
        context.startActivity(intent);
    }

    public static void todayMyScheduledBatch(final Context context) {
        Intent intent = new Intent(context, TodaysScheduledBatches.class);
        intent.putExtra("urlToGetSchedules", "/getMySchedulesAdvance");
        context.startActivity(intent);
    }

    public static void studBatchSchedule(final Context context) {
        Intent intent = new Intent(context, StudentBatchSchedule.class);
        context.startActivity(intent);
    }

    public static void employeeReviewReport(final Context context) {
        Intent intent = new Intent(context, EmployeeReviewReport.class);
        context.startActivity(intent);
    }

    /**
     * The role argument is stored under the key 'instCode', the same key studentList uses for its
     * role, and the profile screen reads it by that key.
     */
    public static void studentProfileView(final Context context, Long enquiryNo, Integer instituteId, String role) {
        Intent intent = new Intent(context, StudentProfileViewActivity.class);
        intent.putExtra("enquiryNo", enquiryNo);
        intent.putExtra("instituteId", instituteId);
        intent.putExtra("instCode", role);
        context.startActivity(intent);
    }

    /**
     * Overload that also hands over basic details the caller already holds, as
     * 'profileBasicDetails'. The other overload sends only the ids and the role.
     */
    public static void studentProfileView(final Context context, Long enquiryNo, Integer instituteId, String role, StudentProfileBasicDetails studentProfileBasicDetails) {
        Intent intent = new Intent(context, StudentProfileViewActivity.class);
        intent.putExtra("enquiryNo", enquiryNo);
        intent.putExtra("instituteId", instituteId);
        intent.putExtra("instCode", role);
        intent.putExtra("profileBasicDetails", studentProfileBasicDetails);
        context.startActivity(intent);
    }

    /**
     * userId becomes a String through concatenation, so 42 is sent as '42' and a null userId as
     * the text 'null'. The receiving screen has to read it with a String getter.
     */
    public static void profileUpdate(final Context context, String role, Integer userId, String name, String imagePath) {
        Intent intent = new Intent(context, ProfileUpdateActivity.class);
        intent.putExtra("role", role);
        intent.putExtra("userId", "" + userId);
        intent.putExtra("name", name);
        intent.putExtra("imagePath", imagePath);
        context.startActivity(intent);
    }

    public static void leave(final Context context) {
        Intent intent = new Intent(context, LeaveForm.class);
        context.startActivity(intent);
    }

    public static void myLeaves(final Context context) {
        Intent intent = new Intent(context, MyLeaves.class);
        context.startActivity(intent);
    }

    /**
     * Guard for screens that need a session. It returns true when PrefHelper reports a logged-in
     * user; otherwise it opens login with the terms marked accepted and returns false so the
     * caller can stop its own work. It never returns null despite its Boolean type.
     */
    public static Boolean checkLogin(Context context) {
        boolean isLoggedIn = PrefHelper.isUserLoggedIn(context);
        if (isLoggedIn) {
            return true;
        } else {
            AppNavigator.login(context, true, null, null, null, null);
            return false;
        }
    }

    /**
     * ArrayList is Serializable, so the branch list is sent as one extra, and each
     * InstituteBranchDto must be serializable too.
     */
    public static void multiBranchReportOptions(Context context, ArrayList<InstituteBranchDto> instituteBranchDtos) {
        Intent intent = new Intent(context, InstituteMultipBranchActivity.class);
        intent.putExtra("instituteBranchDtos", instituteBranchDtos);
        context.startActivity(intent);
    }

    public static void allBranchReport(final Context context) {
        Intent intent = new Intent(context, AllBranchBranchReportActivity.class);
        context.startActivity(intent);
    }

    /**
     * The report launchers from here to todaysIncome follow one pattern: open the report screen
     * with the institute id and sometimes the institute code. The code goes under 'instCode' here
     * but under 'instituteCode' in todaysTotalExpectedIncome and todaysIncome.
     */
    public static void dailyBusinessReport(final Context context, Integer instituteId, String instCode) {
        Intent intent = new Intent(context, DailyBusinessReport.class);
        intent.putExtra("instituteId", instituteId);
        intent.putExtra("instCode", instCode);
        context.startActivity(intent);
    }

    public static void todaysEnqAndRegByCourse(final Context context, Integer instituteId) {
        Intent intent = new Intent(context, TodaysEnqueryAndRegistrationByCourse.class);
        intent.putExtra("instituteId", instituteId);
        context.startActivity(intent);
    }

    public static void todaysIncomeBySource(final Context context, Integer instituteId) {
        Intent intent = new Intent(context, TodaysIncomeBySource.class);
        intent.putExtra("instituteId", instituteId);
        context.startActivity(intent);
    }

    public static void todaysTotalIncome(final Context context, Integer instituteId) {
        Intent intent = new Intent(context, TodaysTotalIncome.class);
        intent.putExtra("instituteId", instituteId);
        context.startActivity(intent);
    }

    public static void todaysTotalExpectedIncome(final Context context, Integer instituteId, String instCode) {
        Intent intent = new Intent(context, TodaysTotalExpectedIncome.class);
        intent.putExtra("instituteId", instituteId);
        intent.putExtra("instituteCode", instCode);
        context.startActivity(intent);
    }


    public static void tomorrowsTotalExpectedIncome(final Context context, Integer instituteId) {
        Intent intent = new Intent(context, TomorrowsTotalExpectedIncome.class);
        intent.putExtra("instituteId", instituteId);
        context.startActivity(intent);
    }

    public static void todaysTotalExpenseHeadWise(final Context context, Integer instituteId) {
        Intent intent = new Intent(context, TodaysTotalExpensesHeadWise.class);
        intent.putExtra("instituteId", instituteId);
        context.startActivity(intent);
    }

    public static void todaysTotalProfitLoss(final Context context, Integer instituteId) {
        Intent intent = new Intent(context, TodaysTotalProfitLoss.class);
        intent.putExtra("instituteId", instituteId);
        context.startActivity(intent);
    }

    /**
     * todaysSummary, summaryLastSevDays and summaryLastMonth differ only in their target screen.
     * Each passes isMultib as the primitive boolean 'isMultiBranchReport'.
     */
    public static void todaysSummary(final Context context, Integer instituteId, boolean isMultib) {
        Intent intent = new Intent(context, MBSummaryTodays.class);
        intent.putExtra("instituteId", instituteId);
        intent.putExtra("isMultiBranchReport", isMultib);
        context.startActivity(intent);
    }

    public static void summaryLastSevDays(final Context context, Integer instituteId, boolean isMultib) {
        Intent intent = new Intent(context, MBSummaryLastSevDays.class);
        intent.putExtra("instituteId", instituteId);
        intent.putExtra("isMultiBranchReport", isMultib);
        context.startActivity(intent);
    }

    public static void summaryLastMonth(final Context context, Integer instituteId, boolean isMultib) {
        Intent intent = new Intent(context, MBSummaryLastMonth.class);
        intent.putExtra("instituteId", instituteId);
        intent.putExtra("isMultiBranchReport", isMultib);
        context.startActivity(intent);
    }

    /**
     * Unlike the report launchers around it, this one sends no institute id.
     */
    public static void mbFollowupCount(final Context context) {
        Intent intent = new Intent(context, MBFollowupCount.class);
        context.startActivity(intent);
    }

    public static void todaysExpenses(final Context context, Integer instituteId) {
        Intent intent = new Intent(context, TodaysExpenses.class);
        intent.putExtra("instituteId", instituteId);
        context.startActivity(intent);
    }

    public static void todaysIncome(final Context context, Integer instituteId, String instCode) {
        Intent intent = new Intent(context, TodayIncome.class);
        intent.putExtra("instituteId", instituteId);
        intent.putExtra("instituteCode", instCode);
        context.startActivity(intent);
    }

    public static void inbox(final Context context) {
        Intent intent = new Intent(context, InboxActivity.class);
        context.startActivity(intent);
    }

    public static void inboxAttendance(final Context context) {
        Intent intent = new Intent(context, InboxAttendanceActivity.class);
        context.startActivity(intent);
    }

    public static void openChangePwdActivity(final Context context) {
        Intent intent = new Intent(context, ChangePasswordActivity.class);
        context.startActivity(intent);
    }


    public static void dbManagerSampleActivity(final Context context) {
        // This lets the user pick which database to inspect. The positive button calls
        // dbManagerSampleActivityDorrotro, and the negative button opens AndroidDatabaseManager.
        AlertDialog cDialog = new AlertDialog.Builder(context)
                .setTitle("Choose")
                .setMessage("Select Database")
                .setPositiveButton("Dorrotro DB", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dbManagerSampleActivityDorrotro(context);
                    }
                })
                .setNegativeButton("EIS DB", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dbManagerSampleActivityEIS(context);
                    }
                })
                .create();

        // The button colours are set in an OnShowListener because AlertDialog.getButton returns
        // null until the dialog has been shown. The listener can capture cDialog because that
        // local variable is never reassigned.
        cDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                cDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.blue_matte));
                cDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.blue_matte));
            }
        });
        cDialog.show();
    }

    public static void dbManagerSampleActivityDorrotro(final Context context) {
    }

    /**
     * Opens AndroidDatabaseManager directly. dbManagerSampleActivity reaches this method through
     * its 'EIS DB' button.
     */
    public static void dbManagerSampleActivityEIS(final Context context) {
        Intent intent = new Intent(context, AndroidDatabaseManager.class);
        context.startActivity(intent);
    }

    /**
     * LMS
     **/


    public static void videoLibrary(final Context context, Batch batch) {
        // The Batch is handed to the video library list as 'batch'. vidLibNotConf opens the
        // separate VideoLibNotConfigured screen instead.
        Intent intent = new Intent(context, VideoLibListActivity.class);
        intent.putExtra("batch", batch);
        context.startActivity(intent);
    }

    public static void vidLibNotConf(final Context context) {
        Intent intent = new Intent(context, VideoLibNotConfigured.class);
        context.startActivity(intent);
    }

    /**
     * batchNames is stored under the key 'batchIds', so the player reads the names by that key.
     */
    public static void playVideoLib(final Context context, Integer videoId,String batchNames) {
        Intent intent = new Intent(context, PlayVideoLibraryActivity.class);
        intent.putExtra("videoId", videoId);
        intent.putExtra("batchIds", batchNames);
        context.startActivity(intent);
    }


    /**
     * Wraps the institute id in a new StudSearchParamDto, leaving every other search field at its
     * default, and passes role under 'instCode'. myStudentList does the same for
     * MyStudentListActivity.
     */
    public static void studentList(final Context context, Integer mLabelInstId, String role) {
        Intent intent = new Intent(context, StudentListActivity.class);
        StudSearchParamDto studSearchParamDto = new StudSearchParamDto();
        studSearchParamDto.setInstituteId(mLabelInstId);
        intent.putExtra("studSearchParamDto", studSearchParamDto);
        intent.putExtra("instCode", role);
        context.startActivity(intent);
    }

    public static void myStudentList(final Context context, Integer mLabelInstId, String role) {
        Intent intent = new Intent(context, MyStudentListActivity.class);
        StudSearchParamDto studSearchParamDto = new StudSearchParamDto();
        studSearchParamDto.setInstituteId(mLabelInstId);
        intent.putExtra("studSearchParamDto", studSearchParamDto);
        intent.putExtra("instCode", role);
        context.startActivity(intent);
    }

    /**
     * Chooses the attendance screen from the DTO: the tabbed screen when getSubjectsInBatch() is
     * true, the single-list screen otherwise. The DTO must be non-null, since its getter is called
     * before any extra is added.
     */
    public static void openAddAttActivity(Context context, LectureAttendanceDataAndSettingDto attendanceDataAndSettingDto, RemoveFromLectureDto removeFromLectureDto) {
        Intent intent;
        if (attendanceDataAndSettingDto.getSubjectsInBatch()) {
            intent = new Intent(context, AddLectureAttendanceTabbedActivity.class);
        } else {
            intent = new Intent(context, AddLectureAttendanceActivity.class);
        }
        intent.putExtra("attendanceDataAndSettingDto", attendanceDataAndSettingDto);
        intent.putExtra("removeFromLectureDto", removeFromLectureDto);
        context.startActivity(intent);
    }

    /**
     * openAddLectDetail and openAddTopicMultiSelect send the same lectureDetailCommand and
     * removeFromLectureDto pair to different screens.
     */
    public static void openAddLectDetail(Context context, LectureDetailCommand lectureDetailCommand, RemoveFromLectureDto removeFromLectureDto) {
        Intent intent = new Intent(context, AddLectureDetailActivity.class);
        intent.putExtra("lectureDetailCommand", lectureDetailCommand);
        intent.putExtra("removeFromLectureDto", removeFromLectureDto);
        context.startActivity(intent);
    }

    public static void openAddTopicMultiSelect(Context context, LectureDetailCommand lectureDetailCommand, RemoveFromLectureDto removeFromLectureDto) {
        Intent intent = new Intent(context, SelectTopicExpandableListViewActivity.class);
        intent.putExtra("lectureDetailCommand", lectureDetailCommand);
        intent.putExtra("removeFromLectureDto", removeFromLectureDto);
        context.startActivity(intent);
    }

    public static void uploadDataActivity(Context context, StudentUploadCommand studentUploadCommand) {
        Intent intent = new Intent(context, UploadDataActivity.class);
        intent.putExtra("studentUploadCommand", studentUploadCommand);
        context.startActivity(intent);
    }

    public static void openMultiBatchSelectActivity(Context context, List<Batch> batchList, StudentUploadCommand studentUploadCommand) {
        Intent intent = new Intent(context, MultiBatchSearchAndSelectActivity.class);
        // The cast makes Java choose the Serializable putExtra overload. The list must be a
        // serializable implementation such as ArrayList, or the cast throws ClassCastException.
        intent.putExtra("batchList", (Serializable) batchList);
        intent.putExtra("studentUploadCommand", studentUploadCommand);
        context.startActivity(intent);
    }

    public static void openUploadedList(Context context) {
        Intent intent = new Intent(context, StudentUploadedListActivity.class);
        context.startActivity(intent);
    }


    public static void openAddAttendanceActivity(Context context) {
        Intent intent = new Intent(context, AddBatchAttendanceActivity.class);
        context.startActivity(intent);
    }

    public static void openSMSDeliveryReportActivity(Context context) {
        Intent intent = new Intent(context, SMSDeliveryReportActivity.class);
        context.startActivity(intent);
    }

    /**
     * type is sent under the key 'entityName', together with the SMS request.
     */
    public static void openMessageLogActivity(Context context, SMSSendRequest smsSendRequest, String type) {
        Intent intent = new Intent(context, MessageLogActivity.class);
        intent.putExtra("smsSendRequest", smsSendRequest);
        intent.putExtra("entityName", type);
        context.startActivity(intent);
    }

    /**
     * CRM Lead Module Activities
     **/
    //For Enquiry Followup Module
    public static void newFollowupList(final Context context, Integer mLabelInstId) {
        // newFollowupList and myNewFollowupList both open EnqFollowupListActivity. The second adds
        // isMyFollowup = true, and the first sends no such key at all.
        Intent intent = new Intent(context, EnqFollowupListActivity.class);
        intent.putExtra("instituteId", mLabelInstId);
        context.startActivity(intent);
    }

    public static void myNewFollowupList(final Context context, Integer mLabelInstId) {
        Intent intent = new Intent(context, EnqFollowupListActivity.class);
        intent.putExtra("instituteId", mLabelInstId);
        intent.putExtra("isMyFollowup", true);
        context.startActivity(intent);
    }

    public static void leadListActivity(final Context context, Integer mLabelInstId) {
        Intent intent = new Intent(context, LeadListActivity.class);
        intent.putExtra("instituteId", mLabelInstId);
        context.startActivity(intent);
    }

    /**
     * Same screen as leadListActivity, with isMyLead = true added.
     */
    public static void myLeadListActivity(final Context context, Integer instituteId) {
        Intent intent = new Intent(context, LeadListActivity.class);
        intent.putExtra("instituteId", instituteId);
        intent.putExtra("isMyLead", true);
        context.startActivity(intent);
    }

    /**
     * The DTO comes first in this signature, unlike the Context-first order used elsewhere in the
     * class.
     */
    public static void openLeadDetailActivity(LeadDetailDTO leadDto, final Context context) {
        Intent intent = new Intent(context, LeadDetailActivity.class);
        intent.putExtra("leadDetailDto", leadDto);
        context.startActivity(intent);
    }

    /**
     * enqInstId travels under the key 'instituteId', alongside the follow-up DTO.
     */
    public static void addEnqFollowupActivity(final Context context, FollowupDto followupDto, Integer enqInstId) {
        Intent intent = new Intent(context, AddEnqFollowupActivity.class);
        intent.putExtra("followupDto", followupDto);
        intent.putExtra("instituteId", enqInstId);
        context.startActivity(intent);
    }

    /**
     * callType goes under the key 'action'.
     */
    public static void addLeadFollowupActivity(final Context context, LeadFollowupDto leadFollowupDto, String callType) {
        Intent intent = new Intent(context, AddLeadFollowupActivity.class);
        intent.putExtra("leadFollowupDto", leadFollowupDto);
        intent.putExtra("action", callType);
        context.startActivity(intent);
    }

    public static void leadFollowupListActivity(final Context context, Integer instituteId) {
        Intent intent = new Intent(context, LeadFollowupListActivity.class);
        intent.putExtra("instituteId", instituteId);
        context.startActivity(intent);
    }

    /**
     * Adds isMyLeadFollowup = true to what leadFollowupListActivity sends.
     */
    public static void myLeadFollowupListActivity(final Context context, Integer instituteId) {
        Intent intent = new Intent(context, LeadFollowupListActivity.class);
        intent.putExtra("instituteId", instituteId);
        intent.putExtra("isMyLeadFollowup", true);
        context.startActivity(intent);
    }

    /**
     * Todays Analytics (Students, Todays Followup)
     **/
    public static void todaysStudents(final Context context, Date currentDate, Integer instituteId, String instCode) {
        // Sends the Date object, the institute id and the institute code, the code under the key
        // 'instCode'.
        Intent intent = new Intent(context, TodaysStudentListActivity.class);
        intent.putExtra("currentDate", currentDate);
        intent.putExtra("instituteId", instituteId);
        intent.putExtra("instCode", instCode);
        context.startActivity(intent);
    }

    public static void todaysFollowup(final Context context, Date currentDate, Integer instituteId) {
        Intent intent = new Intent(context, TodaysEnqFollowupListActivity.class);
        intent.putExtra("currentDate", currentDate);
        intent.putExtra("instituteId", instituteId);
        context.startActivity(intent);
    }

    /**
     * Fees Payment
     **/

    public static void openPaymentActivityBO(Context context, StudentProfileBasicDetails profileBasicDetails, PaymentCommand paymentCommand) {
        // Simple payment screen with the student's basic details and the payment command.
        // openCourseWisePaymentActivity sends the same two extras to the course-wise screen.
        Intent intent = new Intent(context, PaymentActivity.class);
        intent.putExtra("profileBasicDetails", profileBasicDetails);
        intent.putExtra("paymentCommand", paymentCommand);
        context.startActivity(intent);
    }

    /**
     * Variant for paying during registration. It adds the registration command, the installments
     * as a JSON string and the isGoForPayOTP flag.
     */
    public static void openPaymentActivityBORegWPay(Context context, StudentProfileBasicDetails profileBasicDetails, PaymentCommand paymentCommand, RestStudentRegistrationCommand command, String installmentsJson, Boolean isGoForPayOTP) {
        Intent intent = new Intent(context, PaymentActivity.class);
        // setFlags replaces any earlier flags with FLAG_ACTIVITY_NEW_TASK alone, which also allows
        // a non-Activity Context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("profileBasicDetails", profileBasicDetails);
        intent.putExtra("paymentCommand", paymentCommand);
        intent.putExtra("restStudentRegistrationCommand", command);
        intent.putExtra("installmentsJson", installmentsJson);
        intent.putExtra("isGoForPayOTP", isGoForPayOTP);
        context.startActivity(intent);
    }

    public static void openCourseWisePaymentActivity(Context context, StudentProfileBasicDetails profileBasicDetails, PaymentCommand paymentCommand) {
        Intent intent = new Intent(context, CourseWisePaymentActivity.class);
        intent.putExtra("profileBasicDetails", profileBasicDetails);
        intent.putExtra("paymentCommand", paymentCommand);
        context.startActivity(intent);
    }

    /**
     * Scan Aadhar Qr Activity
     **/

    public static void scanAadharQr(Context context, String type, Boolean isReAdmission) {
        // type is sent under the key 'module', and the scanner also receives isReAdmission.
        Intent intent = new Intent(context, QRCodeScannerActivity.class);
        intent.putExtra("module", type);
        intent.putExtra("isReAdmission", isReAdmission);
        context.startActivity(intent);
    }

    /**
     * GetStudentRegFormCommand calls this on its Adhaar branch. isAdhaarQR comes from the caller
     * here, not from the command.
     */
    public static void studentRegFormByAdhaar(Context context, RestStudentRegistrationCommand regCommand, Boolean isReAdmission, Boolean isAdhaarQR) {
        Intent intent = new Intent(context, StudentRegistrationActivity.class);
        intent.putExtra("command", regCommand);
        intent.putExtra("isReAdmission", isReAdmission);
        intent.putExtra("isAdhaarQR", isAdhaarQR);
        context.startActivity(intent);
    }

    /**
     * Derives isAdhaarQR from the command: true when the nested student registration command's
     * getAdhaarData() is non-null, false otherwise. regCommand and its getStudentRegCommand() must
     * therefore both be non-null.
     */
    public static void studentRegForm(Context context, RestStudentRegistrationCommand regCommand, Boolean isReAdmission) {
        Intent intent = new Intent(context, StudentRegistrationActivity.class);
        intent.putExtra("command", regCommand);
        intent.putExtra("isReAdmission", isReAdmission);
        if (regCommand.getStudentRegCommand().getAdhaarData() != null) {
            intent.putExtra("isAdhaarQR", true);
        } else {
            intent.putExtra("isAdhaarQR", false);
        }
        context.startActivity(intent);
    }

    /**
     * currEnquiryInstId is sent under the key 'studentId' and savedEnquiryId under 'enquiryId'.
     */
    public static void dynamicFieldsForm(Context context, Integer currEnquiryInstId, Long savedEnquiryId) {
        Intent intent = new Intent(context, MoreDataFormActivity.class);
        intent.putExtra("studentId", currEnquiryInstId);
        intent.putExtra("enquiryId", savedEnquiryId);
        context.startActivity(intent);
    }

    /**
     * Student Multi Action Activity
     */
    public static void openStudentMultiActionActivity(Context context, StudentRegResponseCommand regResponseCommand, Boolean isCourseWiseEMIActive, String studentName,
                                                      GetFeesScheduleParam scheduleParam, StudentProfileBasicDetails profileBasicDetails, Boolean isEMISelected
    ) {
        // Hands the registration response and the fee context to the multi-action screen. Several
        // keys are short forms: profileBasicDetails goes under 'spbd', studentName under
        // 'studName' and isCourseWiseEMIActive under 'courseWiseEMI'.
        Intent intent = new Intent(context, StudentMultiActionActivity.class);
        intent.putExtra("regResponseCommand", regResponseCommand);
        intent.putExtra("courseWiseEMI", isCourseWiseEMIActive);
        intent.putExtra("studName", studentName);
        intent.putExtra("scheduleParam", scheduleParam);
        intent.putExtra("spbd", profileBasicDetails);
        intent.putExtra("isEMISelected", isEMISelected);

        context.startActivity(intent);
    }

    /**
     * EMI definition keyed by an enquiry id and a registration response. defineEMI_R_WP_Activity
     * is the variant that takes the registration command, committed fees and the group id instead.
     */
    public static void defineEMIActivity(Context context, Long enquiryId, Integer csId, String studentName, List<Integer> courseIds, StudentRegResponseCommand regResponseCommand, Boolean isCourseWiseEMIActive) {
        Intent intent = new Intent(context, DefineEMIActivity.class);
        intent.putExtra("enquiryId", enquiryId);
        intent.putExtra("studentName", studentName);
        intent.putExtra("courseSubscriptionId", csId);
        // courseIds must actually be a java.util.ArrayList. The cast throws ClassCastException for
        // other List types, for example the list returned by Arrays.asList.
        intent.putExtra("selectedCourseIds", (ArrayList<Integer>) courseIds);
        intent.putExtra("regResponseCommand", regResponseCommand);
        intent.putExtra("courseWiseEMI", isCourseWiseEMIActive);
        // From Android 9 (P) the system requires FLAG_ACTIVITY_NEW_TASK when an activity is
        // started from a non-Activity Context, so the flag is added only on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void defineEMI_R_WP_Activity(Context context, Integer courseSubscriptionId, String studentName, List<Integer> selectedCourseIds, Boolean isCourseWiseEMIActive, Double committedFees, Integer brnMgrpId, RestStudentRegistrationCommand restStudentRegistrationCommand) {
        Intent intent = new Intent(context, DefineEMIRWPActivity.class);
        intent.putExtra("studentName", studentName);
        intent.putExtra("courseSubscriptionId", courseSubscriptionId);
        intent.putExtra("selectedCourseIds", (ArrayList<Integer>) selectedCourseIds);
        intent.putExtra("restStudentRegistrationCommand", restStudentRegistrationCommand);
        intent.putExtra("courseWiseEMI", isCourseWiseEMIActive);
        // brnMgrpId is sent under the key 'brncmpgrpId', and committedFees as a Double extra.
        intent.putExtra("brncmpgrpId", brnMgrpId);
        intent.putExtra("committedFees", committedFees);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Expenses
     **/
    public static void addExpense(Context context, Integer expensesId) {
        // A null expensesId leaves the extra out entirely, so the screen finds no 'expensesId'
        // key. addLiveStream follows the same pattern with 'liveStreamId'.
        Intent intent = new Intent(context, AddExpenseActivity.class);
        if (expensesId != null) {
            intent.putExtra("expensesId", expensesId);
        }
        context.startActivity(intent);
    }

    /**
     * Add Live Stream
     **/
    public static void addLiveStream(Context context, Integer liveStreamId) {
        Intent intent = new Intent(context, AddLiveStreamActivity.class);
        if (liveStreamId != null) {
            intent.putExtra("liveStreamId", liveStreamId);
        }
        context.startActivity(intent);
    }

    /**
     * Fees Schedules
     **/
    public static void feesSchedule(Context context, GetFeesScheduleParam scheduleParam, Integer empId) {
        // empId is sent under the key 'userId'.
        Intent intent = new Intent(context, FeesScheduleActivity.class);
        intent.putExtra("scheduleParam", scheduleParam);
        intent.putExtra("userId", empId);
        context.startActivity(intent);
    }

    public static void expenseList(Context context) {
        Intent intent = new Intent(context, ExpenseListActivity.class);
        context.startActivity(intent);
    }

    public static void incomeList(Context context) {
        Intent intent = new Intent(context, IncomeListActivity.class);
        context.startActivity(intent);
    }

    public static void myIncomeList(Context context) {
        Intent intent = new Intent(context, MyIncomeListActivity.class);
        context.startActivity(intent);
    }

    /**
     * Unlike addExpense, this always adds expensesId, even when it is null.
     */
    public static void expenseDetails(Context context, Integer expensesId) {
        Intent intent = new Intent(context, ExpenseFullviewActivity.class);
        intent.putExtra("expensesId", expensesId);
        context.startActivity(intent);
    }

    public static void issuedLibraryItems(Context context) {
        Intent intent = new Intent(context, LibraryActivity.class);
        context.startActivity(intent);
    }

    public static void issuedStoreItems(Context context) {
        Intent intent = new Intent(context, StoreActivity.class);
        context.startActivity(intent);
    }

    public static void libraryItemsAvailability(Context context) {
        Intent intent = new Intent(context, LibraryItemsAvailabilityActivity.class);
        context.startActivity(intent);
    }

    public static void testimonialsItems(Context context) {
        Intent intent = new Intent(context, TestimonialListActivity.class);
        context.startActivity(intent);
    }

    /**
     * name goes under the key 'branchName'.
     */
    public static void openOpenShareDataActivity(Context context, UploadBatchDataDTO uploadData, Integer instituteId, String name) {
        Intent intent = new Intent(context, ShareUploadDataActivity.class);
        intent.putExtra("uploadBatchDataDTO", uploadData);
        intent.putExtra("instituteId", instituteId);
        intent.putExtra("branchName", name);
        context.startActivity(intent);
    }

    public static void openStudentFeedbackActivity(Context context) {
        Intent intent = new Intent(context, AddFeedbackActivity.class);
        context.startActivity(intent);
    }

    /**
     * enquiryInstId is sent as 'studentId' and fullName as 'studentName'.
     */
    public static void feedbackList(Context context, Integer enquiryInstId, String fullName) {
        Intent intent = new Intent(context, StudentFeedbackListActivity.class);
        intent.putExtra("studentId", enquiryInstId);
        intent.putExtra("studentName", fullName);
        context.startActivity(intent);
    }

    public static void employeeFullview(Context context) {
        Intent intent = new Intent(context, EmployeeFullviewActivity.class);
        context.startActivity(intent);
    }

    /**
     * contactIds is a single String, formatted however the caller built it.
     */
    public static void sendNotification(Context context, String contactIds) {
        Intent intent = new Intent(context, SendNotificationActivity.class);
        intent.putExtra("contactIds", contactIds);
        context.startActivity(intent);
    }

    /**
     * Starts the rich text editor for result with request code 1, so context must be an Activity,
     * which receives the result in onActivityResult.
     */
    public static void openRichTextArea(Context context, String htmlContent) {
        Intent intent = new Intent(context, RichTextAreaActivity.class);
        intent.putExtra("htmlContent", htmlContent);
        ((Activity) context).startActivityForResult(intent, 1);
    }

    public static void openDepartmentList(Context context) {
        Intent intent = new Intent(context, DepartmentListActivity.class);
        context.startActivity(intent);
    }

    /**
     * todaysLeadList, todaysLeadFollowupList and pdcList all start for result with request code 1,
     * the same code as openRichTextArea, and all need an Activity context.
     */
    public static void todaysLeadList(Context context, Date currentDate, Integer instituteId) {
        Intent intent = new Intent(context, TodaysLeadListActivity.class);
        intent.putExtra("instituteId", instituteId);
        intent.putExtra("currentDate", currentDate);
        ((Activity) context).startActivityForResult(intent, 1);
    }

    public static void todaysLeadFollowupList(Context context, Date currentDate, Integer instituteId) {
        Intent intent = new Intent(context, TodaysLeadFollowupListActivity.class);
        intent.putExtra("instituteId", instituteId);
        intent.putExtra("currentDate", currentDate);
        ((Activity) context).startActivityForResult(intent, 1);
    }

    public static void pdcList(Context context, Date currentDate, Integer instituteId) {
        Intent intent = new Intent(context, PDCListActivity.class);
        intent.putExtra("instituteId", instituteId);
        intent.putExtra("currentDate", currentDate);
        ((Activity) context).startActivityForResult(intent, 1);
    }

    public static void visitorForm(Context context) {
        Intent intent = new Intent(context, VisitorEntryActivity.class);
        context.startActivity(intent);
    }

    public static void visitorList(Context context) {
        Intent intent = new Intent(context, VisitorListActivity.class);
        context.startActivity(intent);
    }

    /**
     * isMyAssignment is a primitive boolean, so it is always present in the Intent.
     */
    public static void assignmentList(Context context, boolean isMyAssignment) {
        Intent intent = new Intent(context, AssignmentListActivity.class);
        intent.putExtra("isMyAssignment", isMyAssignment);
        context.startActivity(intent);
    }

    /**
     * The assignment launchers from here to openReevaluationForm all use request code 101 and all
     * need an Activity context.
     */
    public static void assignmentMarksEntry(Context context, Integer submissionId) {
        Intent intent = new Intent(context, AssignmentMarksEntryActivity.class);
        intent.putExtra("submissionId", submissionId);
        ((Activity) context).startActivityForResult(intent, 101);
    }


    /**
     * isSubmitedExercise travels under the key 'isPdf'. addAssignmentAnswers opens the same screen
     * without submissionId or studentId.
     */
    public static void viewAssignmentAnswers(Context context, Integer submissionId, Integer offlineAssignId, Integer studId, Boolean isSubmitedExercise) {
        Intent intent = new Intent(context, AssignmentAnswersActivity.class);
        intent.putExtra("submissionId", submissionId);
        intent.putExtra("offlineAssignmentId", offlineAssignId);
        intent.putExtra("studentId", studId);
        intent.putExtra("isPdf", isSubmitedExercise);
        ((Activity) context).startActivityForResult(intent, 101);
    }

    public static void addAssignmentAnswers(Context context, Integer offlineAssignId, Boolean isSubmitedExercise, List<Uri> selectedPdfUri) {
        Intent intent = new Intent(context, AssignmentAnswersActivity.class);
        intent.putExtra("offlineAssignmentId", offlineAssignId);
        intent.putExtra("isPdf", isSubmitedExercise);
        // putParcelableArrayListExtra takes an ArrayList, so selectedPdfUri must be one; any other
        // List type throws ClassCastException at this cast.
        intent.putParcelableArrayListExtra("uriPdfList", (ArrayList<Uri>) selectedPdfUri);
        ((Activity) context).startActivityForResult(intent, 101);
    }

    public static void openReevaluationForm(Context context, OfflineAssignmentAnswerDto data) {
        Intent intent = new Intent(context, ReevaluationRequestFormActivity.class);
        intent.putExtra("dto", data);
        ((Activity) context).startActivityForResult(intent, 101);
    }

    public static void assignmentSubmittedStud(Context context, OfflineAssignmentDto assignmentDto) {
        Intent intent = new Intent(context, AssignmentSubmittedStudActivity.class);
        intent.putExtra("offlineAssignmentDto", assignmentDto);
        context.startActivity(intent);
    }

    /** Invite and Earn Share Subject **/
    public void inviteShareAndEarn(Context context) {
        // Fetches the share subject and text in the background and then opens the system share
        // chooser. It needs an instance built with the Context constructor.
        new GetInviteAndEarnShareSubject(context).execute();
    }


    /** get Generic Form Config **/
    public void genericList(Context context, String entityName) {
        // Loads the generic form configuration for entityName and opens GenericListActivity once
        // the response parses.
        new GetGenericFormConfig(context, entityName).execute();
    }

    /** Student Registration **/
    public void getStudRegCommandAndOpenForm(Context context) {
        // Passes a null parameter map, so no studentId or enquiryId is supplied. Pre-filling still
        // follows whatever profileBasicDetails or adhaarDataDTO this instance holds from earlier
        // calls.
        new GetStudentRegFormCommand(null,context).execute();
    }

    public void getStudRegCommandAndOpenFormByAdhaar(Context context, Boolean isAdhaarQR, AdhaarDataDTO adhaarDataDTO) {
        // The data is stored on the navigator before the task starts because
        // GetStudentRegFormCommand reads adhaarDataDTO only in onPostExecute. It stays set for
        // later calls on the same instance.
        this.adhaarDataDTO = adhaarDataDTO;
        Map<String, Object> param = new HashMap<>();
        // isAdhaarQR is sent to the server as a request parameter. The branch taken in
        // onPostExecute depends on adhaarDataDTO, not on this flag.
        param.put("isAdhaarQR", isAdhaarQR);
        new GetStudentRegFormCommand(param, context).execute();
    }

    /**
     * Set by getSetBasicDetailsOpenForm and read in GetStudentRegFormCommand.onPostExecute. When
     * non-null it takes priority over adhaarDataDTO and marks the form as a re-admission. Nothing
     * in this class clears it, so it also applies to later registration calls on the same
     * instance.
     */
    StudentProfileBasicDetails profileBasicDetails;
    /**
     * Set by getStudRegCommandAndOpenFormByAdhaar. It is used only when profileBasicDetails is
     * null, to pre-fill name, gender, date of birth and address.
     */
    AdhaarDataDTO adhaarDataDTO;

    /**
     * Re-admission entry point. The existing student's details are kept for pre-filling, and the
     * server is asked for a command for that student id.
     */
    public void getSetBasicDetailsOpenForm(Context context, StudentProfileBasicDetails profileBasicDetails) {
        this.profileBasicDetails = profileBasicDetails;
        Map<String, Object> param = new HashMap<>();
        // The id is sent as a String, and getStudentId() must be non-null for the toString call.
        param.put("studentId", profileBasicDetails.getStudentId().toString());
        new GetStudentRegFormCommand(param, context).execute();

    }

    /**
     * Asks for a registration command for an enquiry. enquiryId must be non-null for the toString
     * call.
     */
    public void openRegFormByEnqId(Context context, Long enquiryId) {
        Map<String, Object> param = new HashMap<>();
        param.put("enquiryId", enquiryId.toString());
        new GetStudentRegFormCommand(param, context).execute();
    }


    /**
     * Works in three steps on the AsyncTask threads: the loading dialog on the main thread, the
     * GET on a worker thread, then parsing and navigation back on the main thread. As a non-static
     * inner class it uses the enclosing navigator's customDialogWithMsg.
     */
    public class GetGenericFormConfig extends AsyncTask<Void, Void, String> {
        String entityName;
        Context context;

        public GetGenericFormConfig(Context context, String entityName) {
            this.entityName = entityName;
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            customDialogWithMsg.showLoading("Loading...");
        }

        @Override
        protected String doInBackground(Void... params) {
            Map<String, Object> param = new HashMap<>();
            param.put("tableName", entityName);

            // Calls the role-specific REST base URL for the configuration of the table named by
            // entityName, authorised with the stored access token. The returned string goes to
            // onPostExecute unchanged.
            return HttpUtil.send(context, UrlHelper.getEisRestUrlWithRole(context) + "/getGenericFormConfig", "GET", param, PrefHelper.get(context).getAccessToken());
        }

        @Override
        protected void onPostExecute(String response) {
            // Both HttpUtil checks must pass before the response is parsed. Otherwise the response
            // text itself is appended to the failure message.
            if (!HttpUtil.hasError(response) && !HttpUtil.isFailed(response)) {
                // When jsonToObject yields null, the generic failure message is shown instead of
                // opening the list.
                GenericFormConfig dto = JsonUtil.jsonToObject(response, GenericFormConfig.class);
                if (dto != null) {
                    // The dialog is dismissed only on success. The failure paths call
                    // showFailMessage on the same dialog instead.
                    customDialogWithMsg.dismiss();
                    Intent intent = new Intent(context, GenericListActivity.class);
                    intent.putExtra("genericFormConfig", dto);
                    context.startActivity(intent);
                } else {
                    customDialogWithMsg.showFailMessage("Failed to load, please try again", false);
                }
            } else {
                customDialogWithMsg.showFailMessage("Failed to load, " + response, false);
            }
        }
    }

    /**
     * Fetches a string array from the server and shares its first two entries as subject and text
     * through the system chooser.
     */
    public class GetInviteAndEarnShareSubject extends AsyncTask<Void, Void, String> {
        Context context;

        public GetInviteAndEarnShareSubject(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            customDialogWithMsg.showLoading("Please wait...");
        }

        @Override
        protected String doInBackground(Void... params) {
            // Sends no request parameters. The endpoint is reached through the role-specific base
            // URL with the stored access token.
            String url = UrlHelper.getEisRestUrlWithRole(context) + "/getInviteAndEarnShareSubject";
            return HttpUtil.send(context, url, "GET", null, PrefHelper.get(context).getAccessToken());
        }

        @Override
        protected void onPostExecute(String response) {
            try {
                if (!HttpUtil.hasError(response) && !HttpUtil.isFailed(response)) {
                    // The loading dialog is dismissed before parsing, so a later exception is
                    // reported through showFailMessage from the catch block.
                    customDialogWithMsg.dismiss();
                    String[] dto = JsonUtil.jsonToObject(response, String[].class);

                    if (dto != null) {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        // The response must be a JSON array with at least two strings: for ['S',
                        // 'T'] the subject is 'S' and the text is 'T'. A shorter array makes
                        // dto[1] throw ArrayIndexOutOfBoundsException, which the catch below logs
                        // and reports.
                        String subject = dto[0];
                        String text = dto[1];
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
                        // Intent.createChooser lets the user pick the sharing app under the title
                        // 'Share via'.
                        context.startActivity(Intent.createChooser(sendIntent, "Share via"));
                    } else {
                        customDialogWithMsg.showFailMessage("Failed to share", false);
                    }
                } else {
                    customDialogWithMsg.showFailMessage("Failed to share, " + response, false);
                }
            } catch (Exception exc) {
                // Any exception from parsing or from starting the chooser is logged with LOG_TAG
                // and shown as a failure. The inner try ignores an error raised while showing that
                // message, so nothing escapes onPostExecute.
                Log.e(LOG_TAG, "==GetInviteAndEarnShareSubject()==" + exc.getMessage());
                try {
                    customDialogWithMsg.showFailMessage("Failed to share, " + exc.getMessage(), false);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Downloads a RestStudentRegistrationCommand and pre-fills it from whichever source the
     * navigator holds, existing student details first and Adhaar data second. It then opens
     * StudentRegistrationActivity through studentRegForm or studentRegFormByAdhaar.
     */
    public class GetStudentRegFormCommand extends AsyncTask<Void, Void, String> {
        Map<String, Object> param;
        Context context;

        /**
         * The map may hold studentId, enquiryId or isAdhaarQR, or may be null, and is sent as the
         * GET parameters.
         */
        public GetStudentRegFormCommand(Map<String, Object> studentIdAndOrEnquiryId, Context context) {
            param = studentIdAndOrEnquiryId;
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            customDialogWithMsg.showLoading("Preparing student registration form");
        }

        @Override
        protected String doInBackground(Void... params) {
            // Every entry method reaches this same '/restStudentRegistration' endpoint; only the
            // parameter map differs.
            return HttpUtil.send(context, UrlHelper.getEisRestUrlWithRole(context) + "/restStudentRegistration",
                    "GET", param, PrefHelper.get(context).getAccessToken());
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            if (!HttpUtil.hasError(response) && !HttpUtil.isFailed(response)) {
                // Parsing runs only after both HttpUtil checks pass. Both failure branches show
                // the same message and open no form.
                RestStudentRegistrationCommand regCommand = JsonUtil.jsonToObject(response, RestStudentRegistrationCommand.class);
                if (regCommand != null) {
                    // Copies the existing student's personal and guardian details over the
                    // server's values and links the new registration to the old student through
                    // setParentStudentId.
                    if (profileBasicDetails != null) {
                        regCommand.getStudentRegCommand().setFirstName(profileBasicDetails.getName());
                        regCommand.getStudentRegCommand().setRegistrationDate(profileBasicDetails.getRegDate());
                        regCommand.getStudentRegCommand().setGender(profileBasicDetails.getGender());
                        regCommand.getStudentRegCommand().setContactNoType(profileBasicDetails.getContactNoType());
                        regCommand.getStudentRegCommand().setMobileNo(profileBasicDetails.getContactNo());
                        regCommand.getStudentRegCommand().setEmail(profileBasicDetails.getEmail());
                        regCommand.getStudentRegCommand().setRelationWith(profileBasicDetails.getRetationWith());
                        regCommand.getStudentRegCommand().setContactPersonName(profileBasicDetails.getGuardianName());
                        regCommand.getStudentRegCommand().setContactPersonNo(profileBasicDetails.getGuardianNo());
                        regCommand.getStudentRegCommand().setAddress(profileBasicDetails.getLocAddress());
                        regCommand.getStudentRegCommand().setParentStudentId(profileBasicDetails.getStudentId());
                        // The date of birth is passed with the pattern 'd MMM yyyy' through
                        // DateUtility.stringToString before it is stored.
                        String formatePattern = "d MMM yyyy";
                        String date = profileBasicDetails.getDob();
                        String formatedDate = DateUtility.stringToString(date, formatePattern);
                        regCommand.getStudentRegCommand().setDob(formatedDate);
                    }
                    // The form opens one of three ways: as a re-admission when profileBasicDetails
                    // is set, as the Adhaar variant when only adhaarDataDTO is set, and as a plain
                    // new registration otherwise. isReAdmission stays false in the last two cases.
                    Boolean isReAdmission = false;
                    if (profileBasicDetails != null) {
                        isReAdmission = true;
                        studentRegForm(context, regCommand, isReAdmission);
                    } else if (adhaarDataDTO != null) {
                        // Only these fields are pre-filled from adhaarDataDTO; the rest keep the
                        // values the server returned.
                        regCommand.getStudentRegCommand().setFirstName(adhaarDataDTO.getUname());
                        // Gender codes map M to 'Male', F to 'Female' and O to 'Other'. Any other
                        // code leaves the server's gender unchanged.
                        if (adhaarDataDTO.getGender().equals("M")) {
                            regCommand.getStudentRegCommand().setGender("Male");
                        } else if (adhaarDataDTO.getGender().equals("F")) {
                            regCommand.getStudentRegCommand().setGender("Female");
                        } else if (adhaarDataDTO.getGender().equals("O")) regCommand.getStudentRegCommand().setGender("Other");
                        // yob is used as the date of birth only when it is longer than four
                        // characters. A bare year such as '1999' is skipped and the server's dob
                        // stays, while a longer date string is copied as is.
                        if(adhaarDataDTO.getYob().length()>4){
                            regCommand.getStudentRegCommand().setDob(adhaarDataDTO.getYob());
                        }
                        // The address joins six parts with ', ' in this order: careof, address,
                        // vtc, dist, state, pc. Java string concatenation writes any null part as
                        // the text 'null'.
                        regCommand.getStudentRegCommand().setAddress(adhaarDataDTO.getCareof() + ", " + adhaarDataDTO.getAddress() + ", " + adhaarDataDTO.getVtc() + ", " + adhaarDataDTO.getDist() + ", " + adhaarDataDTO.getState() + ", " + adhaarDataDTO.getPc());
                        // Storing the summary also makes studentRegForm set isAdhaarQR to true if
                        // this command is later opened through that method.
                        regCommand.getStudentRegCommand().setAdhaarData(adhaarDataDTO.getSummary());
                        studentRegFormByAdhaar(context, regCommand, isReAdmission, true);
                    } else {
                        studentRegForm(context, regCommand, isReAdmission);
                    }
                    // On all three branches the dialog is dismissed after the form has been
                    // started.
                    customDialogWithMsg.dismiss();
                } else {
                    customDialogWithMsg.showFailMessage("Failed to prepare student registration form", false);
                }
            } else {
                customDialogWithMsg.showFailMessage("Failed to prepare student registration form", false);
            }
        }
    }

    /**
     * Groups launchers for student and parent screens. Being static, it needs no navigator
     * instance.
     */
    public static class stud {
        /**
         * Each extra is added only when its argument is non-null, so either argument or both may
         * be null.
         */
        public static void openDownloads(Context context, LmsLabelDtoRest mLabelDto, Batch batch) {
            Intent intent = new Intent(context, DownloadListActivity.class);
            if (mLabelDto != null) {
                intent.putExtra("selectedLmsDto", mLabelDto);
            }
            if (batch != null) {
                intent.putExtra("batch", batch);
            }
            context.startActivity(intent);
        }

        /**
         * Sends the enquiry id under the same 'enquiryId' key as AppNavigator.openAttSummary, but
         * to AttendanceActivity.
         */
        public static void attSummarisedByBatch(final Context context, Long enquiryId) {
            Intent intent = new Intent(context, AttendanceActivity.class);
            intent.putExtra("enquiryId", enquiryId);
            context.startActivity(intent);
        }

        public static void newsEvent(final Context context) {
            Intent intent = new Intent(context, NewsEventActivity.class);
            context.startActivity(intent);
        }

        public static void openTestResultList(Context context) {
            Intent intent = new Intent(context, TestResultListActivity.class);
            context.startActivity(intent);
        }

        /**
         * The live stream DTO goes under the generic key 'dto'.
         */
        public static void openBODoubtList(Context context, LiveStreamingDto liveDto) {
            Intent intent = new Intent(context, BODoubtListActivity.class);
            intent.putExtra("dto", liveDto);
            context.startActivity(intent);
        }

        /**
         * openLiveStreamList and openMyLiveStreamList share LiveStreamingListActivity and differ
         * only in isMyStream, false here and true in the next method.
         */
        public static void openLiveStreamList(Context context) {
            Intent intent = new Intent(context, LiveStreamingListActivity.class);
            intent.putExtra("isMyStream", false);
            context.startActivity(intent);
        }

        public static void openMyLiveStreamList(Context context) {
            Intent intent = new Intent(context, LiveStreamingListActivity.class);
            intent.putExtra("isMyStream", true);
            context.startActivity(intent);
        }

        public static void openTestResult(Context context, Integer ottestResultId) {
            Intent intent = new Intent(context, TestResultViewActivity.class);
            intent.putExtra("ottestResultId", ottestResultId);
            context.startActivity(intent);
        }

        /**
         * The LMS label goes under 'selectedLmsDto', and selectedTab is passed through as given.
         */
        public static void assignedTestList(Context context, LmsLabelDtoRest mLabelDtoRest, String selectedTab) {
            Intent intent = new Intent(context, TestListActivity.class);
            intent.putExtra("selectedLmsDto", mLabelDtoRest);
            intent.putExtra("selectedTab", selectedTab);
            context.startActivity(intent);
        }

        /**
         * Routes a test by its type: 'Section-Wise' in any letter case, for example
         * 'section-wise', goes to generalInstruction. Any other type, an empty type or a null dto
         * goes to TestInstructionsActivity.
         */
        public static void startTest(Context context, OTTestAssignDTO assignedTestDTO, Integer ottestResultId) {
            if (assignedTestDTO != null && StringUtility.isNotEmpty(assignedTestDTO.getOttest().getTestType()) &&
                    assignedTestDTO.getOttest().getTestType().equalsIgnoreCase("Section-Wise")) {
                //Section-Wise
                generalInstruction(context, assignedTestDTO, ottestResultId);
            } else {
                // On this branch the dto can be null, and it is still put into the Intent, so the
                // screen then receives a null 'dto' extra.
                Intent intent = new Intent(context, TestInstructionsActivity.class);
                intent.putExtra("dto", assignedTestDTO);
                intent.putExtra("ottestResultId", ottestResultId);
                context.startActivity(intent);
            }
        }

        /**
         * Entry for section-wise tests; startTest calls it as well as outside callers.
         */
        public static void generalInstruction(Context context, OTTestAssignDTO assignedTestDTO, Integer ottestResultId) {
            Intent intent = new Intent(context, GeneralInstructionsActivity.class);
            intent.putExtra("dto", assignedTestDTO);
            intent.putExtra("ottestResultId", ottestResultId);
            context.startActivity(intent);
        }

        /**
         * isLocal is sent as 'isContinueLocalTest'. beginSectionWiseTest sends the same keys plus
         * 'languageName'.
         */
        public static void beginTest(Context context, OTTestAssignDTO assignedTestDTO, Integer ottestResultId, boolean isLocal) {
            Intent intent = new Intent(context, BeginTestActivity.class);
            intent.putExtra("dto", assignedTestDTO);
            intent.putExtra("ottestResultId", ottestResultId);
            intent.putExtra("isContinueLocalTest", isLocal);
            context.startActivity(intent);
        }

        public static void beginSectionWiseTest(Context context, OTTestAssignDTO assignedTestDTO, Integer ottestResultId, boolean isLocal, String languge) {
            Intent intent = new Intent(context, BeginSectionWiseTestActivity.class);
            intent.putExtra("dto", assignedTestDTO);
            intent.putExtra("languageName", languge);
            intent.putExtra("ottestResultId", ottestResultId);
            intent.putExtra("isContinueLocalTest", isLocal);
            context.startActivity(intent);
        }


        /**
         * isSectionWise chooses SectionWiseRevisionActivity or TestRevisionActivity, and both
         * receive the same two extras.
         */
        public static void testRevision(Context context, Integer ottestResultId, boolean isSectionWise, String testName) {
            Intent intent;
            if (isSectionWise) {
                intent = new Intent(context, SectionWiseRevisionActivity.class);
            } else {
                intent = new Intent(context, TestRevisionActivity.class);
            }
            intent.putExtra("ottestResultId", ottestResultId);
            intent.putExtra("testName", testName);
            context.startActivity(intent);
        }

        public static void dashboard(final Context context) {
            Intent intent = new Intent(context, StudentDashboardActivity.class);
            context.startActivity(intent);
        }

        /**
         * The URL string is passed unchanged as 'url' to PdfViewerActivity.
         */
        public static void showPdf(Context context, String mUrl) {

            Intent intent = new Intent(context, PdfViewerActivity.class);

            intent.putExtra("url", mUrl);
            context.startActivity(intent);
        }
    }

    public static class openlms {
    }

}
