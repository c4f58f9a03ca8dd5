/*
 * Shows one lead handed in through the launching Intent, lets the user edit its fields one at a
 * time, and runs lead-wide actions from the options menu: delete, add follow-up, change status and
 * move to enquiry. onCreate calls initComponent, which binds views and reads the lead, then
 * prepareLeadDetailView, which fills both the read-only and the editable copy of each field and
 * builds the course picker dialog. Each field has a view layout and an edit layout. toggleEditMode
 * reveals the edit icons, doEdit swaps one field into editing, and an updateX method validates the
 * value, posts it through an AsyncTask to a REST endpoint and, on a "true" reply, copies it into
 * the read-only text. Colleges, courses and lead statuses come from local tables behind
 * MasterService, and courses and statuses can be refilled from the server when the local table is
 * empty.
 */
package net.selsavan.eisdigital.lead.act;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.selsavan.Lead.LeadDetailDTO;
import com.selsavan.Lead.dto.LeadFollowupDto;
import com.selsavan.Lead.hib.Leadstatus;
import com.selsavan.base.enums.RestActionEnum;
import com.selsavan.mobile.domain.College;
import com.selsavan.mobile.domain.Course;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.base.AppNavigator;
import net.selsavan.eisdigital.base.service.PrefHelper;
import net.selsavan.eisdigital.base.service.UrlHelper;
import net.selsavan.eisdigital.master.MasterService;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.MenuManager;
import net.selsavan.eisdigital.util.StringUtility;
import net.selsavan.eisdigital.util.TimeUtility;
import net.selsavan.eisdigital.util.UtilityService;
import net.selsavan.eisdigital.util.ValidationUtil;

/**
 * Holds the shown lead, the view references and the selection state that the dialogs and inner
 * AsyncTasks share. Every inner task is non-static and reads these fields directly. The update
 * tasks read EditText and spinner contents inside doInBackground, so they send whatever the widget
 * holds when the task runs, not a value captured when the user tapped save.
 */
public class LeadDetailActivity extends AppCompatActivity {

    final String LOG_TAG="EISDig_LeadDetail";
    Context context;
    /**
     * Shared loading and result dialog used by every network task; several handlers attach a
     * dismiss listener to its dialog field to chain the next step after the message closes.
     */
    CustomDialogWithMsg customDialogWithMsg;
    /**
     * Colleges of the logged-in institute with a placeholder entry inserted at index 0; the
     * college spinner's adapter is built over this same list, so list index equals spinner
     * position.
     */
    List<College> collegeList;
    MasterService masterService;
    /**
     * Flipped only by toggleEditMode; while false, doEdit ignores taps on field rows, so no editor
     * can be opened.
     */
    boolean isEditMode =false;

    /**
     * When non-null, the edit permission is checked against this institute and it is added as
     * instituteId to every field update request; when null, the permission check uses the default
     * context only.
     */
    Integer instituteId;

    boolean isPermittedToEdit=false;
    LeadDetailDTO leadDetailDto;

    /**
     * dialog is the course picker built by prepareCourseSelectionDialog; changeStatusDialog and
     * syncDialog are kept as fields so their own button listeners, and ChangeLeadStatusAsyncTask,
     * can dismiss them.
     */
    AlertDialog dialog,changeStatusDialog,syncDialog;
    /**
     * Courses currently ticked in the picker. Seeded from the lead's courseIds, changed by
     * handleItemCheckUncheck, read by getSelectedCoursesAsString to build the request and by
     * showSelectedCoursesOnButton for the button label.
     */
    Vector<Course>selectedItems=new Vector<>();
    private String courseButtonTextDefault="Select Course : Tap here";

    /**
     * Last label written to btnSelectCourse by showSelectedCoursesOnButton; reset to
     * courseButtonTextDefault when the selection becomes empty.
     */
    private String courseButtonText=courseButtonTextDefault;

    TextView tvName,tvDate,tvContact,tvRefBy,tvCollege,tvEmail,tvStatus,tvAssignTo,
            tvCourse,tvRemark,tvAddress,tvGender,tvNCD,tvTotalFollowups,tvLastFollowup;

    EditText etName,etEmail,etStatus,etContactNo,etLeadRemark,etLeadAddress,etLastFollowup,etNCD;

    Spinner spGender,spCollege;

    ImageView imgWhatsApp,userImgSmall,
            ivUpdateName, ivUpdateEmail,ivUpdateContactNo,ivUpdateLeadAddress,ivUpdateCollege,ivUpdateGender,
    ivUpdateLeadRemark,ivUpdateLeadStatus,ivUpdateLastFollowup,ivUpdateNCD,ivUpdateCourse,

            ivEditName, ivEditEmail,ivEditContactNo,ivEditLeadAddress,ivEditCollege,ivEditGender,
            ivEditLeadRemark,ivEditLeadStatus,ivEditLastFollowup,ivEditNCD,ivEditCourse;


    View editLayoutName,viewLayoutName,editLayoutEmail,viewLayoutEmail,editLayoutContactNo,viewLayoutContactNo,
    editLayoutLeadAddress,viewLayoutLeadAddress,editLayoutCollege,viewLayoutCollege,editLayoutGender,viewLayoutGender,
    editLayoutLeadRemark,viewLayoutLeadRemark,editLayoutLastFollowup,viewLayoutLastFollowup,editLayoutNCD,
    viewLayoutNCD,editLayoutCourse,viewLayoutCourse,editLayoutStatus,viewLayoutStatus;

    ListView listViewCourses;
    List<Course> courseList;
    private Button btnSelectCourse;
    /**
     * initComponent must run before prepareLeadDetailView, because the latter reads leadDetailDto
     * and writes into view fields that are only assigned in initComponent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lead_detail);
        // The up arrow enabled here arrives in onOptionsItemSelected as android.R.id.home and is
        // handled like the back key.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initComponent();
        prepareLeadDetailView();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Each menu id runs one action on the lead shown; an id not listed falls through and still
        // returns true, so every item selection is reported as consumed.
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.menuDelete:
                deletePopup(leadDetailDto);
                return true;
            case R.id.menuEdit:
                // null is passed because toggleEditMode never reads its view argument.
                toggleEditMode(null);
                return true;
            case R.id.menuFollowup:
                addLeadFollowup(leadDetailDto);
                return true;
            case R.id.menuChangeStatus:
                toggleChangeLeadStatus(leadDetailDto);
                return true;
            case R.id.menuMoveEnq:
                moveToEnquiry(leadDetailDto);
                return true;
        }
        return true;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.context_menu_lead, menu);
        return true;
    }

    /**
     * Binds every view, creates the shared dialog helper and MasterService, and loads the college
     * list; all of this must be in place before prepareLeadDetailView or any edit handler runs.
     */
    public void initComponent() {
        context = this;
        customDialogWithMsg=new CustomDialogWithMsg(context,true);
        masterService=new MasterService(context);

        // The launching Intent must carry the lead under the key "leadDetailDto"; everything else
        // in the activity reads this single object.
        leadDetailDto = (LeadDetailDTO) getIntent().getExtras().get("leadDetailDto");

        tvDate = (TextView) findViewById(R.id.tvDate);
        tvCourse = (TextView) findViewById(R.id.tvCourse);
        tvNCD = (TextView) findViewById(R.id.tvNCD);
        tvTotalFollowups = (TextView) findViewById(R.id.tvTotalFollowups);
        tvRefBy = (TextView) findViewById(R.id.tvRefBy);
        tvCollege = (TextView) findViewById(R.id.tvCollege);
        tvAssignTo = (TextView) findViewById(R.id.tvAssignTo);
        tvStatus = (TextView) findViewById(R.id.tvStatus);

        ivEditLeadStatus = (ImageView) findViewById(R.id.ivEditLeadStatus);
        imgWhatsApp = (ImageView) findViewById(R.id.imgWhatsApp);

        //Contact Mobile
        editLayoutContactNo = findViewById(R.id.editLayoutContactNo);
        viewLayoutContactNo = findViewById(R.id.viewLayoutContactNo);
        tvContact = (TextView) findViewById(R.id.tvContact);
        ivUpdateContactNo = (ImageView) findViewById(R.id.ivUpdateContactNo);
        ivEditContactNo = (ImageView) findViewById(R.id.ivEditContactNo);
        etContactNo = (EditText) findViewById(R.id.etContactNo);

        //Email
        editLayoutEmail = findViewById(R.id.editLayoutEmail);
        viewLayoutEmail = findViewById(R.id.viewLayoutEmail);
        tvEmail=(TextView)findViewById(R.id.tvEmail);
        etEmail = (EditText) findViewById(R.id.etEmail);
        ivUpdateEmail = (ImageView) findViewById(R.id.ivUpdateEmail);
        ivEditEmail = (ImageView) findViewById(R.id.ivEditEmail);


        //Lead Name
        editLayoutName = findViewById(R.id.editLayoutGuardianName);
        viewLayoutName = findViewById(R.id.viewLayoutGuardianName);
        tvName=(TextView)findViewById(R.id.tvName);
        etName = (EditText) findViewById(R.id.etGuardianName);
        ivUpdateName = (ImageView) findViewById(R.id.ivUpdateGuardianName);
        ivEditName = (ImageView) findViewById(R.id.ivEditGuardianName);

        //Lead Address
        editLayoutLeadAddress = findViewById(R.id.editLayoutLeadAddress);
        viewLayoutLeadAddress = findViewById(R.id.viewLayoutLeadAddress);
        tvAddress=(TextView)findViewById(R.id.tvAddress);
        etLeadAddress = (EditText) findViewById(R.id.etLeadAddress);
        ivUpdateLeadAddress = (ImageView) findViewById(R.id.ivUpdateLeadAddress);
        ivEditLeadAddress = (ImageView) findViewById(R.id.ivEditLeadAddress);

        //Lead Remark
        editLayoutLeadRemark = findViewById(R.id.editLayoutLeadRemark);
        viewLayoutLeadRemark = findViewById(R.id.viewLayoutLeadRemark);
        tvRemark=(TextView)findViewById(R.id.tvRemark);
        etLeadRemark = (EditText) findViewById(R.id.etRemark);
        ivUpdateLeadRemark = (ImageView) findViewById(R.id.ivUpdateLeadRemark);
        ivEditLeadRemark = (ImageView) findViewById(R.id.ivEditLeadRemark);

        //Lead Last Followup
        editLayoutLastFollowup = findViewById(R.id.editLayoutLastFollowup);
        viewLayoutLastFollowup = findViewById(R.id.viewLayoutLastFollowup);
        tvLastFollowup=(TextView)findViewById(R.id.tvLastFollowup);
        etLastFollowup = (EditText) findViewById(R.id.etLastFollowup);
        ivUpdateLastFollowup = (ImageView) findViewById(R.id.ivUpdateLastFollowup);
        ivEditLastFollowup = (ImageView) findViewById(R.id.ivEditLastFollowup);

        //Gender
        editLayoutGender =findViewById(R.id.editLayoutGender);
        viewLayoutGender = findViewById(R.id.viewLayoutGender);
        tvGender = (TextView) findViewById(R.id.tvGender);
        spGender = (Spinner)findViewById(R.id.spGender);
        // Spinner positions are fixed: 0 placeholder, 1 M, 2 F, 3 O. prepareLeadDetailView selects
        // by these positions and CustomAdapterGender picks icons by them.
        CustomAdapterGender adapterGender=new CustomAdapterGender(context,new String[]{"Gen..", "M", "F", "O"});
        spGender.setAdapter(adapterGender);
        ivUpdateGender = (ImageView) findViewById(R.id.ivUpdateGender);
        ivEditGender = (ImageView) findViewById(R.id.ivEditGender);

        //NCD
        editLayoutNCD = findViewById(R.id.editLayoutNCD);
        viewLayoutNCD = findViewById(R.id.viewLayoutNCD);
        tvNCD = (TextView) findViewById(R.id.tvNCD);
        etNCD = (EditText) findViewById(R.id.etNCD);
        ivUpdateNCD = (ImageView) findViewById(R.id.ivUpdateNCD);
        ivEditNCD = (ImageView) findViewById(R.id.ivEditNCD);
        // Tapping the next-call-date field opens a date picker that writes into etNCD; the current
        // time in milliseconds is passed as its starting value.
        etNCD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimeUtility.openDatePicker(etNCD,context,new Date().getTime(),null);
            }
        });

        //Course
        editLayoutCourse = findViewById(R.id.editLayoutCourse);
        viewLayoutCourse = findViewById(R.id.viewLayoutCourse);
        tvCourse = (TextView) findViewById(R.id.tvCourse);
        ivUpdateCourse = (ImageView) findViewById(R.id.ivUpdateCourse);
        ivEditCourse = (ImageView) findViewById(R.id.ivEditCourse);
        btnSelectCourse=(Button)findViewById(R.id.enq_select_course);
        // Initial label only; prepareLeadDetailView overwrites it with the lead's course text or
        // "Select Course".
        btnSelectCourse.setText(courseButtonText);


        //College
        editLayoutCollege = findViewById(R.id.editLayoutCollege);
        viewLayoutCollege = findViewById(R.id.viewLayoutCollege);
        tvCollege = (TextView) findViewById(R.id.tvCollege);
        spCollege =  (Spinner)findViewById(R.id.spCollege);
        ivUpdateCollege = (ImageView) findViewById(R.id.ivUpdateCollege);
        ivEditCollege = (ImageView) findViewById(R.id.ivEditCollege);
        // Colleges come from the local store for the institute id saved in preferences, not from
        // the lead's own instituteId.
        collegeList = masterService.findAllColleges(PrefHelper.get(context).getInstId());
        College defaultCollege=new College();
        defaultCollege.setShortName("College");
        defaultCollege.setName("");
        // Inserting the placeholder at index 0 shifts every real college one position down; the
        // spinner stays on this entry when the lead's college is not matched below.
        collegeList.add(0,defaultCollege);
        // ArrayAdapter labels each row with the College object's toString().
        ArrayAdapter<College> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item,collegeList);
        spCollege.setAdapter(adapter);


        //Lead Status
        editLayoutStatus = findViewById(R.id.editLayoutStatus);
        viewLayoutStatus = findViewById(R.id.viewLayoutStatus);
        tvStatus = (TextView) findViewById(R.id.tvStatus);
        etStatus = (EditText) findViewById(R.id.etStatus);
        ivEditLeadStatus = (ImageView) findViewById(R.id.ivEditLeadStatus);
    }

    /**
     * Copies every lead value into its read-only view and its editor, using "N/A" where a value is
     * empty, then seeds the course selection and builds the course picker. Requires initComponent
     * to have run.
     */
    public void prepareLeadDetailView() {
        //Lead Name
        tvName.setText(leadDetailDto.getName());

        //Date
        tvDate.setText(StringUtility.isNotEmpty(leadDetailDto.getDateTime())?leadDetailDto.getDateTime(): "N/A");

        //Course, NCD
        tvCourse.setText(StringUtility.isNotEmpty(leadDetailDto.getInterestedIn())?leadDetailDto.getInterestedIn().replace("<br/>", " "): "N/A");
        tvNCD.setText(StringUtility.isNotEmpty(leadDetailDto.getNextCallDate())?leadDetailDto.getNextCallDate(): "N/A");
        tvTotalFollowups.setText(leadDetailDto.getFollowUpTimes() !=null?leadDetailDto.getFollowUpTimes().toString(): "N/A");
        tvRefBy.setText(StringUtility.isNotEmpty(leadDetailDto.getRefferedBy())?leadDetailDto.getRefferedBy(): "N/A");

        //College
        tvCollege.setText(StringUtility.isNotEmpty(leadDetailDto.getCollegeName())?leadDetailDto.getCollegeName(): "N/A");
        tvEmail.setText(StringUtility.isNotEmpty(leadDetailDto.getEmailId())?leadDetailDto.getEmailId(): "N/A");
        tvAddress.setText(StringUtility.isNotEmpty(leadDetailDto.getAddress())? leadDetailDto.getAddress(): "N/A");
        tvAssignTo.setText(StringUtility.isNotEmpty(leadDetailDto.getAssignToUser())? leadDetailDto.getAssignToUser(): "N/A");
        if(StringUtility.isNotEmpty(leadDetailDto.getRemark()))
        {
            // The stored remark is HTML; htmlToText turns it into plain text before it is shown.
            String rmk=UtilityService.htmlToText(leadDetailDto.getRemark(),context).toString();
            tvRemark.setText(rmk);
        }else{
            tvRemark.setText("N/A");
        }
        // The status pill is tinted by MULTIPLY-blending the lead's colour string, parsed by
        // Color.parseColor (for example "#4CAF50"), over the default background. The background is
        // applied only on API 16 and above; older devices keep the default one.
        if(StringUtility.isNotEmpty(leadDetailDto.getColor())){

            Drawable background = context.getResources().getDrawable(R.drawable.background_status_default);
            background.setColorFilter(new PorterDuffColorFilter(Color.parseColor(leadDetailDto.getColor()), PorterDuff.Mode.MULTIPLY));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                tvStatus.setBackground(background);
            }
        }
        tvLastFollowup.setText(leadDetailDto.getLastFollowup() !=null?leadDetailDto.getLastFollowup().getConversation(): "N/A");
        tvAddress.setText(StringUtility.isNotEmpty(leadDetailDto.getAddress())? leadDetailDto.getAddress(): "N/A");

        tvStatus.setText(StringUtility.isNotEmpty(leadDetailDto.getCurLeadStatus())?leadDetailDto.getCurLeadStatus(): "N/A");
        //Contact Mobile
        tvContact.setText(StringUtility.isNotEmpty(leadDetailDto.getContact())?leadDetailDto.getContact(): "N/A");
        tvGender.setText(StringUtility.isNotEmpty(leadDetailDto.getGender())?leadDetailDto.getGender(): "N/A");
        imgWhatsApp.setOnClickListener(new MyOnclickListener());
        imgWhatsApp.setVisibility(View.VISIBLE);
        //Edit fields
        etName.setText(leadDetailDto.getName());
        // The editors get the same "N/A" fallback as the views, so an empty value appears as the
        // text N/A in the editor and is what updateX would send if saved unchanged.
        etNCD.setText(StringUtility.isNotEmpty(leadDetailDto.getNextCallDate())?leadDetailDto.getNextCallDate(): "N/A");
        etEmail.setText(StringUtility.isNotEmpty(leadDetailDto.getEmailId())?leadDetailDto.getEmailId(): "N/A");
        etLeadAddress.setText(StringUtility.isNotEmpty(leadDetailDto.getAddress())? leadDetailDto.getAddress(): "N/A");
        if(StringUtility.isNotEmpty(leadDetailDto.getRemark()))
        {
            String rmk=UtilityService.htmlToText(leadDetailDto.getRemark(),context).toString();
            etLeadRemark.setText(rmk);
        }else{
            etLeadRemark.setText("N/A");
        }
        etLastFollowup.setText(leadDetailDto.getLastFollowup() !=null?leadDetailDto.getLastFollowup().getConversation(): "N/A");
        etLeadAddress.setText(StringUtility.isNotEmpty(leadDetailDto.getAddress())? leadDetailDto.getAddress(): "N/A");
        etStatus.setText(StringUtility.isNotEmpty(leadDetailDto.getCurLeadStatus())?leadDetailDto.getCurLeadStatus(): "N/A");

        //Contact Mobile
        etContactNo.setText(StringUtility.isNotEmpty(leadDetailDto.getContact())?leadDetailDto.getContact(): "N/A");

        //Gender
        if ("Male".equals(leadDetailDto.getGender())) {
            spGender.setSelection(1);
        } else if ("Female".equals(leadDetailDto.getGender())) {
            spGender.setSelection(2);
        } else if ("Other".equals(leadDetailDto.getGender())) {
            spGender.setSelection(3);
        }


        // =================== COLLEGE =======================
        //COLLEGE list and user current assigned college set
        String collegeName=leadDetailDto.getCollegeName();
        // Finds the lead's college by exact shortName match. Entries with a null shortName are
        // skipped. getPosition can locate the match because the adapter holds the very objects in
        // collegeList. The loop stops at the first match.
        if(collegeName!=null)
        {
            for(College college:collegeList)
            {
                if(college.getShortName()==null)
                {
                    continue;
                }

                if(college.getShortName().equals(collegeName)) {
                    ArrayAdapter adapterCollege = (ArrayAdapter) spCollege.getAdapter();
                    int colPosition = adapterCollege.getPosition(college);
                    spCollege.setSelection(colPosition);
                    break;
                }
            }
        }

        // =================== COURSE =======================
        btnSelectCourse.setText(StringUtility.isNotEmpty(leadDetailDto.getInterestedIn())?leadDetailDto.getInterestedIn(): "Select Course");
        // courseIds is a comma-separated id list; empty pieces are skipped. For example "4,,9"
        // yields ids 4 and 9, each looked up in the local course table and added to selectedItems.
        String[] courseIds=leadDetailDto.getCourseIds().split(",");
        //setting already assigned items in selected item array
        for(String courseIdIter:courseIds)
        {
            Integer courseId=null;
            if(StringUtility.isNotEmpty(courseIdIter))
            {
                courseId=Integer.valueOf(courseIdIter);
            }
            if(courseId!=null)
            {
                selectedItems.add(masterService.findCourseById(courseId));
            }

        }

        // Built after selectedItems is seeded, so the rows of the lead's current courses render
        // already ticked.
        prepareCourseSelectionDialog();
    }

    /**
     * Checks the deleteLead permission first and shows an access-denied message instead of the
     * confirmation when it fails; only the Delete button leads to deleteLead.
     */
    public void deletePopup(final LeadDetailDTO dto) {
        if (!MenuManager.isPermitted(RestActionEnum.deleteLead, context)) {
            customDialogWithMsg.showAccessDeniedDialog(context, "You don't have permission for Delete Lead ");
            return;
        }

        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("Delete Lead")
                .setMessage("Are you sure to delete Lead " + dto.getName() + " ?")
                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        deleteLead(dto);
                    }
                })
                .setNegativeButton("Cancel", null).create();
        // Button colours are set in the show listener because getButton returns the buttons only
        // once the dialog has been shown.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.colorPrimary));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.btnCancelText));
            }
        });
        dialog.show();
    }

    /**
     * Sends the lead id, the user name from preferences and an HTML description such as
     * "<b>Lead</b> Ravi Deleted" to the delete task.
     */
    public void deleteLead(LeadDetailDTO dto) {
        String longDesc = "<b>Lead</b> " + dto.getName() + " Deleted";

        Map parmMap = new HashMap(0);
        parmMap.put("longDesc", longDesc);
        parmMap.put("leadId", dto.getLeadId());
        parmMap.put("byUser", PrefHelper.get(context).getUserName());

        new DeleteLeadAsyncTask(parmMap, dto).execute();
    }

    /**
     * Uses the cached statuses for the current institute when there are any; with none (null or
     * empty), it asks the user to sync first, and a successful sync then opens the same change
     * popup.
     */
    public void toggleChangeLeadStatus(LeadDetailDTO leadDetailDto) {
        masterService = new MasterService(context);

        List<Leadstatus> leadstatuses = masterService.findAllLeadStatus(PrefHelper.get(context).getInstId());

        if (leadstatuses == null || leadstatuses.size() == 0) {
            // Call API to Sync Lead status
            showSyncLeadStatusDialog(leadDetailDto);
        } else {
            showChangeLeadStatusPopup(leadDetailDto, leadstatuses);
        }
    }

    /**
     * Builds the status picker dialog over the given statuses with the lead's current status
     * preselected; Change posts the chosen status, Cancel only dismisses.
     */
    public void showChangeLeadStatusPopup(final LeadDetailDTO dto, List<Leadstatus> leadstatuses) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());

        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.layout_change_lead_status_dialog, null);

        final Spinner spLeadStatus = (Spinner) dialogLayout.findViewById(R.id.spLeadStatus);
        spLeadStatus.setAdapter(new CustomArrayAdapter(context, 0, leadstatuses));
        // getItemPosition returns the index of the lead's current status, or -1 when it is not in
        // the list.
        spLeadStatus.setSelection(getItemPosition(dto,leadstatuses));

        builder.setView(dialogLayout);
        builder.setPositiveButton("Change", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                changeStatusDialog.dismiss();

                Leadstatus ls = (Leadstatus) spLeadStatus.getSelectedItem();
                // Describes the change as old name -> new name using the local status table, for
                // example "<b>Status</b> New -> Contacted", and sends it as longDesc with the new
                // status id.
                String longDesc = "<b>Lead Name </b> " + dto.getName() + "<br/>" + "<b>Status</b> " + masterService.getLeadStatusNameById(dto.getLeadStatusId()) + " -> " + masterService.getLeadStatusNameById(ls.getLeadStatusId());

                changeLeadStatus(ls.getLeadStatusId(), dto.getLeadId(), longDesc);
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                changeStatusDialog.dismiss();
            }
        });
        changeStatusDialog = builder.create();

        changeStatusDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                changeStatusDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.colorPrimary));
                changeStatusDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.btnCancelText));
            }
        });
        changeStatusDialog.show();
    }
    /**
     * Linear search comparing status ids with equals; returns the first matching index, or -1 when
     * no entry matches.
     */
    public int getItemPosition(LeadDetailDTO dto,List<Leadstatus> leadstatuses) {

        for (int i = 0; i < leadstatuses.size(); i++)
            if (dto.getLeadStatusId().equals(leadstatuses.get(i).getLeadStatusId()))
                return i;

        return -1;
    }

    /**
     * The dialog has only a Sync button; the builder's dialog is stored in syncDialog so the
     * button listener and ChangeLeadStatusAsyncTask can dismiss it.
     */
    public void showSyncLeadStatusDialog(final LeadDetailDTO dto) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Sync Lead Status.")
                .setMessage("Lead Status not synced click on sync first.")
                .setPositiveButton("Sync", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        syncLeadStatus(dto);
                        syncDialog.dismiss();
                    }
                });
        syncDialog = builder.create();
        syncDialog.show();
    }

    public void syncLeadStatus(LeadDetailDTO dto) {
        //Call API for Lead Status
        new GetLeadStatusAsyncTask(dto).execute();
    }

    /**
     * Packs the new status id, lead id and description into the request map and starts the change
     * task; the screen's status text is not rewritten here.
     */
    public void changeLeadStatus(Integer newStatusId, String leadId, String longDesc) {
        Map parmMap = new HashMap(0);
        parmMap.put("longDesc", longDesc);
        parmMap.put("leadId", leadId);
        parmMap.put("leadStatusId", newStatusId);

        new ChangeLeadStatusAsyncTask(parmMap).execute();
    }

    /**
     * Shows the loading message in its constructor, so it appears as soon as the task object is
     * created, before execute is called.
     */
    class GetLeadStatusAsyncTask extends AsyncTask<Void, Void, String> {
        LeadDetailDTO dto;

        public GetLeadStatusAsyncTask(LeadDetailDTO leadDetailDto) {
            dto = leadDetailDto;
            customDialogWithMsg.showLoading("Loading lead status...");
        }

        @Override
        protected String doInBackground(Void... params) {
            // Posts with no parameters; the reply is expected to be a JSON list of Leadstatus
            // objects.
            return HttpUtil.send(context, UrlHelper.getEisRestUrlWithRole(context) + "/getLeadStatusList", "post", null,PrefHelper.get(context).getAccessToken());
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            getLeadStatusSuccessHandler(result, dto);
        }
    }

    /**
     * Posts the new status; the loading message opens in onPreExecute and the result message
     * replaces it in onPostExecute.
     */
    class ChangeLeadStatusAsyncTask extends AsyncTask<Void, Void, String> {
        Map<String, Object> param;

        public ChangeLeadStatusAsyncTask(Map<String, Object> param) {
            this.param = param;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            customDialogWithMsg.showLoading("Changing lead status...");
        }

        @Override
        protected String doInBackground(Void... params) {
            return HttpUtil.send(context, UrlHelper.getEisRestUrlWithRole(context) + "/changeLeadStatus", "post", param,PrefHelper.get(context).getAccessToken());
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The change counts as failed when HttpUtil flags an error or failure or the body is
            // the literal "false" in any case; anything else is treated as success.
            if (HttpUtil.hasError(result) || HttpUtil.isFailed(result)||result.equalsIgnoreCase("false")) {
                customDialogWithMsg.showFailMessage("Failed to update lead status", true);
                return;
            }
            customDialogWithMsg.showSuccessMessage("Lead Status updated", true);
            if (syncDialog != null) {
                syncDialog.dismiss();
            }
        }
    }

    /**
     * Parses the status list, replaces the local cache for the current institute, then closes the
     * loading dialog and opens the status picker once it has closed.
     */
    private void getLeadStatusSuccessHandler(String result, final LeadDetailDTO dto) {
        try {
            if (HttpUtil.hasError(result)) {
                Toast.makeText(context, result, Toast.LENGTH_LONG).show();
                customDialogWithMsg.showFailMessage("Failed to load lead status", true);
                return;
            }
            try {
                final List<Leadstatus> leadstatuses = JsonUtil.jsonToList(result, Leadstatus.class);

                // Deleting first and then saving makes the cache mirror the server list exactly
                // instead of merging with old rows.
                masterService.deleteAllLeadStatus(PrefHelper.get(context).getInstId());
                masterService.saveLeadStatus(leadstatuses);
                // The dismiss listener is attached before dismiss is called; reversed, the dialog
                // would close without the picker ever opening.
                customDialogWithMsg.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        showChangeLeadStatusPopup(dto, leadstatuses);
                    }
                });
                customDialogWithMsg.dismiss();
            } catch (Exception e) {
                customDialogWithMsg.showFailMessage("Failed to load lead status", true);
            }
        } catch (SQLiteConstraintException e) {
            Log.e("LeadListAdapter-->", "" + e);
            Toast.makeText(context, "Courses already present", Toast.LENGTH_LONG).show();
        } catch (SQLiteException e) {
            Log.e("LeadListAdapter-->", "" + e);
            Toast.makeText(context, "Error : Courses Sync Failed", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Log.e("LeadListAdapter-->", "" + e);
            Toast.makeText(context, "Unable to load data, try again.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Posts the delete request; on success the activity ends and the lead list opens once the user
     * closes the success message.
     */
    class DeleteLeadAsyncTask extends AsyncTask<Void, Void, String> {
        Map<String, Object> param;
        LeadDetailDTO dto;

        public DeleteLeadAsyncTask(Map<String, Object> param, LeadDetailDTO dto) {
            this.param = param;
            this.dto = dto;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            customDialogWithMsg.showLoading("Deleting Lead...");
        }

        @Override
        protected String doInBackground(Void... params) {
            return HttpUtil.send(context, UrlHelper.getEisRestUrlWithRole(context) + "/deleteLead", "post", param,PrefHelper.get(context).getAccessToken());
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (HttpUtil.isFailed(response) || HttpUtil.hasError(response)) {
                customDialogWithMsg.showFailMessage("Failed to delete lead", true);
                return;
            }

            customDialogWithMsg.showSuccessMessage("Lead Deleted", true);
            // Attached after showSuccessMessage, so it fires when the success message is closed:
            // the detail screen finishes and the lead list for the current institute opens.
            customDialogWithMsg.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                    finish();
                    AppNavigator.leadListActivity(context, PrefHelper.get(context).getInstId());
                }
            });
        }
    }


    /**
     * Opens the follow-up screen in "Add" mode with the fields it needs copied from this lead.
     */
    public void addLeadFollowup(LeadDetailDTO dto) {
        LeadFollowupDto leadFollowupDto = convertLeadTOFollowupDto(dto);
        AppNavigator.addLeadFollowupActivity(context, leadFollowupDto, "Add");
    }

    /**
     * totalFollowups is first set to 0 and then overwritten with the lead's followUpTimes, so the
     * final value is followUpTimes, which may be null.
     */
    public LeadFollowupDto convertLeadTOFollowupDto(LeadDetailDTO dto) {
        LeadFollowupDto leadFollowupDto = new LeadFollowupDto();
        leadFollowupDto.setName(dto.getName());
        leadFollowupDto.setMobile(dto.getContact());
        leadFollowupDto.setTotalFollowups(0);
        leadFollowupDto.setLeadStatusId(dto.getLeadStatusId());
        leadFollowupDto.setInterestedIn(dto.getInterestedIn());
        leadFollowupDto.setNextCallDate(dto.getNextCallDate());
        leadFollowupDto.setColor(dto.getColor());
        leadFollowupDto.setTotalFollowups(dto.getFollowUpTimes());
        leadFollowupDto.setLeadId(dto.getLeadId());

        return leadFollowupDto;
    }

    /**
     * A lead with an empty course can't become an enquiry; only an information dialog is shown and
     * no request is sent.
     */
    public void moveToEnquiry(LeadDetailDTO dto) {
        //Lead is moved into Enquiry
        //if the Course of Lead is null then lead can not shift in Enquiry
        if (StringUtility.isEmpty(dto.getInterestedIn())) {
            new AlertDialog.Builder(context)
                    .setTitle("Course not available.")
                    .setMessage("Lead can not move to Enquiry, course not available.")
                    .setPositiveButton("OK", null)
                    .show();

        } else {
            //If the Course is available then move to enquiry
            moveLeadToEnquiry(dto);
        }
    }

    /**
     * The leadIds key carries the single id of this lead, together with the lead's own
     * instituteId.
     */
    public void moveLeadToEnquiry(LeadDetailDTO dto) {
        Map parmMap = new HashMap(0);
        parmMap.put("leadIds", dto.getLeadId());
        parmMap.put("instituteId", dto.getInstituteId());

        new MoveLeadToEnquiryAsyncTask(parmMap, dto).execute();
    }
    class MoveLeadToEnquiryAsyncTask extends AsyncTask<Void, Void, String> {
        Map<String, Object> param;
        LeadDetailDTO dto;

        public MoveLeadToEnquiryAsyncTask(Map<String, Object> param, LeadDetailDTO dto) {
            this.param = param;
            this.dto = dto;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            customDialogWithMsg.showLoading("Moving lead to enquiry...");
        }

        @Override
        protected String doInBackground(Void... params) {
            return HttpUtil.send(context, UrlHelper.getEisRestUrlWithRole(context) + "/moveLeadToEnquiry", "post", param,PrefHelper.get(context).getAccessToken());
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            moveToEnqSuccessHandler(response, dto);
        }
    }

    /**
     * On failure shows the raw response as a toast plus a failure message; on success closing the
     * message finishes this screen and reopens the lead list.
     */
    public void moveToEnqSuccessHandler(String response, LeadDetailDTO dto) {
        if (HttpUtil.hasError(response) || HttpUtil.isFailed(response)) {
            Toast.makeText(context, response, Toast.LENGTH_LONG).show();
            customDialogWithMsg.showFailMessage("Failed to move enquiry.", true);
            return;
        }

        customDialogWithMsg.showSuccessMessage("Lead is moved to Enquiry.", true);
        customDialogWithMsg.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
                AppNavigator.leadListActivity(context, PrefHelper.get(context).getInstId());
            }
        });
    }

    // =================== COURSE =====================================================

    private String getSelectedCoursesAsString() {

        // Joins the ids of the ticked courses with commas and drops the trailing one; for ids 3
        // and 7 the builder holds "3,7," and returns "3,7". With nothing ticked it returns "".
        StringBuilder returnCourses = new StringBuilder();

        for (Course c : selectedItems) {
            returnCourses.append(c.getCourseId()).append(",");
        }
        if (returnCourses.length() != 0) {
            returnCourses.deleteCharAt(returnCourses.length() - 1);
        }
        return returnCourses.toString();
    }

    /**
     * Called after the checkbox has already changed state. Unchecking removes the first entry with
     * the same course id; ids are compared because entries seeded from findCourseById need not be
     * the same objects as the list rows. Checking appends the row's course.
     */
    private void handleItemCheckUncheck(CheckBox cb) {
        Course course = (Course) cb.getTag();
        if (cb.isChecked() == false) {

            for (Iterator<Course> iterator = selectedItems.iterator(); iterator.hasNext(); ) {
                Course cs = iterator.next();
                if (cs.getCourseId().equals(course.getCourseId())) {
                    iterator.remove();
                    break;
                }
            }
        } else {
            selectedItems.add(course);
        }
    }

    /**
     * Builds the button label from course names joined by ", " and then removes the last two
     * characters, for example "BCA, MCA, " becomes "BCA, MCA". An empty selection restores the
     * default label.
     */
    private void showSelectedCoursesOnButton() {
        if (selectedItems.isEmpty()) {
            courseButtonText = courseButtonTextDefault;
            btnSelectCourse.setText(courseButtonText);
        } else {
            StringBuilder sb = new StringBuilder();
            for (Course c : selectedItems) {
                sb.append(c.getName()).append(", ");
            }
            sb.deleteCharAt(sb.length() - 1);
            sb.deleteCharAt(sb.length() - 1);
            courseButtonText = sb.toString();
            btnSelectCourse.setText(courseButtonText);
        }
    }

    /**
     * Receives the tapped row, whose tag string names the field to open; does nothing outside edit
     * mode, and a tag not listed is ignored.
     */
    public void doEdit(View view) {

        if (!isEditMode) {

            return;
        }


        String tag = view.getTag().toString();
        switch (tag) {
            case "LEAD_NAME":
                toggleChangeLeadName(true);
                break;
            case "CONTACT_NO":
                toggleContactNoMode(true);
                break;
            case "EMAIL":
                toggleEmailMode(true);
                break;
            case "LEAD_ADDRESS":
                toggleChangeAddress(true);
                break;
            case "COLLEGE":
                toggleChangeCollege(true);
                break;
            case "GENDER":
                toggleChangeGender(true);
                break;
            case "LEAD_REMARK":
                toggleChangeRemark(true);
                break;
            case "LAST_FOLLOWUP":
                toggleChangeLastFollowup(true);
                break;
            case "NCD":
                toggleChangeNCD(true);
                break;
            case "COURSE":
                toggleChangeCourse(true);
                break;
            case "STATUS":
                toggleUpdateStatus(true);
                break;

        }
    }

    /**
     * Re-checks the editLead permission on every call, scoped to instituteId when it is set.
     * Without permission it shows a denial and leaves the mode unchanged.
     */
    public void toggleEditMode(View view) {

        if (instituteId != null) {
            isPermittedToEdit = MenuManager.isPermitted(RestActionEnum.editLead, instituteId, context);
        } else {
            isPermittedToEdit = MenuManager.isPermitted(RestActionEnum.editLead, context);

        }

        if (!isPermittedToEdit) {
            showDeniedMsg();
            return;
        }

        // Both branches close every open editor without saving; only the flag and the visibility
        // of the edit icons differ.
        if (isEditMode) {
            isEditMode = false;
            toggleAllFieldsIntoViewMode();
            hideShowAllEditIcons(false);
        } else {
            isEditMode = true;
            toggleAllFieldsIntoViewMode();
            hideShowAllEditIcons(true);
        }
    }

    /**
     * Uses the other-branch message only when instituteId is set and differs from the institute
     * stored in preferences.
     */
    private void showDeniedMsg() {
        String msg = "You don't have permission to update Lead";
        if (instituteId != null && !instituteId.equals(PrefHelper.get(context).getInstId()))
            msg = "You cannot update Lead of other branch";

        customDialogWithMsg.showAccessDeniedDialog(context, msg);
    }

    /**
     * Closes every field editor and then hides the keyboard once more, since each toggle call also
     * hides it.
     */
    private void toggleAllFieldsIntoViewMode() {
        toggleChangeLeadName(false);
        toggleChangeGender(false);
        toggleContactNoMode(false);
        toggleEmailMode(false);
        toggleChangeNCD(false);
        toggleChangeAddress(false);
        toggleUpdateStatus(false);
        toggleChangeRemark(false);
        toggleChangeLastFollowup(false);
        toggleChangeCollege(false);
        toggleChangeCourse(false);

        UtilityService.showKeyboard(context, false);
    }

    /**
     * The parameter shadows the field of the same name; only the argument decides VISIBLE or GONE
     * here.
     */
    private void hideShowAllEditIcons(Boolean isEditMode) {
        int vis = isEditMode ? View.VISIBLE : View.GONE;
        ivEditContactNo.setVisibility(vis);
        ivEditEmail.setVisibility(vis);
        ivEditName.setVisibility(vis);
        ivEditLeadAddress.setVisibility(vis);
        ivEditLeadRemark.setVisibility(vis);
        ivEditLastFollowup.setVisibility(vis);
        ivEditGender.setVisibility(vis);
        ivEditLeadStatus.setVisibility(vis);
        ivEditNCD.setVisibility(vis);
        ivEditCourse.setVisibility(vis);
        ivEditCollege.setVisibility(vis);
    }

    /**
     * Hides the keyboard for the given field's window; any exception is only logged.
     */
    public  void hideSoftKeyboard(EditText editText) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        catch (Exception e){
            Log.e("hideSoftKeyboard()-",e.getMessage());
        }
    }

    //====== NAME ============================================

    private void toggleChangeLeadName(boolean isEdit) {

        // Editing hides the read-only row, shows the editor, focuses it and opens the keyboard;
        // leaving does the reverse. The other field toggles below follow the same pattern.
        if (isEdit) {
            viewLayoutName.setVisibility(View.GONE);
            editLayoutName.setVisibility(View.VISIBLE);

            etName.requestFocus();
            UtilityService.showKeyboard(context, true);
        } else {
            viewLayoutName.setVisibility(View.VISIBLE);
            editLayoutName.setVisibility(View.GONE);

            UtilityService.showKeyboard(context, false);
        }
    }

    /**
     * An empty name is rejected with an inline error. A request is sent only when the text differs
     * from the value the screen was opened with; the editor closes either way.
     */
    public void updateName(View view) {
        String newName = etName.getText().toString();
        if (StringUtility.isEmpty(newName)) {
            etName.setError("Required");
            return;
        }

        // leadDetailDto is never updated after a successful save, so this comparison is always
        // against the value the screen was opened with.
        if (leadDetailDto.getName() == null || !leadDetailDto.getName().equals(newName)) {
            Toast.makeText(context, "Updating", Toast.LENGTH_SHORT).show();
            new UpdateUserNameAsyncTask().execute();
        }
        toggleChangeLeadName(false);
    }

    /**
     * Reads etName when doInBackground runs and keys the request by leadContactId; name, email,
     * contact number and gender go by leadContactId, while remark, last follow-up, next call date,
     * course and college go by leadId.
     */
    public class UpdateUserNameAsyncTask extends AsyncTask<Void, Void, String> {
        public UpdateUserNameAsyncTask() {

        }

        @Override
        protected String doInBackground(Void... params) {

            Map<String, Object> parMap = new HashMap<String, Object>();
            parMap.put("name", etName.getText().toString());
            parMap.put("leadContactId", leadDetailDto.getLeadContactId());
            if (instituteId != null) {

                parMap.put("instituteId", instituteId);
            }
            return HttpUtil.send(context, UrlHelper.getEisRestUrlWithRole(context) + "/updateLeadName", "post", parMap,PrefHelper.get(context).getAccessToken());

        }

        @Override
        protected void onPostExecute(String s) {
            try {
                Log.i(LOG_TAG, "==>UPDATE  Name ---Response =>" + s);
                // On an HttpUtil error the raw response is shown as the message body.
                if (HttpUtil.hasError(s)) {

                    customDialogWithMsg.showDialogMessage("Unable to process", s, false);
                    return;
                }

                // Only a body equal to "true", in any case, counts as success; then the read-only
                // view gets the editor's text. Any exception in handling is logged and reported as
                // a failed update.
                if (StringUtility.isNotEmpty(s) && s.equalsIgnoreCase("true")) {

                    tvName.setText(etName.getText().toString());

                    Toast.makeText(context, "Student Name Updated", Toast.LENGTH_SHORT).show();
                    hideSoftKeyboard(etName);
                } else {
                    customDialogWithMsg.showDialogMessage("Unable to process", "Unable to update name, please try again.", false);
                }
            } catch (Throwable t) {

                Log.e(LOG_TAG, "" + t);
                customDialogWithMsg.showDialogMessage("Unable to process", "Unable to update name, please try again.", false);

            }
        }
    }

    //EMAIL =======================================================
    private void toggleEmailMode(boolean isEdit) {

        if (isEdit) {
            viewLayoutEmail.setVisibility(View.GONE);
            editLayoutEmail.setVisibility(View.VISIBLE);

            etEmail.requestFocus();
            UtilityService.showKeyboard(context, true);
        } else {
            viewLayoutEmail.setVisibility(View.VISIBLE);
            editLayoutEmail.setVisibility(View.GONE);

            UtilityService.showKeyboard(context, false);
        }
    }

    /**
     * Requires a non-empty address that passes ValidationUtil.email; a valid one clears an earlier
     * inline error before the request is considered.
     */
    public void updateEmail(View view) {
        String newEmail = etEmail.getText().toString();
        if (!newEmail.isEmpty()) {
            if(!ValidationUtil.email(newEmail))
            {
                etEmail.setError("Invalid email");
                return;
            }else{
                etEmail.setError(null);
            }

        } else {
            etEmail.setError("Required");
            return;
        }

        // Sends only when the email differs from the opening value or none was stored; the editor
        // closes in both cases.
        if (leadDetailDto.getEmailId() == null || !leadDetailDto.getEmailId().equals(newEmail)) {
            Toast.makeText(context, "Updating", Toast.LENGTH_SHORT).show();
            new UpdateUserEmailAsyncTask().execute();
        }
        toggleEmailMode(false);
    }

    public class UpdateUserEmailAsyncTask extends AsyncTask<Void, Void, String> {
        public UpdateUserEmailAsyncTask() {

        }

        @Override
        protected String doInBackground(Void... params) {

            Map<String, Object> parMap = new HashMap<String, Object>();
            parMap.put("email", etEmail.getText().toString());
            parMap.put("leadContactId", leadDetailDto.getLeadContactId());

            if (instituteId != null) {

                parMap.put("instituteId", instituteId);
            }
            return HttpUtil.send(context, UrlHelper.getEisRestUrlWithRole(context) + "/updateLeadEmail", "post", parMap,PrefHelper.get(context).getAccessToken());

        }

        @Override
        protected void onPostExecute(String s) {
            try {
                Log.i(LOG_TAG, "==>UPDATE EMAIL ---Response =>" + s);
                if (HttpUtil.hasError(s)) {

                    customDialogWithMsg.showDialogMessage("Unable to process","Unable to update Email., please try again.", false);
                    return;
                }

                if (StringUtility.isNotEmpty(s) && s.equalsIgnoreCase("true")) {

                    tvEmail.setText(etEmail.getText().toString());

                    Toast.makeText(context, "Email updated", Toast.LENGTH_SHORT).show();
                    hideSoftKeyboard(etEmail);
                } else {
                    customDialogWithMsg.showDialogMessage("Unable to process", "Unable to update email, please try again.", false);
                }
            } catch (Throwable t) {

                Log.e(LOG_TAG, "" + t);
                customDialogWithMsg.showDialogMessage("Unable to process", "Unable to update email, please try again.", false);

            }
        }
    }


    //====== Address ============================================

    private void toggleChangeAddress(boolean isEdit) {

        if (isEdit) {
            viewLayoutLeadAddress.setVisibility(View.GONE);
            editLayoutLeadAddress.setVisibility(View.VISIBLE);

            etLeadAddress.requestFocus();
            UtilityService.showKeyboard(context, true);
        } else {
            viewLayoutLeadAddress.setVisibility(View.VISIBLE);
            editLayoutLeadAddress.setVisibility(View.GONE);

            UtilityService.showKeyboard(context, false);
        }
    }

    /**
     * An empty address is rejected; a changed one starts the task, and the editor closes either
     * way.
     */
    public void updateLeadAddress(View view) {
        String newAddress = etLeadAddress.getText().toString();
        if (StringUtility.isEmpty(newAddress)) {
            etLeadAddress.setError("Required");
            return;
        }

        if (leadDetailDto.getAddress() == null || !leadDetailDto.getAddress().equals(newAddress)) {
            Toast.makeText(context, "Updating", Toast.LENGTH_SHORT).show();
            new UpdateLeadAddressAsyncTask().execute();
        }
        toggleChangeAddress(false);
    }

    /**
     * Reads etLeadAddress when doInBackground runs and keys the request by leadContactId.
     */
    public class UpdateLeadAddressAsyncTask extends AsyncTask<Void, Void, String> {
        public UpdateLeadAddressAsyncTask() {

        }

        @Override
        protected String doInBackground(Void... params) {

            Map<String, Object> parMap = new HashMap<String, Object>();
            parMap.put("address", etLeadAddress.getText().toString());
            parMap.put("leadContactId", leadDetailDto.getLeadContactId());


            if (instituteId != null) {

                parMap.put("instituteId", instituteId);
            }
            return HttpUtil.send(context, UrlHelper.getEisRestUrlWithRole(context) + "/updateLeadAddress", "post", parMap,PrefHelper.get(context).getAccessToken());

        }

        @Override
        protected void onPostExecute(String s) {
            try {
                Log.i(LOG_TAG, "==>UPDATE Address ---Response =>" + s);
                if (HttpUtil.hasError(s)) {

                    customDialogWithMsg.showDialogMessage("Unable to process", s, false);
                    return;
                }

                if (StringUtility.isNotEmpty(s) && s.equalsIgnoreCase("true")) {

                    tvAddress.setText(etLeadAddress.getText().toString());
                    Toast.makeText(context, "Address  updated", Toast.LENGTH_SHORT).show();
                    hideSoftKeyboard(etLeadAddress);
                } else {
                    customDialogWithMsg.showDialogMessage("Unable to process", "Unable to update Address, please try again.", false);
                }
            } catch (Throwable t) {

                Log.e(LOG_TAG, "" + t);
                customDialogWithMsg.showDialogMessage("Unable to process", "Unable to update Address, please try again.", false);

            }
        }
    }

    //CONTACT MOBILE ======================================
    private void toggleContactNoMode(boolean isEdit) {

        // The WhatsApp icon is hidden while the number is being edited and shown again in view
        // mode.
        if (isEdit) {
            viewLayoutContactNo.setVisibility(View.GONE);
            editLayoutContactNo.setVisibility(View.VISIBLE);
            imgWhatsApp.setVisibility(View.GONE);

            etContactNo.requestFocus();
            UtilityService.showKeyboard(context, true);
        } else {
            viewLayoutContactNo.setVisibility(View.VISIBLE);
            editLayoutContactNo.setVisibility(View.GONE);
            imgWhatsApp.setVisibility(View.VISIBLE);

            UtilityService.showKeyboard(context, false);
        }
    }

    public void updateContactNo(View view) {
        String newContactNo = etContactNo.getText().toString();

        // Accepts only exactly 10 characters; for example "98765" is rejected. The length is the
        // only check made here.
        if (newContactNo.length() > 10 || newContactNo.length() < 10) {
            etContactNo.setError("Invalid mobile");
            return;
        }

        if (leadDetailDto.getContact() == null || !leadDetailDto.getContact().equals(newContactNo)) {
            Toast.makeText(context, "Updating", Toast.LENGTH_SHORT).show();
            new UpdateUserContactNoAsyncTask().execute();
        }
        toggleContactNoMode(false);
    }

    /**
     * Reads etContactNo when doInBackground runs; on success the read-only contact text, which the
     * WhatsApp button also sits beside, shows the new number.
     */
    public class UpdateUserContactNoAsyncTask extends AsyncTask<Void, Void, String> {
        public UpdateUserContactNoAsyncTask() {

        }

        @Override
        protected String doInBackground(Void... params) {

            Map<String, Object> parMap = new HashMap<String, Object>();
            parMap.put("contactNo", etContactNo.getText().toString());
            parMap.put("leadContactId", leadDetailDto.getLeadContactId());

            if (instituteId != null) {

                parMap.put("instituteId", instituteId);
            }
            return HttpUtil.send(context, UrlHelper.getEisRestUrlWithRole(context) + "/updateLeadContactNo", "post", parMap,PrefHelper.get(context).getAccessToken());

        }

        @Override
        protected void onPostExecute(String s) {
            try {
                Log.i(LOG_TAG, "==>UPDATE Contact No ---Response =>" + s);
                if (HttpUtil.hasError(s)) {

                    customDialogWithMsg.showDialogMessage("Unable to process", s, false);
                    return;
                }

                if (StringUtility.isNotEmpty(s) && s.equalsIgnoreCase("true")) {

                    tvContact.setText(etContactNo.getText().toString());
                    Toast.makeText(context, "Contact no. updated", Toast.LENGTH_SHORT).show();
                    hideSoftKeyboard(etContactNo);
                } else {
                    customDialogWithMsg.showDialogMessage("Unable to process", "Unable to update contact no., please try again.", false);
                }
            } catch (Throwable t) {

                Log.e(LOG_TAG, "" + t);
                customDialogWithMsg.showDialogMessage("Unable to process", "Unable to update contact no., please try again.", false);

            }
        }
    }

    //====== GENDER =======================================

    private void toggleChangeGender(boolean isEdit) {

        if (isEdit) {
            viewLayoutGender.setVisibility(View.GONE);
            editLayoutGender.setVisibility(View.VISIBLE);

            spGender.requestFocus();
            UtilityService.showKeyboard(context, true);
        } else {
            viewLayoutGender.setVisibility(View.VISIBLE);
            editLayoutGender.setVisibility(View.GONE);

            UtilityService.showKeyboard(context, false);
        }
    }

    public void updateGender(View view) {
        // No validation is done. The spinner's label is sent, one of "Gen..", "M", "F" or "O"; it
        // matches the stored "Male", "Female" or "Other" by its first letter.
        String newGender = spGender.getSelectedItem().toString();

        // The placeholder "Gen.." never prefixes a stored value, so choosing it always starts a
        // request; a null stored gender does too.
        if (leadDetailDto.getGender() == null || !leadDetailDto.getGender().startsWith(newGender)) {
            Toast.makeText(context, "Updating", Toast.LENGTH_SHORT).show();
            new UpdateGenderAsyncTask().execute();
        }
        toggleChangeGender(false);
    }

    public class UpdateGenderAsyncTask extends AsyncTask<Void, Void, String> {
        public UpdateGenderAsyncTask() {

        }

        @Override
        protected String doInBackground(Void... params) {

            Map<String, Object> parMap = new HashMap<String, Object>();
            // Sends the short spinner label, such as "F", not the full word.
            parMap.put("gender", spGender.getSelectedItem().toString());
            parMap.put("leadContactId", leadDetailDto.getLeadContactId());


            if (instituteId != null) {

                parMap.put("instituteId", instituteId);
            }
            return HttpUtil.send(context, UrlHelper.getEisRestUrlWithRole(context) + "/updateLeadGender", "post", parMap,PrefHelper.get(context).getAccessToken());

        }

        @Override
        protected void onPostExecute(String s) {
            try {
                Log.i(LOG_TAG, "==>UPDATE  Gender ---Response =>" + s);
                if (HttpUtil.hasError(s)) {

                    customDialogWithMsg.showDialogMessage("Unable to process", s, false);
                    return;
                }

                if (StringUtility.isNotEmpty(s) && s.equalsIgnoreCase("true")) {

                    // After success the read-only view shows the short label, for example "M",
                    // rather than the full word loaded at start.
                    tvGender.setText(spGender.getSelectedItem().toString());
                    Toast.makeText(context, "Gender updated", Toast.LENGTH_SHORT).show();
                } else {
                    customDialogWithMsg.showDialogMessage("Unable to process", "Unable to update Gender, please try again.", false);
                }
            } catch (Throwable t) {

                Log.e(LOG_TAG, "" + t);
                customDialogWithMsg.showDialogMessage("Unable to process", "Unable to update Gender, please try again.", false);

            }
        }
    }
    //====== Remark ============================================

    private void toggleChangeRemark(boolean isEdit) {

        if (isEdit) {
            viewLayoutLeadRemark.setVisibility(View.GONE);
            editLayoutLeadRemark.setVisibility(View.VISIBLE);

            etLeadRemark.requestFocus();
            UtilityService.showKeyboard(context, true);
        } else {
            viewLayoutLeadRemark.setVisibility(View.VISIBLE);
            editLayoutLeadRemark.setVisibility(View.GONE);

            UtilityService.showKeyboard(context, false);
        }
    }

    /**
     * The remark is compared against the stored value, which may be HTML, while the editor holds
     * the converted plain text; so a remark containing markup counts as changed even when
     * untouched.
     */
    public void updateLeadRemark(View view) {
        String newRemark = etLeadRemark.getText().toString();
        if (StringUtility.isEmpty(newRemark)) {
            etLeadRemark.setError("Required");
            return;
        }

        if (leadDetailDto.getRemark() == null || !leadDetailDto.getRemark().equals(newRemark)) {
            Toast.makeText(context, "Updating", Toast.LENGTH_SHORT).show();
            new UpdateLeadRemarkAsyncTask().execute();
        }
        toggleChangeRemark(false);
    }

    public class UpdateLeadRemarkAsyncTask extends AsyncTask<Void, Void, String> {
        public UpdateLeadRemarkAsyncTask() {

        }

        @Override
        protected String doInBackground(Void... params) {

            Map<String, Object> parMap = new HashMap<String, Object>();
            parMap.put("remark", etLeadRemark.getText().toString());
            parMap.put("leadId", leadDetailDto.getLeadId());


            if (instituteId != null) {

                parMap.put("instituteId", instituteId);
            }
            return HttpUtil.send(context, UrlHelper.getEisRestUrlWithRole(context) + "/updateLeadRemark", "post", parMap,PrefHelper.get(context).getAccessToken());

        }

        @Override
        protected void onPostExecute(String s) {
            try {
                Log.i(LOG_TAG, "==>UPDATE  Remark ---Response =>" + s);
                if (HttpUtil.hasError(s)) {

                    customDialogWithMsg.showDialogMessage("Unable to process", s, false);
                    return;
                }

                if (StringUtility.isNotEmpty(s) && s.equalsIgnoreCase("true")) {

                    tvRemark.setText(etLeadRemark.getText().toString());
                    Toast.makeText(context, "Remark updated", Toast.LENGTH_SHORT).show();
                    hideSoftKeyboard(etLeadRemark);
                } else {
                    customDialogWithMsg.showDialogMessage("Unable to process", "Unable to update Remark, please try again.", false);
                }
            } catch (Throwable t) {

                Log.e(LOG_TAG, "" + t);
                customDialogWithMsg.showDialogMessage("Unable to process", "Unable to update Remark, please try again.", false);

            }
        }
    }

    //====== Last Followup ============================================

    private void toggleChangeLastFollowup(boolean isEdit) {

        if (isEdit) {
            viewLayoutLastFollowup.setVisibility(View.GONE);
            editLayoutLastFollowup.setVisibility(View.VISIBLE);

            etLastFollowup.requestFocus();
            UtilityService.showKeyboard(context, true);
        } else {
            viewLayoutLastFollowup.setVisibility(View.VISIBLE);
            editLayoutLastFollowup.setVisibility(View.GONE);

            UtilityService.showKeyboard(context, false);
        }
    }

    /**
     * Compares the new text with the conversation of the lead's last follow-up; when the lead has
     * none, any non-empty text is sent.
     */
    public void updateLastFollowup(View view) {
        String newLastFollowup = etLastFollowup.getText().toString();
        if (StringUtility.isEmpty(newLastFollowup)) {
            etLastFollowup.setError("Required");
            return;
        }

        if (leadDetailDto.getLastFollowup() == null || !newLastFollowup.equals(leadDetailDto.getLastFollowup().getConversation())) {
            Toast.makeText(context, "Updating", Toast.LENGTH_SHORT).show();
            new UpdateLastFollowupAsyncTask().execute();
        }
        toggleChangeLastFollowup(false);
    }

    public class UpdateLastFollowupAsyncTask extends AsyncTask<Void, Void, String> {
        public UpdateLastFollowupAsyncTask() {

        }

        @Override
        protected String doInBackground(Void... params) {

            Map<String, Object> parMap = new HashMap<String, Object>();
            parMap.put("lastFollowup", etLastFollowup.getText().toString());
            parMap.put("leadId", leadDetailDto.getLeadId());


            if (instituteId != null) {

                parMap.put("instituteId", instituteId);
            }
            return HttpUtil.send(context, UrlHelper.getEisRestUrlWithRole(context) + "/updateLastFollowup", "post", parMap,PrefHelper.get(context).getAccessToken());

        }

        @Override
        protected void onPostExecute(String s) {
            try {
                Log.i(LOG_TAG, "==>UPDATE  Last Followup ---Response =>" + s);
                if (HttpUtil.hasError(s)) {

                    customDialogWithMsg.showDialogMessage("Unable to process", s, false);
                    return;
                }

                if (StringUtility.isNotEmpty(s) && s.equalsIgnoreCase("true")) {

                    tvLastFollowup.setText(etLastFollowup.getText().toString());
                    Toast.makeText(context, "Last Followup updated", Toast.LENGTH_SHORT).show();
                    hideSoftKeyboard(etLastFollowup);
                } else {
                    customDialogWithMsg.showDialogMessage("Unable to process", "Unable to update Last Followup, please try again.", false);
                }
            } catch (Throwable t) {

                Log.e(LOG_TAG, "" + t);
                customDialogWithMsg.showDialogMessage("Unable to process", "Unable to update Last Followup, please try again.", false);

            }
        }
    }

    //====== NCD ============================================

    private void toggleChangeNCD(boolean isEdit) {

        if (isEdit) {
            viewLayoutNCD.setVisibility(View.GONE);
            editLayoutNCD.setVisibility(View.VISIBLE);

            etNCD.requestFocus();
            UtilityService.showKeyboard(context, true);
        } else {
            viewLayoutNCD.setVisibility(View.VISIBLE);
            editLayoutNCD.setVisibility(View.GONE);

            UtilityService.showKeyboard(context, false);
        }
    }

    /**
     * Rejects an empty date and sends only when it differs from the stored next call date.
     */
    public void updateNCD(View view) {
        String newNextCallDate = etNCD.getText().toString();
        if (StringUtility.isEmpty(newNextCallDate)) {
            etNCD.setError("Required");
            return;
        }

        if (leadDetailDto.getNextCallDate() == null || !leadDetailDto.getNextCallDate().equals(newNextCallDate)) {
            Toast.makeText(context, "Updating", Toast.LENGTH_SHORT).show();
            new UpdateNCDAsyncTask().execute();
        }
        toggleChangeNCD(false);
    }

    public class UpdateNCDAsyncTask extends AsyncTask<Void, Void, String> {
        public UpdateNCDAsyncTask() {

        }

        @Override
        protected String doInBackground(Void... params) {

            Map<String, Object> parMap = new HashMap<String, Object>();
            // The Editable itself is placed in the map, not its string.
            parMap.put("nextCallDate", etNCD.getText());
            parMap.put("leadId", leadDetailDto.getLeadId());


            if (instituteId != null) {

                parMap.put("instituteId", instituteId);
            }
            return HttpUtil.send(context, UrlHelper.getEisRestUrlWithRole(context) + "/updateNextCallDate", "post", parMap,PrefHelper.get(context).getAccessToken());

        }

        @Override
        protected void onPostExecute(String s) {
            try {
                Log.i(LOG_TAG, "==>UPDATE  NCD ---Response =>" + s);
                if (HttpUtil.hasError(s)) {

                    customDialogWithMsg.showDialogMessage("Unable to process", s, false);
                    return;
                }

                if (StringUtility.isNotEmpty(s) && s.equalsIgnoreCase("true")) {

                    tvNCD.setText(etNCD.getText().toString());
                    Toast.makeText(context, "NCD updated", Toast.LENGTH_SHORT).show();
                    hideSoftKeyboard(etNCD);
                } else {
                    customDialogWithMsg.showDialogMessage("Unable to process", "Unable to update NCD, please try again.", false);
                }
            } catch (Throwable t) {

                Log.e(LOG_TAG, "" + t);
                customDialogWithMsg.showDialogMessage("Unable to process", "Unable to update NCD, please try again.", false);

            }
        }
    }
    //====== Course ============================================

    public void onSelectCourse(View v) {
        // Shows the picker built in prepareCourseSelectionDialog, so that method must have run
        // first.
        dialog.show();
    }
    /**
     * No focus is requested because the course editor is a button that opens the picker.
     */
    private void toggleChangeCourse(boolean isEdit) {

        if (isEdit) {
            viewLayoutCourse.setVisibility(View.GONE);
            editLayoutCourse.setVisibility(View.VISIBLE);

            UtilityService.showKeyboard(context, true);
        } else {
            viewLayoutCourse.setVisibility(View.VISIBLE);
            editLayoutCourse.setVisibility(View.GONE);

            UtilityService.showKeyboard(context, false);
        }
    }

    /**
     * Compares the button label with the stored course text to decide whether to send; the request
     * itself carries the ids of selectedItems, not the label.
     */
    public void updateCourse(View view) {
        String newCourses = btnSelectCourse.getText().toString();
        if (StringUtility.isEmpty(newCourses)) {
            btnSelectCourse.setError("Required");
            return;
        }

        if (leadDetailDto.getInterestedIn() == null || !leadDetailDto.getInterestedIn().equals(newCourses)) {
            Toast.makeText(context, "Updating", Toast.LENGTH_SHORT).show();
            new UpdateCourseAsyncTask().execute();
        }
        toggleChangeCourse(false);
    }

    public class UpdateCourseAsyncTask extends AsyncTask<Void, Void, String> {
        public UpdateCourseAsyncTask() {

        }

        @Override
        protected String doInBackground(Void... params) {

            // For ticked ids 3 and 7 the courses value is "3,7".
            String courses = getSelectedCoursesAsString();
            Map<String, Object> parMap = new HashMap<String, Object>();
            parMap.put("courses", courses);
            parMap.put("leadId", leadDetailDto.getLeadId());


            if (instituteId != null) {

                parMap.put("instituteId", instituteId);
            }
            return HttpUtil.send(context, UrlHelper.getEisRestUrlWithRole(context) + "/updateLeadCourse", "post", parMap,PrefHelper.get(context).getAccessToken());

        }

        @Override
        protected void onPostExecute(String s) {
            try {
                Log.i(LOG_TAG, "==>UPDATE  Course ---Response =>" + s);
                if (HttpUtil.hasError(s)) {

                    customDialogWithMsg.showDialogMessage("Unable to process", s, false);
                    return;
                }

                if (StringUtility.isNotEmpty(s) && s.equalsIgnoreCase("true")) {

                    // On success the read-only course text takes the button label, for example
                    // "BCA, MCA".
                    tvCourse.setText(btnSelectCourse.getText().toString());
                    Toast.makeText(context, "Course updated", Toast.LENGTH_SHORT).show();
                } else {
                    customDialogWithMsg.showDialogMessage("Unable to process", "Unable to update Course, please try again.", false);
                }
            } catch (Throwable t) {

                Log.e(LOG_TAG, "" + t);
                customDialogWithMsg.showDialogMessage("Unable to process", "Unable to update Course, please try again.", false);

            }
        }
    }

    //====== College ============================================

    private void toggleChangeCollege(boolean isEdit) {

        if (isEdit) {
            viewLayoutCollege.setVisibility(View.GONE);
            editLayoutCollege.setVisibility(View.VISIBLE);

            spCollege.requestFocus();
            UtilityService.showKeyboard(context, true);
        } else {
            viewLayoutCollege.setVisibility(View.VISIBLE);
            editLayoutCollege.setVisibility(View.GONE);

            UtilityService.showKeyboard(context, false);
        }
    }

    /**
     * Compares the selected item's string form with the stored college name; the request itself
     * carries the selected College's id.
     */
    public void updateCollege(View view) {
        String newCollege = spCollege.getSelectedItem().toString();


        if (leadDetailDto.getCollegeName() == null || !leadDetailDto.getCollegeName().equals(newCollege)) {
            Toast.makeText(context, "Updating", Toast.LENGTH_SHORT).show();
            new UpdateCollegeAsyncTask().execute();
        }
        toggleChangeCollege(false);
    }

    public class UpdateCollegeAsyncTask extends AsyncTask<Void, Void, String> {
        public UpdateCollegeAsyncTask() {

        }

        @Override
        protected String doInBackground(Void... params) {

            // The id comes from the College object selected in the spinner at the time the task
            // runs.
            College college=(College)spCollege.getSelectedItem();
            Map<String, Object> parMap = new HashMap<String, Object>();
            parMap.put("college", college.getCollegeId());
            parMap.put("leadId", leadDetailDto.getLeadId());


            if (instituteId != null) {

                parMap.put("instituteId", instituteId);
            }
            return HttpUtil.send(context, UrlHelper.getEisRestUrlWithRole(context) + "/updateLeadCollege", "post", parMap,PrefHelper.get(context).getAccessToken());

        }

        @Override
        protected void onPostExecute(String s) {
            try {
                Log.i(LOG_TAG, "==>UPDATE  College ---Response =>" + s);
                if (HttpUtil.hasError(s)) {

                    customDialogWithMsg.showDialogMessage("Unable to process", s, false);
                    return;
                }

                if (StringUtility.isNotEmpty(s) && s.equalsIgnoreCase("true")) {

                    tvCollege.setText(spCollege.getSelectedItem().toString());
                    Toast.makeText(context, "College updated", Toast.LENGTH_SHORT).show();
                } else {
                    customDialogWithMsg.showDialogMessage("Unable to process", "Unable to update College, please try again.", false);
                }
            } catch (Throwable t) {

                Log.e(LOG_TAG, "" + t);
                customDialogWithMsg.showDialogMessage("Unable to process", "Unable to update College, please try again.", false);

            }
        }
    }

    //====== Status ============================================

    private void toggleUpdateStatus(boolean isEdit) {

        // Shows or hides the status row's edit layout; saving is delegated to updateStatus.
        if (isEdit) {
            viewLayoutStatus.setVisibility(View.GONE);
            editLayoutStatus.setVisibility(View.VISIBLE);

            etStatus.requestFocus();
            UtilityService.showKeyboard(context, true);
        } else {
            viewLayoutStatus.setVisibility(View.VISIBLE);
            editLayoutStatus.setVisibility(View.GONE);

            UtilityService.showKeyboard(context, false);
        }
    }

    /**
     * Starts the same status change flow as the menu item (sync first if no statuses are cached),
     * then returns the row to view mode.
     */
    public void updateStatus(View view) {

        toggleChangeLeadStatus(leadDetailDto);

        toggleUpdateStatus(false);
    }

    /**
     * Dispatches on the clicked view's id; only the WhatsApp icon is handled, opening a chat for
     * the lead's number and name.
     */
    class MyOnclickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgWhatsApp:
                    UtilityService.openWhatsApp(context, leadDetailDto.getContact(), leadDetailDto.getName());
                    break;
            }
        }
    }

    /**
     * Renders each gender label with an icon chosen by position, matching the fixed order given in
     * initComponent.
     */
    class CustomAdapterGender extends ArrayAdapter<String> {
        private final Context context;
        private final String[] items;


        public CustomAdapterGender(Context context, String[] items) {
            // -1 is passed as the row layout because getView inflates its own layout and never
            // uses the adapter's.
            super(context, -1, items);
            this.context = context;
            this.items = items;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.gender_spinner_item_layout, parent, false);
            TextView label = (TextView) rowView.findViewById(R.id.label);
            ImageView genderIcon = (ImageView) rowView.findViewById(R.id.gender_icon);
            label.setText(items[position]);

            // The placeholder row keeps its label but hides the icon as INVISIBLE, so the label
            // keeps its place.
            if (position == 0) {
                genderIcon.setVisibility(View.INVISIBLE);
            }
            if (position == 1) {

                genderIcon.setImageResource(R.mipmap.ic_male);
            }
            if (position == 2) {

                genderIcon.setImageResource(R.mipmap.ic_female);
            }
            if (position == 3) {

                genderIcon.setImageResource(R.mipmap.ic_gender_other);
            }

            return rowView;

        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {

            // The dropdown rows reuse the same rendering as the closed spinner.
            return getView(position, convertView, parent);
        }
    }

    //---course selection----------------------------------------------------

    private void prepareCourseSelectionDialog() {
        // Rebuilds the picker from the local course table and replaces the dialog field each time
        // it runs. Any exception is only logged, leaving the previous dialog in place.
        try {

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

            LayoutInflater li = getLayoutInflater();
            View dialogView = li.inflate(R.layout.layout_searchable_courselist_dialog, null);
            listViewCourses = (ListView) dialogView.findViewById(R.id.listView);

            // Courses are the active ones for the institute in preferences; the search filter
            // below always works from this full list.
            courseList = masterService.findAllActiveCourses(PrefHelper.get(context).getInstId());

            EditText etSearch =(EditText)dialogView.findViewById(R.id.etSearch);
            etSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // Filters by case-insensitive substring, for example "bc" matches "BCA".
                    // Clearing the search restores the full list.
                    if(StringUtility.isNotEmpty(s.toString())) {

                        List<Course> filterList=new ArrayList<>(0);
                        for (Course courseIt : courseList) {
                            if (courseIt.getName().toLowerCase().contains(s.toString().toLowerCase())) {
                              if(!filterList.contains(courseIt))
                              {
                                  filterList.add(courseIt);
                              }

                            }
                        }
                        // When nothing matches, the previous adapter stays, so the list keeps
                        // showing the last non-empty result.
                        if (filterList.size() > 0) {
                            CustomAdapterCourse customAdapterCourse = new CustomAdapterCourse(context, filterList);
                            listViewCourses.setAdapter(customAdapterCourse);
                        }

                    }else{
                        CustomAdapterCourse customAdapterCourse = new CustomAdapterCourse(context, courseList);
                        listViewCourses.setAdapter(customAdapterCourse);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            CustomAdapterCourse customAdapterCourse=new CustomAdapterCourse(context,courseList);

            listViewCourses.setAdapter(customAdapterCourse);


            // The Sync button is offered only when the local table has no courses; both variants
            // make OK update the button label and Cancel close without changing it.
            if (courseList.size() < 1) {
                alertDialog.setView(dialogView)
                        .setPositiveButton("Ok",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        showSelectedCoursesOnButton();
                                    }
                                })
                        .setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                })
                        .setNeutralButton("Sync",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        loadCourses();
                                    }
                                })
                ;
            } else {

                alertDialog.setView(dialogView)
                        .setPositiveButton("Ok",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        showSelectedCoursesOnButton();
                                    }
                                })
                        .setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
            }

            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View customTitleView = inflater.inflate(R.layout.layout_course_custom_title, null, false);

            // The OK button in the custom title does the same as the positive button: refresh the
            // label, then close the picker.
            View btnOK=customTitleView.findViewById(R.id.btnOK);

            btnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSelectedCoursesOnButton();
                    dialog.cancel();
                }
            });
            alertDialog.setCustomTitle(customTitleView);

            // Ticks are applied to selectedItems immediately by the row listeners; OK only
            // refreshes the label, so Cancel does not undo them.
            dialog = alertDialog.create();

            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.btnCancelText));
                }
            });


        } catch (Exception e) {
            Log.e(LOG_TAG, "" + e);
        }
    }

    /**
     * Renders a checkbox and label per course; a box is ticked when its course id is in
     * selectedItems, so ticks survive filtering and adapter replacement.
     */
    class CustomAdapterCourse extends ArrayAdapter<Course> {
        private final Context context;
        private final List<Course> items;

        public CustomAdapterCourse(Context context, List<Course> items) {
            super(context, -1, items);
            this.context = context;
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.course_dialog_list_view_layout, parent, false);
            try {
                CheckBox checkbox = (CheckBox) rowView.findViewById(R.id.courseCheckbox);
                TextView label = (TextView) rowView.findViewById(R.id.label);

                Course course = items.get(position);
                label.setText(course.getName());
                label.setTag(course);
                checkbox.setTag(course);


                // Matches by id rather than by object, since selectedItems may hold objects loaded
                // separately from this list.
                for (Course c : selectedItems) {
                    if (c.getCourseId().equals(course.getCourseId())) {
                        checkbox.setChecked(true);
                        break;
                    }
                }

                checkbox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckBox cb = (CheckBox) v;
                        handleItemCheckUncheck(cb);
                    }
                });

                label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Takes the label's parent LinearLayout and assumes the checkbox is its
                        // first child; the label toggles the box and then updates the selection
                        // the same way a direct tap does.
                        LinearLayout row = (LinearLayout) v.getParent();
                        CheckBox cb = (CheckBox) row.getChildAt(0);

                        if (cb.isChecked() == true) {
                            cb.setChecked(false);
                        } else {
                            cb.setChecked(true);
                        }
                        handleItemCheckUncheck(cb);
                    }
                });
            } catch (Exception e) {
                Log.e("CustomAdapterCourse->", "" + e);

            }
            return rowView;

        }
    }

    /**
     * Closes the picker before syncing; a successful sync rebuilds and reopens it.
     */
    void loadCourses() {
        dialog.dismiss();
        new FetchCourseTask().execute();
    }

    public class FetchCourseTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            customDialogWithMsg.showLoading("Course Syncing...");
        }

        @Override
        protected String doInBackground(Void... params) {
            // Posts with no parameters; the reply is expected to be a JSON list of Course objects.
            return HttpUtil.send(context, UrlHelper.getEisRestUrlWithRole(context)
                    + "/getCourseList", "post", null,PrefHelper.get(context).getAccessToken());
        }

        @Override
        protected void onPostExecute(String s) {
            successTaskHandlerCourse(s);
        }

        /**
         * Closes the loading message if the task is cancelled, since onPostExecute does not run
         * then.
         */
        @Override
        protected void onCancelled() {
            customDialogWithMsg.dismiss();
        }
    }
    /**
     * Order matters: parse, close the loading message, save the courses locally, rebuild the
     * picker from the new table and reopen it. Database errors and other exceptions each produce
     * their own toast.
     */
    private void successTaskHandlerCourse(String s) {

        try {
            if (HttpUtil.hasError(s)) {
                customDialogWithMsg.showFailMessage(s, true);
                return;
            }

            List<Course> datalist = JsonUtil.jsonToList(s, Course.class);
            customDialogWithMsg.dismiss();
            masterService.saveCourses(datalist,PrefHelper.get(context).getInstId());

            Toast.makeText(this, "Courses - Sync Successful", Toast.LENGTH_SHORT).show();

            prepareCourseSelectionDialog();
            dialog.show();

        } catch (SQLiteConstraintException e) {
            Log.e(LOG_TAG, "" + e);
            Toast.makeText(this, "Courses already present", Toast.LENGTH_LONG).show();

        } catch (SQLiteException e) {
            Log.e(LOG_TAG, "" + e);
            Toast.makeText(this, "Error : Courses Sync Failed", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Log.e(LOG_TAG, "" + e);
            Toast.makeText(this, "Unable to load data, try again.", Toast.LENGTH_LONG).show();
        }
    }

    // ========= Spinner Status ==================================

    class CustomArrayAdapter extends ArrayAdapter<Leadstatus> {
        /**
         * Renders lead statuses for the status picker, each row filled with the status's own
         * colour.
         */
        Context context;
        List<Leadstatus> leadstatuses;

        public CustomArrayAdapter(Context ctx, int txtViewResourceId, List<Leadstatus> objects) {
            super(ctx, txtViewResourceId, objects);
            context = ctx;
            this.leadstatuses = objects;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, parent);
        }

        /**
         * Inflates a fresh row for each call, ignoring convertView, and sets the status name as
         * its text.
         */
        public View getCustomView(int position, ViewGroup parent) {
            Leadstatus leadstatus = leadstatuses.get(position);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.layout_item_row, parent, false);
            TextView itemName = (TextView) rowView.findViewById(R.id.itemName);
            itemName.setText(leadstatus.getName());
            // The colour string must be one Color.parseColor accepts, such as "#RRGGBB".
            itemName.setBackgroundColor(Color.parseColor(leadstatus.getColor()));

            return rowView;
        }
    }
}
