/*
 * The screen creates one instance after its layout is set, because the constructor looks up the
 * PlayerView in the activity. initVideoResolutionList stores the VideoDTO that savePlayingTime
 * needs, so playing time is saved only after it has been called. initMp4Player replaces any
 * current player, saving its time first, and a quality choice restarts playback at the current
 * position. stopPlayer and pauseExoPlayer write the position and duration to VideoPlayingTimeDao.
 */
package net.selsavan.eisdigital.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.selsavan.videolib.videoliblogindetail.videodto.VideoDTO;

import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.base.dao.VideoPlayingTimeDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Plays an MP4 in the screen's PlayerView (R.id.exoPlayerSurfaceView), lays the screen out for the
 * orientation and stores the playing time of the current video. The player controls do nothing
 * while no player exists, so the screen may call them in any order.
 */
public class ExoplayerUtil {
    private final Context context;
    private final View layoutPlayerParent, layoutBelowContainer;
    private final PlayerView playerView;
    private final VideoPlayingTimeDao videoPlayingTimeDao;
    /**
     * null whenever nothing is playing; every control method checks it first.
     */
    private SimpleExoPlayer player;
    /**
     * Set only by initVideoResolutionList; its video id is the key under which playing time is
     * saved.
     */
    private VideoDTO videoDTO;
    /**
     * Created on the first video that has two or more resolutions, then only shown or hidden for
     * later videos.
     */
    private Button btnResolution;

    public ExoplayerUtil(Context context, View layoutPlayerParent, View layoutBelowContainer) {
        this.context = context;
        this.layoutPlayerParent = layoutPlayerParent;
        this.layoutBelowContainer = layoutBelowContainer;
        // context must be an Activity whose layout already contains this view; otherwise the cast
        // throws or playerView is null.
        this.playerView = ((Activity) context).findViewById(R.id.exoPlayerSurfaceView);
        this.videoPlayingTimeDao = new VideoPlayingTimeDao(context);
    }

    /** Plays the MP4 at url from lastPlayPos (ms); a downloaded video plays from the download cache. */
    public void initMp4Player(String url, Integer lastPlayPos) {
        // Releases any current player, saving its time first, so a new player replaces it instead
        // of playing alongside it.
        stopPlayer();
        // stopPlayer clears SingletonFactory's shared reference when it is this player.
        player = SingletonFactory.getExoplayer(context, new DefaultTrackSelector(context), new DefaultLoadControl());
        playerView.setPlayer(player);
        // A null lastPlayPos starts at 0; for example, 90000 resumes at 1:30.
        player.setMediaSource(new ProgressiveMediaSource.Factory(ExoplayerDownloadUtil.getDataSourceFactory(context))
                .createMediaSource(MediaItem.fromUri(url)), lastPlayPos != null ? lastPlayPos : 0);
        // prepare starts loading the source; setPlayWhenReady(true) makes playback begin as soon
        // as enough is buffered.
        player.prepare();
        player.setPlayWhenReady(true);
    }

    /** Keeps the video (for its playing time) and offers its resolutions when it has more than one. */
    public void initVideoResolutionList(VideoDTO videoDTO) {
        this.videoDTO = videoDTO;
        final Map<String, String> resolutions = videoDTO.getResolutions();
        // With fewer than two resolutions there is nothing to choose, so a map with one entry
        // hides the button, yet the videoDTO is still kept for saving time.
        if (resolutions == null || resolutions.size() < 2) {
            if (btnResolution != null) btnResolution.setVisibility(View.GONE);
            return;
        }
        if (btnResolution == null) {
            btnResolution = new Button(context);
            btnResolution.setText("Quality");
            // PlayerView is a FrameLayout, so the gravity places the button at the top end corner
            // over the video.
            playerView.addView(btnResolution, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        btnResolution.setVisibility(View.VISIBLE);
        // Fixes the key order once, so the dialog's index which maps back to the same label and
        // its URL.
        final List<String> labels = new ArrayList<>(resolutions.keySet());
        btnResolution.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(context).setTitle("Video quality")
                        .setItems(labels.toArray(new String[0]), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The position is read before initMp4Player stops the player; for
                                // example, at 42500 ms the new resolution resumes at 42500 ms.
                                int position = player != null ? (int) player.getCurrentPosition() : 0;
                                initMp4Player(resolutions.get(labels.get(which)), position);
                            }
                        }).show();
            }
        });
    }

    /** Stores the playing time, then releases the player. */
    public void stopPlayer() {
        // Without a player there is nothing to save or release, so a second call does nothing.
        if (player == null) {
            return;
        }
        // Saved before release, because savePlayingTime reads the position and duration from the
        // live player.
        savePlayingTime();
        player.stop();
        player.release();
        // Cleared only when the shared reference is this player, so it no longer points at a
        // released one.
        if (SingletonFactory.simpleExoPlayer == player) {
            SingletonFactory.simpleExoPlayer = null;
        }
        player = null;
        playerView.setPlayer(null);
    }

    public void pauseExoPlayer() {
        if (player != null) {
            player.setPlayWhenReady(false);
            // Pausing also stores the time, so the position is kept even if the screen is closed
            // while paused.
            savePlayingTime();
        }
    }

    public void playExoPlayer() {
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    public boolean isLandScape() {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Landscape: the player fills the screen. Portrait: a 16:9 player above the details. */
    public void setOrientationView() {
        AppCompatActivity activity = (AppCompatActivity) context;
        ActionBar actionBar = activity.getSupportActionBar();
        ViewGroup.LayoutParams params = layoutPlayerParent.getLayoutParams();
        if (isLandScape()) {
            layoutBelowContainer.setVisibility(View.GONE);
            // FLAG_FULLSCREEN hides the status bar, and the action bar is hidden too, so the video
            // uses the whole screen.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (actionBar != null) actionBar.hide();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            layoutBelowContainer.setVisibility(View.VISIBLE);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (actionBar != null) actionBar.show();
            // For example, a 1080 px wide screen gives 1080 * 9 / 16 = 607 px, since integer
            // division drops the half.
            params.height = context.getResources().getDisplayMetrics().widthPixels * 9 / 16;
        }
        layoutPlayerParent.setLayoutParams(params);
    }

    /** Leaves full screen: back to portrait (onConfigurationChanged then calls setOrientationView). */
    public void doMinimizePortrait() {
        ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void savePlayingTime() {
        if (videoDTO != null) {
            // getDuration is C.TIME_UNSET, a negative value, until the duration is known, so
            // Math.max stores 0 in that case.
            videoPlayingTimeDao.save(videoDTO.getVideoId(), player.getCurrentPosition(), Math.max(player.getDuration(), 0));
        }
    }
}
