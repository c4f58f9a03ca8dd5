package net.selsavan.eisdigital.base.service;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selsavan.eisdigital.base.dao.VideoPlayingTimeDao;
import net.selsavan.eisdigital.base.pojo.AppPreferenceDto;
import net.selsavan.eisdigital.master.MasterSyncService;
import net.selsavan.eisdigital.pojo.VideoPlayingTime;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;

/**
 * The background syncs run after sign-in and on each tick of the Application's timer. Every
 * method returns at once; the work runs on AsyncTask's background thread.
 */
public class SchedulerJob {

    private static final String LOG_TAG = "SchedulerJob";

    private final Context context;

    public SchedulerJob(Context context) {
        this.context = context;
    }

    /**
     * Timer tick: the syncs of the signed-in role; nothing when signed out.
     */
    public void doIt() {
        if (!PrefHelper.isUserLoggedIn(context)) {
            return;
        }
        String role = PrefHelper.get(context).getRole();
        if (role.equalsIgnoreCase("Student") || role.equalsIgnoreCase("Public_User")) {
            synVideoPlayingTimeStudentStartup();
        } else {
            syncAllMasterOnStartup();
        }
    }

    /**
     * Institute settings and rooms titles.
     */
    public void syncMastersForStudentStartup() {
        AppPreferenceDto pref = PrefHelper.get(context);
        MasterSyncService syncService = new MasterSyncService(context, false);
        syncService.syncInstFormConfigProps(pref.getInstId(), pref.getRole(), pref.getAccessToken());
        syncService.syncRoomsTitle(pref.getInstId(), pref.getRole(), pref.getAccessToken());
    }

    /**
     * The student masters plus courses, colleges and lead statuses.
     */
    public void syncAllMasterOnStartup() {
        syncMastersForStudentStartup();
        new MasterSyncService(context, false).syncLeadMasters(PrefHelper.get(context).getInstId(), PrefHelper.get(context).getAccessToken());
    }

    /**
     * Sends the stored playing times ([{videoId, currentDuration, totalDuration}] as JSON in
     * param videoPlayingTimes); the rows stay for resuming.
     */
    public void synVideoPlayingTimeStudentStartup() {
        final String token = PrefHelper.get(context).getAccessToken();
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                List<VideoPlayingTime> playingTimes = new VideoPlayingTimeDao(context).findAll();
                if (playingTimes.isEmpty()) {
                    return;
                }
                Map<String, Object> params = new HashMap<>();
                params.put("videoPlayingTimes", JsonUtil.objectToJson(playingTimes));
                String response = HttpUtil.send(context, UrlHelper.getEisRestUrlWithRole(context) + "/saveVideoPlayingTime", "post", params, token);
                if (HttpUtil.hasError(response)) {
                    Log.e(LOG_TAG, "Video playing time sync failed: " + response);
                }
            }
        });
    }
}
