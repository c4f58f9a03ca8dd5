/*
 * Builds the app's left navigation drawer and turns menu selections into screen navigation. Menu
 * entries come from a bundled JSON asset for students, or for other roles from the institute's
 * stored permitted menus (with a bundled default when there are none), followed by a common asset.
 * Each entry's action then gets an icon and a visibility decision driven by per-institute
 * configuration flags. Visible entries that have submenus go into an expandable list, and a small
 * set of single-action entries go into a flat layout above it. Clicks on either route through one
 * action-to-screen dispatch.
 */
package net.selsavan.eisdigital.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import com.selsavan.base.enums.RestActionEnum;
import com.selsavan.mobile.menu.Menu;
import com.selsavan.mobile.menu.SubMenu;
import com.selsavan.multibranch.BranchSwitchContext;
import com.selsavan.stud.command.StudentUploadCommand;
import com.selsavan.stud.dto.GetFeesScheduleParam;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.base.AppNavigator;
import net.selsavan.eisdigital.base.dao.InstFormConfigDao;
import net.selsavan.eisdigital.base.dao.PermissionAppDao;
import net.selsavan.eisdigital.base.service.AppNavigatorLib;
import net.selsavan.eisdigital.base.service.LoginServiceNew;
import net.selsavan.eisdigital.base.service.PrefHelper;
import net.selsavan.eisdigital.base.service.UrlHelper;
import net.selsavan.eisdigital.enums.ConfigFormName;
import net.selsavan.eisdigital.enums.ConfigPropName;
import net.selsavan.eisdigital.master.MasterService;
import net.selsavan.eisdigital.master.MasterSyncService;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds a context plus config readers for the life of one drawer setup; every visibility decision
 * reads this institute's configuration through the stored context.
 */
public class MenuManager {
    final String LOG_TAG = "MenuManager";

    /**
     * Supplies the permitted menu list for non-student roles.
     */
    MasterService masterService;
    Context context;
    CustomDialogWithMsg customDialogWithMsg;
    /**
     * Reads per-institute boolean and string settings that decide which menu entries are shown and
     * how some are labelled.
     */
    InstFormConfigDao instFormConfigDao;
    /**
     * The three hide flags are read once in the constructor, so a config change after construction
     * is not seen until a new instance is made.
     */
    Boolean allowCourseEMI = false, hideStudentProfile = false, isHideCompleteIncome = false, isHideIncomeData = false;

    /**
     * Reads its settings through PrefHelper, so the institute id should already be stored before
     * this runs; later lookups in getIconForRestAction repeat the same query per entry instead of
     * caching it.
     */
    public MenuManager(Context context) {
        this.context = context;
        masterService = new MasterService(context);
        instFormConfigDao = new InstFormConfigDao(context);
        customDialogWithMsg = new CustomDialogWithMsg(context, true);
        // A true value hides the "profile" entry in getIconForRestAction.
        hideStudentProfile = instFormConfigDao.getConfigBoolean(ConfigPropName.hide_student_profile, ConfigFormName.student_app_setting, PrefHelper.get(context).getInstId());
        // Either this flag or the next hides the "reports" and "empReviewReports" entries.
        isHideCompleteIncome = instFormConfigDao.getConfigBoolean(ConfigPropName.hide_complete_income, ConfigFormName.institute_common_setting, PrefHelper.get(context).getInstId());
        isHideIncomeData = instFormConfigDao.getConfigBoolean(ConfigPropName.hide_income_data, ConfigFormName.institute_common_setting, PrefHelper.get(context).getInstId());
    }

    /**
     * Does nothing unless a user is logged in, so calling it before login leaves the drawer views
     * untouched. The root view must contain the drawer layout, the expandable list and the header
     * icons that init looks up.
     */
    public void prepareLeftDrawerMenu(View root) {
        if (!PrefHelper.isUserLoggedIn(context)) {
            return;
        }

        List<Menu> menus;
        // The role must be non-null here, since equalsIgnoreCase is called on it directly.
        // Students get only the bundled student menu and never see the permission-based list or
        // the common asset.
        if (PrefHelper.get(context).getRole().equalsIgnoreCase("Student")) {
            menus = new ArrayList<>(0);
            loadJSONFromAsset(menus, "student");
        } else {
            // For other roles the stored permissions decide the menu; a null or empty result falls
            // back to the bundled default asset so the drawer is never left blank.
            menus = masterService.findAllPermittedMenus(PrefHelper.get(context).getInstId());
            if (menus == null || menus.isEmpty()) {
                menus = new ArrayList<>(0);
                loadJSONFromAsset(menus, "default");
            }
            // The common entries are appended after the role-specific ones, so they appear later
            // in the list order.
            loadJSONFromAsset(menus, "common");
        }
        if (menus != null) {
            init(root, menus);
        }
    }

    /**
     * Order matters: prepareNewMenusWithIcon must run first because it sets visibility as a side
     * effect, and only then can separateNonExpandableMenus split the survivors, so hidden entries
     * land in neither list.
     */
    private void init(View root, List<Menu> menus) {
        final DrawerLayout mDrawerLayout = root.findViewById(R.id.drawer_layout);
        // Rebinds the parameter to a new filtered list, so the caller's list is not the one split
        // below.
        menus = prepareNewMenusWithIcon(menus);
        // After this call menus holds only groups with submenus; the flat ones are returned
        // separately, and any entry without submenus whose action is not in the allowed set is
        // dropped entirely.
        final List<Menu> nonExpandableMenus = separateNonExpandableMenus(menus);

        LinearLayout linLayoutNonExpandableMenus = root.findViewById(R.id.linLayoutNonExpandableMenus);

        // The flat container is optional in the layout; without it, flat entries are silently not
        // shown.
        if (linLayoutNonExpandableMenus != null && nonExpandableMenus != null) {
            // Clearing first keeps repeated calls from stacking duplicate rows.
            linLayoutNonExpandableMenus.removeAllViews();
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            for (final Menu menu : nonExpandableMenus) {
                View view = vi.inflate(R.layout.adapter_childview, null);
                TextView textView = view.findViewById(R.id.tv_name);
                LinearLayout parentView = view.findViewById(R.id.layoutMenuItem);
                ImageView imageView = view.findViewById(R.id.ivMenu);

                textView.setText(menu.getName());
                // An icon id of zero or less means no icon, and the image is cleared instead of
                // keeping a stale drawable.
                if (menu.getIcon() > 0) {
                    imageView.setImageDrawable(context.getResources().getDrawable(menu.getIcon()));
                } else {
                    imageView.setImageDrawable(null);
                }

                // The final loop variable is captured, so each row opens its own entry's action.
                parentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openSelectedActivity(menu.getRestAction());
                    }
                });
                linLayoutNonExpandableMenus.addView(view);

                // A 1-pixel-high, full-width view in the list separator colour goes after every
                // row, including the last.
                View separator = new View(context);
                separator.setBackgroundColor(context.getResources().getColor(R.color.list_separator));
                separator.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                linLayoutNonExpandableMenus.addView(separator);
            }
        }

        // The adapter receives the drawer layout, presumably so a child click can close it; group
        // clicks are handled by the listener below.
        final MenuAdapter menuAdapter = new MenuAdapter(context, menus, this, mDrawerLayout);
        ExpandableListView evMenu = root.findViewById(R.id.ev_menu);
        evMenu.setAdapter(menuAdapter);

        // Any group named "Setting", in any letter case, starts expanded; this must happen before
        // the initial height is measured so its children are counted.
        for (int i = 0; i < menuAdapter.getGroupCount(); i++) {
            if (((Menu) menuAdapter.getGroup(i)).getName().equalsIgnoreCase("Setting")) {
                evMenu.expandGroup(i);
            }
        }

        // Groups with children resize the list; childless groups act as plain items and open their
        // action directly, or show a toast when the action is empty.
        evMenu.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                int count = menuAdapter.getChildrenCount(groupPosition);
                if (count > 0) {
                    // The height is computed before the list toggles the group, which is why
                    // setListViewHeight predicts the post-click state.
                    setListViewHeight(parent, groupPosition);
                } else {
                    Menu menu = (Menu) menuAdapter.getGroup(groupPosition);
                    if (StringUtility.isNotEmpty(menu.getRestAction())) {
                        openSelectedActivity(menu.getRestAction());
                    } else {
                        Toast.makeText(context, "Permission not found", Toast.LENGTH_LONG).show();
                    }
                }
                // Returning false lets the list perform its default expand or collapse after this
                // handler runs.
                return false;
            }
        });
        // Sizes the list to its full content, presumably so it can sit inside a scrolling parent
        // without scrolling itself.
        setExpandableListViewHeightBasedOnChildren(evMenu);

        UtilityService.setDrawerTxt(root.findViewById(R.id.drawerHeading), context);

        // The menu button is optional; when present it opens the drawer from the left edge.
        RelativeLayout rlMenu = root.findViewById(R.id.rl_menu);
        if (rlMenu != null) {
            rlMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDrawerLayout.openDrawer(Gravity.LEFT);
                }
            });
        }

        // The inbox icon is optional, but the share and about icons below are assumed present, so
        // a layout without them throws a NullPointerException.
        ImageView ivInbox = root.findViewById(R.id.ivInbox);
        if (ivInbox != null) {
            ivInbox.setOnClickListener(new MyOnclickListener());
        }

        ImageView ivShare = root.findViewById(R.id.ivShare);
        ivShare.setOnClickListener(new MyOnclickListener());

        ImageView ivAboutUs = root.findViewById(R.id.ivAboutUs);
        ivAboutUs.setOnClickListener(new MyOnclickListener());

        /* For testing ***/
        if (context.getResources().getString(R.string._eis_debug_status).equalsIgnoreCase("true")) {
            // Shown only when the debug-status string resource equals "true" in any letter case;
            // the layout must then contain this view.
            ImageView ivDB = root.findViewById(R.id.ivDB);
            ivDB.setVisibility(View.VISIBLE);
            ivDB.setOnClickListener(new MyOnclickListener());
        }
    }// end method init()

    /**
     * Mutates the argument: on return it holds only groups with a non-empty submenu list, in their
     * original order, while the returned list holds single-action entries that pass
     * canShowWithoutSubMenu. A null input returns an empty list and nothing else happens.
     */
    private List<Menu> separateNonExpandableMenus(List<Menu> menus) {
        List<Menu> nonExpandableMenus = new ArrayList<>(0);
        List<Menu> expandableMenus = new ArrayList<>(0);
        if (menus != null) {
            for (Menu menu : menus) {
                // A non-empty submenu list alone makes an entry expandable; its own rest action is
                // not checked.
                if (menu.getSubMenus() != null && !menu.getSubMenus().isEmpty()) {
                    expandableMenus.add(menu);
                } else if (canShowWithoutSubMenu(menu.getRestAction())) {
                    nonExpandableMenus.add(menu);
                }
            }
            // Empties the caller's list in place so that it can be refilled with only the
            // expandable entries.
            menus.removeAll(menus);
            menus.clear();
            menus.addAll(expandableMenus);
        }
        return nonExpandableMenus;
    }

    /**
     * Returns a new list and leaves the input list as it was, though the Menu and SubMenu objects
     * themselves are modified: icons assigned, visibility set and submenu lists replaced.
     */
    private List<Menu> prepareNewMenusWithIcon(List<Menu> menus) {
        List<Menu> newMenus = new ArrayList<>(0);

        for (Menu menu : menus) {
            // For groups, only the submenus are passed through the icon lookup; the group's own
            // action gets neither an icon nor a visibility check here.
            if (menu.getSubMenus() != null && !menu.getSubMenus().isEmpty()) {

                List<SubMenu> newSubMenus = new ArrayList<>();
                for (SubMenu subMenu : menu.getSubMenus()) {
                    // Exactly one of the subMenu and menu arguments is non-null in each call,
                    // telling getIconForRestAction which object to show or hide.
                    subMenu.setIcon(getIconForRestAction(subMenu.getRestAction(), subMenu, null));
                    if (subMenu.isVisibility()) {
                        newSubMenus.add(subMenu);
                    }
                }

                // A group survives only if at least one submenu is still visible, so a group whose
                // children are all hidden by config disappears entirely.
                if (newSubMenus.size() > 0) {
                    menu.setSubMenus(newSubMenus);
                    newMenus.add(menu);
                }
            } else {
                // The icon must be set before isVisibility is read, because the lookup may flip
                // visibility based on config.
                menu.setIcon(getIconForRestAction(menu.getRestAction(), null, menu));
                if (menu.isVisibility()) {
                    newMenus.add(menu);
                }
            }
        }
        return newMenus;
    }

    /**
     * Decides whether a childless entry may appear in the flat list. Null or empty actions are
     * always rejected.
     */
    private boolean canShowWithoutSubMenu(String restAction) {
        if (StringUtility.isEmpty(restAction)) {
            return false;
        }

        List<String> list = Arrays.asList("Inbox", "liveClasses", "downloadCenter", "rewards",
                "testimonialList");
        // Both strings are wrapped in commas so only whole entries match. Example: "inbox" becomes
        // ",inbox,", which is found in
        // ",inbox,liveclasses,downloadcenter,rewards,testimoniallist,", while "live" becomes
        // ",live," and is not found. Lowercasing both sides makes "LiveClasses" and "liveClasses"
        // equal.
        String contains = "," + restAction;
        return ("," + TextUtils.join(",", list) + ",").toLowerCase().contains(contains.toLowerCase() + ",");
    }

    /**
     * Computes the list height for the state after the clicked group toggles: every group header
     * is counted, plus the children of each group that will be expanded afterwards.
     */
    private void setListViewHeight(ExpandableListView listView, int group) {
        ExpandableListAdapter listAdapter = listView.getExpandableListAdapter();
        int totalHeight = 0;
        // Rows are measured at the list's current width so wrapped text gets its real height;
        // height is left unspecified.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY);
        for (int i = 0; i < listAdapter.getGroupCount(); i++) {
            // Passing a null convertView makes the adapter build a fresh view each time, purely
            // for measuring.
            View groupItem = listAdapter.getGroupView(i, false, null, listView);
            groupItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

            totalHeight += groupItem.getMeasuredHeight();

            // An exclusive-or that predicts the post-click state: other groups count if currently
            // expanded, and the clicked group counts only if it is currently collapsed and about
            // to expand. Example: with group 2 expanded and clicked, its children are left out
            // because it is about to collapse.
            if (((listView.isGroupExpanded(i)) && (i != group))
                    || ((!listView.isGroupExpanded(i)) && (i == group))) {
                for (int j = 0; j < listAdapter.getChildrenCount(i); j++) {
                    View listItem = listAdapter.getChildView(i, j, false, null, listView);
                    listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

                    totalHeight += listItem.getMeasuredHeight();
                }
            }
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of groups, so groupCount - 1 dividers; padding and
        // dividers between children are not added here, unlike the initial sizing method.
        int height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getGroupCount() - 1));
        params.height = height;
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Expects an object with a "menus" array whose items carry "name", "id", optional
     * "defaultVisibility" and an optional "submenu" array of objects with "submenu_name" and "id".
     * Parsed entries are appended to the given list.
     */
    private void addMenusFromJson(List<Menu> menus, String jsonStr) {
        try {
            // A parse failure anywhere outside the submenu block stops the loop and is only
            // logged; categories already added stay in the list.
            JSONObject jsonObject = new JSONObject(jsonStr);

            JSONArray array = jsonObject.getJSONArray("menus");

            for (int i = 0; i < array.length(); i++) {
                JSONObject categoryObject = array.getJSONObject(i);

                Menu menu = null;
                // This lookup decides whether to reuse an existing entry or build a new one; the
                // same test at the end decides whether the entry is appended.
                if (menus.contains(categoryObject.getString("name"))) {
                    menu = menus.get(menus.indexOf(categoryObject.getString("name")));
                } else {
                    menu = new Menu();
                    menu.setName(categoryObject.getString("name"));
                    // The JSON "id" becomes the rest action used for icons, visibility and
                    // navigation.
                    menu.setRestAction(categoryObject.getString("id"));
                    // When the key is missing or null, the entry keeps whatever visibility Menu
                    // starts with.
                    if (!categoryObject.isNull("defaultVisibility")) {
                        menu.setVisibility(categoryObject.getBoolean("defaultVisibility"));
                    }
                }
                // Every category gets a fresh submenu list, which replaces any list already on a
                // reused entry.
                ArrayList<SubMenu> subMenuList = new ArrayList<>();
                // Errors inside the submenu array are caught separately, so the category is still
                // added with whatever submenus were parsed before the failure.
                try {
                    if (!categoryObject.isNull("submenu")) {
                        JSONArray subMenuArray = categoryObject.getJSONArray("submenu");

                        // creating 'SubMenu'
                        for (int j = 0; j < subMenuArray.length(); j++) {
                            JSONObject subMenuObject = subMenuArray.getJSONObject(j);
                            SubMenu subMenu = new SubMenu();
                            subMenu.setName(subMenuObject.getString("submenu_name"));
                            subMenu.setRestAction(subMenuObject.getString("id"));
                            // The "rateUs" item is added only when the rating-enable string
                            // resource is "true", in any letter case.
                            if (subMenu.getRestAction().equalsIgnoreCase("rateUs")) {
                                if (context.getResources().getString(R.string._eis_rating_enable).equalsIgnoreCase("true")) {
                                    subMenuList.add(subMenu);
                                }
                            } else {
                                subMenuList.add(subMenu);
                            }
                            // Submenu visibility is taken from the parent category's
                            // "defaultVisibility", not from the submenu object.
                            if (!categoryObject.isNull("defaultVisibility")) {
                                subMenu.setVisibility(categoryObject.getBoolean("defaultVisibility"));
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e(LOG_TAG, "==addMenusFromJson==SubMenu==" + e.toString());
                }
                menu.setSubMenus(subMenuList);
                if (!menus.contains(categoryObject.getString("name"))) {
                    menus.add(menu);
                }
            }
        } catch (Exception ex) {
            Log.e("==addMenusFromJson==", ex.toString());
        }
    }

    /**
     * Maps a menu type to a bundled asset file and feeds its text to addMenusFromJson. An
     * unrecognised type opens nothing and adds nothing.
     */
    private void loadJSONFromAsset(List<Menu> menus, String menuType) {

        String json = null;
        InputStream is = null;
        try {
            switch (menuType) {
                case "student":
                    is = context.getAssets().open("menu_student.json");
                    break;
                case "common":
                    is = context.getAssets().open("menu_common.json");
                    break;
                case "default":
                    is = context.getAssets().open("menu_default.json");
                    break;
            }

            if (is != null) {
                // Reads the whole asset in one go, sizing the buffer by available().
                int size = is.available();

                byte[] buffer = new byte[size];

                is.read(buffer);

                // UTF-8 decoding is done only on API level 19 and above; on older devices json
                // stays null and no entries are added from this asset.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                    json = new String(buffer, StandardCharsets.UTF_8);}
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            // The stream is closed in finally, whether or not reading succeeded.
            try {
                if (is != null) is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Parsing is skipped for an empty or missing result, so a read failure leaves the list
        // unchanged.
        if (StringUtility.isNotEmpty(json)) {
            addMenusFromJson(menus, json);
        }
    }

    /**
     * Sets the list's height to the total of padding, all group headers, the children of groups
     * already expanded, and one divider between each pair of groups. The adapter must be a
     * MenuAdapter or the cast throws; a missing adapter leaves the height unchanged. Results under
     * 10 pixels become 100, so an empty list keeps a visible area. Example: no groups, no padding
     * and a 2-pixel divider give 0 + 2 * (0 - 1) = -2, which is replaced by 100.
     */
    private static void setExpandableListViewHeightBasedOnChildren(
            ExpandableListView listView) {

        MenuAdapter listAdapter = (MenuAdapter) listView.getExpandableListAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = listView.getPaddingTop() + listView.getPaddingBottom();

        for (int i = 0; i < listAdapter.getGroupCount(); i++) {
            View groupItem = listAdapter.getGroupView(i, false, null, listView);
            // A measure spec of 0 is UNSPECIFIED mode with size 0, so each header takes its
            // natural size.
            groupItem.measure(0, 0);

            totalHeight += groupItem.getMeasuredHeight();

            if (listView.isGroupExpanded(i)) {
                for (int j = 0; j < listAdapter.getChildrenCount(i); j++) {
                    View listItem = listAdapter.getChildView(i, j, false, null, listView);

                    // Child rows are given explicit zero-sized layout params before measuring, and
                    // both dimensions are measured as UNSPECIFIED.
                    ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(0, 0);
                    listItem.setLayoutParams(param);
                    listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                    totalHeight += listItem.getMeasuredHeight();

                }
            }
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        int height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getGroupCount() - 1));

        if (height < 10) {
            height = 100;
        }

        params.height = height;
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Uses the institute id stored in preferences.
     */
    public static boolean isPermitted(RestActionEnum permission, Context context) {
        return isPermitted(permission, PrefHelper.get(context).getInstId(), context);
    }

    /**
     * Permitted means a permission row exists for the enum constant's name and the given
     * institute; any exception during the lookup is logged and treated as not permitted.
     */
    @Deprecated
    public static boolean isPermitted(RestActionEnum permission, Integer instituteId, Context context) {
        boolean isPermitted = false;
        try {
            PermissionAppDao permissionAppDao = new PermissionAppDao(context);
            permissionAppDao.open();
            if (permissionAppDao.getPermission(permission.name(), instituteId) != null) {
                isPermitted = true;
            }
        } catch (Exception ex) {
            Log.e("isPermitted(\'" + permission + "\')", ex.getMessage());
        }
        return isPermitted;
    }

    /**
     * Returns a drawable resource for the action, with a right-arrow icon as the default for null
     * or unlisted actions. As a side effect most cases also show or hide whichever of menu or
     * subMenu is non-null, driven by config flags, the role and PrefHelper.isEIS. Cases that only
     * ever hide leave visibility as it came from JSON when their condition is false. Matching is
     * case-sensitive.
     */
    private int getIconForRestAction(String restAction, SubMenu subMenu, Menu menu) {
        int iconRes = R.drawable.ic_arrow_filled_right_24;   // default
        // A null action returns early, so its entry's visibility is not touched.
        if (restAction == null) {
            return iconRes;
        }

        switch (restAction) {
            // Payments and fees schedule share the same hide flag, so both go or stay together.
            case "payments":
                iconRes = R.drawable.ic_rupee_24dp;

                if (instFormConfigDao.getConfigBoolean(ConfigPropName.hide_payment_details,
                        ConfigFormName.student_app_setting, PrefHelper.get(context).getInstId())) {
                    this.hideMenu(menu, subMenu);
                } else {
                    this.showMenu(menu, subMenu);
                }
                break;

            case "feesSchedule":
                iconRes = R.drawable.ic_money_24;

                if (instFormConfigDao.getConfigBoolean(ConfigPropName.hide_payment_details,
                        ConfigFormName.student_app_setting, PrefHelper.get(context).getInstId())) {
                    this.hideMenu(menu, subMenu);
                } else {
                    this.showMenu(menu, subMenu);
                }
                break;

            case "addExpense":
                iconRes = R.drawable.ic_rupee_24dp;
                break;

            // Only hides; when the flag is false the entry keeps its JSON visibility instead of
            // being forced visible.
            case "profile":
                if (hideStudentProfile) {
                    this.hideMenu(menu, subMenu);
                }
                iconRes = R.drawable.ic_user_circle_24dp;
                break;

            // When shown, a non-empty configured label replaces a submenu's name after trimming; a
            // top-level entry keeps its JSON name.
            case "testimonialList":
                if (instFormConfigDao.getConfigBoolean(ConfigPropName.show_testimonial, ConfigFormName.student_app_setting, PrefHelper.get(context).getInstId())) {
                    String testimonialLabel = instFormConfigDao.getConfigString(ConfigPropName.testimonial_label, ConfigFormName.default_setting, PrefHelper.get(context).getInstId());
                    if (subMenu != null && StringUtility.isNotEmpty(testimonialLabel)) {
                        subMenu.setName(testimonialLabel.trim());
                    }
                    this.showMenu(menu, subMenu);
                    iconRes = R.drawable.ic_feedback_24dp;
                } else {
                    this.hideMenu(menu, subMenu);
                    iconRes = R.drawable.ic_feedback_24dp;
                }
                break;

            case "feedbackList":
                iconRes = R.drawable.ic_feedback_24dp;
                break;
            case "downloadCenter":
                iconRes = R.drawable.ic_download_file_24;
                break;
            case "share":
                iconRes = R.drawable.ic_share_24dp;
                break;
            case "about":
                iconRes = R.drawable.ic_info_outline_24dp;
                break;
            case "rateUs":
                iconRes = R.drawable.ic_star_24dp;
                break;
            // These three library and store actions share one branch: shown with a list icon when
            // PrefHelper.isEIS is true, otherwise hidden and left on the default icon.
            case "issuedLibraryItems":
            case "issuedStoreItems":
            case "books":
                if (PrefHelper.isEIS(context)) {
                    iconRes = R.drawable.ic_list_24dp;
                } else {
                    this.hideMenu(menu, subMenu);
                }
                break;
            case "result":
                iconRes = R.drawable.ic_pie_chart_24dp;
                break;
            case "myStudentList":
            case "myEnquiry":
            case "enquiryList":
            case "leadList":
            case "myLead":
            case "incomeList":
            case "visitorList":
            case "expenseList":
            case "myIncomeList":
            case "studentList":
            case "uploadedList":
            case "enquirySourceMaster":
            case "courseMaster":
            case "collegeMaster":
            case "batchMaster":
            case "pdcList":
                iconRes = R.drawable.ic_list_24dp;
                break;
            case "followupList":
            case "myFollowupList":
            case "addFeedback":
            case "myLeadFollowups":
            case "leadFollowups":
                iconRes = R.drawable.ic_followup_24;
                break;

            // add lead
            case "addEnquiry":
            case "addLead":
            case "addVisitor":
            case "studentRegistration":
                iconRes = R.drawable.ic_user_add_24dp;
                break;

            case "activityLogs":
            case "smsDLR":
                iconRes = R.drawable.ic_sms_24dp;
                break;
            case "changePassword":
                iconRes = R.drawable.ic_key_24dp;
                break;

            // The logout entry is hidden only for the Student role with the hide flag set; every
            // other case forces it visible.
            case "logout":
                iconRes = R.drawable.ic_power_red_24dp;

                boolean isHideLogout = instFormConfigDao.getConfigBoolean(ConfigPropName.hide_logout_button_in_app,
                        ConfigFormName.student_app_setting, PrefHelper.get(context).getInstId());
                if (PrefHelper.get(context).getRole().equalsIgnoreCase("Student") && isHideLogout) {
                    this.hideMenu(menu, subMenu);
                } else {
                    this.showMenu(menu, subMenu);
                }
                break;

            case "newsAndEvents":
                if (PrefHelper.isEIS(context)) {
                    iconRes = R.drawable.ic_clock_24dp;
                } else {
                    this.hideMenu(menu, subMenu);
                }
                break;

            case "studyLinks":
                iconRes = R.drawable.ic_book_24dp;
                if (!PrefHelper.isEIS(context)) {
                    this.hideMenu(menu, subMenu);
                }
                break;

            case "uploadData":
                iconRes = R.drawable.ic_cloud_upload_24dp;
                break;

            case "manageUserPic":
            case "manageStudPic":
                iconRes = R.drawable.ic_camera_24dp;
                break;
            // Two separate hide checks: one when PrefHelper.isEIS is false, one for the config
            // flag. With EIS on and the flag off, visibility is left unchanged.
            case "applyLeave":
                if (PrefHelper.isEIS(context)) {
                    iconRes = R.drawable.ic_holiday_24dp;
                } else {
                    this.hideMenu(menu, subMenu);
                }
                if (instFormConfigDao.getConfigBoolean(ConfigPropName.hide_apply_leave_in_app, ConfigFormName.student_app_setting, PrefHelper.get(context).getInstId())) {
                    this.hideMenu(menu, subMenu);
                }
                break;
            case "myLeaves":
                if (PrefHelper.isEIS(context)) {
                    iconRes = R.drawable.ic_list_24dp;
                } else {
                    this.hideMenu(menu, subMenu);
                }

                if (instFormConfigDao.getConfigBoolean(ConfigPropName.hide_apply_leave_in_app, ConfigFormName.student_app_setting, PrefHelper.get(context).getInstId())) {
                    this.hideMenu(menu, subMenu);
                }
                break;

            case "reConfigure":
                iconRes = R.drawable.ic_sync_24dp;
                break;
            case "inbox":
            case "attendanceInbox":
                iconRes = R.drawable.ic_email_24dp;

                break;

            case "videoLibrary":
                if (PrefHelper.isEIS(context)) {
                    iconRes = R.drawable.ic_video_library_24dp;
                    if (instFormConfigDao.getConfigBoolean(ConfigPropName.hide_video_library_in_app, ConfigFormName.student_app_setting, PrefHelper.get(context).getInstId())) {
                        this.hideMenu(menu, subMenu);
                    } else {
                        this.showMenu(menu, subMenu);
                    }
                } else {
                    this.hideMenu(menu, subMenu);
                }
                break;
            case "offlineVideoList":
                if (PrefHelper.isEIS(context)) {
                    iconRes = R.drawable.ic_downloading_24;
                    if (instFormConfigDao.getConfigBoolean(ConfigPropName.show_downloaded_video_eis_user,
                            ConfigFormName.lms_module_setting, PrefHelper.get(context).getInstId())) {
                        this.showMenu(menu, subMenu);
                    } else {
                        this.hideMenu(menu, subMenu);
                    }
                } else {
                    this.hideMenu(menu, subMenu);
                }
                break;

            case "batchSchedule":
            case "myBatchSchedule":
            case "addBatchSchedule":
                iconRes = R.drawable.ic_clock_24dp;
                break;

            case "allBatchSchedule":
                iconRes = R.drawable.ic_all_batch_schedule_24dp;
                break;

            case "LiveClasses":
                if (instFormConfigDao.getConfigBoolean(ConfigPropName.live_streaming_setting_status, ConfigFormName.live_streaming_setting, PrefHelper.get(context).getInstId())) {
                    this.showMenu(menu, subMenu);
                    iconRes = R.drawable.ic_videocam_24dp;
                } else {
                    this.hideMenu(menu, subMenu);
                    iconRes = R.drawable.ic_videocam_24dp;
                }
                break;
            case "addLiveStream":
                iconRes = R.drawable.ic_videocam_24dp;
                break;

            case "sendNotification":
                iconRes = R.drawable.ic_notification_filled_24dp;
                break;

            case "myLiveClasses":
                if (instFormConfigDao.getConfigBoolean(ConfigPropName.live_streaming_setting_status, ConfigFormName.live_streaming_setting, PrefHelper.get(context).getInstId())) {
                    this.showMenu(menu, subMenu);
                    iconRes = R.drawable.ic_videocam_24dp;
                } else {
                    this.hideMenu(menu, subMenu);
                    iconRes = R.drawable.ic_videocam_24dp;
                }
                break;

            case "scholarshipDetails":
                if (instFormConfigDao.getConfigBoolean(ConfigPropName.show_scholership_details_pdf, ConfigFormName.common_setting, PrefHelper.get(context).getInstId())) {
                    this.showMenu(menu, subMenu);
                    iconRes = R.drawable.ic_info_outline_24dp;
                } else {
                    this.hideMenu(menu, subMenu);
                    iconRes = R.drawable.ic_info_outline_24dp;
                }
                break;

            case "courseDetails":
                if (instFormConfigDao.getConfigBoolean(ConfigPropName.show_course_details_pdf, ConfigFormName.common_setting, PrefHelper.get(context).getInstId())) {
                    this.showMenu(menu, subMenu);
                    iconRes = R.drawable.ic_info_outline_24dp;
                } else {
                    this.hideMenu(menu, subMenu);
                    iconRes = R.drawable.ic_info_outline_24dp;
                }
                break;

            // Acts only on submenus; a top-level entry with this action keeps the default icon and
            // its visibility. Students get the assignment icon, everyone else the list icon.
            case "offlineAssignmentList":
                if (subMenu != null) {
                    boolean showOfflineAssignment = instFormConfigDao.getConfigBoolean(ConfigPropName.show_offline_assignment, ConfigFormName.extra_module_setting, PrefHelper.get(context).getInstId());
                    if (showOfflineAssignment) {
                        this.showMenu(menu, subMenu);
                        String assignmentLabel = instFormConfigDao.getConfigString(ConfigPropName.assignment_label, ConfigFormName.default_setting, PrefHelper.get(context).getInstId());
                        if (StringUtility.isNotEmpty(assignmentLabel)) {
                            subMenu.setName(assignmentLabel.trim());
                        }

                        iconRes = R.drawable.ic_list_24dp;
                        if (PrefHelper.get(context).getRole().equalsIgnoreCase("student")) {
                            iconRes = R.drawable.ic_assignment_24;
                        }
                        context.getResources();
                    } else {
                        this.hideMenu(menu, subMenu);
                    }
                }
                break;

            // Prefixes the configured label with "My ". Example: a label of " Homework " becomes
            // "My Homework".
            case "myOfflineAssignmentList":
                iconRes = R.drawable.ic_list_24dp;
                if (subMenu != null) {
                    String assignmentLabel = instFormConfigDao.getConfigString(ConfigPropName.assignment_label, ConfigFormName.default_setting, PrefHelper.get(context).getInstId());
                    if (StringUtility.isNotEmpty(assignmentLabel)) {
                        subMenu.setName("My " + assignmentLabel.trim());
                    }
                }
                break;

            // Shown only when both the coin-referral status flag and the invite-and-earn flag are
            // true.
            case "inviteAndEarn":
                boolean coinStatus = instFormConfigDao.getConfigBoolean(ConfigPropName.coin_referral_setting_status,
                        ConfigFormName.coin_referral_setting, PrefHelper.get(context).getInstId());
                boolean inviteAndEarn = instFormConfigDao.getConfigBoolean(ConfigPropName.allow_invite_and_earn,
                        ConfigFormName.coin_referral_setting, PrefHelper.get(context).getInstId());
                if (coinStatus && inviteAndEarn) {
                    this.showMenu(menu, subMenu);
                    iconRes = R.drawable.ic_user_add_24dp;
                } else {
                    this.hideMenu(menu, subMenu);
                    iconRes = R.drawable.ic_user_add_24dp;
                }
                break;

            case "rewards":
                iconRes = R.drawable.ic_coins_24;
                // Reuses the locals declared in the previous case; case labels in a switch share
                // one scope, so they are assigned again here rather than declared.
                coinStatus = instFormConfigDao.getConfigBoolean(ConfigPropName.coin_referral_setting_status,
                        ConfigFormName.coin_referral_setting, PrefHelper.get(context).getInstId());
                inviteAndEarn = instFormConfigDao.getConfigBoolean(ConfigPropName.allow_invite_and_earn,
                        ConfigFormName.coin_referral_setting, PrefHelper.get(context).getInstId());
                if (coinStatus && inviteAndEarn) {
                    this.showMenu(menu, subMenu);
                    iconRes = R.drawable.ic_coins_24;
                } else {
                    this.hideMenu(menu, subMenu);
                    iconRes = R.drawable.ic_coins_24;
                }
                break;

            case "myProfile":
                iconRes = R.drawable.ic_user_circle_24dp;
                break;

            case "setting":
                iconRes = R.drawable.ic_settings_24dp;
                break;

            case "bookmarkList":
                iconRes = R.drawable.ic_bookmark_filled_24dp;
                if (instFormConfigDao.getConfigBoolean(ConfigPropName.show_lms_module, ConfigFormName.lms_module_setting, PrefHelper.get(context).getInstId())) {
                    this.showMenu(menu, subMenu);
                } else {
                    this.hideMenu(menu, subMenu);
                }
                break;

            case "exam":
                iconRes = R.drawable.ic_graduation_cap_24;
                break;

            case "mySubscription":
                iconRes = R.drawable.ic_local_offer_24dp;
                break;

            case "attSummary":
                iconRes = R.drawable.ic_calendar_24dp;
                break;
            case "addAttendance":
                iconRes = R.drawable.ic_fingerprint_24dp;
                break;

            // Hidden when either the complete-income flag or the income-data flag is set; both
            // branches do the same thing.
            case "empReviewReports":
                iconRes = R.drawable.ic_emp_review_report_24dp;
                if (isHideCompleteIncome) {
                    this.hideMenu(menu, subMenu);
                } else if (isHideIncomeData) {
                    this.hideMenu(menu, subMenu);
                }
                break;

            case "reports":
                iconRes = R.drawable.ic_rank_24dp;
                if (isHideCompleteIncome) {
                    this.hideMenu(menu, subMenu);
                } else if (isHideIncomeData) {
                    this.hideMenu(menu, subMenu);
                }
                break;
        }
        return iconRes;
    }

    /**
     * Null-tolerant so that callers can pass whichever of the two objects they have.
     */
    private void hideMenu(Menu menu, SubMenu subMenu){
        if(menu != null) {
            menu.setVisibility(false);
        }
        if(subMenu != null) {
            subMenu.setVisibility(false);
        }
    }

    private void showMenu(Menu menu, SubMenu subMenu){
        if(menu != null) {
            menu.setVisibility(true);
        }
        if(subMenu != null) {
            subMenu.setVisibility(true);
        }
    }

    /**
     * Navigates to the screen for a rest action; a null or unmatched action does nothing. The
     * action strings must match the ids used in the JSON and the icon switch, in the same case.
     */
    public void openSelectedActivity(String restAction) {

        if (restAction == null) {
            return;
        }

        switch (restAction) {
            case "testimonialList":
                AppNavigator.testimonialsItems(context);
                break;
            case "rateUs":
                AppNavigatorLib.openPlayStoreForRateApp(context);
                break;
            case "inbox":
                AppNavigator.inbox(context);
                break;

            // Starts two async sync tasks and two config syncs one after another without waiting
            // for any of them, so they may finish in any order.
            case "reConfigure":
                new SyncVideoLibraryUrlAsyncTask(context).execute();
                new SyncStudentBatchAsyncTask(context, null).execute();

                MasterSyncService mSyncMaster = new MasterSyncService(context, true);
                mSyncMaster.syncInstFormConfigProps(PrefHelper.get(context).getInstId()
                        , PrefHelper.get(context).getRole()
                        , PrefHelper.get(context).getAccessToken());

                new MasterSyncService(context, true).syncRoomsTitle(PrefHelper.get(context).getInstId()
                        , PrefHelper.get(context).getRole()
                        , PrefHelper.get(context).getAccessToken());
                break;

            case "changePassword":
                AppNavigator.openChangePwdActivity(context);
                break;

            case "studyLinks":
                AppNavigatorLib.stud.study(context, null);
                break;
            case "newsAndEvents":
                AppNavigator.stud.newsEvent(context);
                break;
            case "result":
                AppNavigator.stud.openTestResultList(context);
                break;
            case "exam":
                AppNavigator.stud.assignedTestList(context, null, null);
                break;
            case "downloadCenter":
                AppNavigator.stud.openDownloads(context, null, null);
                break;
            case "rewards":
                AppNavigatorLib.stud.openRewards(context);
                break;
            case "inviteAndEarn":
                new AppNavigator(context).inviteShareAndEarn(context);
                break;
            case "offlineVideoList":
                AppNavigatorLib.offlineVideoListActivity(context);
                break;
            case "LiveClasses":
                AppNavigator.stud.openLiveStreamList(context);
                break;
            case "myLiveClasses":
                AppNavigator.stud.openMyLiveStreamList(context);
                break;
            case "uploadData":
                AppNavigator.uploadDataActivity(context, new StudentUploadCommand());
                break;
            case "sendNotification":
                AppNavigator.sendNotification(context, null);
                break;

            case "profile":
                AppNavigatorLib.termsAndConditionsEIS(context, false, false, true);
                break;
            case "videoLibrary":
                AppNavigator.videoLibrary(context, null);
                break;
            case "payments":
                AppNavigatorLib.stud.paymentInfo(context);
                break;
            case "mySubscription":
                AppNavigatorLib.stud.myCoursesSubs(context);
                break;

            /********** ----- Common ----- ***********/
            case "setting":
                AppNavigator.syncMaster(context);
                break;
            case "about":
                AppNavigatorLib.aboutEIS(context, true, true);
                break;
            case "share":
                AppNavigatorLib.shareApp(context);
                break;
            case "logout":
                new LoginServiceNew().logoutFromApp(context);
                break;

            /*** Employee MenuItem open mapping ***/
            case "applyLeave":
                AppNavigator.leave(context);
                break;
            case "myLeaves":
                AppNavigator.myLeaves(context);
                break;
            case "attSummary":
                AppNavigator.openAttSummary(context, null);
                break;
            case "addAttendance":
                AppNavigator.openAddAttendanceActivity(context);
                break;
            case "attendanceInbox":
                AppNavigator.inboxAttendance(context);
                break;
            case "batchSchedule":
                AppNavigator.studBatchSchedule(context);
                break;
            case "myBatchSchedule":
                AppNavigator.todayMyScheduledBatch(context);
                break;
            case "allBatchSchedule":
                AppNavigator.todayAllScheduledBatch(context);
                break;
            case "addBatchSchedule":
                AppNavigator.openAddBatchSchedule(context);
                break;
            case "addLiveStream":
                AppNavigator.addLiveStream(context, null);
                break;
            case "addFeedback":
                AppNavigator.openStudentFeedbackActivity(context);
                break;
            case "feedbackList":
                AppNavigator.feedbackList(context, null, null);
                break;
            case "uploadedList":
                AppNavigator.openUploadedList(context);
                break;

            case "addLead":
                AppNavigator.leadForm(context, null);
                break;
            case "myLead":
                AppNavigator.myLeadListActivity(context, PrefHelper.get(context).getInstId());
                break;
            case "leadList":
                AppNavigator.leadListActivity(context, PrefHelper.get(context).getInstId());
                break;
            case "leadFollowups":
                AppNavigator.leadFollowupListActivity(context, PrefHelper.get(context).getInstId());
                break;
            case "myLeadFollowups":
                AppNavigator.myLeadFollowupListActivity(context, PrefHelper.get(context).getInstId());
                break;
            case "addEnquiry":
                AppNavigator.enquiryForm(context, null);
                break;
            case "myEnquiry":
                AppNavigator.myEnquiryList(context);
                break;
            case "enquiryList":
                AppNavigator.enquiryList(context, null, null);
                break;


            case "myProfile":
                AppNavigator.employeeFullview(context);
                break;
            case "myFollowupList":
                AppNavigator.myNewFollowupList(context, null);
                break;
            case "followupList":
                AppNavigator.newFollowupList(context, null);
                break;
            // Opens the schedule with a freshly constructed parameter object and no further fields
            // set here.
            case "feesSchedule":
                GetFeesScheduleParam dto = new GetFeesScheduleParam();
                AppNavigator.feesSchedule(context, dto, null);
                break;

            case "books":
                AppNavigator.libraryItemsAvailability(context);
                break;
            case "issuedLibraryItems":
                AppNavigator.issuedLibraryItems(context);
                break;
            case "issuedStoreItems":
                AppNavigator.issuedStoreItems(context);
                break;
            case "studentRegistration":
                new AppNavigator(context).getStudRegCommandAndOpenForm(context);
                break;
            case "addExpense":
                AppNavigator.addExpense(context, null);
                break;
            case "expenseList":
                AppNavigator.expenseList(context);
                break;
            case "manageStudPic":
                AppNavigator.searchUserForUpdateProfile(context, "Student");
                break;
            case "manageUserPic":
                AppNavigator.searchUserForUpdateProfile(context, "BO");
                break;
            // Opens the configured file only when the path is non-empty and ends in "pdf" in any
            // letter case. Example: "docs/x.PDF" opens at the upload base URL plus "/docs/x.PDF";
            // any other path does nothing.
            case "scholarshipDetails":
                String scholarshipPath = instFormConfigDao.getConfigString(ConfigPropName.scholership_details_filepath,
                        ConfigFormName.common_setting, PrefHelper.get(context).getInstId());

                if (StringUtility.isNotEmpty(scholarshipPath) && scholarshipPath.toLowerCase().endsWith("pdf")) {
                    String baseUrl = UrlHelper.getUploadAccessUrlWithIcode(context) + "/";
                    scholarshipPath = baseUrl + scholarshipPath;
                    AppNavigator.stud.showPdf(context, scholarshipPath);
                }
                break;
            case "courseDetails":
                String path = instFormConfigDao.getConfigString(ConfigPropName.course_details_filepath,
                        ConfigFormName.common_setting, PrefHelper.get(context).getInstId());

                if (StringUtility.isNotEmpty(path) && path.toLowerCase().endsWith("pdf")) {
                    String baseUrl = UrlHelper.getUploadAccessUrlWithIcode(context) + "/";
                    path = baseUrl + path;
                    AppNavigator.stud.showPdf(context, path);
                }
                break;
            case "myStudentList":
                AppNavigator.myStudentList(context, null, null);
                break;

            // Needs a network call first, so it runs in a background task that picks the report
            // screen afterwards.
            case "reports":
                new checkBranchSwitchDataAndStartReportActivity().execute();
                break;

            case "studentList":
                AppNavigator.studentList(context, null, null);
                break;
            case "visitorList":
                AppNavigator.visitorList(context);
                break;
            case "addVisitor":
                AppNavigator.visitorForm(context);
                break;
            case "incomeList":
                AppNavigator.incomeList(context);
                break;
            case "myIncomeList":
                AppNavigator.myIncomeList(context);
                break;
            case "smsDLR":
            case "activityLogs":
                AppNavigator.openSMSDeliveryReportActivity(context);
                break;
            case "bookmarkList":
                AppNavigatorLib.stud.bookmarkListActivity(context);
                break;
            case "pdcList":
                AppNavigator.pdcList(context, null, PrefHelper.get(context).getInstId());
                break;
            case "batchMaster":
                new AppNavigator(context).genericList(context, "batch");
                break;
            case "collegeMaster":
                new AppNavigator(context).genericList(context, "college");
                break;
            case "courseMaster":
                new AppNavigator(context).genericList(context, "course");
                break;
            case "enquirySourceMaster":
                new AppNavigator(context).genericList(context, "enquirysource");
                break;

            case "empReviewReports":
                AppNavigator.employeeReviewReport(context);
                break;

            case "offlineAssignmentList":
                AppNavigator.assignmentList(context, false);
                break;

            case "myOfflineAssignmentList":
                AppNavigator.assignmentList(context, true);
                break;
        }
    }

    /**
     * Fetches the branch-switch context and picks the report screen from it. It must be run
     * through execute(), which puts onPreExecute and onPostExecute on the main thread and the
     * request on a background thread.
     */
    public class checkBranchSwitchDataAndStartReportActivity extends AsyncTask<Void, Void, String> {

        // loading dialog shown while the branch context is fetched
        CustomDialogWithMsg customDialogWithMsg = new CustomDialogWithMsg(context, true);

        @Override
        protected void onPreExecute() {
            customDialogWithMsg.showLoading("Processing...");
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Posts with no body; the stored access token goes with the request.
            String urlStr = UrlHelper.getEisUrl(context) + "/rest/admin/getBranchSwitchContext";
            return HttpUtil.send(context, urlStr, "post", null,
                    PrefHelper.get(context).getAccessToken());
        }

        /**
         * An error response shows a message dialog, while a parsed response closes the loading
         * dialog first and then navigates.
         */
        @Override
        protected void onPostExecute(String response) {

            try {
                if (HttpUtil.hasError(response)) {
                    customDialogWithMsg.showDialogMessage("", "Unable to process", false);
                } else {
                    // A parse failure throws into the catch below, which shows the error message
                    // in the same dialog.
                    BranchSwitchContext branchSwitchContext = JsonUtil.jsonToObject(response, BranchSwitchContext.class);

                    customDialogWithMsg.dismiss();

                    // A non-empty employee branch list leads to the multi-branch report options; a
                    // null context or an empty list falls back to the daily business report with
                    // no filters.
                    if (branchSwitchContext != null && branchSwitchContext.getEmpBranches() != null &&
                            !branchSwitchContext.getEmpBranches().isEmpty()) {
                        AppNavigator.multiBranchReportOptions(context, (ArrayList) branchSwitchContext.getEmpBranches());
                    } else {
                        AppNavigator.dailyBusinessReport(context, null, null);
                    }
                }
            } catch (Exception ex) {
                Log.e("startReportActivity()", ex + "");
                customDialogWithMsg.showDialogMessage("Unable to process",
                        "Unable to load data, please try again.\n ERROR: " + ex.getMessage(), false);
            }
        }
    }

    /**
     * One listener type shared by the header icons; it dispatches on the clicked view's id, and
     * ids it does not list are ignored.
     */
    class MyOnclickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ivInbox:
                    AppNavigator.inbox(context);
                    break;
                case R.id.ivShare:
                    AppNavigatorLib.shareApp(context);
                    break;
                case R.id.ivAboutUs:
                    AppNavigatorLib.aboutEIS(context, true, true);
                    break;
                case R.id.ivDB:
                    AppNavigator.dbManagerSampleActivity(context);
                    break;
            }
        }
    }
}
