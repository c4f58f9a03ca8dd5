/*
 * Each sync method starts one or more SyncTasks. A task posts the institute id to a path under the
 * role-specific rest URL and, on success, passes the answer to its store override, which parses a
 * list and replaces local rows. Because execute runs AsyncTasks one after another in the order
 * they were started, the three lead master syncs run in turn, and a failure in one does not stop
 * the next. Request, parse and store errors all end as a message, which is toasted only when
 * showMessage is set.
 */
package net.selsavan.eisdigital.master;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.widget.Toast;

import com.selsavan.Lead.hib.Leadstatus;
import com.selsavan.cloud.base.hib.InstFormConfigDomain;
import com.selsavan.mobile.domain.College;
import com.selsavan.mobile.domain.Course;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selsavan.eisdigital.base.dao.InstFormConfigDao;
import net.selsavan.eisdigital.base.service.UrlHelper;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;

/**
 * Pulls the institute's masters from the server into the local tables, each in the background.
 * The role parameters are the session's role, which the rest URL already carries.
 */
public class MasterSyncService {

    /** Form name under which the rooms titles are kept in instFormConfig. */
    private static final String ROOMS_TITLE_FORM = "rooms_title";

    private final Context context;
    /**
     * When false, the syncs run silently and their outcome shows only in what ends up stored.
     */
    private final boolean showMessage;

    /**
     * showMessage: toast the outcome of each sync.
     */
    public MasterSyncService(Context context, boolean showMessage) {
        this.context = context;
        this.showMessage = showMessage;
    }

    /**
     * Replaces every stored form config row of the institute with the server's.
     */
    public void syncInstFormConfigProps(final Integer instId, String role, String token) {
        // The title names the sync in the toast. For example, a success shows "Institute settings
        // synced".
        new SyncTask("/getInstFormConfigProps", instId, token, "Institute settings") {
            @Override
            void store(String json) throws Exception {
                // A null formName makes saveFormConfig wipe every form of the institute, rooms
                // titles included, before it saves.
                saveFormConfig(list(json, InstFormConfigDomain.class), instId, null);
            }
        }.execute();
    }

    /**
     * Replaces the institute's rooms titles (the form config rows of form ROOMS_TITLE_FORM).
     */
    public void syncRoomsTitle(final Integer instId, String role, String token) {
        new SyncTask("/getRoomsTitle", instId, token, "Rooms title") {
            @Override
            void store(String json) throws Exception {
                // Each row is stamped with ROOMS_TITLE_FORM, so a later run replaces only these
                // rows.
                saveFormConfig(list(json, InstFormConfigDomain.class), instId, ROOMS_TITLE_FORM);
            }
        }.execute();
    }

    /**
     * Replaces the institute's courses, colleges and lead statuses.
     */
    public void syncLeadMasters(final Integer instId, String token) {
        // A single MasterService is shared by all three tasks.
        final MasterService masterService = new MasterService(context);
        new SyncTask("/getCourseList", instId, token, "Courses") {
            @Override
            void store(String json) throws Exception {
                masterService.saveCourses(list(json, Course.class), instId);
            }
        }.execute();
        new SyncTask("/getCollegeList", instId, token, "Colleges") {
            @Override
            void store(String json) throws Exception {
                masterService.saveColleges(list(json, College.class), instId);
            }
        }.execute();
        new SyncTask("/getLeadStatusList", instId, token, "Lead status") {
            @Override
            void store(String json) throws Exception {
                // The answer is parsed before the delete, so an unreadable answer throws first and
                // the old statuses are kept.
                List<Leadstatus> statuses = list(json, Leadstatus.class);
                masterService.deleteAllLeadStatus(instId);
                masterService.saveLeadStatus(statuses);
            }
        }.execute();
    }

    /**
     * formName null: all forms of the institute are replaced, else only that form.
     */
    private void saveFormConfig(List<InstFormConfigDomain> configs, Integer instId, String formName) {
        InstFormConfigDao dao = new InstFormConfigDao(context);
        // The DAO's own database is used, so the transaction covers the DAO's delete and saves.
        SQLiteDatabase db = dao.getDB();
        // A failure anywhere before setTransactionSuccessful rolls back both the delete and the
        // saves, and the old rows are kept.
        db.beginTransaction();
        try {
            if (formName == null) {
                dao.deleteAll(instId);
            } else {
                dao.deleteByForm(formName, instId);
            }
            for (InstFormConfigDomain config : configs) {
                // Every server row is re-tagged with the requested institute before it is saved.
                config.setInstituteId(instId);
                if (formName != null) {
                    config.setFormName(formName);
                }
                dao.save(config);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Turns a null parse result into an exception, so SyncTask reports a failed sync instead of
     * storing an empty list.
     */
    private static <T> List<T> list(String json, Class<T> cls) throws Exception {
        List<T> list = JsonUtil.jsonToList(json, cls);
        if (list == null) {
            throw new Exception("unreadable answer");
        }
        return list;
    }

    /**
     * Posts {instituteId} to the path and stores the answer off the main thread.
     */
    private abstract class SyncTask extends AsyncTask<Void, Void, String> {
        final String path;
        final Integer instId;
        final String token;
        final String title;

        SyncTask(String path, Integer instId, String token, String title) {
            this.path = path;
            this.instId = instId;
            this.token = token;
            this.title = title;
        }

        abstract void store(String json) throws Exception;

        @Override
        protected String doInBackground(Void... voids) {
            Map<String, Object> params = new HashMap<>();
            // The body carries only instituteId; the role travels in the URL.
            params.put("instituteId", instId);
            String response = HttpUtil.send(context, UrlHelper.getEisRestUrlWithRole(context) + path, "post", params, token);
            // An error answer is returned as the message to toast, and a null answer becomes
            // "ERROR: no answer".
            if (HttpUtil.hasError(response)) {
                return response != null ? response : "ERROR: no answer";
            }
            try {
                // store runs here on the worker thread, which keeps the database writes off the
                // main thread. Returning null means success.
                store(response);
                return null;
            } catch (Exception e) {
                // Example: an unreadable course list gives "ERROR: Courses sync failed: unreadable
                // answer".
                return "ERROR: " + title + " sync failed: " + e.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String error) {
            if (showMessage) {
                // A null error shows "<title> synced"; anything else is shown as it is.
                Toast.makeText(context, error == null ? title + " synced" : error, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
