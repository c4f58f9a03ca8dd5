/*
 * Hosts the student/parent dashboard: it loads the home fragment, wires the bottom navigation and
 * left drawer, and starts background syncs of institute settings, the video library address and
 * student batches. When the institute allows it, two buttons let a student move between this
 * dashboard and the public one. The public switch chains two tasks: the first fetches the
 * student's basic details with the student's access token and stores them in activity fields, then
 * starts the second, which registers the student as a public user. Only the second task's
 * successful reply rewrites the saved role, contact and access token and opens the public flow.
 */
package net.selsavan.eisdigital.studentparent.dashboard;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.selsavan.mobile.domain.StudentProfileBasicDetails;
import com.selsavan.mobile.dto.RestLoginResponseDto;
import com.selsavan.openlms.service.AppNavigatorOpenLms;
import com.selsavan.stud.dto.UploadBatchDataDTO;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.HashMap;
import java.util.Map;

import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.base.dao.InstFormConfigDao;
import net.selsavan.eisdigital.base.service.AppNavigatorLib;
import net.selsavan.eisdigital.base.service.DownloadDataService;
import net.selsavan.eisdigital.base.service.LoginService;
import net.selsavan.eisdigital.base.service.PrefHelper;
import net.selsavan.eisdigital.base.service.UrlHelper;
import net.selsavan.eisdigital.dao.BatchDao;
import net.selsavan.eisdigital.master.MasterService;
import net.selsavan.eisdigital.master.MasterSyncService;
import net.selsavan.eisdigital.studentparent.dashboard.home.FragmentHome;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.MenuManager;
import net.selsavan.eisdigital.util.PermissionUtility;
import net.selsavan.eisdigital.util.StringUtility;
import net.selsavan.eisdigital.util.SyncStudentBatchAsyncTask;
import net.selsavan.eisdigital.util.SyncVideoLibraryUrlAsyncTask;

public class DynamicDashboardActivity extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener {

    //STUD-PARENT
    TextView tvName;
    DrawerLayout drawerLayout;
    BottomNavigationView bottom_navigation;
    TabLayout tabLayout;
    /**
     * One loading dialog shared by both network tasks; each shows it before its request and
     * dismisses it when the result arrives.
     */
    CustomDialogWithMsg customDialogWithMsg;
    InstFormConfigDao instFormConfigDao;
    MasterSyncService masterSyncService;
    MasterService masterService;
    BatchDao batchDao;
    Context context;
    private final String LOG_TAG = "DynamicDashboard";
    /**
     * Read when storage permission is granted, so it must be set before that permission is
     * requested.
     */
    public UploadBatchDataDTO uploadBatchDataDTO;
    RestLoginResponseDto loginResponseDto;
    String refreshedToken;
    //end STUD-PARENT

    //Open LMS
    LoginService loginService;
    /**
     * Set by the details task and read by the registration task's success branch for the contact
     * number, so that task must run after this is filled.
     */
    StudentProfileBasicDetails dto;
    /**
     * Registration request values. The optional ones start empty, and the registration task leaves
     * out any that are still empty.
     */
    String public_login_name,public_login_mobile,public_login_email="",public_login_imei1="",public_login_imei2="",public_login_deviceName="",
    public_login_deviceInfo="",public_login_facebookId="",public_login_photo_url="";
    Button loadPublicDashboard,loadStudentDashboard;
    View loadPublicDashboardLayout;
    /**
     * Becomes true only once student details have loaded, just before registration starts, so the
     * request reports that the switch came from the student dashboard.
     */
    Boolean isSwitchedFromStudDashboard=false;
    Boolean allowStudentToSwitchInPublicLMS=false;
    //end OpenLMS

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_dashboard);
        context = this;
        allowStudentToSwitchInPublicLMS= PrefHelper.get(DynamicDashboardActivity.this).getAllowStudentToSwitchInPublicLMS();
        // Must run before showHomeFragment, because that sets the title through tvName, which is
        // assigned here.
        initComponent();
        showHomeFragment();
    }

    @Override
    public void onBackPressed() {

        // Back first closes an open drawer and leaves the activity only when the drawer is already
        // closed.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked. An empty result array, as when the request is
        // cancelled, shows the denial toast whatever the request code. A grant under any other
        // code does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // request code 1: storage permission for downloading batch data
            if (requestCode == PermissionUtility.PERMISSION_WRITE_STORAGE_REQUEST_CODE) {
                new DownloadDataService(context).download(uploadBatchDataDTO.getUploadPath(), uploadBatchDataDTO.getFileName(), uploadBatchDataDTO.getDescription());
            }
        } else {
            Toast.makeText(context, "Permission Denied!", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        int itemId = item.getItemId();
        if (itemId == R.id.menu_home) {
            showHomeFragment();
        } else if (itemId == R.id.menu_f1) {
            Toast.makeText(context, "Bottom Menu f1", Toast.LENGTH_SHORT).show();
        } else if (itemId == R.id.menu_bookmarks) {
            AppNavigatorLib.stud.bookmarkListActivity(context);
        } else if (itemId == R.id.menu_subscriptions) {
            AppNavigatorLib.stud.myCoursesSubs(context);
        } else if (itemId == R.id.menu_chat) {
            AppNavigatorLib.openChat(context);
        }
        // Returning false tells the bottom navigation not to mark the tapped item as selected, so
        // the highlight does not move even when the home fragment is shown.
        return false;
    }


    //STUD-Parent Portal

    private void initComponent() {
        tvName = findViewById(R.id.tv_name);
        drawerLayout = findViewById(R.id.drawer_layout);
        bottom_navigation = findViewById(R.id.bottom_navigation);
        customDialogWithMsg = new CustomDialogWithMsg(context, false);
        instFormConfigDao = new InstFormConfigDao(context);
        masterSyncService = new MasterSyncService(context,true);
        masterService = new MasterService(context);
        batchDao = new BatchDao(context);
        // This activity handles bottom navigation through onNavigationItemSelected.
        bottom_navigation.setOnNavigationItemSelectedListener(this);

        // With no form config for the saved institute, the full reconfiguration runs, and it also
        // starts the video-library and batch syncs. Otherwise the video address is fetched only
        // when none is saved, and batches sync only when some are already stored for the
        // institute.
        if (!masterService.isFormConfigAvailable(PrefHelper.get(context).getInstId())) {
            reConfigureSettings();
        } else {
            if(StringUtility.isEmpty(PrefHelper.get(DynamicDashboardActivity.this).getVidLibUrl()))
                new SyncVideoLibraryUrlAsyncTask(context).execute();

            if(batchDao.isBatchAvailable(PrefHelper.get(context).getInstId())){
                new SyncStudentBatchAsyncTask(context,null).execute();
            }

        }

        prepareLeftDrawerMenu();
        //Open LMS
        loginService= new LoginService();

        loadPublicDashboardLayout = findViewById(R.id.supportLayout);
        loadPublicDashboard=findViewById(R.id.eis_btnPublicDashboard);
        loadStudentDashboard=findViewById(R.id.eis_btnStudentDashboard);
        View btnLine1 = findViewById(R.id.btnLine1);
        View btnLine2 = findViewById(R.id.btnLine2);
        // The two underline views start gray and white. The public button swaps them, and the
        // student button restores the starting colours.
        btnLine1.setBackgroundColor(Color.GRAY);
        btnLine2.setBackgroundColor(Color.WHITE);
        loadPublicDashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnLine1.setBackgroundColor(Color.WHITE);
                btnLine2.setBackgroundColor(Color.GRAY);
                loadPublicDashboard();
            }
        });
        loadStudentDashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnLine1.setBackgroundColor(Color.GRAY);
                btnLine2.setBackgroundColor(Color.WHITE);
                loadStudentDashboard();
            }
        });

        // A missing (null) preference counts as false and hides the switch area and both buttons.
        Boolean isPublicAdded = PrefHelper.get(context).getAllowStudentToSwitchInPublicLMS();
        if (isPublicAdded!=null && isPublicAdded ) {
            loadPublicDashboardLayout.setVisibility(View.VISIBLE);
            loadPublicDashboard.setVisibility(View.VISIBLE);
            loadStudentDashboard.setVisibility(View.VISIBLE);
        }else {
            loadPublicDashboardLayout.setVisibility(View.GONE);
            loadPublicDashboard.setVisibility(View.GONE);
            loadStudentDashboard.setVisibility(View.GONE);
        }


    }


    //Open LMS

    public void loadPublicDashboard(){
        // The institute code is read here and passed in, and the registration task later uses it
        // both as a request field and in any placeholder push token.
        String iCode = PrefHelper.get(context).getInstCode();
        new GetStudentBasicDetailAsyncTask(iCode).execute();
    }

    public void loadStudentDashboard(){
        loginService.loadDashboard(context,false);
    }

    /**
     * Second step of the public switch, started only by the details task once it has filled the
     * name, mobile, dto and switch flag fields that this request reads.
     */
    public class RegisterStudentPublicUserAsyncTask extends AsyncTask<Void, Void, String> {

        String iCode;

        public RegisterStudentPublicUserAsyncTask(String iCode) {
            this.iCode = iCode;
        }

        @Override
        protected void onPreExecute() {

            customDialogWithMsg.showLoading("Please wait...");
        }

        @Override
        protected String doInBackground(Void... voids) {

            // Always sent: institute code, name, mobile, user id and switch flag. Each optional
            // field goes in only when non-empty.
            Map<String, Object> requestData = new HashMap<String, Object>();
            requestData.put("iCode",iCode);
            requestData.put("name", public_login_name);
            requestData.put("mobile", public_login_mobile);
            requestData.put("eisUserId", PrefHelper.get(context).getUserId());
            requestData.put("isSwitchedFromStudDashboard", isSwitchedFromStudDashboard);

            if (StringUtility.isNotEmpty(public_login_email)) {
                requestData.put("emailId", public_login_email);
            }

            if (StringUtility.isNotEmpty(public_login_facebookId)) {
                requestData.put("facebookId", public_login_facebookId);
            }

            if (StringUtility.isNotEmpty(public_login_photo_url)) {
                requestData.put("photo", public_login_photo_url);
            }

            if (StringUtility.isNotEmpty(public_login_imei1)) {
                requestData.put("imei1", public_login_imei1);
            }

            if (StringUtility.isNotEmpty(public_login_imei2)) {
                requestData.put("imei2", public_login_imei2);
            }

            if (StringUtility.isNotEmpty(public_login_deviceName)) {
                requestData.put("deviceName", public_login_deviceName);
            }

            if (StringUtility.isNotEmpty(public_login_deviceInfo)) {
                requestData.put("deviceInfo", public_login_deviceInfo);
            }
            refreshedToken = FirebaseInstanceId.getInstance().getToken();
            // With no push token: if the fcm-status resource says "true" and debug-status says
            // "false", the task returns an error message instead of sending. Otherwise a
            // placeholder is built; for iCode "ABC" it is "ABC_DummyFcmTokenGenerated".
            if (refreshedToken == null) {
                if(getResources().getString(R.string._eis_fcm_status).equalsIgnoreCase("true") && getResources().getString(R.string._eis_debug_status).equalsIgnoreCase("false")){
                    return "ERROR: Please check your internet connection and try again.";
                }else {
                    refreshedToken = iCode + "_DummyFcmTokenGenerated";
                }
            }
            requestData.put("fcmDeviceToken", refreshedToken);
            String url = UrlHelper.getOpenLmsUrl(context) + "/public_user_login";
            // Sent with a null access token, while the details request carries the student's
            // token.
            return HttpUtil.send(context, url, "post", requestData, null);
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // Dismissed before any branch so the loading dialog closes whatever the outcome.
                customDialogWithMsg.dismiss();
                if (HttpUtil.hasError(result)) {
                    Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
                } else {
                    if (StringUtility.isNotEmpty(result)) {
                        loginResponseDto = JsonUtil.jsonToObject(result, RestLoginResponseDto.class);
                        if (loginResponseDto != null) {
                            if (StringUtility.isNotEmpty(loginResponseDto.getErrorMsg())) {
                                Toast.makeText(context, loginResponseDto.getErrorMsg(), Toast.LENGTH_SHORT).show();
                            } else {
                                // A null or false public-user flag with no error message does
                                // nothing further: the student stays on this dashboard with the
                                // saved preferences unchanged.
                                if ((loginResponseDto.getIsPublicUser()!= null && loginResponseDto.getIsPublicUser())) {
                                    // Only now does the session switch to the public user: the
                                    // response's token replaces the student's access token.
                                    if(!PrefHelper.get(context).getPublicUser()){
                                        PrefHelper.get(context).setPublicUser(true);
                                    }
                                    PrefHelper.get(context).setRole("Public_User");
                                    PrefHelper.get(context).setIsSwitchedDashboard(true);
                                    // The contact comes from the details response, not from this
                                    // reply.
                                    PrefHelper.get(context).setUserContact(dto.getContactNo());
                                    PrefHelper.get(context).setAccessToken(loginResponseDto.getJwtToken());
                                    // A null skip flag counts as false and sends the user to goal
                                    // selection.
                                    if(loginResponseDto.getSkipGoalSelection()!= null && loginResponseDto.getSkipGoalSelection()) {
                                        loginService.loadDashboard(context,false);
                                    }else {
                                        AppNavigatorOpenLms.chooseGoal(context);
                                    }
                                    // Closes this dashboard so Back does not return to the student
                                    // view after the switch.
                                    finish();
                                }
                            }
                        }
                    }

                }

            } catch (Exception e) {
                // Any failure while parsing or applying the reply lands here and shows a generic
                // retry message.
                Log.e(LOG_TAG, e.getMessage());
                Toast.makeText(context, "Unable to switch to the public dashboard, try again.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches the student's basic details, then registers the student as a public user with
     * them.
     */
    public class GetStudentBasicDetailAsyncTask extends AsyncTask<Void, Void, String> {

        String iCode;
        public GetStudentBasicDetailAsyncTask(String iCode) {
            this.iCode = iCode;
        }

        @Override
        protected void onPreExecute() {
            customDialogWithMsg.showLoading("Please wait...");
        }

        @Override

        protected String doInBackground(Void... voids) {
            // The request carries only the institute code, user id and push token; the student is
            // identified through the access token sent with it.
            Map<String, Object> requestData = new HashMap<String, Object>();
            requestData.put("iCode", iCode);
            requestData.put("eisUserId", PrefHelper.get(context).getUserId());
            // Same push-token rule as the registration task, and it writes the same shared
            // refreshedToken field, which that task then overwrites.
            refreshedToken = FirebaseInstanceId.getInstance().getToken();
            if (refreshedToken == null) {
                if(getResources().getString(R.string._eis_fcm_status).equalsIgnoreCase("true") && getResources().getString(R.string._eis_debug_status).equalsIgnoreCase("false")){
                    return "ERROR: Please check your internet connection and try again.";
                }else {
                    refreshedToken = iCode + "_DummyFcmTokenGenerated";
                }
            }
            requestData.put("fcmDeviceToken", refreshedToken);

            //here access token of student is used to fetch student details
            String accessToken = PrefHelper.get(DynamicDashboardActivity.this).getAccessToken();

            return HttpUtil.send(context, UrlHelper.getEisUrl(context) + "/rest/student/get_student_basic_detail", "post", requestData,accessToken);
        }

        @Override

        protected void onPostExecute(String result) {
            try {
                customDialogWithMsg.dismiss();
                if (HttpUtil.hasError(result)) {
                    Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
                } else {
                    // The registration task sends these fields. The preferences switch to the
                    // public user only when it answers with one, so a failed switch leaves the
                    // student's session as it was.
                    dto = JsonUtil.jsonToObject(result, StudentProfileBasicDetails.class);
                    // This local shadows the task's own iCode field, so registration uses the code
                    // freshly read from preferences.
                    String iCode = PrefHelper.get(context).getInstCode();
                    public_login_name = PrefHelper.get(DynamicDashboardActivity.this).getUserName();
                    // Registration sends this contact number as the mobile field.
                    public_login_mobile=dto.getContactNo();
                    isSwitchedFromStudDashboard = true;
                    new RegisterStudentPublicUserAsyncTask(iCode).execute();
                }

            } catch (Exception e) {
                // Exceptions here are only logged. No toast is shown and registration is not
                // started.
                Log.e(LOG_TAG, e.getMessage());
            }
        }

    }

    public void showHideChatMenu(boolean isShow) {

        // Does nothing when the menu has no chat item.
        MenuItem chatItem = bottom_navigation.getMenu().findItem(R.id.menu_chat);
        if (chatItem == null) {
            return;
        }
        chatItem.setVisible(isShow);
    }


    public void prepareLeftDrawerMenu() {
        MenuManager menuManager = new MenuManager(context);
        menuManager.prepareLeftDrawerMenu(drawerLayout);
    }


    public void setActivityTitle(String title) {
        // tvName is assigned in initComponent, so calling this earlier has no view to write to.
        tvName.setText(title);
    }

    private void showHomeFragment() {
        setActivityTitle(getResources().getString(R.string.title_activity_student_dashboard));
        // Replace keeps one fragment in the frame, and commitNow applies it at once rather than
        // scheduling it.
        getSupportFragmentManager().beginTransaction().replace(R.id.dynamic_dashboard_frame, FragmentHome.newInstance()).commitNow();
    }


    /**
     * Starts the two async syncs, then calls the two master-sync methods. Each call reads the
     * institute id, role and access token from preferences at the moment it is made.
     */
    public void reConfigureSettings() {
        new SyncVideoLibraryUrlAsyncTask(context).execute();
        new SyncStudentBatchAsyncTask(context,null).execute();
        masterSyncService.syncInstFormConfigProps(PrefHelper.get(context).getInstId(), PrefHelper.get(context).getRole(), PrefHelper.get(context).getAccessToken());
        masterSyncService.syncRoomsTitle(PrefHelper.get(context).getInstId(), PrefHelper.get(context).getRole(), PrefHelper.get(context).getAccessToken());
    }

}
