/*
 * Runs the main dashboard screen: a left navigation drawer, a bottom navigation bar whose tabs
 * either swap a fragment into content_frame or open other screens, and optional buttons that
 * switch between the public and student dashboards. onCreate must call initComponents before
 * prepareMenu, because prepareMenu reads instFormConfigDao and sets an adapter on the list view
 * that initComponents looks up. Drawer clicks, back presses and the start-up call all go through
 * selectItem, whose positions match the slots of the twelve-entry drawer array. Position 0 selects
 * the home tab, and the bottom-bar listener turns that into a FragmentHome.
 * onRequestPermissionsResult starts a download from uploadBatchDataDTO once write-storage
 * permission is granted.
 */
package com.selsavan.openlms.dashboard;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.legacy.app.ActionBarDrawerToggle;

import com.selsavan.openlms.R;
import com.selsavan.openlms.dashboard.fragment.Fragment1;
import com.selsavan.openlms.dashboard.home.FragmentHome;
import com.selsavan.openlms.dto.ObjectDrawerItem;
import com.selsavan.openlms.service.AppNavigatorOpenLms;
import com.selsavan.openlms.service.BottomMenuHelper;
import com.selsavan.openlms.service.DrawerItemCustomAdapter;
import com.selsavan.openlms.service.OpenLmsCommonService;
import com.selsavan.stud.dto.UploadBatchDataDTO;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import net.selsavan.eisdigital.base.dao.InstFormConfigDao;
import net.selsavan.eisdigital.base.service.AppNavigatorLib;
import net.selsavan.eisdigital.base.service.DownloadDataService;
import net.selsavan.eisdigital.base.service.LoginServiceNew;
import net.selsavan.eisdigital.base.service.PrefHelper;
import net.selsavan.eisdigital.enums.ConfigFormName;
import net.selsavan.eisdigital.enums.ConfigPropName;
import net.selsavan.eisdigital.master.MasterSyncService;
import net.selsavan.eisdigital.util.PermissionUtility;
import net.selsavan.eisdigital.util.UtilityService;

public class DashboardActivity extends AppCompatActivity {
    /**
     * This public field is never assigned in this class and is read only in
     * onRequestPermissionsResult. If it is still null when permission is granted, no download
     * starts.
     */
    public UploadBatchDataDTO uploadBatchDataDTO;
    DrawerLayout drawer_layout;
    ListView left_drawer_list_view;
    DrawerItemCustomAdapter adapter;
    LinearLayout linLayoutDrawer;
    BottomNavigationView bottom_navigation;
    ActionBarDrawerToggle mDrawerToggle;
    CharSequence mDrawerTitle;
    CharSequence mTitle;
    LoginServiceNew loginService;
    Context context;
    InstFormConfigDao instFormConfigDao;
    MasterSyncService masterSyncService;
    OpenLmsCommonService openLmsCommonService;
    Button loadPublicDashboard;
    Button loadStudentDashboard;
    /**
     * Holds the drawer row highlighted by the last click so the next click can turn it back to
     * white. It is null until the first click.
     */
    View prevSelectedView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_stud_dash);

        // context must be set before initComponents, because the services and the DAO are built
        // with it.
        context = this;

        initComponents();

        prepareMenu();

        mDrawerTitle = getTitle();
        mTitle = getTitle();

        // The toggle links the drawer's open and closed state to the action bar home icon. It is
        // built only after initComponents, so drawer_layout is already found.
        mDrawerToggle = new ActionBarDrawerToggle(this, /* host Activity */
                drawer_layout, /* DrawerLayout object */
                R.drawable.ic_menu_inverse_24dp, /* nav drawer image to replace 'Up' caret */
                R.string.navigation_drawer_open, /* "open drawer" description for accessibility */
                R.string.navigation_drawer_close /* "close drawer" description for accessibility */
        ) {
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        // Without this registration the toggle gets no drawer slide events, and the icon would not
        // follow the drawer.
        drawer_layout.setDrawerListener(mDrawerToggle);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_inverse_24dp);
        }

        mDrawerToggle.syncState();

        // Puts a "New" badge on the Fragment 1 tab.
        BottomMenuHelper.showBadge(context, bottom_navigation, R.id.menu_f1, "New");

        // Bottom Navigation
        bottom_navigation.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        // The home and f1 tabs replace the fragment in content_frame and set the
                        // title through the overridden setTitle. The other tabs open screens
                        // through the navigators and leave the fragment as it is. Returning true
                        // for every item marks the tapped item as the selected tab, even when it
                        // opened another screen.
                        if (menuItem.getItemId() == R.id.menu_home) {
                            FragmentHome fragment = new FragmentHome();
                            getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
                            mTitle = "Dashboard";
                            setTitle(mTitle);

                        } else if (menuItem.getItemId() == R.id.menu_f1) {
                            Fragment1 fragment = new Fragment1();
                            getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
                            mTitle = "Fragment 1";
                            setTitle(mTitle);

                        } else if (menuItem.getItemId() == R.id.menu_bookmarks) {
                            AppNavigatorOpenLms.bookmarkList(context);

                        } else if (menuItem.getItemId() == R.id.menu_subscriptions) {
                            AppNavigatorOpenLms.mySubscription(context);

                        } else if (menuItem.getItemId() == R.id.menu_chat) {
                            AppNavigatorLib.openChat(context);
                        }

                        return true;
                    }
                }
        );

        // selectItem(0) calls showHomeFragment, which sets the bottom bar's selected item and so
        // runs the listener above. The listener must therefore be set before this call, or the
        // home fragment would not be shown.
        selectItem(0);

        UtilityService.setDrawerTxt(linLayoutDrawer, context);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_lms_dashboard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The notification action opens the inbox and is checked before the drawer toggle gets a
        // chance to handle the event.
        if (item.getItemId() == R.id.action_notification) {
            AppNavigatorLib.inbox(context);
            return true;
        }

        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void initComponents() {

        loginService = new LoginServiceNew();
        instFormConfigDao = new InstFormConfigDao(context);
        masterSyncService = new MasterSyncService(context, true);
        openLmsCommonService = new OpenLmsCommonService(context, true);

        drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
        left_drawer_list_view = (ListView) findViewById(R.id.left_drawer_list_view);
        linLayoutDrawer = (LinearLayout) findViewById(R.id.linLayoutDrawer);

        bottom_navigation = (BottomNavigationView) findViewById(R.id.bottom_navigation);

        loadPublicDashboard = (Button) findViewById(R.id.eis_btnPublicDashboard);
        loadStudentDashboard = (Button) findViewById(R.id.eis_btnStudentDashboard);

        // Both switch buttons start hidden and are shown only when the stored switched-dashboard
        // preference is true; a null preference counts as false.
        loadPublicDashboard.setVisibility(View.GONE);
        loadStudentDashboard.setVisibility(View.GONE);

        if(PrefHelper.get(context).getIsSwitchedDashBoard() != null && PrefHelper.get(context).getIsSwitchedDashBoard()){
            loadPublicDashboard.setVisibility(View.VISIBLE);
            loadStudentDashboard.setVisibility(View.VISIBLE);
        }
        // The two line views act as selection markers: white marks the active dashboard and gray
        // the other. The public dashboard starts as the active one, and each button's click
        // handler swaps the colours before loading its dashboard.
        View btnLine1 = findViewById(R.id.btnLine1),btnLine2 = findViewById(R.id.btnLine2);
        btnLine1.setBackgroundColor(Color.WHITE);
        btnLine2.setBackgroundColor(Color.GRAY);

        loadPublicDashboard.setOnClickListener(view -> {
            btnLine1.setBackgroundColor(Color.WHITE);
            btnLine2.setBackgroundColor(Color.GRAY);
            loginService.loadPublicDashboard(context);
        });

        loadStudentDashboard.setOnClickListener(view -> {
            btnLine1.setBackgroundColor(Color.GRAY);
            btnLine2.setBackgroundColor(Color.WHITE);
            loginService.loadStudentDashboard(context);
        });


    }


    @Override
    public void setTitle(CharSequence title) {
        // Every title change goes through here and ends up on the support action bar, including
        // the tab switches made by the bottom-bar listener.
        mTitle = title;
        getSupportActionBar().setTitle(mTitle);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }


    /**
     * When the selected drawer entry is the home entry ("Dashboard"), back returns to the home tab
     * instead of leaving. Any failure reading the selection falls back to the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        try {
            ObjectDrawerItem selectedItem = (ObjectDrawerItem) left_drawer_list_view.getSelectedItem();
            // This compares the drawer label text, so renaming the "Dashboard" entry in
            // prepareMenu changes how back behaves.
            if (selectedItem != null && selectedItem.name.equals("Dashboard")) {
                selectItem(0);
            } else {
                super.onBackPressed();
            }
        } catch (Exception ex) {
            super.onBackPressed();
        }
    }

    public void prepareMenu() {

        // Both flags are read per institution, using the id stored in preferences, before the
        // drawer array is built.
        boolean showDownloadedVideoList = instFormConfigDao.getConfigBoolean(ConfigPropName.show_downloaded_video_public_user, ConfigFormName.lms_module_setting, PrefHelper.get(context).getInstId());
        boolean isLogoutHidden = instFormConfigDao.getConfigBoolean(ConfigPropName.hide_logout_button_in_app, ConfigFormName.student_app_setting, PrefHelper.get(context).getInstId());

        // Each array index is the drawer position that selectItem switches on, so adding or
        // reordering entries needs the switch changed as well. Entries built with View.GONE keep
        // their slot, so the positions after them do not shift.
        ObjectDrawerItem[] drawerItem = new ObjectDrawerItem[12];
        drawerItem[0] = new ObjectDrawerItem(R.drawable.ic_home_24dp, "Dashboard");
        drawerItem[1] = new ObjectDrawerItem(R.drawable.ic_featured_24, "Courses");
        drawerItem[2] = new ObjectDrawerItem(R.drawable.ic_bookmark_filled_24dp, "Bookmarks");


        // This check passes plain strings instead of the enum constants used above. When it is
        // true, the Choose Goal entry gets View.GONE.
        if(instFormConfigDao.getConfigBoolean("hide_choose_goal_subscription", "lms_module_setting" , PrefHelper.get(context).getInstId()))
            drawerItem[3] = new ObjectDrawerItem(R.drawable.ic_goal_24dp, "Choose Goal", View.GONE);
        else
            drawerItem[3] = new ObjectDrawerItem(R.drawable.ic_goal_24dp, "Choose Goal");
        drawerItem[4] = new ObjectDrawerItem(R.drawable.ic_book_24dp, "Subscriptions");
        drawerItem[5] = new ObjectDrawerItem(R.drawable.ic_refresh_24dp, "Re-Configure");
        drawerItem[6] = new ObjectDrawerItem(R.drawable.ic_star_24dp, "Rate this App");
        drawerItem[7] = new ObjectDrawerItem(R.drawable.ic_share_24dp, "Share");
        drawerItem[8] = new ObjectDrawerItem(R.drawable.ic_info_outline_24dp, "About");
        if (isLogoutHidden)
            drawerItem[9] = new ObjectDrawerItem(R.drawable.ic_power_red_24dp, "Logout", View.GONE);
        else
            drawerItem[9] = new ObjectDrawerItem(R.drawable.ic_power_red_24dp, "Logout");
        drawerItem[10] = new ObjectDrawerItem(R.drawable.ic_user_circle_24dp, "Profile");

        // Unlike the Choose Goal and Logout entries, this one is visible only when its flag is
        // true and is hidden otherwise.
        if (showDownloadedVideoList)
            drawerItem[11] = new ObjectDrawerItem(R.drawable.ic_downloading_24, "Downloaded Video List");
        else
            drawerItem[11] = new ObjectDrawerItem(R.drawable.ic_downloading_24, "Downloaded Video List", View.GONE);


        adapter = new DrawerItemCustomAdapter(
                this, R.layout.menu_drawer_item_layout, drawerItem);
        left_drawer_list_view.setAdapter(adapter);

        left_drawer_list_view.setOnItemClickListener(
                new DrawerItemClickListener());
    }

    public void showHideChatMenu(boolean showFlag) {
        // findItem gives null when the bottom menu has no chat item; the method then returns
        // without changing anything.
        MenuItem menuItem = bottom_navigation.getMenu().findItem(R.id.menu_chat);
        if (menuItem == null)
            return;
        menuItem.setVisible(showFlag);
    }

    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The clicked row turns light gray and the previously clicked row goes back to white.
            // On the first click there is no previous row, so only the highlight is applied.
            view.setBackgroundColor(context.getResources().getColor(R.color.gray_xLight));

            if (prevSelectedView != null)
                prevSelectedView.setBackgroundColor(context.getResources().getColor(R.color.white));

            prevSelectedView = view;

            selectItem(position);
        }
    }

    /**
     * Only position 0 stays inside this activity; the other handled positions hand off to
     * navigators or services. Every position, including one the switch does not handle, then marks
     * that row as checked and closes the drawer. For example, position 5 runs reconfigureSettings,
     * checks row 5 and closes the drawer.
     */
    private void selectItem(int position) {
        switch (position) {
            case 0: // Home.
                showHomeFragment();
                break;
            case 1: // Courses
                AppNavigatorOpenLms.courses(context);
                break;
            case 2: // Bookmarks
                AppNavigatorOpenLms.bookmarkList(context);
                break;
            case 3://Goal
                AppNavigatorOpenLms.chooseGoal(context);
                break;
            case 4://subscription
                AppNavigatorOpenLms.mySubscription(context);
                break;
            case 5://reconfigure
                reconfigureSettings();
                break;
            case 6:// rate this app
                AppNavigatorLib.openPlayStoreForRateApp(context); // rate app

                break;
            case 7://Share
                AppNavigatorLib.shareApp(context);
                break;
            case 8: // About
                AppNavigatorLib.aboutEIS(context, true, true);
                break;
            case 9: // Logout
                loginService.logoutFromApp(context);
                break;
            case 10:
                AppNavigatorOpenLms.myProfile(context);
                break;
            case 11://Dowloaded video list
                AppNavigatorLib.offlineVideoListActivity(context);
                break;

            default:
        }

        left_drawer_list_view.setItemChecked(position, true);
        left_drawer_list_view.setSelection(position);

        // linLayoutDrawer is the drawer view that gets closed, not the list inside it.
        drawer_layout.closeDrawer(linLayoutDrawer);
    }

    public void reconfigureSettings() {
        openLmsCommonService.openLmsReconfigure(false);
    }

    private void showHomeFragment() {
        // Going through the bottom bar runs its selection listener, which shows the home fragment
        // and sets the title. Calling the fragment transaction directly would leave the tab
        // highlight out of step.
        bottom_navigation.setSelectedItemId(R.id.menu_home);
    }

    /**
     * Takes the same route through the bottom bar as showHomeFragment, but for the Fragment 1 tab.
     */
    private void showFragment1() {
        bottom_navigation.setSelectedItemId(R.id.menu_f1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the write-storage request code is handled; other codes get just the superclass
        // handling.
        switch (requestCode) {
            case PermissionUtility.PERMISSION_WRITE_STORAGE_REQUEST_CODE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The download uses the upload path, file name and description from the DTO.
                    if (uploadBatchDataDTO != null) {
                        DownloadDataService downloadDataService = new DownloadDataService(context);
                        downloadDataService.download(uploadBatchDataDTO.getUploadPath(), uploadBatchDataDTO.getFileName(), uploadBatchDataDTO.getDescription());
                    }
                } else {
                    // A denial, or an empty result from a cancelled request, shows this toast
                    // instead of downloading.
                    Toast.makeText(context, "ERROR: Permission Denied", Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }

}
