/*
 * Loads one video-library video either from the local offline store or through a background GET to
 * the library server. Both paths then build a details panel below the player with showVideoInfo
 * and pass the video to the listener with play, which also reads the stored seek time. The
 * listener must be set with setVideoPlayActionListener before a video is requested, or play fails
 * on it. Only the server path passes the download tracker, so only server videos get a download
 * button, which saves an OfflineVideo record and starts the tracker's download.
 */
package net.selsavan.eisdigital.studentparent.act.videolibrary;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.exoplayer2.offline.Download;
import com.selsavan.videolib.videoliblogindetail.videodto.VideoDTO;

import net.selsavan.eisdigital.base.dao.OfflineVideoDao;
import net.selsavan.eisdigital.base.dao.VideoPlayingTimeDao;
import net.selsavan.eisdigital.base.pojo.AppPreferenceDto;
import net.selsavan.eisdigital.base.service.PrefHelper;
import net.selsavan.eisdigital.pojo.OfflineVideo;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.ExoplayerDownloadTracker;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.StringUtility;
import net.selsavan.eisdigital.util.UtilityService;

import java.util.HashMap;
import java.util.Map;

/**
 * Gets a video-library video (from the video library server, or from the offline store), shows its
 * details below the player and hands it to the screen to play from its last playing time.
 */
public class VideoLibraryService {
    private final Context context;
    /**
     * Cast to ViewGroup in showVideoInfo, so it must be one.
     */
    private final View layoutBelowContainer;
    /**
     * Sent to the server as is, or as an empty string when null.
     */
    private final String batchIds;
    private final ExoplayerDownloadTracker exoplayerDownloadTracker;
    /**
     * Loading dialog shown for the duration of a server request.
     */
    private final CustomDialogWithMsg customDialogWithMsg;
    private VideoPlayActionListener videoPlayActionListener;

    public VideoLibraryService(Context context, View layoutBelowContainer, String batchIds, ExoplayerDownloadTracker exoplayerDownloadTracker) {
        this.context = context;
        this.layoutBelowContainer = layoutBelowContainer;
        this.batchIds = batchIds;
        this.exoplayerDownloadTracker = exoplayerDownloadTracker;
        // One dialog is created here and reused by every GetVideoAsyncTask of this instance.
        this.customDialogWithMsg = new CustomDialogWithMsg(context, false);
    }

    public void setVideoPlayActionListener(VideoPlayActionListener videoPlayActionListener) {
        this.videoPlayActionListener = videoPlayActionListener;
    }

    /** isOfflineVideo null counts as false. */
    public void getVideoObjAndPlay(Integer videoId, Boolean isOfflineVideo) {
        // Offline path: rebuilds a VideoDTO from the stored record, with no network call.
        if (Boolean.TRUE.equals(isOfflineVideo)) {
            OfflineVideo offlineVideo = new OfflineVideoDao(context).findById(videoId);
            // A record with no link stops here with a toast, before the panel or the listener is
            // touched.
            if (StringUtility.isEmpty(offlineVideo.getVideoLink())) {
                Toast.makeText(context, "ERROR: Video not found", Toast.LENGTH_LONG).show();
                return;
            }
            VideoDTO videoDTO = new VideoDTO();
            videoDTO.setVideoId(offlineVideo.getVideoId());
            videoDTO.setTitle(offlineVideo.getTitle());
            videoDTO.setDescription(offlineVideo.getDescription());
            videoDTO.setVideoLink(offlineVideo.getVideoLink());
            videoDTO.setThumbnail(offlineVideo.getThumbnail());
            videoDTO.setUploadDate(offlineVideo.getUploadDate());
            // No tracker is passed, so a video played from the offline store gets no download
            // button.
            showVideoInfo(context, layoutBelowContainer, videoDTO, null);
            play(context, videoPlayActionListener, videoDTO);
        } else {
            new GetVideoAsyncTask(videoId).execute();
        }
    }

    /** Hands the video to the screen: its data, then its URL with the stored playing time. */
    public static void play(Context context, VideoPlayActionListener listener, VideoDTO videoDTO) {
        // The seek time is read before the listener calls, so both calls see the same video.
        Long seekTime = new VideoPlayingTimeDao(context).getSeekTime(videoDTO.getVideoId());
        // The listener gets the video data first, then the link and the start position.
        listener.initVideoData(videoDTO);
        // The Long is narrowed to int for the player call.
        listener.onPlayExoPlayer(videoDTO.getVideoLink(), seekTime.intValue());
    }

    /**
     * Fills the container below the player with the title, the description and, when a tracker is
     * given, a button that keeps the video for offline playing. Returns the list for more rows.
     */
    public static LinearLayout showVideoInfo(final Context context, View layoutBelowContainer, final VideoDTO videoDTO,
                                             final ExoplayerDownloadTracker tracker) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Converts 12 dp to pixels; for example a density of 2.0 gives 24 px on each side.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        TextView tvTitle = new TextView(context);
        tvTitle.setText(videoDTO.getTitle());
        tvTitle.setTextSize(18);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        layout.addView(tvTitle);
        // The description row is added only when it has text; the title row is always added.
        if (StringUtility.isNotEmpty(videoDTO.getDescription())) {
            TextView tvDescription = new TextView(context);
            tvDescription.setText(videoDTO.getDescription());
            layout.addView(tvDescription);
        }
        if (tracker != null && StringUtility.isNotEmpty(videoDTO.getVideoLink())) {
            final Button btnDownload = new Button(context);
            Download download = tracker.getDownload(videoDTO.getVideoLink());
            // A video with no download, or with a failed one, gets an active button, so a failed
            // download can be started again.
            if (download == null || download.state == Download.STATE_FAILED) {
                btnDownload.setText("Download for offline");
            } else {
                // Any other state (completed, or still in progress) disables the button so it
                // cannot be started twice.
                btnDownload.setText(download.state == Download.STATE_COMPLETED ? "Downloaded" : "Downloading...");
                btnDownload.setEnabled(false);
            }
            btnDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OfflineVideo offlineVideo = new OfflineVideo();
                    offlineVideo.setVideoId(videoDTO.getVideoId());
                    offlineVideo.setTitle(videoDTO.getTitle());
                    offlineVideo.setVideoLink(videoDTO.getVideoLink());
                    offlineVideo.setDescription(videoDTO.getDescription());
                    offlineVideo.setThumbnail(videoDTO.getThumbnail());
                    offlineVideo.setUploadDate(videoDTO.getUploadDate());
                    // The offline record is saved before the download starts, so the stored
                    // details exist for the video's link.
                    new OfflineVideoDao(context).save(offlineVideo);
                    tracker.download(videoDTO.getVideoLink());
                    // Disabling right after the click stops a second download request from the
                    // same button.
                    btnDownload.setText("Downloading...");
                    btnDownload.setEnabled(false);
                }
            });
            layout.addView(btnDownload);
        }
        ViewGroup container = (ViewGroup) layoutBelowContainer;
        // Clears the previous video's panel so the panel below the player shows only one video.
        container.removeAllViews();
        container.addView(layout);
        // The caller gets the inner vertical layout and can append rows below the title,
        // description and button.
        return layout;
    }

    /** GET <video library url>/rest/<role>/getVideo with videoId, batchIds and the encrypted access token. */
    class GetVideoAsyncTask extends AsyncTask<Void, Void, String> {
        private final Integer videoId;

        GetVideoAsyncTask(Integer videoId) {
            this.videoId = videoId;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the dialog is visible while the
            // request runs.
            customDialogWithMsg.showLoading("Loading...");
        }

        @Override
        protected String doInBackground(Void... voids) {
            AppPreferenceDto pref = PrefHelper.get(context);
            if (StringUtility.isEmpty(pref.getVidLibUrl())) {
                // An error text is returned instead of sending a request; readVideo then shows it,
                // since it starts with "ERROR:".
                return "ERROR: Video library is not configured";
            }
            Integer vidLibUserId = pref.getVidLibUserId();
            Map<String, Object> params = new HashMap<>();
            params.put("videoId", videoId);
            params.put("batchIds", batchIds != null ? batchIds : "");
            params.put("accessToken", new UtilityService(context).generateVideoLibAccessToken(
                    vidLibUserId != null ? vidLibUserId.longValue() : null, pref.getInstId(), videoId, "video"));
            return HttpUtil.send(context, pref.getVidLibUrl() + "/rest/" + pref.getVidLibRole() + "/getVideo", "get", params, null);
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismissed before anything else, so the dialog closes on both failure and success.
            customDialogWithMsg.dismiss();
            VideoDTO videoDTO = readVideo(context, result);
            if (videoDTO == null) {
                // readVideo has already shown the error, so nothing else changes on screen.
                return;
            }
            // The server path passes the tracker, so the panel can offer the download button.
            showVideoInfo(context, layoutBelowContainer, videoDTO, exoplayerDownloadTracker);
            play(context, videoPlayActionListener, videoDTO);
        }
    }

    /** The video of a server answer, or null after the error is shown. */
    public static VideoDTO readVideo(Context context, String result) {
        // The error check comes before parsing, so an error text is never handed to the JSON
        // reader.
        VideoDTO videoDTO = HttpUtil.hasError(result) ? null : JsonUtil.jsonToObject(result, VideoDTO.class);
        // A parsed video without a link counts as not found, the same as a failed parse.
        if (videoDTO == null || StringUtility.isEmpty(videoDTO.getVideoLink())) {
            // A server error text is shown exactly as received; otherwise a fixed not-found
            // message is shown.
            Toast.makeText(context, HttpUtil.hasError(result) ? result : "ERROR: Video not found", Toast.LENGTH_LONG).show();
            return null;
        }
        return videoDTO;
    }
}
