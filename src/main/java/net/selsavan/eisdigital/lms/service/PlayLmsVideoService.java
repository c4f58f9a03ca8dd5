/*
 * One background task fetches the lecture's video and then, only if that worked and a lecture id
 * is known, its notes. Back on the main thread the task builds the info panel below the player and
 * hands the video to the play listener. The loading dialog is shown before the requests and
 * dismissed before anything is drawn. The listener must be set before the task finishes, because
 * it is read only when the result arrives.
 */
package net.selsavan.eisdigital.lms.service;

import android.content.Context;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsavan.lms.dto.LmsDataCommonDto;
import com.selsavan.videolib.videoliblogindetail.videodto.VideoDTO;

import net.selsavan.eisdigital.base.service.PrefHelper;
import net.selsavan.eisdigital.base.service.UrlHelper;
import net.selsavan.eisdigital.lms.act.PlayLmsVideoActivity1;
import net.selsavan.eisdigital.studentparent.act.videolibrary.VideoLibraryService;
import net.selsavan.eisdigital.studentparent.act.videolibrary.VideoPlayActionListener;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.ExoplayerDownloadTracker;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gets an LMS lecture's video and notes from the server, shows them below the player (with the
 * watches left for a public user, the notes to download and, for a subscribed or free lecture,
 * offline download) and hands the video to the screen to play.
 */
public class PlayLmsVideoService {
    private final Context context;
    private final View layoutBelowContainer;
    private final Integer lmsLectureId;
    private final boolean isPublicUser, lectureSubscribedAndFree;
    /**
     * Shown as-is to a public user and never parsed.
     */
    private final String leftCount;
    private final ExoplayerDownloadTracker exoplayerDownloadTracker;
    private final CustomDialogWithMsg customDialogWithMsg;
    /**
     * Receives the video to play; it stays null until setVideoPlayActionListener is called.
     */
    private VideoPlayActionListener videoPlayActionListener;

    public PlayLmsVideoService(Context context, View layoutBelowContainer, Integer lmsLectureId, boolean isPublicUser,
                               boolean isLike, boolean isBookmark, boolean lectureSubscribedAndFree, String leftCount,
                               ExoplayerDownloadTracker exoplayerDownloadTracker) {
        this.context = context;
        this.layoutBelowContainer = layoutBelowContainer;
        this.lmsLectureId = lmsLectureId;
        this.isPublicUser = isPublicUser;
        this.lectureSubscribedAndFree = lectureSubscribedAndFree;
        this.leftCount = leftCount;
        this.exoplayerDownloadTracker = exoplayerDownloadTracker;
        // One dialog per service, which each task uses to show and dismiss its loading message.
        this.customDialogWithMsg = new CustomDialogWithMsg(context, false);
    }

    public void setVideoPlayActionListener(VideoPlayActionListener videoPlayActionListener) {
        this.videoPlayActionListener = videoPlayActionListener;
    }

    public void getVideoObjAndPlay(Integer videoId) {
        // Each call starts a new task, so two quick calls run two fetches and each one draws and
        // plays its own result.
        new GetLectureVideoAsyncTask(videoId).execute();
    }

    /**
     * A fresh map is built on every call, so the videoId added for the video request does not leak
     * into the notes request. With a null lecture id the map is empty.
     */
    private Map<String, Object> lectureParams() {
        Map<String, Object> params = new HashMap<>();
        if (lmsLectureId != null) params.put("lmsLectureId", lmsLectureId);
        return params;
    }

    private void showLectureInfo(VideoDTO videoDTO, List<LmsDataCommonDto> notes) {
        // The layout returned here is the container the public-user count and the notes are
        // appended to. Passing null for the tracker is how offline download is left out.
        LinearLayout layout = VideoLibraryService.showVideoInfo(context, layoutBelowContainer, videoDTO,
                lectureSubscribedAndFree ? exoplayerDownloadTracker : null);
        if (isPublicUser) {
            TextView tvLeftCount = new TextView(context);
            tvLeftCount.setText(leftCount);
            layout.addView(tvLeftCount);
        }
        // Null covers a lecture without an id and a failed or unreadable notes request alike, so
        // the "Notes" heading only appears when there is at least one note.
        if (notes == null || notes.isEmpty()) {
            return;
        }
        TextView tvNotes = new TextView(context);
        tvNotes.setText("Notes");
        layout.addView(tvNotes);
        // The note is final so that each click listener captures its own note.
        for (final LmsDataCommonDto note : notes) {
            TextView tvNote = new TextView(context);
            tvNote.setText(note.getDataName());
            // The OR keeps the existing paint flags and adds the underline, which marks the note
            // as tappable.
            tvNote.setPaintFlags(tvNote.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            // setPadding takes raw pixels, so the 16 above and below is not scaled by screen
            // density.
            tvNote.setPadding(0, 16, 0, 16);
            tvNote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The download only happens when the host is PlayLmsVideoActivity1; in any
                    // other context a tap does nothing.
                    if (context instanceof PlayLmsVideoActivity1) {
                        ((PlayLmsVideoActivity1) context).downloadNoteAction(note);
                    }
                }
            });
            layout.addView(tvNote);
        }
    }

    /** GET <rest>/lms/getLectureVideo (videoId, lmsLectureId) gives the video, GET <rest>/lms/getLectureNotes (lmsLectureId) its notes. */
    class GetLectureVideoAsyncTask extends AsyncTask<Void, Void, String> {
        private final Integer videoId;
        /**
         * Written in doInBackground and read in onPostExecute. AsyncTask runs these in that order
         * and makes the write visible to the later read.
         */
        private List<LmsDataCommonDto> notes;

        GetLectureVideoAsyncTask(Integer videoId) {
            this.videoId = videoId;
        }

        @Override
        protected void onPreExecute() {
            customDialogWithMsg.showLoading("Loading...");
        }

        @Override
        protected String doInBackground(Void... voids) {
            String token = PrefHelper.get(context).getAccessToken();
            String restUrl = UrlHelper.getEisRestUrlWithRole(context) + "/lms";
            Map<String, Object> params = lectureParams();
            // A null videoId is left out of the request instead of being sent as a value.
            if (videoId != null) params.put("videoId", videoId);
            String result = HttpUtil.send(context, restUrl + "/getLectureVideo", "get", params, token);
            // Notes are fetched only after the video request succeeds and a lecture id exists.
            // Otherwise notes stays null and no notes section is shown.
            if (!HttpUtil.hasError(result) && lmsLectureId != null) {
                String notesResult = HttpUtil.send(context, restUrl + "/getLectureNotes", "get", lectureParams(), token);
                // A parse failure only loses the notes; the video answer is still returned and
                // played.
                try {
                    if (!HttpUtil.hasError(notesResult)) notes = JsonUtil.jsonToList(notesResult, LmsDataCommonDto.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Only the video answer is returned; the notes travel to onPostExecute through the
            // field.
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed first, so a result that draws nothing still clears the
            // loading message.
            customDialogWithMsg.dismiss();
            VideoDTO videoDTO = VideoLibraryService.readVideo(context, result);
            // When readVideo gives null, neither the info nor the playback happens.
            if (videoDTO == null) {
                return;
            }
            // The info is laid out before playback is started.
            showLectureInfo(videoDTO, notes);
            VideoLibraryService.play(context, videoPlayActionListener, videoDTO);
        }
    }
}
