/*
 * Shows the answer sheets of one offline assignment submission in a grid, lets answers be added as
 * cropped camera photos or picked PDFs, and shows marks, reevaluation state and a delete option
 * depending on the user's role. onCreate reads the intent extras, then initComponents sets up
 * views and buttons by role and submission state, then any PDFs passed in are uploaded, and then
 * AnswersActivityService loads the answers into the grid. Photos go through openCamera, the result
 * for request code 104, the crop view, doCropImage and MyCropImageListener, which hands the
 * cropped bitmap to the service. Picked PDFs reach the service through onActivityResult. The
 * submissionId field is shared by loading, uploads and deletion, and setDetails can replace it
 * with the id the server returns. Result code 101 marks that the previous screen needs a refresh,
 * both when it comes back from a child screen and when this screen sends it back.
 */
package net.selsavan.eisdigital.assignment.act;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.canhub.cropper.CropImage;
import com.canhub.cropper.CropImageView;
import com.selsavan.assignment.dto.AddAssignmentMarksDto;
import com.selsavan.assignment.dto.OfflineAssignmentAnswerDto;
import com.selsavan.assignment.dto.ReevaluationRequest;
import com.selsavan.assignment.dto.ReevaluationRequestQuestion;
import com.selsavan.util.LabelValueBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.assignment.service.AnswersActivityService;
import net.selsavan.eisdigital.base.AppNavigator;
import net.selsavan.eisdigital.base.dao.InstFormConfigDao;
import net.selsavan.eisdigital.base.service.PrefHelper;
import net.selsavan.eisdigital.base.service.UrlHelper;
import net.selsavan.eisdigital.enums.ConfigFormName;
import net.selsavan.eisdigital.enums.ConfigPropName;
import net.selsavan.eisdigital.util.AmountFormatter;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.FilePath;
import net.selsavan.eisdigital.util.FileUtility;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.PercentUtil;
import net.selsavan.eisdigital.util.PermissionUtility;
import net.selsavan.eisdigital.util.StringUtility;

public class AssignmentAnswersActivity extends AppCompatActivity {
    CardView cardViewDetails;
    public Button btnAdd;
    GridView gridView;
    Button btnSubmit;
    LinearLayout cropImageOptionsContainer;
    CropImageView cropImageView;
    final String LOG_TAG = "EISDig_AssignmtAnswers";
    private AnswersActivityService answersActivityService;
    Uri cameraImageUri;
    private PermissionUtility permissionUtility;
    Long totalFileSize = 0l;
    Long maxFileSize = 0l;
    private Integer studentId;
    private Integer offlineAssignmentId;
    private Integer submissionId;
    LinearLayout profileLayoutContainer;
    private Context context;
    public TextView tvHintAddAns;
    /**
     * Request code for the PDF picker started in choosePDFFromDevice and matched in
     * onActivityResult. The camera capture uses the literal 104 instead.
     */
    private final int PICK_PDF_CODE = 103;
    /**
     * Set from the "isPdf" extra. It decides whether the add controls open the PDF picker or the
     * camera.
     */
    private Boolean isPdf;
    /**
     * PDF URIs to upload. They come from the intent extra, or are replaced when several PDFs are
     * picked at once. This is null when the extra is absent.
     */
    private List<Uri> uriPdfList;
    public List<LabelValueBean> imagesPath = new ArrayList<>(0);
    TextView tvAssignmentName,tvFacultyName,tvSubmissionTime;
    Button btnUpdateMarks,btnRequestReevaluation;
    LinearLayout layoutMarks;
    TextView tvTotalMarks,tvOutOfMarks,tvPercentage;
    private LayoutInflater layoutInflater;
    LinearLayout layoutDeleteAssignmentSubmission;
    TextView tvDeleteAssignmentSubmission;
    private CustomDialogWithMsg customDialogWithMsg;
    InstFormConfigDao instFormConfigDao;
    TextView tvReevaluationRequested;
    /**
     * Set to true when any child screen returns result code 101. Back navigation then passes 101
     * on to the screen that opened this one.
     */
    public boolean isRefreshNeededOnPrevActivity = false;
    /**
     * True when the screen was opened with a nonzero submission id. onBackPressed then finishes
     * without asking for confirmation.
     */
    boolean isAnswerSubmittedEarlier = false;
    /**
     * Institute setting read in initComponents. Students see the delete-answers option only when
     * it is true.
     */
    private boolean uploadMultipleTimeAnswer=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assignment_answers);
        context = this;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        offlineAssignmentId = getIntent().getIntExtra("offlineAssignmentId",0);
        submissionId = getIntent().getIntExtra("submissionId",0);
        studentId = getIntent().getIntExtra("studentId",0);
        isPdf = getIntent().getBooleanExtra("isPdf",false);
        uriPdfList = getIntent().getParcelableArrayListExtra("uriPdfList");
        initComponents();
        setGallerySelectedPdfInView();
        onSwipeRefresh();
    }

    private void initComponents() {
        cardViewDetails = findViewById(R.id.cardViewDetails);
        gridView = findViewById(R.id.gridView);
        btnAdd = findViewById(R.id.btnAdd);
        btnSubmit = findViewById(R.id.btnSubmit);
        tvHintAddAns = findViewById(R.id.tvHintAddAns);
        tvAssignmentName = findViewById(R.id.tvAssignmentName);
        tvFacultyName = findViewById(R.id.tvFacultyName);
        btnUpdateMarks = findViewById(R.id.btnUpdateMarks);
        btnRequestReevaluation = findViewById(R.id.btnRequestReevaluation);

        tvSubmissionTime = findViewById(R.id.tvSubmissionTime);
        layoutMarks = findViewById(R.id.layoutMarks);
        tvTotalMarks = findViewById(R.id.tvTotalMarks);
        tvOutOfMarks = findViewById(R.id.tvOutOfMarks);
        tvPercentage = findViewById(R.id.tvPercentage);
        tvReevaluationRequested = findViewById(R.id.tvReevaluationRequested);
        layoutDeleteAssignmentSubmission = findViewById(R.id.layoutDeleteAssignmentSubmission);
        tvDeleteAssignmentSubmission = findViewById(R.id.tvDeleteAssignmentSubmission);
        layoutInflater = LayoutInflater.from(context);
        // Helpers are built from the activity context, so they have to exist before any listener
        // below can fire.
        answersActivityService = new AnswersActivityService(context);
        permissionUtility = new PermissionUtility(context);
        customDialogWithMsg = new CustomDialogWithMsg(context,false);
        this.instFormConfigDao = new InstFormConfigDao(context);

        // The detail card and its parts start hidden. setDetails reveals them once answer data
        // arrives.
        tvAssignmentName.setVisibility(View.GONE);
        tvFacultyName.setVisibility(View.GONE);
        btnUpdateMarks.setVisibility(View.GONE);
        btnRequestReevaluation.setVisibility(View.GONE);
        tvSubmissionTime.setVisibility(View.GONE);
        layoutMarks.setVisibility(View.GONE);
        cardViewDetails.setVisibility(View.GONE);
        tvReevaluationRequested.setVisibility(View.GONE);

        cropImageView = findViewById(R.id.cropImageView);
        cropImageOptionsContainer = findViewById(R.id.crop_image_options_buttons_layout);
        profileLayoutContainer = findViewById(R.id.profile_layout_container);

        // The flag is looked up per institute, using the institute id stored in PrefHelper.
        uploadMultipleTimeAnswer = instFormConfigDao.getConfigBoolean(
                ConfigPropName.upload_multiple_time_answer, ConfigFormName.assignment_setting,
                PrefHelper.get(context).getInstId()
        );

        // No submission exists yet. A student gets a one-time warning, and the add controls are
        // shown so the first answer can be captured.
        if (submissionId == null || submissionId == 0) {
            if (PrefHelper.get(context).getRole().equalsIgnoreCase("Student"))
                customDialogWithMsg.showDialogMessage("Be careful","You have only one chance to submit your answer sheet within time.",false);

            isAnswerSubmittedEarlier = false;
            tvHintAddAns.setVisibility(View.VISIBLE);
            btnAdd.setVisibility(View.VISIBLE);
        }else{
            btnAdd.setVisibility(View.GONE);
            btnSubmit.setVisibility(View.GONE);
            tvHintAddAns.setVisibility(View.GONE);
            isAnswerSubmittedEarlier = true;
            // When a submission already exists, students lose the add and submit buttons, but any
            // other role keeps both and can still add pages.
            if(!PrefHelper.get(context).getRole().equalsIgnoreCase("Student")){
                btnAdd.setVisibility(View.VISIBLE);
                btnSubmit.setVisibility(View.VISIBLE);
            }
        }

        // A PDF assignment shows a PDF icon, and both the hint text and the add button open the
        // document picker. Otherwise both open the camera.
        if (isPdf != null && isPdf) {
            tvHintAddAns.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_pdf,0,0,0);
            tvHintAddAns.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    choosePDFFromDevice();
                }
            });
            btnAdd.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_pdf,0,0,0);
            btnAdd.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    choosePDFFromDevice();
                }
            });
        }else{
            tvHintAddAns.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openCamera();

                }
            });
            btnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openCamera();
                }
            });
        }
        // Submit sends nothing itself. It returns result code 101 so the caller can refresh, and
        // then closes the screen.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent returnIntent = new Intent();
                AssignmentAnswersActivity.this.setResult(101,returnIntent);
                AssignmentAnswersActivity.this.finish();
            }
        });
    }

    /**
     * Reloads answers for the current submissionId. setDetails may have updated that id after the
     * screen first opened.
     */
    public void onSwipeRefresh() {
        answersActivityService.loadAnswers(submissionId,gridView);
    }

    /**
     * Fills the details card from one loaded answer record. Non-students get a marks-entry button
     * whose label depends on pending reevaluations. Students may get a reevaluation request
     * button, a delete option and a pending notice. Both roles then see the name, faculty,
     * submission time and marks. It also adopts the record's submission id for later calls.
     */
    public void setDetails(OfflineAssignmentAnswerDto datum) {
        // true when no reevaluation request is still waiting for the faculty
        boolean allFacultyResponse = true;
        // For example, requests with reevaluated flags [true, false] make allFacultyResponse false
        // at the second entry. An empty or null list leaves it true.
        if (datum.getReevaluationRequests() == null || datum.getReevaluationRequests().isEmpty()) {
            allFacultyResponse = true;
        }else{
            for (ReevaluationRequest reevaluationRequest : datum.getReevaluationRequests()) {
                if (!reevaluationRequest.getIsReevaluated()) {
                    allFacultyResponse = false;
                    break;
                }
            }
        }
        // Clearing the listener before setting a new one keeps repeated calls to setDetails from
        // leaving an old handler on a button that is hidden for this role.
        if (!PrefHelper.get(context).getRole().equalsIgnoreCase("Student")) {
            if (StringUtility.isNotEmpty(datum.getStudentName())) {
                super.setTitle(datum.getStudentName());
            }
            btnRequestReevaluation.setVisibility(View.GONE);
            btnRequestReevaluation.setOnClickListener(null);

            btnUpdateMarks.setVisibility(View.VISIBLE);
            btnUpdateMarks.setOnClickListener(null);
            btnUpdateMarks.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens marks entry for the submission id in this record, not the activity's
                    // field.
                    AppNavigator.assignmentMarksEntry(context, datum.getSubmissionAssignmentId());
                }
            });
            // The label reads "Reevaluation" while a student's request is still pending, and the
            // layout's "Update Marks" otherwise.
            if (!allFacultyResponse) {
                btnUpdateMarks.setText("Reevaluation");
            } else {
                btnUpdateMarks.setText("Update Marks");
            }
            tvReevaluationRequested.setVisibility(View.GONE);
        } else {
            // Student branch: everything role-specific is hidden and unbound first, and then
            // turned back on only when its condition holds.
            btnUpdateMarks.setVisibility(View.GONE);
            btnRequestReevaluation.setVisibility(View.GONE);
            layoutDeleteAssignmentSubmission.setVisibility(View.GONE);
            btnUpdateMarks.setOnClickListener(null);
            btnRequestReevaluation.setOnClickListener(null);

                // The request button needs an allowed reevaluation count above 0, marks already
                // given, fewer requests than allowed, and no request still waiting. For example,
                // with a count of 2 and one answered request it is shown. With two requests it
                // stays hidden.
                if (
                        datum.getReevaluationCount() != null
                        && datum.getReevaluationCount() > 0
                        && datum.getMarks() != null && !datum.getMarks().isEmpty()
                        && (
                                datum.getReevaluationRequests() == null
                                || datum.getReevaluationRequests().size() < datum.getReevaluationCount()
                                )
                        && allFacultyResponse
                ) {
                    btnRequestReevaluation.setVisibility(View.VISIBLE);

                    btnRequestReevaluation.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AppNavigator.openReevaluationForm(context,datum);
                        }
                    });
                }
            // Deleting is offered only while the test time has not expired (a null expiry counts
            // as not expired), a submission id exists, and no marks have been given.
            if (uploadMultipleTimeAnswer) {
                if (
                        datum != null
                        && datum.getSubmissionAssignmentId() != null && datum.getSubmissionAssignmentId() > 0
                        && (datum.getTestTimeExpiry() == null || !datum.getTestTimeExpiry() )
                        && ( datum.getMarks() == null || datum.getMarks().isEmpty())
                )
                {
                    layoutDeleteAssignmentSubmission.setVisibility(View.VISIBLE);
                    tvDeleteAssignmentSubmission.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            deleteAssignmentSubmission();
                        }
                    });
                }
            }
                // The "reevaluation requested" notice appears only when at least one request is
                // still not reevaluated.
                if (datum.getReevaluationRequests() != null && !datum.getReevaluationRequests().isEmpty() ) {
                    if (!allFacultyResponse) {
                        tvReevaluationRequested.setVisibility(View.VISIBLE);
                    }else{
                        tvReevaluationRequested.setVisibility(View.GONE);
                    }
                }else{
                    tvReevaluationRequested.setVisibility(View.GONE);
                }
        }
        cardViewDetails.setVisibility(View.VISIBLE);
        // A nonzero id from the server replaces the field. A screen opened with 0 then uploads,
        // reloads and deletes against the real submission from that point on.
        if(datum.getSubmissionAssignmentId() != null && datum.getSubmissionAssignmentId() != 0) this.submissionId = datum.getSubmissionAssignmentId();
        if (StringUtility.isNotEmpty(datum.getAssignmentName())) {
            tvAssignmentName.setVisibility(View.VISIBLE);
            tvAssignmentName.setText(datum.getAssignmentName());
        }else{
            tvAssignmentName.setVisibility(View.GONE);
        }
        if (StringUtility.isNotEmpty(datum.getFacultyName())) {
            tvFacultyName.setVisibility(View.VISIBLE);
            tvFacultyName.setText(datum.getFacultyName());
        }else{
            tvFacultyName.setVisibility(View.GONE);
        }
        if (StringUtility.isNotEmpty(datum.getSubmissionTimeStr())) {
            tvSubmissionTime.setVisibility(View.VISIBLE);
            tvSubmissionTime.setText("Submitted\n"+datum.getSubmissionTimeStr());
        }else{
            tvSubmissionTime.setVisibility(View.GONE);
        }
        // For example, marks 4, null and 3.5 add up to 7.5. With a total mark of 10, the text
        // reads "out of 10", and the percentage comes from PercentUtil.calcPerc(7.5, 10).
        // getTotalMark must not be null here, because floatValue is called on it.
        if (datum.getMarks() != null && !datum.getMarks().isEmpty()) {
            float totalMarks = 0f;
            for (AddAssignmentMarksDto addAssignmentMarksDto : datum.getMarks()) {
                // Null marks are left out of the total, as in the marks popup.
                if (addAssignmentMarksDto.getMarks() != null)
                    totalMarks += addAssignmentMarksDto.getMarks();
            }
            tvTotalMarks.setText(AmountFormatter.doubleFormatter(totalMarks));
            tvOutOfMarks.setText("out of "+datum.getTotalMark());
            String percentStr = AmountFormatter.doubleFormatter(PercentUtil.calcPerc(totalMarks,datum.getTotalMark().floatValue()).floatValue());
            tvPercentage.setText(percentStr+" %");
            layoutMarks.setVisibility(View.VISIBLE);
            // Tapping the marks block opens the per-question breakdown for this same record.
            layoutMarks.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showAllMarks(datum);
                }
            });
        }else{
            layoutMarks.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a popup with one row per marks entry, numbered 1, 2, 3 and so on by position rather
     * than by the entry's question number. Below each row sits a hidden section listing every
     * reevaluation question whose number matches, and the row's reevaluation icon toggles that
     * section.
     */
    private void showAllMarks(OfflineAssignmentAnswerDto datum) {
        View layoutView = layoutInflater.inflate(R.layout.layout_all_assignment_marks_popup,null);
        LinearLayout layoutAllMarks = layoutView.findViewById(R.id.layoutAllMarks);
        layoutAllMarks.removeAllViews();
        // questionCount numbers the rows and, once the loop ends, gives the total row count shown
        // at the foot of the popup.
        int questionCount = 0;
        float totalMarks = 0f;
        for (AddAssignmentMarksDto addAssignmentMarksDto : datum.getMarks()) {
            if (addAssignmentMarksDto.getMarks() != null)
                totalMarks += addAssignmentMarksDto.getMarks();

            View markView = layoutInflater.inflate(R.layout.layout_assignment_marks_view,null);
            TextView tvQuestionNo = markView.findViewById(R.id.tvQuestionNo);
            tvQuestionNo.setText(++questionCount+"");
            TextView tvMarks = markView.findViewById(R.id.tvMarks);
            tvMarks.setText(AmountFormatter.doubleFormatter(addAssignmentMarksDto.getMarks()));
            LinearLayout layoutReevaluationInfo = markView.findViewById(R.id.layoutReevaluationInfo);
            layoutReevaluationInfo.setVisibility(View.GONE);
            layoutReevaluationInfo.removeAllViews();
            ImageView img_reevaluation = markView.findViewById(R.id.img_reevaluation);
            // The icon is INVISIBLE rather than GONE, so rows without a reevaluation keep the same
            // column layout. It becomes visible only when a matching question is found.
            img_reevaluation.setVisibility(View.INVISIBLE);
            if (datum.getReevaluationRequests() != null && !datum.getReevaluationRequests().isEmpty()){
                for (ReevaluationRequest reevaluationRequest : datum.getReevaluationRequests()) {
                    if (reevaluationRequest.getReevaluationRequestQuestionList() != null && !reevaluationRequest.getReevaluationRequestQuestionList().isEmpty()) {
                        for (ReevaluationRequestQuestion reevaluationRequestQuestion : reevaluationRequest.getReevaluationRequestQuestionList()) {
                            // Matching uses equals on the question numbers. A question that
                            // appears in two requests adds two detail rows to the same section.
                            if (reevaluationRequestQuestion.getQuestionNo().equals(addAssignmentMarksDto.getQuestionNumber())) {
                                View reEvaluatedRow = layoutInflater.inflate(R.layout.layout_reevaluated_detail_row,null);

                                TextView tvGivenMarks = reEvaluatedRow.findViewById(R.id.tvGivenMarks);
                                tvGivenMarks.setText(AmountFormatter.doubleFormatter(reevaluationRequestQuestion.getOldMarks()));

                                TextView tvExpectedMarks = reEvaluatedRow.findViewById(R.id.tvExpectedMarks);
                                tvExpectedMarks.setText(AmountFormatter.doubleFormatter(reevaluationRequestQuestion.getExpectedMarks()));

                                TextView tvActualUpdatedMarks = reEvaluatedRow.findViewById(R.id.tvActualUpdatedMarks);
                                // A new mark of null or 0 is shown as N/A.
                                if (reevaluationRequestQuestion.getNewMarks() != null && reevaluationRequestQuestion.getNewMarks() != 0) {
                                    tvActualUpdatedMarks.setText(AmountFormatter.doubleFormatter(reevaluationRequestQuestion.getNewMarks()));
                                }else{
                                    tvActualUpdatedMarks.setText("N/A");
                                }

                                TextView tvReason = reEvaluatedRow.findViewById(R.id.tvReason);
                                tvReason.setText(reevaluationRequestQuestion.getRequestReason());

                                TextView tvFacultyResponseHeading = reEvaluatedRow.findViewById(R.id.tvFacultyResponseHeading);
                                TextView tvFacultyResponse = reEvaluatedRow.findViewById(R.id.tvFacultyResponse);
                                // The faculty response heading and text are hidden together when
                                // there is no response yet.
                                if (StringUtility.isEmpty(reevaluationRequestQuestion.getFacultyResponse())) {
                                    tvFacultyResponseHeading.setVisibility(View.GONE);
                                    tvFacultyResponse.setVisibility(View.GONE);
                                }else{
                                    tvFacultyResponseHeading.setVisibility(View.VISIBLE);
                                    tvFacultyResponse.setVisibility(View.VISIBLE);
                                    tvFacultyResponse.setText(reevaluationRequestQuestion.getFacultyResponse());
                                }

                                img_reevaluation.setVisibility(View.VISIBLE);
                                // The listener is set once per matching question, but every copy
                                // toggles the same section, so a single tap flips it once.
                                img_reevaluation.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (layoutReevaluationInfo.getVisibility() == View.VISIBLE) {
                                            layoutReevaluationInfo.setVisibility(View.GONE);
                                        }else{
                                            layoutReevaluationInfo.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                                layoutReevaluationInfo.addView(reEvaluatedRow);
                            }
                        }
                    }
                }
            }

            layoutAllMarks.addView(markView);
        }
        ((TextView)layoutView.findViewById(R.id.tvTotalQuestions)).setText(questionCount+"");
        ((TextView)layoutView.findViewById(R.id.tvTotalMarks)).setText(AmountFormatter.doubleFormatter(totalMarks));
        // The Close button has no listener, so clicking it just dismisses the dialog. A touch
        // outside the dialog also closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CustomAlertDialog);
        builder.setView(layoutView).setPositiveButton("Close",null);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action-bar home arrow goes through onBackPressed, so the same confirmation and
            // result-code rules apply to it.
            case android.R.id.home:
                this.onBackPressed();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // With an earlier submission the screen closes at once. Otherwise the user must confirm.
        // In both cases 101 is set only when a child screen asked for a refresh.
        if (isAnswerSubmittedEarlier ) {
            if (isRefreshNeededOnPrevActivity) {
                Intent returnIntent = new Intent();
                this.setResult(101,returnIntent);
            }
            this.finish();
        }else{
            customDialogWithMsg.showConfirmationDialog("Are you sure to leave this page ?",new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (isRefreshNeededOnPrevActivity) {
                        Intent returnIntent = new Intent();
                        AssignmentAnswersActivity.this.setResult(101, returnIntent);
                    }
                    AssignmentAnswersActivity.this.finish();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result only shows a toast for a crop error. A cancelled picker or camera
        // shows nothing.
        if (resultCode != Activity.RESULT_OK){
            // crop error result
            if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(context, "Failed to crop Image", Toast.LENGTH_SHORT).show();
            }
        }
        if (resultCode == Activity.RESULT_OK) {
            Bitmap bitmap = null;
            switch (requestCode) {
                case PICK_PDF_CODE:
                    if (resultCode == Activity.RESULT_OK) {
                        try {
                            // One picked PDF comes in getData(). Several come in the clip data
                            // instead, and are uploaded as the PDFs handed in to this screen are.
                            Uri contentUri = data.getData();
                            // When several PDFs are picked, the clip data holds them all. They
                            // replace uriPdfList and are uploaded by the shared helper, and break
                            // leaves the switch so the single-file path below is skipped.
                            if (data.getClipData() != null) {
                                uriPdfList = new ArrayList<>();
                                for (int n = 0; n < data.getClipData().getItemCount(); n++) {
                                    uriPdfList.add(data.getClipData().getItemAt(n).getUri());
                                }
                                setGallerySelectedPdfInView();
                                break;
                            }
                            // Resolves the URI to a real path first. If FilePath rejects the URI,
                            // FileUtility.getFileFromAnyLocation supplies a file instead.
                            String selectedFilePath = null;
                            try {
                                selectedFilePath = FilePath.getPath(context, contentUri);
                            }catch(IllegalArgumentException e){
                                File file = FileUtility.getFileFromAnyLocation(context,contentUri);
                                selectedFilePath = file.getPath();
                            }
                            File file = null;
                            if (StringUtility.isEmpty(selectedFilePath)) {
                                file = FileUtility.getFileFromAnyLocation(context,contentUri);
                            }else{
                                file = new File(selectedFilePath);
                            }
                            // Opening and closing a stream checks that the resolved path can be
                            // read. If it cannot, the file is fetched again through FileUtility
                            // from the content URI.
                            FileInputStream fileInputStream = null;
                            try{
                                fileInputStream = new FileInputStream(file);
                                fileInputStream.close();
                            }catch(FileNotFoundException ex){
                                file = FileUtility.getFileFromAnyLocation(context,contentUri);
                            }
                            answersActivityService.submitAnswerPdf(submissionId,offlineAssignmentId,studentId,gridView,file);
                        }catch(Exception e){
                            totalFileSize -= 0;
                            e.printStackTrace();
                            // Any failure in resolving or uploading is shown to the user as a long
                            // toast with the exception message.
                            Toast.makeText(context,e.getMessage(),Toast.LENGTH_LONG).show();
                        }

                    }
                    break;
                // Camera capture: the full image was written to cameraImageUri, set by openCamera
                // before launch. From API 28 it is decoded with ImageDecoder, and on older devices
                // with MediaStore.
                case 104:
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            ImageDecoder.Source source = ImageDecoder.createSource(this.getContentResolver(), cameraImageUri);
                            bitmap = ImageDecoder.decodeBitmap(source);
                        } else {
                            bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), cameraImageUri);
                        }

                        // A copy is kept as a temporary JPEG at quality 100 before cropping. The
                        // crop view then loads the original URI asynchronously.
                        FileUtility.storeTempJpegImage(bitmap,"temp_assignment_answer",100,context);

                        profileLayoutContainer.setVisibility(View.VISIBLE);
                        cropImageView.setVisibility(View.VISIBLE);
                        cropImageOptionsContainer.setVisibility(View.VISIBLE);
                        cropImageView.setImageUriAsync(cameraImageUri);
                        // Setting the listener here means the crop started from doCropImage
                        // reports back to MyCropImageListener.
                        cropImageView.setOnCropImageCompleteListener(new MyCropImageListener());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
        // This is checked apart from the request code: any child screen that returns 101 marks the
        // caller for refresh and reloads the grid here.
        if (resultCode == 101) {
            isRefreshNeededOnPrevActivity = true;
            onSwipeRefresh();
        }
    }
    /**
     * Receives the async crop started by doCropImage. On success it reads the cropped image, hands
     * it to the service for the current submission, and hides the crop UI. On an unsuccessful
     * result nothing happens and the crop UI stays open. Exceptions are only logged.
     */
    public class MyCropImageListener implements CropImageView.OnCropImageCompleteListener {
        @Override
        public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
            try {
                if (result.isSuccessful()) {
                    Uri uriContent = result.getUriContent();
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(AssignmentAnswersActivity.this.getContentResolver(), uriContent);

                answersActivityService.submitAnswer(submissionId,offlineAssignmentId,studentId,gridView,bitmap);
                    profileLayoutContainer.setVisibility(View.GONE);
                    cropImageView.setVisibility(View.GONE);
                    cropImageOptionsContainer.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                Log.e(LOG_TAG, "Exception - onCropImageComplete() : profile image capture/crop:"+ex);
            }
        }
    }

    /**
     * Copies the content behind a URI into FileUtility's temp directory, under the last path
     * segment of its display name, using 1000-byte reads until the stream ends. It returns the new
     * path, or null if anything throws. Both streams are closed in every case.
     */
    private String createTempFile(Context context, Uri uri) {
        String filePath = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            //convert InputStream to a File
            FileUtility.createTempDIR();
            String fileName = FileUtility.getFileName(context, uri);
            if (fileName != null) {
                // Taking only getName keeps a display name that contains slashes from pointing
                // outside the temp directory.
                fileName = new File(fileName).getName();
            }
            filePath = FileUtility.TEMP+ File.separator+fileName;
             out = new FileOutputStream(filePath);
            byte[] buffer = new byte[1000];
            int lengthRead;
            while ((lengthRead = in.read(buffer,0,buffer.length)) >= 0) {
                out.write(buffer,0,lengthRead);
            }
            return filePath;
        }catch (Exception ex) {

        }finally {
            try {
                if (out != null) out.close();
                if (in != null) in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the camera request code re-runs openCamera after a grant. Other codes do nothing
        // when granted.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case PermissionUtility.PERMISSION_CAMERA_REQUEST_CODE:
                    openCamera();
                    break;
            }
        }else {
            // A denial shows the same toast whatever the request code was.
            Toast.makeText(context, "Permission Denied!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Creates a MediaStore entry and asks the camera app to write the photo to its URI. That URI
     * is kept in cameraImageUri for the request-code 104 result. The capture is launched only when
     * the permissions checked for the running version are already granted.
     */
    private void openCamera() {
        // From Android 13 only the camera permission is checked. Below that, the camera and both
        // storage permissions must all be granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if(permissionUtility.isCameraGranted())
            {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, "camera_picture");
                values.put(MediaStore.Images.Media.DESCRIPTION, "assignment_answer_image");
                cameraImageUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                cameraIntent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION,ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                startActivityForResult(cameraIntent, 104);
            }
        }else {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissionUtility.isCameraGranted() && permissionUtility.isWriteStorageGranted() && permissionUtility.isReadStorageGranted()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, "camera_picture");
                values.put(MediaStore.Images.Media.DESCRIPTION, "assignment_answer_image");
                cameraImageUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                cameraIntent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                startActivityForResult(cameraIntent, 104);
            }
        }
    }

    /**
     * Starts an async crop to JPEG at quality 90 with no target size (0, 0) and no custom output
     * URI. The result is delivered to the MyCropImageListener attached after capture. The View
     * parameter lets the layout call it as a click handler.
     */
    public void doCropImage(View view) {
        cropImageView.croppedImageAsync(Bitmap.CompressFormat.JPEG, 90, 0,0,
                CropImageView.RequestSizeOptions.RESIZE_INSIDE,null) ;
    }

    /**
     * Rotates the image in the crop view by 90 degrees each time it is called.
     */
    public void doRotateImageRight(View view) {
        cropImageView.rotateImage(90);
    }
    public void doFlipHorizontalImage(View view) {
        cropImageView.flipImageHorizontally();
    }

    private void choosePDFFromDevice() {
        // CATEGORY_OPENABLE limits the picker to items that can be opened as a stream, which the
        // upload paths then read as files.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("application/pdf");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        // Multiple selection is allowed; onActivityResult reads the clip data for several PDFs.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(Intent.createChooser(intent, "Select PDF"), PICK_PDF_CODE);
    }

    /**
     * Asks for confirmation first. On confirm, the current submissionId, which may have been
     * updated by setDetails, is posted for deletion on a background task.
     */
    private void deleteAssignmentSubmission() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Confirm")
                .setMessage("Are you sure to delete previous Answers ?")
                .setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Map params = new HashMap(0);
                        params.put("submissionAssignmentId",AssignmentAnswersActivity.this.submissionId);
                        new DeleteAssignmentSubmissionAsyncTask().execute(params);
                    }
                })
                .setNegativeButton("Cancel", null);
        final AlertDialog dialog = builder.create();

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // Buttons exist only once the dialog is shown.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(AssignmentAnswersActivity.this.getResources().getColor(R.color.colorPrimary));
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(AssignmentAnswersActivity.this.getResources().getColor(R.color.btnCancelText));
            }
        });
        dialog.show();
    }

    /**
     * Shows a loading dialog, sends the delete request off the main thread, and then updates the
     * UI with the response.
     */
    class DeleteAssignmentSubmissionAsyncTask extends AsyncTask<Map, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AssignmentAnswersActivity.this.customDialogWithMsg.showLoading("Deleting .\nPlease wait...");
        }

        @Override
        protected String doInBackground(Map... mapArr) {
            Map<String, Object> paramMap = mapArr[0];
            // POSTs the parameter map to the role-specific REST base URL, with the stored access
            // token.
            return HttpUtil.send(AssignmentAnswersActivity.this.context,UrlHelper.getEisRestUrlWithRole(AssignmentAnswersActivity.this.context) + "/deleteStudentAssignmentSubmission", "POST", paramMap, PrefHelper.get(context).getAccessToken());
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // A failed, error or empty response shows the failure message. Success needs the body
            // to be "true", ignoring case. Any other body is logged and treated as a failure.
            if (HttpUtil.isFailed(response) || HttpUtil.hasError(response) || StringUtility.isEmpty(response)){
                Log.e("()-->", response);
                AssignmentAnswersActivity.this.customDialogWithMsg.showFailMessage("Failed to delete Answer",true);
            }else{
                if (response.equalsIgnoreCase("true"))
                {
                    customDialogWithMsg.dismiss();
                    // After a successful delete the option is hidden and the grid is reloaded, so
                    // the removed answers disappear.
                    layoutDeleteAssignmentSubmission.setVisibility(View.GONE);
                    answersActivityService.loadAnswers(submissionId,gridView);
                }else{
                    Log.e("deleteSubmission()-->",response);
                    customDialogWithMsg.showFailMessage("Failed to delete answers",true);
                }
            }
        }
    }

    /**
     * Uploads each PDF passed in the intent, or picked several at once, one call per URI. The toast
     * is shown once after the loop, whatever each upload's outcome.
     */
    private void setGallerySelectedPdfInView() {
        if (uriPdfList != null && !uriPdfList.isEmpty()) {
            for (Uri uri : uriPdfList) {
                String selectedFilePath = null;
                try {
                    // A URI that FilePath rejects is copied into the temp directory through
                    // createTempFile, and that copy's path is used instead.
                    selectedFilePath = FilePath.getPath(context, uri);
                }catch(IllegalArgumentException e){
                    selectedFilePath = createTempFile(context, uri);
                }
                // An empty resolved path uses the same copy; a PDF whose content cannot be read is
                // skipped, and the user is told.
                if (StringUtility.isEmpty(selectedFilePath)) {
                    selectedFilePath = createTempFile(context, uri);
                }
                if (selectedFilePath == null) {
                    Toast.makeText(context, "Unable to read the selected PDF", Toast.LENGTH_LONG).show();
                    continue;
                }

                File file = new File(selectedFilePath);
                // Each PDF is uploaded on its own, against the submissionId current at the time of
                // the call.
                answersActivityService.submitAnswerPdf(submissionId,offlineAssignmentId,studentId,gridView,file);
            }
            Toast.makeText(context,
                    "PDF uploaded successfully\nNow Click on the Submit button to submit your answer.",Toast.LENGTH_SHORT).show();
        }
    }
}
