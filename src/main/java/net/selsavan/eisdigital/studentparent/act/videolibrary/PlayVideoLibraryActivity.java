/*
 * Hosts the video playback screen. onCreate builds the layout, and initComponent wires the views,
 * DAOs, ExoplayerUtil helper and download service. It then hands the intent extras to
 * VideoLibraryService, which loads the video and calls back through VideoPlayActionListener:
 * initVideoData fills the resolution list and onPlayExoPlayer shows the ExoPlayer view and starts
 * playback. The lifecycle callbacks pause, resume and stop the single exoplayerUtil instance,
 * which is only assigned in initComponent, so that method must run first.
 */
package net.selsavan.eisdigital.studentparent.act.videolibrary;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import com.selsavan.videolib.videoliblogindetail.videodto.VideoDTO;
import com.google.android.exoplayer2.offline.DownloadService;

import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.base.dao.InstFormConfigDao;
import net.selsavan.eisdigital.base.dao.OfflineVideoDao;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.ExoplayerDownloadTracker;
import net.selsavan.eisdigital.util.ExoplayerDownloadUtil;
import net.selsavan.eisdigital.util.ExoplayerUtil;
import net.selsavan.eisdigital.util.ExoplayerVideoDownloadService;
import net.selsavan.eisdigital.util.UtilityService;

public class PlayVideoLibraryActivity extends AppCompatActivity implements VideoPlayActionListener,
        ExoplayerDownloadTracker.Listener {
    private Context context;
    private final String LOG_TAG = "EISDIG_PlayVideo";
    private InstFormConfigDao instFormConfigDao;
    private CustomDialogWithMsg customDialogWithMsg;

    View layoutPlayerParent, layoutBelowContainer;
    View layoutExoPlayerContainer, exoPlayerSurfaceView, layoutYoutubePlayerContainer;
    private VideoLibraryService videoLibraryService;
    private String embedPath;
    private ExoplayerUtil exoplayerUtil;
    private Integer videoId;
    private Boolean isOfflineVideo;
    private OfflineVideoDao offlineVideoDao;
    private ExoplayerDownloadTracker exoplayerDownloadTracker;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        setContentView(R.layout.activity_play_video_library);

        initComponent();

        // Must follow initComponent because exoplayerUtil is created there; onConfigurationChanged
        // reapplies the same call whenever orientation changes.
        exoplayerUtil.setOrientationView();

        //disable screen record and screenshot
        UtilityService.secureToRecordAndScreenshot(context, this.getWindow());
    }


    public void initComponent() {
        layoutPlayerParent = findViewById(R.id.layoutPlayerParent);
        layoutBelowContainer = findViewById(R.id.layoutBelowContainer);
        layoutExoPlayerContainer = findViewById(R.id.layoutExoPlayerContainer);
        exoPlayerSurfaceView = findViewById(R.id.exoPlayerSurfaceView);
        layoutYoutubePlayerContainer = findViewById(R.id.layoutYoutubePlayerContainer);

        instFormConfigDao = new InstFormConfigDao(context);
        customDialogWithMsg = new CustomDialogWithMsg(context,false);
        exoplayerUtil = new ExoplayerUtil(context, layoutPlayerParent, layoutBelowContainer);

        offlineVideoDao = new OfflineVideoDao(context);
        // Both player containers start hidden; showPlayerView reveals one once the service asks
        // for playback.
        layoutExoPlayerContainer.setVisibility(View.GONE);

        exoplayerDownloadTracker = ExoplayerDownloadUtil.getDownloadTracker(context);
        // If a normal start of the download service throws IllegalStateException, it is started as
        // a foreground service instead, so the service is started either way.
        try {
            DownloadService.start(this, ExoplayerVideoDownloadService.class);
        } catch (IllegalStateException e) {
            DownloadService.startForeground(this, ExoplayerVideoDownloadService.class);
        }

        layoutYoutubePlayerContainer.setVisibility(View.GONE);

        // A missing extra yields null from getSerializableExtra, and an extra of another type
        // fails the cast with ClassCastException; isOfflineVideo can therefore reach the service
        // as null.
        Integer videoIdExtra = (Integer) getIntent().getSerializableExtra("videoId");
        String batchIdString = (String) getIntent().getSerializableExtra("batchIds");
        isOfflineVideo = (Boolean) getIntent().getSerializableExtra("isOfflineVideo");

        videoLibraryService = new VideoLibraryService(context, layoutBelowContainer, batchIdString, exoplayerDownloadTracker);
        // The listener is registered before getVideoObjAndPlay so that its callbacks to
        // onPlayExoPlayer and initVideoData reach this activity.
        videoLibraryService.setVideoPlayActionListener(this);
        videoLibraryService.getVideoObjAndPlay(videoIdExtra, isOfflineVideo);
    }


    /**
     * Download progress changes are received but trigger nothing on this screen.
     */
    @Override
    public void onDownloadsChanged() {
    }

    @Override
    public void onPlayExoPlayer(String videoPath, Integer lastPlayPos) {
        // Passing false selects the ExoPlayer container and surface rather than the YouTube
        // container.
        showPlayerView(false);

        exoplayerUtil.initMp4Player(videoPath, lastPlayPos);

        //disable screen record and screenshot
        UtilityService.secureToRecordAndScreenshot(context, this.getWindow());
    }

    @Override
    public void initVideoData(VideoDTO videoObj) {
        exoplayerUtil.initVideoResolutionList(videoObj);
    }


    /**
     * Stops any current playback and hides all three views before showing the chosen one, so at
     * most one player area is ever visible; true shows only the YouTube container, false shows
     * both the ExoPlayer container and its surface view.
     */
    private void showPlayerView(boolean youtube) {
        exoplayerUtil.stopPlayer();

        layoutExoPlayerContainer.setVisibility(View.GONE);
        exoPlayerSurfaceView.setVisibility(View.GONE);
        layoutYoutubePlayerContainer.setVisibility(View.GONE);

        if (youtube) {
            layoutYoutubePlayerContainer.setVisibility(View.VISIBLE);
        } else {
            layoutExoPlayerContainer.setVisibility(View.VISIBLE);
            exoPlayerSurfaceView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onStop() {
        // Pausing here and in onPause keeps playback halted whichever callback runs.
        exoplayerUtil.pauseExoPlayer();
        super.onStop();
    }

    @Override
    protected void onPause() {
        exoplayerUtil.pauseExoPlayer();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Runs on every return to the foreground, including the first one right after onCreate.
        exoplayerUtil.playExoPlayer();
        super.onResume();
    }


    /**
     * +Overriding OnbackPressed to handle back event
     * +First check if Video is playing in fullscreen and exit fullscreen
     * +2nd press back button to exit Activity classes
     */
    @Override
    public void onBackPressed() {
        // In landscape, back only returns to portrait and keeps the activity open; in portrait,
        // playback stops and the caller receives result code 101 with an empty intent.
        if (exoplayerUtil.isLandScape()) {
            exoplayerUtil.doMinimizePortrait();
        } else {
            exoplayerUtil.stopPlayer();
            setResult(101, new Intent());
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        exoplayerUtil.setOrientationView();
    }


    public boolean fullscreenYTIFP = false;
    public boolean videoEndYTIFP = false;
    float currentSecondYTIFP;
    float durationSecondYTIFP;
    public View youtubeIFramePlayerMediaControllerLayout;
    public Dialog mediaControlDialogYTIFP;
    AlertDialog videoEndAlertDialogYTIFP;
    ImageButton btnFullscreenYTIFP;
    ImageButton btnPauseYTIFP, btnPlayYTIFP, btnRewindYTIFP, btnForwardYTIFP, btnVideoOptionsYTIFP;

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    protected void onDestroy() {
        // Stops the player as a last step even though onPause and onStop have already paused it.
        exoplayerUtil.stopPlayer();
        super.onDestroy();
    }


}
