/*
 * Collects Android helpers used across the app. They read the package version, move the cursor and
 * edit text inside an EditText without the soft keyboard, and tint compound drawables. They copy
 * enquiry data into other DTOs, build comma-joined id lists with short display summaries, and
 * total a report amount per payment mode. They also load images with drawable fallbacks, push HTML
 * into WebViews, and fill footer and drawer headers from PrefHelper values. Most methods are
 * static and act only on the views and context passed in. generateVideoLibAccessToken and
 * getImageDrawableByExtention read the instance context, so they need the one-argument
 * constructor.
 */
package net.selsavan.eisdigital.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selsavan.accounts.enums.PaymentMode;
import com.selsavan.cloud.report.dto.SingleReportDTO;
import com.selsavan.eislib.R;
import com.selsavan.mobile.domain.Course;
import com.selsavan.mobile.domain.EnquiryRest;
import com.selsavan.stud.dto.EnquiryDetailDTO;
import com.selsavan.stud.dto.FollowupDto;
import com.selsavan.stud.hib.Batch;
import com.selsavan.util.LabelValueBean;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.selsavan.eisdigital.base.dao.InstFormConfigDao;
import net.selsavan.eisdigital.base.service.AppNavigatorLib;
import net.selsavan.eisdigital.base.service.PrefHelper;
import net.selsavan.eisdigital.base.service.UrlHelper;
import net.selsavan.eisdigital.enums.ConfigFormName;
import net.selsavan.eisdigital.enums.ConfigPropName;

public class UtilityService {

    private static final String LOG_TAG = "EISDig_UtilService";
    /**
     * Set only by the one-argument constructor. The no-argument constructor leaves it null, so the
     * two instance methods that read it would throw a NullPointerException on such an instance.
     */
    Context context;

    public UtilityService(Context context) {
        this.context = context;
    }

    public UtilityService() {

    }

    /**
     * Appends the version code to the version name with a dot, so name "2.4" with code 57 gives
     * "2.4.57". If the package lookup fails, the stack trace is printed and the empty string is
     * returned.
     */
    public static String getDisplayVersionName(Context context) {
        String ver = "";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            ver = pInfo.versionName;
            ver = ver + "." + pInfo.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return ver;
    }

    /**
     * Same package lookup as getDisplayVersionName, but returns only the version name. It returns
     * the empty string when the lookup fails.
     */
    public static String getVersionName(Context context) {
        String ver = "";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            ver = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return ver;
    }

    /**
     * Focus is requested first so that the selection placed at the text length shows as a visible
     * cursor.
     */
    public static void setCursorAtEnd(final EditText et) {
        et.requestFocus();
        et.setSelection(et.getText().length());
    }

    /**
     * Moves the caret one position right, stopping at the end. With "abc" and the caret at 1 it
     * moves to 2; with the caret at 3 it stays at 3. On empty text the view only gets focus.
     */
    public static void setCursorRight(final EditText et) {
        et.requestFocus();
        int size = et.getText().length();

        if (size == 0)
            return;

        int i = et.getSelectionStart();

        if (size > i)
            i += 1;

        et.setSelection(i);
    }

    /**
     * Moves the caret one position left. At position 0 the index becomes -1, so the selection is
     * left unchanged.
     */
    public static void setCursorLeft(final EditText et) {
        et.requestFocus();
        if (et.getText().length() == 0)
            return;

        int i = et.getSelectionStart();

        i -= 1;

        if (i >= 0)
            et.setSelection(i);
    }

    /**
     * Acts like a backspace key: it deletes the character before the caret. setText resets the
     * selection, so the caret is put back at i - 1. With "abcd" and the caret at 2, the result is
     * "acd" with the caret at 1. When the caret is at 0, nothing changes.
     */
    public static void removeCharAsBackspace(final EditText et) {
        et.requestFocus();

        if (et.getText().length() == 0)
            return;

        int i = et.getSelectionStart();

        if (i > 0) {
            StringBuilder sb = new StringBuilder(et.getText().toString());
            sb.deleteCharAt(i - 1);
            et.setText(sb);
            et.setSelection(i - 1);
        }
    }

    /**
     * Inserts the character at the selection start without removing any selected range, then puts
     * the caret just after it. Inserting 'x' into "ab" at 1 gives "axb" with the caret at 2.
     */
    public static void addTextAtCursor(final EditText et, Character ch) {
        et.requestFocus();

        int index = et.getSelectionStart();

        StringBuilder sb = new StringBuilder(et.getText().toString());
        sb.insert(index, ch);
        et.setText(sb);
        et.setSelection(index + 1);
    }

    /**
     * Treats null, the empty string and the literal text "null" alike, returning "N/A" for all
     * three; any other text is returned unchanged.
     */
    public static String defaultText(String txt) {

        if (txt == null)
            return "N/A";
        if (txt.equals("") || txt.equals("null"))
            return "N/A";

        return txt;
    }

    @SuppressWarnings("deprecation")
    public static Spanned htmlToText(String html, Context con) {

        return Html.fromHtml(html);

    }

    /**
     * Returning true consumes the long press, so the WebView starts no text selection and shows no
     * context menu for it.
     */
    public static void disableLongClickOnWebView(WebView webview) {
        webview.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                return true;
            }
        });

        webview.setLongClickable(false);
    }

    /**
     * The work is posted 10 ms later on a Handler bound to the calling thread's Looper, so it runs
     * after the current focus change settles. The context must be an Activity; a failed cast or
     * any other exception is caught and printed. If no view has focus, nothing happens.
     */
    public static void showKeyboard(final Context context, final boolean flag) {

        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    View view = ((Activity) context).getCurrentFocus();
                    if (flag) {
                        if (view != null) {
                            InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(view, 0);
                        }
                    } else {
                        if (view != null) {
                            InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, 10);

    }

    /**
     * getCompoundDrawables returns four slots (start/left, top, end/right, bottom), and empty
     * slots are null, so those are skipped. SRC_IN keeps each drawable's shape and replaces its
     * colour with the given one.
     */
    public static void setButtonDrawableColor(Button button, int color) {
        Drawable[] drawables = button.getCompoundDrawables();
        for (Drawable drawable : drawables) {
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            }
        }
    }

    /**
     * Same tinting as setButtonDrawableColor, applied to a TextView's compound drawables.
     */
    public static void setTextViewDrawableColor(TextView textView, int color) {
        Drawable[] drawables = textView.getCompoundDrawables();
        for (Drawable drawable : drawables) {
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            }
        }
    }

    /**
     * Each touch schedules a keyboard hide through showKeyboard. That runs 10 ms later, after the
     * EditText may already have opened it. Returning false lets the EditText still handle the
     * touch, so focus and caret placement keep working.
     */
    public static void disableKeyboardOnEditText(final Context context, EditText editText) {
        editText.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                UtilityService.showKeyboard(context, false);
                return false;
            }
        });
    }

    /**
     * Turning off long-click and text selection removes the selection handles and the copy/paste
     * action menu.
     */
    public static void disableCopyPasteOnEditText(EditText editText) {
        editText.setLongClickable(false);
        editText.setTextIsSelectable(false);
    }

    /**
     * Copies field by field; enqDetail must be non-null. The enquiry date string is turned into a
     * long by DateUtility. Two fee fields map to different targets: the student committed fee
     * becomes committedFee, and the committed fee becomes grossAmount.
     */
    public static EnquiryRest convertEnquiryDetailDtoToEnquiryRest(EnquiryDetailDTO enqDetail) {

        EnquiryRest enquiryRest = new EnquiryRest();

        enquiryRest.setAddress(enqDetail.getAddress());
        enquiryRest.setCollege(enqDetail.getCollege());
        enquiryRest.setCommittedFee(enqDetail.getStuCommitedFee());
        enquiryRest.setCourseNameArray(enqDetail.getCourseNameArray());
        enquiryRest.setCourses(enqDetail.getInterestedIn());
        enquiryRest.setDateTime(DateUtility.stringDateToLong(enqDetail.getEnqDate()));
        enquiryRest.setEmail(enqDetail.getEmailId());
        enquiryRest.setEnquiryId(enqDetail.getEnquiryNo());
        enquiryRest.setEnquirySource(enqDetail.getEnquirySource());
        enquiryRest.setGender(enqDetail.getGender());
        enquiryRest.setGrossAmount(enqDetail.getCommitedFee());
        enquiryRest.setGuardianContactNo(enqDetail.getContactPersonNo());
        enquiryRest.setGuardianName(enqDetail.getContactPerson());
        enquiryRest.setMedium(enqDetail.getMedium());
        enquiryRest.setMobile(enqDetail.getContact());
        enquiryRest.setName(enqDetail.getName());
        enquiryRest.setRemark(enqDetail.getRemark());
        enquiryRest.setAttenderUserId(enqDetail.getAttenderUserId());
        enquiryRest.setEnquiryType(enqDetail.getEnquiryType());

        return enquiryRest;
    }

    /**
     * A contact without the "+91" prefix loses one leading zero and then gets that prefix, so
     * "09876543210" becomes "+919876543210". The greeting is appended to the link query as is. Any
     * exception, including one from a null contact or from startActivity when nothing handles the
     * link, shows the short toast instead.
     */
    public static void openWhatsApp(Context context, String contact, String name) {
        final PackageManager packageManager = context.getPackageManager();
        try {

            String text = "Hello " + name;

            if (!contact.contains("+91")) {
                if (contact.startsWith("0"))
                    contact = contact.substring(1);

                contact = "+91" + contact;
            }

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=" + contact
                    + "&text=" + text));
            context.startActivity(intent);

        } catch (Exception e) {
            Toast.makeText(context, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * totalFollowups is set to 0 and then overwritten by the enquiry's follow-up count, so the
     * count wins. The course text is the toString of the course name array, so that value must be
     * non-null.
     */
    public static FollowupDto convertEnquiryToFollowup(EnquiryDetailDTO enquiry) {
        FollowupDto followup = new FollowupDto();
        followup.setName(enquiry.getName());
        followup.setMobileNo(enquiry.getContact());
        followup.setCourse(enquiry.getCourseNameArray().toString());
        followup.setTotalFollowups(0);
        followup.setStatus(enquiry.getStatus());
        followup.setInterestedIn(enquiry.getInterestedIn());
        followup.setNextCallDate(enquiry.getNextCallDate());
        followup.setTotalFollowups(enquiry.getFollowUpTimes());
        followup.setBatch(enquiry.getBatch());
        followup.setEnquiryNo(enquiry.getEnquiryNo());
        return followup;
    }

    /**
     * Appends the ids comma-joined to selectedCourseIds, which is not cleared, so callers pass an
     * empty builder. The names builder is cleared first and gets only the first three names, each
     * prefixed ", ". The leading comma is then removed before display, so courses A and B show as
     * " A, B". With four or more, both the field and the names builder hold "N courses are
     * selected". An empty list leaves the field untouched.
     */
    public static void setSelectedCourses(StringBuilder selectedCourseIds, StringBuilder selectedCourseNames, List<Course> selectedCourses, EditText etSelectedCourses) {
        selectedCourseNames.setLength(0);
        if (selectedCourses.size() > 0) {
            int count = 1;
            for (Course course : selectedCourses) {
                selectedCourseIds.append(course.getCourseId().toString());
                if (count < selectedCourses.size()) selectedCourseIds.append(",");
                if (count < 4) selectedCourseNames.append(", " + course.getName());
                count++;
            }
            if (selectedCourses.size() >= 4) {
                etSelectedCourses.setText(selectedCourses.size() + " courses are selected");
                selectedCourseNames.setLength(0);
                selectedCourseNames.append(etSelectedCourses.getText().toString());
            } else if (StringUtility.isNotEmpty(selectedCourseNames.toString())) {
                etSelectedCourses.setText(selectedCourseNames.deleteCharAt(0));
            }
        }

    }

    /**
     * Same scheme as setSelectedCourses for batches. Here the names builder is not cleared first,
     * so callers pass empty builders for both ids and names.
     */
    public static void setSelectedBatches(StringBuilder selectedBatchIds, StringBuilder selectedBatchNames, List<Batch> selectedBatches, EditText etSelectedBatches) {

        if (selectedBatches.size() > 0) {
            int count = 1;
            for (Batch batch : selectedBatches) {
                selectedBatchIds.append(batch.getBatchId().toString());
                if (count < selectedBatches.size()) selectedBatchIds.append(",");
                if (count < 4) selectedBatchNames.append(", " + batch.getBatchName());
                count++;
            }
            if (selectedBatches.size() >= 4) {
                etSelectedBatches.setText(selectedBatches.size() + " batches are selected");
                selectedBatchNames.setLength(0);
                selectedBatchNames.append(etSelectedBatches.getText().toString());
            } else if (StringUtility.isNotEmpty(selectedBatchNames.toString()))
                etSelectedBatches.setText(selectedBatchNames.deleteCharAt(0));
        }

    }

    /**
     * Same scheme for employees: the ids come from getId and the names from getValue of each
     * LabelValueBean. Callers pass empty builders for both.
     */
    public static void setSelectedEmployees(StringBuilder selectedLabelValueBeanIds, StringBuilder selectedLabelValueBeanNames, List<LabelValueBean> selectedEmployees, EditText etSelectedEmployees) {

        if (selectedEmployees.size() > 0) {
            int count = 1;
            for (LabelValueBean labelValueBean : selectedEmployees) {
                selectedLabelValueBeanIds.append(labelValueBean.getId().toString());
                if (count < selectedEmployees.size()) selectedLabelValueBeanIds.append(",");
                if (count < 4) selectedLabelValueBeanNames.append(", " + labelValueBean.getValue());
                count++;
            }
            if (selectedEmployees.size() >= 4) {
                etSelectedEmployees.setText(selectedEmployees.size() + " employees are selected");
                selectedLabelValueBeanNames.setLength(0);
                selectedLabelValueBeanNames.append(etSelectedEmployees.getText().toString());
            } else if (StringUtility.isNotEmpty(selectedLabelValueBeanNames.toString())) {
                etSelectedEmployees.setText(selectedLabelValueBeanNames.deleteCharAt(0));
            }
        }

    }

    /**
     * Holds the form-name key used for the online test configuration.
     */
    public static final class InstFormName {
        public static final  String ONLINE_TEST  = "onlineTest";
    }

    /**
     * Adds rep's amount to the one running total whose payment mode name matches rep's transaction
     * detail type, ignoring case, and returns all eight totals in a fixed order: cash, swipe, cash
     * deposit, demand draft, internet banking, cheque, Paytm, online gateway. For example, with
     * rep "CASH" for 500 and amountCash 1200, totals[0] is 1700 and every other slot holds the
     * value passed in. All arguments and rep's type must be non-null, because each is unboxed or
     * dereferenced.
     */
    public static Integer[] calculateAmountAccordingToMode(SingleReportDTO rep,
                                                           Integer amountCash,
                                                           Integer amountSwipeMachine,
                                                           Integer amountCashDeposit,
                                                           Integer amountDemandDraft,
                                                           Integer amountInternetBank,
                                                           Integer amountCheque,
                                                           Integer amountPaytm,
                                                           Integer amountOnlineGateway) {

        // The array is sized by the number of PaymentMode constants, and indexes 0 to 7 are
        // written below, so the enum must have at least eight values.
        Integer[] totals = new Integer[PaymentMode.values().length];

        String paymentMode = rep.getTransactionDetailType();

        amountCash = paymentMode.equalsIgnoreCase(PaymentMode.Cash.getName()) ? amountCash + rep.getAmount() : amountCash;
        amountSwipeMachine = paymentMode.equalsIgnoreCase(PaymentMode.Swipe.getName()) ? amountSwipeMachine + rep.getAmount() : amountSwipeMachine;
        amountCashDeposit = paymentMode.equalsIgnoreCase(PaymentMode.CashDeposit.getName()) ? amountCashDeposit + rep.getAmount() : amountCashDeposit;
        amountDemandDraft = paymentMode.equalsIgnoreCase(PaymentMode.DemandDraft.getName()) ? amountDemandDraft + rep.getAmount() : amountDemandDraft;
        amountInternetBank = paymentMode.equalsIgnoreCase(PaymentMode.InternetBanking.getName()) ? amountInternetBank + rep.getAmount() : amountInternetBank;
        amountCheque = paymentMode.equalsIgnoreCase(PaymentMode.Cheque.getName()) ? amountCheque + rep.getAmount() : amountCheque;
        amountPaytm = paymentMode.equalsIgnoreCase(PaymentMode.Paytm.getName()) ? amountPaytm + rep.getAmount() : amountPaytm;
        amountOnlineGateway = paymentMode.equalsIgnoreCase(PaymentMode.OnlineGateway.getName()) ? amountOnlineGateway + rep.getAmount() : amountOnlineGateway;


        // Callers rely on this slot order to read each total back, so it must match the order of
        // the parameters.
        totals[0] = amountCash;
        totals[1] = amountSwipeMachine;
        totals[2] = amountCashDeposit;
        totals[3] = amountDemandDraft;
        totals[4] = amountInternetBank;
        totals[5] = amountCheque;
        totals[6] = amountPaytm;
        totals[7] = amountOnlineGateway;
        return totals;
    }

    /**
     * Flashes the field light yellow for 1000 ms and then sets it to white. It does not restore
     * the earlier background. The Runnable runs on the calling thread's Looper.
     */
    public static void highLightTextView(EditText editText, Context context) {
        editText.setBackgroundColor(context.getResources().getColor(R.color.yellow_light));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                editText.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
        }, 1000);
    }

    /**
     * FLAG_SECURE blocks screenshots and screen recording of this window. It is set only when the
     * string resource is exactly "true"; any other value leaves the window as it was.
     */
    public static void secureToRecordAndScreenshot(Context context, Window window) {
        if (context.getResources().getString(R.string._eis_screen_secure).equals("true")) {
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /**
     * Hex colour strings in the "#RRGGBB" form, which Color.parseColor accepts.
     */
    public final static String COLOR_CODE_SUCCESS = "#008000";
    public final static String COLOR_CODE_FAILED = "#ce0000";
    public final static String COLOR_CODE_PARTIAL_CORRECT = "#000080";

    /**
     * The extension list is wrapped in commas and matched as ",ext,", so only a whole extension
     * matches. "Scan.PDF" gives "pdf", which matches, while a fragment such as "df" does not. An
     * empty or null name returns false.
     */
    public static boolean isImageOrPDF(String fileName) {

        if (StringUtility.isEmpty(fileName))
            return false;

        String imageExts = ",pdf,jpg,jpeg,png,gif,";
        String extention = FileUtility.getExtension(fileName).toLowerCase();
        if (imageExts.contains("," + extention + ",")) {
            return true;
        }

        return false;
    }

    /**
     * Skips loading when the URL is null or ends with "null" (ignoring case), as happens when a
     * null part was joined into the path. Otherwise it delegates with no default type, so a failed
     * load leaves the ImageView unchanged.
     */
    private static void setPictureToImageViewByURL(Context context,
                                                   ImageView imageview, String urlImage) {
        if (urlImage == null || urlImage.toLowerCase().endsWith("null")) {
            Log.i(LOG_TAG, "ERROR Skipping convert url to image because url ends with null: " + urlImage);
            return;
        }

        setPictureToImageViewByURL(context, imageview, urlImage, null);
    }

    /**
     * String keys for online-test navigation commands, the selection type, tab names and menu
     * labels.
     */
    public static final class Onlinetest {

        public static final String COMMAND_NEXT = "next";
        public static final String COMMAND_PREV = "prev";
        public static final String COMMAND_NUM = "num";
        public static final String COMMAND_FINISH = "finish";
        public static final String SELECTION_TYPE_SINGLE = "Single";
        public  static final String TAB_NAME_QUESTION = "tabQuestion";
        public  static final String TAB_NAME_QUESTION_DETAILS = "tabQuestionDetails";
        public final static  String MENU_PAUSHED_TXT = "Show Paused";
        public final static  String MENU_ASSIGNED_TXT = "Show Assigned";

    }

    /**
     * Chooses which bundled placeholder drawable is shown when an image URL is missing or fails to
     * load.
     */
    public enum DefImageType {
        INST_LOGO, VIDEO, LECTURE, CIRCLE, FILE, USER;
    }

    /**
     * A null type returns early, leaving whatever the ImageView already shows.
     */
    private static void setDefImageViewPic(Context context, ImageView imageview, DefImageType defImageType) {

        if (defImageType == null)
            return;

        switch (defImageType) {
            case CIRCLE:
                imageview.setImageDrawable(context.getResources().getDrawable(R.drawable.image_circle_def_thumbnail));
                break;
            case VIDEO:
                imageview.setImageDrawable(context.getResources().getDrawable(R.drawable.image_video_default_thumbnail));
                break;
            case LECTURE:
                imageview.setImageDrawable(context.getResources().getDrawable(R.drawable.image_lecture_default_thumbnail));
                break;
            case FILE:
                imageview.setImageDrawable(context.getResources().getDrawable(R.drawable.image_file_default_thumbnail));
                break;
            case INST_LOGO:
                imageview.setImageDrawable(context.getResources().getDrawable(R.drawable.logo_drawer));
                break;
            case USER:
                imageview.setImageDrawable(context.getResources().getDrawable(R.drawable.image_user_default_thumbnail));
                break;
            default:
                break;
        }
    }

    /**
     * An unusable URL shows the default drawable at once. Otherwise Picasso loads the image
     * asynchronously, and onError falls back to the same default drawable. Nothing extra happens
     * on success, because Picasso has already set the image.
     */
    public static void setPictureToImageViewByURL(Context context,
                                                  final ImageView imageview, final String urlImage, final DefImageType defImageTypeParam) {

        if (urlImage == null || urlImage.toLowerCase().endsWith("null")) {
            Log.i(LOG_TAG, "ERROR Skipping convert url to image because url ends with null: " + urlImage);
            setDefImageViewPic(context, imageview, defImageTypeParam);
            return;
        }

        Picasso.get().load(urlImage).into(imageview, new Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(Exception ex) {
                setDefImageViewPic(context, imageview, defImageTypeParam);
            }
        });

    }

    /**
     * Wraps the fragment in a padded div, then replaces every occurrence of UrlHelper's upload
     * context string with the upload access URL. Both WebView load calls receive the same HTML.
     * The later loadDataWithBaseURL call, with a null base URL and UTF-8 encoding, decides the
     * final content.
     */
    public static void setHtmlToWebView(Context context, String wrongHtml,
                                        WebView webView) {
        String html = "<div style=\"padding:10px 5px 10px 0px\">"
                + wrongHtml + "</div>";

        if (html.contains(UrlHelper.getEISUploadContext(context))) {
            html = html.replace(UrlHelper.getEISUploadContext(context), UrlHelper.getUploadAccessUrl(context));
        }

        webView.loadData(html, "text/html; charset=UTF-8", null);
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    /**
     * Same rewrite of the upload context string and the same pair of load calls as
     * setHtmlToWebView, but without the padded wrapper div.
     */
    public static void setHtmlToWebViewWithoutPadding(Context context, String html, WebView webView) {
        String htmlStr;

        if (html.contains(UrlHelper.getEISUploadContext(context))) {
            htmlStr = html.replace(UrlHelper.getEISUploadContext(context), UrlHelper.getUploadAccessUrl(context));
        } else {
            htmlStr = html;
        }

        webView.loadData(htmlStr, "text/html; charset=UTF-8", null);
        webView.loadDataWithBaseURL(null, htmlStr, "text/html", "UTF-8", null);
    }

    /**
     * Joins the four values with commas, so 12, 3, 45 and "video" give "12,3,45,video"; a null
     * value appears as "null". The result is encrypted with the key read from the
     * aes_key_video_lib string resource. Any failure prints the stack trace and returns null.
     */
    public String generateVideoLibAccessToken(Long userId, Integer instId, Integer contentId, String contentType) {

        StringBuilder sb = new StringBuilder();
        sb.append(userId).append(",").append(instId).append(",").append(contentId).append(",").append(contentType);
        String untokenized = sb.toString();

        try {
            String key = context.getResources().getString(R.string.aes_key_video_lib);

            AESEncryptor encryptor = new AESEncryptor(key);

            String tokenized = encryptor.encrypt(untokenized);
            return tokenized;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;

    }

    /**
     * Starts from the generic file icon and replaces it only when a lower-cased extension is
     * found. Each list is a space-separated string tested with contains, so the first list
     * containing the extension text wins, in the order excel, pdf, word, xml, text, zip, image,
     * powerpoint. "xlsx" gives the spreadsheet icon and "pptx" the presentation icon.
     */
    public Drawable getImageDrawableByExtention(String filename) {

        Drawable drawable = context.getResources().getDrawable(
                R.drawable.ic_128_file_default);

        if (StringUtility.isNotEmpty(filename)) {

            String extension = FileUtility.getExtension(filename);

            if (StringUtility.isNotEmpty(extension)) {

                extension = extension.toLowerCase();

                String excelFormats = "xls xlsx xlsm xlt xltx xltm csv ods xlw xlsb";
                String pdFormats = "pdf";
                String wordFormats = "doc docx docm dot dotx dotm odt uot uof hwp psw";
                String xmlFormats = "xml";
                String textFormats = "txt";
                String zipFormats = "zip sitx zipx 7z rar gz";
                String imageFormats = "png jpg jpeg gif";
                String pptFormats = "ppt pptx pptpng pptjpeg";

                if (excelFormats.contains(extension))
                    drawable = context.getResources().getDrawable(
                            R.drawable.ic_128_excel);
                else if (pdFormats.contains(extension))
                    drawable = context.getResources().getDrawable(
                            R.drawable.ic_128_pdf);
                else if (wordFormats.contains(extension.toLowerCase()))
                    drawable = context.getResources().getDrawable(
                            R.drawable.ic_128_word);
                else if (xmlFormats.contains(extension))
                    drawable = context.getResources().getDrawable(
                            R.drawable.ic_128_xml);
                else if (textFormats.contains(extension))
                    drawable = context.getResources().getDrawable(
                            R.drawable.ic_128_textfile);
                else if (zipFormats.contains(extension))
                    drawable = context.getResources().getDrawable(
                            R.drawable.ic_128_zip);
                else if (imageFormats.contains(extension))
                    drawable = context.getResources().getDrawable(
                            R.drawable.ic_128_image);
                else if (pptFormats.contains(extension))
                    drawable = context.getResources().getDrawable(
                            R.drawable.ic_128_powerpoint);
            }

        }

        return drawable;

    }

    /**
     * Gives the refresh spinner a cycle of five theme colours over a light grey background. A null
     * layout is ignored, and any exception is logged rather than thrown.
     */
    public static void setSwipeRefreshColors(
            Context context, SwipeRefreshLayout rlSwipeRefresh) {
        try {
            if (rlSwipeRefresh != null) {
                rlSwipeRefresh.setColorSchemeResources(R.color.colorPrimary, R.color.danger,
                        R.color.success, R.color.warning, R.color.info);
                rlSwipeRefresh.setProgressBackgroundColorSchemeResource(R.color.gray_xLight);
            }
        } catch (Exception e) {
            Log.e("swipe refreshing colors", e.getMessage());
        }


    }

    /**
     * Looks the footer views up under the given root view, as in a fragment layout. Any of them
     * may be missing, because setFooterText checks each one for null.
     */
    public static void setFooterTxt(Context context, View rootView) {

        TextView tvInstName = rootView.findViewById(R.id.footerInstName);
        TextView tvTagLine = rootView.findViewById(R.id.footerInstTag);
        ImageView ivLogo = rootView.findViewById(R.id.footerInstLogo);
        TextView tvAppVer = rootView.findViewById(R.id.tvAppVer);

        setFooterText(context, tvInstName, tvTagLine, ivLogo, tvAppVer);

    }

    /**
     * Looks up the same footer views in the activity's content instead of under a root view.
     */
    public static void setFooterTxt(Activity activity) {
        TextView tvInstName = activity.findViewById(R.id.footerInstName);
        TextView tvTagLine = activity.findViewById(R.id.footerInstTag);
        ImageView ivLogo = activity.findViewById(R.id.footerInstLogo);
        TextView tvAppVer = activity.findViewById(R.id.tvAppVer);

        setFooterText(activity, tvInstName, tvTagLine, ivLogo, tvAppVer);

    }

    /**
     * The institute name and tag line are filled from PrefHelper only when ImageUtility reports
     * the logo was set. The version text is the appVer string followed by the display version.
     * Tapping the logo opens the about screen through AppNavigatorLib.
     */
    private static void setFooterText(Context context, TextView tvInstName, TextView tvTagLine, ImageView ivLogo, TextView tvAppVer) {
        boolean isSuccess = false;

        if(ivLogo != null) {
            isSuccess = ImageUtility.setInstLogo(context, ivLogo);
            ivLogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppNavigatorLib.aboutEIS(context, true, true);
                }
            });
        }

        if (isSuccess) {
            if (tvInstName != null && StringUtility.isNotEmpty(PrefHelper
                    .get(context)
                    .getInstName())) tvInstName.setText(PrefHelper.get(context).getInstName());
            if (tvTagLine != null && StringUtility.isNotEmpty(PrefHelper
                    .get(context)
                    .getInstTagLine())) tvTagLine.setText(PrefHelper.get(context).getInstTagLine());
        }

        if (tvAppVer != null) {
            tvAppVer.setText("");
            String ver = UtilityService.getDisplayVersionName(context);
            if (StringUtility.isNotEmpty(ver)) {
                tvAppVer.setText(context
                        .getResources()
                        .getString(R.string.appVer) + ver);
            }
        }

        // The name and tag line views are hidden with GONE when they end up empty, so no blank
        // rows remain in the footer.
        if(tvInstName != null && StringUtility.isEmpty(tvInstName.getText().toString())) tvInstName.setVisibility(View.GONE);
        if(tvTagLine != null && StringUtility.isEmpty(tvTagLine.getText().toString())) tvTagLine.setVisibility(View.GONE);

    }

    /**
     * Reads the allow_reAdmission flag for the current institute from InstFormConfigDao, which is
     * opened first. A Student role shows the switch icon for admission switching only when that
     * flag is true. Any other role shows it for branch switching only when the stored branch count
     * is above zero. getRole and the flag must be non-null here, because both are dereferenced.
     * The name, tag line and user-name views must exist in the drawer layout, because they are
     * used without null checks.
     */
    public static void setDrawerTxt(View view, Context context) {

        TextView instCode = view.findViewById(R.id.drawerInstCode);
        TextView instName = view.findViewById(R.id.drawerInstName);
        TextView tagLine = view.findViewById(R.id.drawerInstTag);
        TextView userName = view.findViewById(R.id.textViewUserName);

        ImageView ivBranchSwitch = view.findViewById(R.id.ivBranchSwitch);

        InstFormConfigDao instFormConfigDao=new InstFormConfigDao(context);
        instFormConfigDao.open();
        Boolean allow_reAdmission=instFormConfigDao.getConfigBoolean(ConfigPropName
                        .allow_reAdmission, ConfigFormName
                        .institute_common_setting,
                PrefHelper.get(context).getInstId());

        if (PrefHelper.get(context)
                .getRole()
                .equalsIgnoreCase("Student")) {

            if (!allow_reAdmission) {
                ivBranchSwitch.setVisibility(View.INVISIBLE);
            } else  {
                ivBranchSwitch.setVisibility(View.VISIBLE);
                ivBranchSwitch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppNavigatorLib.openAdmissionSwitchActivity(context);
                    }
                });
            }
        } else {
            if (PrefHelper.get(context)
                    .getInstBranchCount() != null && PrefHelper.get(context)
                    .getInstBranchCount() > 0) {
                if (ivBranchSwitch != null) {
                    ivBranchSwitch.setVisibility(View.VISIBLE);
                    ivBranchSwitch.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppNavigatorLib.openBranchSwitchActivity(context);
                        }
                    });
                }
            } else {
                if(ivBranchSwitch != null) {
                    ivBranchSwitch.setVisibility(View.GONE);
                }
            }

        }

        if (instCode != null && StringUtility.isNotEmpty(PrefHelper
                .get(context)
                .getInstCode())) instCode.setText(PrefHelper.get(context).getInstCode());

        if (StringUtility.isNotEmpty(PrefHelper
                .get(context)
                .getInstName())) {
            instName.setText(PrefHelper.get(context).getInstName());

            if (StringUtility.isNotEmpty(PrefHelper
                    .get(context)
                    .getInstTagLine())) tagLine.setText(PrefHelper.get(context).getInstTagLine());
        }

        if (StringUtility.isNotEmpty(PrefHelper
                .get(context)
                .getUserName())) {
            String role = "";
            if (PrefHelper
                    .get(context)
                    .getRole() != null) {
                // Underscores in the role become spaces and the role is put in parentheses, so
                // "Branch_Admin" adds " (Branch Admin)" after the user name.
                role = " (" + PrefHelper.get(context).getRole().replace("_", " ") + ")";
            }


            userName.setText(PrefHelper.get(context).getUserName() + role);
        } else {
            userName.setText("Welcome");
        }
        // The stored colour must be in a format Color.parseColor accepts, such as "#RRGGBB";
        // otherwise it throws IllegalArgumentException.
        if (StringUtility.isNotEmpty(PrefHelper.get(context).getInstBgColor()))
            view.findViewById(R.id.drawerHeading).setBackgroundColor(Color.parseColor(PrefHelper.get(context).getInstBgColor()));

        ImageView instLogo = view.findViewById(R.id.ivDrawerLogo);

        ImageUtility.setInstLogo(context, instLogo);


            // As in the footer, the name and tag line rows are removed from the layout when empty.
            if(StringUtility.isEmpty(instName.getText().toString())) instName.setVisibility(View.GONE);
            if(StringUtility.isEmpty(tagLine.getText().toString())) tagLine.setVisibility(View.GONE);

    }

    /**
     * Reads the query parameters of the Activity's launch intent URI. When the user is not logged
     * in, it opens login, shows a toast, finishes the Activity and returns null. Otherwise the
     * first key that matches param (ignoring case) has its first value decrypted and parsed as an
     * int. Any failure returns null: a non-Activity context, a decrypt failure that yields null,
     * or non-numeric text.
     */
    public static Integer getIntentFilterParam_int(Context context, String param){

        try {
            Intent mIntent = ((Activity) context).getIntent();
            Uri mData = mIntent.getData();
            Set<String> query = new HashSet<>();
            if (mData != null) {
                query = mData.getQueryParameterNames();
            }

            if (!PrefHelper.isUserLoggedIn(context)) {
                    AppNavigatorLib.openLoginActivity(context);
                Toast.makeText(context, "Please Login", Toast.LENGTH_SHORT).show();
                ((Activity) context).finish();
            } else {
                for (String key : query) {
                    if (key.equalsIgnoreCase(param)) {
                        String id_encrypted = mData.getQueryParameters(key).get(0);
                        return Integer.parseInt(decryptIntentUrlId(context, id_encrypted));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Encrypts the id with the same key resource used for video library tokens, so it pairs with
     * decryptIntentUrlId. Errors are logged and null is returned.
     */
    public static String encryptIntentUrlId(Context context, String raw_id){

        try {
            String key = context.getResources().getString(R.string.aes_key_video_lib);

            AESEncryptor encryptor = new AESEncryptor(key);

            String encrypted = encryptor.encrypt(raw_id);
            return encrypted;
        } catch (Exception e) {
            Log.e(LOG_TAG, "===encryptIntentUrlId()===" + e);
        }

        return null;
    }

    /**
     * Decrypts with the same key resource as encryptIntentUrlId and returns null on any failure.
     * getIntentFilterParam_int then turns that null into a failed parse, which it catches.
     */
    public static String decryptIntentUrlId(Context context, String encrypted_id){

        try {
            String key = context.getResources().getString(R.string.aes_key_video_lib);

            AESEncryptor encryptor = new AESEncryptor(key);

            String raw_id = encryptor.decrypt(encrypted_id);
            return raw_id;
        } catch (Exception e) {
            Log.e(LOG_TAG, "===decryptIntentUrlId()===" + e);
        }

        return null;
    }


    public static void setRatingPopup(Context context, Integer myRatingId) {

    }

    /**
     * Scales by the horizontal physical dpi divided by the 160 dpi baseline and rounds the result.
     * With xdpi 320, 16 dp gives Math.round(16 * 2.0) = 32 px.
     */
    public static int dpToPx(Context con, int dp) {
        DisplayMetrics displayMetrics = con.getResources().getDisplayMetrics();
        return Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

}
