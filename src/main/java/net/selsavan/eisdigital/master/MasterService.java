/*
 * Reads and writes the local SQLite master tables, and every row carries an institute id that
 * keeps the data of different institutes apart. Courses and colleges are replaced inside one
 * transaction each. Modules, permissions and lead statuses are replaced by separate delete and
 * save calls that the caller has to pair, outside any transaction. Each query closes its cursor
 * before returning. Lists come back either in insertion order (rowid) or sorted by name.
 */
package net.selsavan.eisdigital.master;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selsavan.Lead.hib.Leadstatus;
import com.selsavan.base.hib.InstModuleApp;
import com.selsavan.base.hib.PermissionApp;
import com.selsavan.mobile.domain.College;
import com.selsavan.mobile.domain.Course;
import com.selsavan.mobile.menu.Menu;
import com.selsavan.mobile.menu.SubMenu;

import java.util.ArrayList;
import java.util.List;

import net.selsavan.eisdigital.base.service.PrefHelper;
import net.selsavan.eisdigital.db.BaseService;

/**
 * Local masters of the signed-in institute: permitted modules and permissions (the drawer menu),
 * courses, colleges, lead statuses, and the offline enquiries still to be synced.
 */
public class MasterService extends BaseService {

    /**
     * Kept for PrefHelper, which saveLeadStatus uses to find the signed-in institute.
     */
    private final Context context;

    public MasterService(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * One Menu per stored module with its permissions as submenus. Only permissions with a name
     * are menu entries; the others are plain permissions (see PermissionAppDao).
     */
    public List<Menu> findAllPermittedMenus(Integer instId) {
        List<Menu> menus = new ArrayList<>();
        // ORDER BY rowid keeps the modules in the order saveAllInstModuleApp inserted them, which
        // is the order of the list it was given.
        Cursor cursor = getDB().rawQuery("SELECT instModuleAppId, name FROM instmoduleapp WHERE instituteId=? ORDER BY rowid",
                new String[]{String.valueOf(instId)});
        while (cursor.moveToNext()) {
            Menu menu = new Menu();
            menu.setInstModuleAppId(cursor.getInt(0));
            menu.setName(cursor.getString(1));
            List<SubMenu> subMenus = new ArrayList<>();
            // Runs one extra query per module, filtered by institute as well as module in the same
            // way deleteAllPermissionApp scopes its delete. Example: a module whose only
            // permissions have a null or empty name still becomes a Menu, but with an empty
            // submenu list.
            Cursor c = getDB().rawQuery("SELECT name, restAction FROM permissionapp WHERE instModuleAppId=? AND instituteId=?"
                    + " AND name IS NOT NULL AND name<>'' ORDER BY rowid", new String[]{cursor.getString(0), String.valueOf(instId)});
            while (c.moveToNext()) {
                SubMenu subMenu = new SubMenu();
                subMenu.setName(c.getString(0));
                subMenu.setRestAction(c.getString(1));
                subMenus.add(subMenu);
            }
            c.close();
            menu.setSubMenus(subMenus);
            menus.add(menu);
        }
        cursor.close();
        return menus;
    }

    public void deleteAllPermissionApp(Integer instModuleAppId, Integer instId) {
        // Removes one module's permissions for one institute and keeps the rows of every other
        // module.
        getDB().execSQL("DELETE FROM permissionapp WHERE instModuleAppId=? AND instituteId=?", new Object[]{instModuleAppId, instId});
    }

    public void deleteAllInstModuleApp(Integer instId) {
        // Removes modules only; their permission rows stay until deleteAllPermissionApp is called
        // for each module.
        getDB().execSQL("DELETE FROM instmoduleapp WHERE instituteId=?", new Object[]{instId});
    }

    /**
     * These are plain inserts, so replacing the stored list relies on deleteAllInstModuleApp
     * running first.
     */
    public void saveAllInstModuleApp(List<InstModuleApp> instModuleApps, Integer instId) {
        for (InstModuleApp app : instModuleApps) {
            // Each insert is its own statement, so unless the caller holds a transaction, a
            // failure midway keeps the rows already written.
            getDB().execSQL("INSERT INTO instmoduleapp (instModuleAppId, name, instituteId) VALUES (?,?,?)",
                    new Object[]{app.getInstModuleAppId(), app.getName(), instId});
        }
    }

    /**
     * A null list stores nothing.
     */
    public void saveAllInstPermissionApp(List<PermissionApp> permissionApps, Integer instId) {
        if (permissionApps == null) {
            return;
        }
        for (PermissionApp permission : permissionApps) {
            getDB().execSQL("INSERT INTO permissionapp (instModuleAppId, name, restAction, instituteId) VALUES (?,?,?,?)",
                    new Object[]{permission.getInstModuleAppId(), permission.getName(), permission.getRestAction(), instId});
        }
    }

    /**
     * Enquiries saved on the device and not yet sent to the server.
     */
    public Integer getEnquiryCount(Integer instId) {
        // Counts the enquiry rows of the given institute.
        return count("SELECT COUNT(*) FROM enquiry WHERE instituteId=?", instId);
    }

    public boolean isFormConfigAvailable(Integer instId) {
        // Returns true as soon as one instFormConfig row exists for the institute, whatever form
        // that row belongs to.
        return count("SELECT COUNT(*) FROM instFormConfig WHERE instituteId=?", instId) > 0;
    }

    /**
     * Returns the first column of the first row. COUNT(*) always yields one row, so the 0 fallback
     * only covers a cursor that has no rows.
     */
    private int count(String sql, Integer instId) {
        Cursor cursor = getDB().rawQuery(sql, new String[]{String.valueOf(instId)});
        int count = cursor.moveToNext() ? cursor.getInt(0) : 0;
        cursor.close();
        return count;
    }

    // ---- courses ----

    /**
     * Replaces the institute's courses; the server list holds the active ones. A course id twice
     * in the list throws SQLiteConstraintException.
     */
    public void saveCourses(List<Course> courses, Integer instId) {
        SQLiteDatabase db = getDB();
        // The delete and the inserts share one transaction. If any insert throws, endTransaction
        // runs without the success mark, rolls everything back, and the old courses remain.
        db.beginTransaction();
        try {
            db.execSQL("DELETE FROM course WHERE instituteId=?", new Object[]{instId});
            for (Course course : courses) {
                db.execSQL("INSERT INTO course (courseId, name, instituteId) VALUES (?,?,?)",
                        new Object[]{course.getCourseId(), course.getName(), instId});
            }
            // This only marks success; the commit itself happens in endTransaction.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public List<Course> findAllActiveCourses(Integer instId) {
        // Every stored course counts as active, because saveCourses keeps only the server's list.
        return findCourses("WHERE instituteId=? ORDER BY name", String.valueOf(instId));
    }

    public Course findCourseById(Integer courseId) {
        // Matches on courseId alone, across all institutes. It returns a matching row if there is
        // one, and null when there is none.
        List<Course> courses = findCourses("WHERE courseId=?", String.valueOf(courseId));
        return courses.isEmpty() ? null : courses.get(0);
    }

    /**
     * The where text is appended to the SQL and must contain exactly one ? placeholder for arg.
     */
    private List<Course> findCourses(String where, String arg) {
        List<Course> courses = new ArrayList<>();
        Cursor cursor = getDB().rawQuery("SELECT courseId, name FROM course " + where, new String[]{arg});
        while (cursor.moveToNext()) {
            Course course = new Course();
            course.setCourseId(cursor.getInt(0));
            course.setName(cursor.getString(1));
            courses.add(course);
        }
        cursor.close();
        return courses;
    }

    // ---- colleges ----

    public void saveColleges(List<College> colleges, Integer instId) {
        SQLiteDatabase db = getDB();
        // Works the same way as saveCourses: a failed insert rolls back, and the previous colleges
        // stay in place.
        db.beginTransaction();
        try {
            db.execSQL("DELETE FROM college WHERE instituteId=?", new Object[]{instId});
            for (College college : colleges) {
                db.execSQL("INSERT INTO college (collegeId, shortName, instituteId) VALUES (?,?,?)",
                        new Object[]{college.getCollegeId(), college.getShortName(), instId});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public List<College> findAllColleges(Integer instId) {
        List<College> colleges = new ArrayList<>();
        // Sorted by shortName, the only name stored for a college.
        Cursor cursor = getDB().rawQuery("SELECT collegeId, shortName FROM college WHERE instituteId=? ORDER BY shortName",
                new String[]{String.valueOf(instId)});
        while (cursor.moveToNext()) {
            College college = new College();
            college.setCollegeId(cursor.getInt(0));
            college.setShortName(cursor.getString(1));
            colleges.add(college);
        }
        cursor.close();
        return colleges;
    }

    // ---- lead statuses ----

    public void deleteAllLeadStatus(Integer instId) {
        // Needed before saveLeadStatus to replace the statuses, because saveLeadStatus only
        // inserts.
        getDB().execSQL("DELETE FROM leadstatus WHERE instituteId=?", new Object[]{instId});
    }

    /**
     * The statuses are stored for the signed-in institute.
     */
    public void saveLeadStatus(List<Leadstatus> leadstatuses) {
        // The institute comes from the stored session rather than a parameter, so every status
        // passed in is tagged with the signed-in institute.
        Integer instId = PrefHelper.get(context).getInstId();
        for (Leadstatus status : leadstatuses) {
            getDB().execSQL("INSERT INTO leadstatus (leadStatusId, name, color, instituteId) VALUES (?,?,?,?)",
                    new Object[]{status.getLeadStatusId(), status.getName(), status.getColor(), instId});
        }
    }

    public List<Leadstatus> findAllLeadStatus(Integer instId) {
        List<Leadstatus> statuses = new ArrayList<>();
        // rowid order keeps the statuses in the order the list had when they were saved.
        Cursor cursor = getDB().rawQuery("SELECT leadStatusId, name, color FROM leadstatus WHERE instituteId=? ORDER BY rowid",
                new String[]{String.valueOf(instId)});
        while (cursor.moveToNext()) {
            Leadstatus status = new Leadstatus();
            status.setLeadStatusId(cursor.getInt(0));
            status.setName(cursor.getString(1));
            status.setColor(cursor.getString(2));
            statuses.add(status);
        }
        cursor.close();
        return statuses;
    }

    public String getLeadStatusNameById(Integer leadStatusId) {
        // Matches leadStatusId across all institutes and returns the first row's name, or null
        // when no row matches.
        Cursor cursor = getDB().rawQuery("SELECT name FROM leadstatus WHERE leadStatusId=?", new String[]{String.valueOf(leadStatusId)});
        String name = cursor.moveToNext() ? cursor.getString(0) : null;
        cursor.close();
        return name;
    }
}
