/*
 * Plays one LMS lecture video in ExoPlayer and can also download the notes attached to it.
 * initComponent reads the video, lecture and flag extras, starts the ExoPlayer download service
 * and builds a PlayLmsVideoService. It makes this activity the service's VideoPlayActionListener,
 * then asks it to fetch and play videoId. Through that listener, initVideoData and onPlayExoPlayer
 * pass the video data and URL to ExoplayerUtil, which owns the player. Lifecycle hooks pause and
 * resume playback, and rotation and back presses go through ExoplayerUtil's orientation handling.
 */
package net.selsavan.eisdigital.lms.act;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.selsavan.lms.dto.LmsDataCommonDto;
import com.selsavan.videolib.videoliblogindetail.videodto.VideoDTO;
import com.google.android.exoplayer2.offline.DownloadService;

import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.base.dao.InstFormConfigDao;
import net.selsavan.eisdigital.base.service.DownloadDataService;
import net.selsavan.eisdigital.base.service.PrefHelper;
import net.selsavan.eisdigital.lms.service.PlayLmsVideoService;
import net.selsavan.eisdigital.studentparent.act.videolibrary.VideoPlayActionListener;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.ExoplayerDownloadTracker;
import net.selsavan.eisdigital.util.ExoplayerDownloadUtil;
import net.selsavan.eisdigital.util.ExoplayerUtil;
import net.selsavan.eisdigital.util.ExoplayerVideoDownloadService;
import net.selsavan.eisdigital.util.PermissionUtility;
import net.selsavan.eisdigital.util.UtilityService;

public class PlayLmsVideoActivity1 extends AppCompatActivity implements VideoPlayActionListener, ExoplayerDownloadTracker.Listener {
	private final String LOG_TAG = "EISDIG_PlayVideo";
	private Context context;

	private InstFormConfigDao instFormConfigDao;

	private CustomDialogWithMsg customDialogWithMsg;

	View layoutPlayerParent;
	View layoutExoPlayerContainer;
	View layoutBelowContainer;

	View exoPlayerSurfaceView; // default view

	DownloadDataService downloadDataService;
	PermissionUtility permissionUtility;
	/**
	 * Holds the note the user picked, so onRequestPermissionsResult can start its download after
	 * the permission prompt.
	 */
	LmsDataCommonDto toDownloadSelectedDto;

	private ExoplayerDownloadTracker exoplayerDownloadTracker;
	private ExoplayerUtil exoplayerUtil;


	private PlayLmsVideoService playLmsVideoService;

	// youtube float iframe player media controls
	public View youtubeIFramePlayerMediaControllerLayout;
	public Dialog mediaControlDialogYTIFP;
	ImageButton btnVideoOptionsYTIFP, btnRewindYTIFP, btnForwardYTIFP, btnPlayYTIFP, btnPauseYTIFP, btnFullscreenYTIFP;
	float currentSecondYTIFP, durationSecondYTIFP;
	public boolean fullscreenYTIFP = false;

	public boolean videoEndYTIFP = false;
	AlertDialog videoEndAlertDialogYTIFP;

	private Integer videoId;
	private String embedPath;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_play_lms_video1);
		initComponent();
		// Must run after initComponent, because exoplayerUtil is created there; calling it earlier
		// would throw NullPointerException.
		exoplayerUtil.setOrientationView(); // set orientation for video player
		// set secure flag
		UtilityService.secureToRecordAndScreenshot(context,getWindow());
	}

	public void initComponent(){
		layoutPlayerParent=findViewById(R.id.layoutPlayerParent);
		layoutBelowContainer=findViewById(R.id.layoutBelowContainer);
		layoutExoPlayerContainer =findViewById(R.id.layoutExoPlayerContainer);
		exoPlayerSurfaceView=findViewById(R.id.exoPlayerSurfaceView);

		instFormConfigDao =new InstFormConfigDao(context);
		customDialogWithMsg = new CustomDialogWithMsg(context,false);
		exoplayerUtil = new ExoplayerUtil(context, layoutPlayerParent, layoutBelowContainer);
		downloadDataService = new DownloadDataService(context);
		permissionUtility = new PermissionUtility(context);
		instFormConfigDao = new InstFormConfigDao(context);

		// set default
		layoutExoPlayerContainer.setVisibility(View.GONE);

		// Both ids are read as Serializable and cast to Integer. A missing extra gives null, which
		// is passed on unchanged.
		videoId = (Integer) getIntent().getSerializableExtra("videoId");
		Integer lmsLectureId = (Integer) getIntent().getSerializableExtra("lmsLectureId");

		boolean isLike = getIntent().getBooleanExtra("isLike",false);
		boolean isBookmark = getIntent().getBooleanExtra("isBookmark",false);
		boolean lectureSubscribedAndFree = getIntent().getBooleanExtra("lectureSubscribedAndFree",false);
		boolean isPublicUser = PrefHelper.get(context).getPublicUser();
		// Label used when the caller sends no leftCount extra.
		String leftCount = "Unlimited watch";
		if(getIntent().getStringExtra("leftCount")!=null){
			leftCount = getIntent().getStringExtra("leftCount");
		}

		exoplayerDownloadTracker = ExoplayerDownloadUtil.getDownloadTracker(context);
		// DownloadService.start throws IllegalStateException when the app may not start a
		// background service. In that case the fallback starts it as a foreground service instead.
		try {
			DownloadService.start(this, ExoplayerVideoDownloadService.class);
		}
		catch (IllegalStateException e){
			DownloadService.startForeground(this,ExoplayerVideoDownloadService.class);
		}

		// Built after the download tracker because its constructor takes it. The listener is set
		// before the play request, so callbacks have a target.
		playLmsVideoService = new PlayLmsVideoService(context, layoutBelowContainer,
				lmsLectureId, isPublicUser, isLike, isBookmark, lectureSubscribedAndFree, leftCount, exoplayerDownloadTracker);
		playLmsVideoService.setVideoPlayActionListener(this);
		playLmsVideoService.getVideoObjAndPlay(videoId);

	}

	@Override
	public void onPlayExoPlayer(String videoUrl, Integer lastPlayPos) {
		// Passing false stops any current playback, then makes both the container and the surface
		// visible before the new player starts.
		showPlayerView(false);
		exoplayerUtil.initMp4Player(videoUrl, lastPlayPos);

		// set secure flag
		UtilityService.secureToRecordAndScreenshot(context,getWindow());
	}

	@Override
	public void initVideoData(VideoDTO videoDTO) {
		exoplayerUtil.initVideoResolutionList(videoDTO);
	}

	/**
	 * The player is always stopped and both views hidden first. Only false makes them visible
	 * again; true leaves both hidden.
	 */
	private void showPlayerView(boolean show) {
		exoplayerUtil.stopPlayer();
		layoutExoPlayerContainer.setVisibility(View.GONE);
		exoPlayerSurfaceView.setVisibility(View.GONE);
		if(!show) {
			layoutExoPlayerContainer.setVisibility(View.VISIBLE);
			exoPlayerSurfaceView.setVisibility(View.VISIBLE);
		}
	}

	public void downloadNoteAction(LmsDataCommonDto toDownloadSelectedDto) {

		this.toDownloadSelectedDto = toDownloadSelectedDto;

		// If the check fails, nothing downloads here. A grant reported later through
		// onRequestPermissionsResult starts the download for the stored item.
		if(permissionUtility.isWriteStorageGranted()){
			downloadDataService.download(this.toDownloadSelectedDto.getUploadPath(),
					this.toDownloadSelectedDto.getDataName(),this.toDownloadSelectedDto.getRemark());
		}

	}

	@Override
	public void onDownloadsChanged() {

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		switch (requestCode) {
			case PermissionUtility.PERMISSION_WRITE_STORAGE_REQUEST_CODE:

				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// Uses the item stored by downloadNoteAction; only the storage request code
					// reaches this branch.
					downloadDataService.download(this.toDownloadSelectedDto.getUploadPath(),
							this.toDownloadSelectedDto.getDataName(),this.toDownloadSelectedDto.getRemark());
				} else {
					Toast.makeText(context, "ERROR: Permission Denied", Toast.LENGTH_LONG).show();
				}

				break;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void finish() {
		// Stopping here covers every exit through finish, not only the one from onBackPressed.
		exoplayerUtil.stopPlayer();
		super.finish();
	}

	@Override
	protected void onStop() {
		// Pausing happens in both onPause and onStop. Only onResume restarts playback.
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
		// Playback resumes whenever the activity returns to the foreground, including the first
		// resume after onCreate.
		exoplayerUtil.playExoPlayer();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// In landscape, back only hands off to doMinimizePortrait and keeps the activity open. A
		// back press outside landscape stops playback and closes with result code 101.
		if(exoplayerUtil.isLandScape()){
			exoplayerUtil.doMinimizePortrait();
			return;
		}

		exoplayerUtil.stopPlayer();
		setResult(101,new Intent());
		finish();
	}

	@Override
	public void onConfigurationChanged(@NonNull Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// ExoplayerUtil re-applies its layout for the new orientation, the same call onCreate
		// makes at startup.
		exoplayerUtil.setOrientationView();
	}

	public boolean isLandScape(){
		// Reads the display rotation: 90 or 270 degrees counts as landscape, and 0 or 180 as not,
		// whatever the device's natural orientation.
		int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
		if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
			return true;
		}
		else return false;
	}

}
