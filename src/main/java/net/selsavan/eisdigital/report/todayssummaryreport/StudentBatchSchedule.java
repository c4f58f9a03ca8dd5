/*
 * Shows the signed-in user's schedule for a date range: batch shifts with their lectures, offline
 * tests, online tests and live streams. Every load goes through taskWhileSwipe, which starts a new
 * FetchResultAsyncTask. That task posts the dateFrom and dateTo fields to getMySchedulesAdvance,
 * parses the JSON reply into a SchedulesAdvanceDto and fills the four sections, or shows the
 * record-not-found panel. The options-menu handlers set the shared dateFrom and dateTo fields,
 * start a fetch and retitle the action bar. onResume and pull-to-refresh fetch again with whatever
 * range is stored. The result handlers use the layouts that initComponent looks up, so that lookup
 * must run before any fetch.
 */
package net.selsavan.eisdigital.report.todayssummaryreport;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selsavan.attendance.command.RemoveFromLectureDto;
import com.selsavan.attendance.dto.TestWithSubjectsDto;
import com.selsavan.attendance.hib.BatchShiftScheduleDto;
import com.selsavan.base.ScheduleCalenderStatus;
import com.selsavan.emp.hib.Batchlecturescheduledaily;
import com.selsavan.livestream.dto.LiveStreamingDto;
import com.selsavan.mobile.domain.SchedulesAdvanceDto;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.base.service.CommonService;
import net.selsavan.eisdigital.base.service.PrefHelper;
import net.selsavan.eisdigital.base.service.UrlHelper;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.DateUtility;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.StringUtility;
import net.selsavan.eisdigital.util.UtilityService;

public class StudentBatchSchedule extends AppCompatActivity {


	private final String LOG_TAG = "EISDIG_TodsSchedBatch";
	LinearLayout layoutLiveStreamList;
	LinearLayout layoutLiveStreamContainer;
	/**
	 * Root pull-to-refresh layout. Its spinner is switched on by onPreExecute and off by
	 * onPostExecute, so it also serves as the loading indicator for fetches started from the menu.
	 */
	SwipeRefreshLayout activity_todays_scheduled_batches;
	Context context;
	CustomDialogWithMsg customDialogWithMsg;
	int sdk = Build.VERSION.SDK_INT;
	ActionBar actionBar;
	LinearLayout layoutBatches;
	LinearLayout layoutRecordNotFound;

	LinearLayout layoutOfflineTestContainer;
	LinearLayout layoutOfflineTestList;
	LinearLayout layoutOnlineTestContainer;
	LinearLayout layoutOnlineTestList;

	/**
	 * Both stay null until a menu choice sets them. Both are then passed as request parameters.
	 */
	String dateFrom, dateTo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_todays_scheduled_batches);
		context = this;
		actionBar = getSupportActionBar();
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		}
		activity_todays_scheduled_batches = (SwipeRefreshLayout) findViewById(R.id.activity_todays_scheduled_batches);
		UtilityService.setSwipeRefreshColors(context, activity_todays_scheduled_batches);
		activity_todays_scheduled_batches.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The spinner is cleared here and the new task turns it back on in onPreExecute.
				// The isRefreshing guard limits this to refreshes the layout itself reported.
				if (activity_todays_scheduled_batches.isRefreshing()) {
					activity_todays_scheduled_batches.setRefreshing(false);
					taskWhileSwipe();
				}
			}
		});
		// Runs after the listener is set. onResume follows onCreate, so the views exist before the
		// first fetch starts.
		initComponent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every return to the screen reloads with the stored range. On first launch both bounds
		// are still null, so doInBackground picks the range.
		taskWhileSwipe();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * A new task is built on each call because an AsyncTask instance can run only once. Each
	 * result clears and refills the lists, so the last task to finish decides what is shown.
	 */
	public void taskWhileSwipe() {
		new FetchResultAsyncTask().execute();
	}

	/**
	 * Looks up the section containers and hides the test and batch sections until a result decides
	 * what to show.
	 */
	public void initComponent() {
		customDialogWithMsg = new CustomDialogWithMsg(context, false);
		layoutOfflineTestContainer = (LinearLayout) findViewById(R.id.layoutOfflineTestContainer);
		layoutOfflineTestList = (LinearLayout) findViewById(R.id.layoutOfflineTestList);
		layoutOnlineTestContainer = (LinearLayout) findViewById(R.id.layoutOnlineTestContainer);
		layoutOnlineTestList = (LinearLayout) findViewById(R.id.layoutOnlineTestList);
		layoutBatches = (LinearLayout) findViewById(R.id.layoutBatches);
		layoutRecordNotFound = (LinearLayout) findViewById(R.id.layoutRecordNotFound);
		actionBar.setTitle("My Batch's Schedule");
		layoutOfflineTestContainer.setVisibility(View.GONE);
		layoutOnlineTestContainer.setVisibility(View.GONE);
		layoutBatches.setVisibility(View.GONE);
		layoutLiveStreamContainer = (LinearLayout) findViewById(R.id.layoutLiveStreamContainer);
		layoutLiveStreamList = (LinearLayout) findViewById(R.id.layoutLiveStreamList);
	}

	/**
	 * The public methods below that take a MenuItem have the signature a menu item's onClick
	 * attribute binds to. onOptionsItemSelected handles only the home button.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.batch_schedule_option_menu, menu);
		return true;
	}

	/**
	 * Both bounds get the same database-format string, so the request covers one day. The
	 * formatting happens inside the try, so a failure there also shows the toast and leaves the
	 * title unchanged.
	 */
	public void findTodaysScheduledBatch(MenuItem item) {
		try {
			dateFrom = dateTo = DateUtility.dateToStringInDataBase(new Date());
			taskWhileSwipe();
			actionBar.setTitle("My Batch's Schedule (Today's)");
		} catch (Exception e) {
			Log.e(LOG_TAG, "" + e);
			Toast.makeText(getApplicationContext(), "Unable to load data, try again.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * getFutureDate(date, 1) gives the next day, used for both bounds. The formatting is done
	 * before the try, so only an exception from starting the task or setting the title reaches the
	 * toast.
	 */
	public void findTomorrowsScheduledBatch(MenuItem item) {
		Date date = new Date();
		date = DateUtility.getFutureDate(date, 1);
		dateFrom = DateUtility.dateToStringInDataBase(date);
		dateTo = DateUtility.dateToStringInDataBase(date);
		try {
			taskWhileSwipe();
			actionBar.setTitle("My Batch's Schedule (Tomorrow's)");
		} catch (Exception e) {
			Log.e(LOG_TAG, "" + e);
			Toast.makeText(getApplicationContext(), "Unable to load data, try again.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Delegates, so the weekly range can also be set from code that has no MenuItem.
	 */
	public void findWeeklyScheduledBatch(MenuItem item) {
		findWeeklyScheduledBatch();
	}

	/**
	 * The range runs from today to six days ahead, the same window doInBackground uses for a
	 * student when no range is stored.
	 */
	public void findWeeklyScheduledBatch() {
		Date date = new Date();
		Date futureDate = DateUtility.getFutureDate(date, 6);
		dateFrom = DateUtility.dateToStringInDataBase(date);
		dateTo = DateUtility.dateToStringInDataBase(futureDate);
		try {
			taskWhileSwipe();
			actionBar.setTitle("My Batch's Schedule (Weekly's)");
		} catch (Exception e) {
			Log.e(LOG_TAG, "" + e);
			Toast.makeText(getApplicationContext(), "Unable to load data, try again.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Two date pickers go in one dialog. Ok passes both to setDateCriteria, while Cancel closes
	 * the dialog and leaves the stored range and title as they were.
	 */
	public void customDate(MenuItem item) {
		Dialog dialog = new Dialog(getApplicationContext());
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = getLayoutInflater();
		View dialogLayout = inflater.inflate(R.layout.layout_custom_date_selector, null);
		final DatePicker datePickerFrom = dialogLayout.findViewById(R.id.datePickerFrom);
		final DatePicker datePickerTo = dialogLayout.findViewById(R.id.datePickerTo);
		builder.setView(dialogLayout).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				setDateCriteria(datePickerFrom, datePickerTo);
			}
		}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}


	/**
	 * DatePicker.getMonth() is zero-based (January is 0) and is passed on as it stands. There is
	 * no check that the from date comes before the to date; the range is sent as the user picked
	 * it.
	 */
	public void setDateCriteria(DatePicker datePickerFrom, DatePicker datePickerTo) {
		dateFrom = DateUtility.getDateMonthAndYearToDate(datePickerFrom.getDayOfMonth(), datePickerFrom.getMonth(),
				datePickerFrom.getYear());
		dateTo = DateUtility.getDateMonthAndYearToDate(datePickerTo.getDayOfMonth(), datePickerTo.getMonth(),
				datePickerTo.getYear());
		try {
			taskWhileSwipe();
			// The stored strings are parsed back to dates only to build a readable title such as
			// "from - to". A parse error lands in the catch and shows the toast.
			actionBar.setTitle(
					DateUtility.dateToString(DateUtility.stringToDateyyyyMMdd(dateFrom)) + " - " + DateUtility
							.dateToString(DateUtility.stringToDateyyyyMMdd(dateTo)));
		} catch (Exception e) {
			Log.e(LOG_TAG, "" + e);
			Toast.makeText(getApplicationContext(), "Unable to load data, try again.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Hides all four sections and shows the not-found panel. onPostExecute hides this panel again
	 * at the start of every result, so a later successful load replaces it.
	 */
	private void recordNotFound(String title, String msg) {
		layoutOfflineTestContainer.setVisibility(View.GONE);
		layoutOnlineTestContainer.setVisibility(View.GONE);
		layoutBatches.setVisibility(View.GONE);
		layoutLiveStreamContainer.setVisibility(View.GONE);

		layoutRecordNotFound.setVisibility(View.VISIBLE);
		CommonService.addRecordNotFoundView(context, layoutRecordNotFound, title, msg);
	}


	/**
	 * Old rows are removed before the empty check, so a re-fetch never duplicates rows and an
	 * empty result leaves the section both cleared and hidden.
	 */
	private void addOfflineTests(List<TestWithSubjectsDto> offlineTests) {

		layoutOfflineTestList.removeAllViews();
		if (offlineTests == null || offlineTests.isEmpty()) {
			layoutOfflineTestContainer.setVisibility(View.GONE);
			return;
		}

		layoutOfflineTestContainer.setVisibility(View.VISIBLE);

		int i = 0;

		for (TestWithSubjectsDto offlineTest : offlineTests) {
			// ++i marks the last row. With three tests only the third call gets true, so only that
			// row loses its separator.
			addTestRow(offlineTest, layoutOfflineTestList, offlineTests.size() == ++i);
		}

	}

	/**
	 * Same clear, hide-on-empty and last-row pattern as the test lists, using live-stream rows.
	 */
	private void addLiveStreams(List<LiveStreamingDto> liveStreams) {
		layoutLiveStreamList.removeAllViews();
		if (liveStreams == null || liveStreams.isEmpty()) {
			layoutLiveStreamContainer.setVisibility(View.GONE);
			return;
		}

		layoutLiveStreamContainer.setVisibility(View.VISIBLE);
		int i = 0;
		for (LiveStreamingDto liveStream : liveStreams) {
			addLiveStreamRow(liveStream, layoutLiveStreamList, liveStreams.size() == ++i);
		}
	}

	/**
	 * Batch rows are appended straight to layoutBatches by addBatchRow. No last-row flag is
	 * passed.
	 */
	private void addBatches(List<BatchShiftScheduleDto> batchShiftSchedules) {
		layoutBatches.removeAllViews();
		if (batchShiftSchedules == null || batchShiftSchedules.isEmpty()) {
			layoutBatches.setVisibility(View.GONE);
			return;
		}

		layoutBatches.setVisibility(View.VISIBLE);
		for (BatchShiftScheduleDto scheduleDto : batchShiftSchedules) {
			addBatchRow(scheduleDto);
		}
	}

	/**
	 * Same pattern as addOfflineTests, writing into the online list.
	 */
	private void addOnlineTests(List<TestWithSubjectsDto> onlineTests) {

		layoutOnlineTestList.removeAllViews();
		if (onlineTests == null || onlineTests.isEmpty()) {
			layoutOnlineTestContainer.setVisibility(View.GONE);
			return;
		}

		layoutOnlineTestContainer.setVisibility(View.VISIBLE);

		int i = 0;

		for (TestWithSubjectsDto onlineTest : onlineTests) {
			addTestRow(onlineTest, layoutOnlineTestList, onlineTests.size() == ++i);
		}
	}

	/**
	 * Builds one test row inside the given list. lastIndex hides the row's bottom separator.
	 */
	private void addTestRow(final TestWithSubjectsDto testWithSubjectsDto, LinearLayout layoutTestList,
	                        boolean lastIndex) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View testRow = inflater.inflate(R.layout.layout_test_row, null, false);
		TextView tvTestName = testRow.findViewById(R.id.tvTestName);
		TextView tvTestTime = testRow.findViewById(R.id.tvTestTime);
		TextView tvTestDate = testRow.findViewById(R.id.tvTestDate);
		TextView tvBatchName = testRow.findViewById(R.id.tvBatchName);
		ImageButton imgTestStatus = testRow.findViewById(R.id.imgTestStatus);
		LinearLayout layoutTestSubject = testRow.findViewById(R.id.layoutTestSubject);
		if (lastIndex) {
			testRow.findViewById(R.id.viewSeparator).setVisibility(View.GONE);
		}
		tvTestName.setText(testWithSubjectsDto.getTestName());
		tvBatchName.setText(StringUtility.isNotEmpty(testWithSubjectsDto.getBatchName()) ?
				"Batch: " + testWithSubjectsDto.getBatchName() : "Batch: N/A");
		if (StringUtility.isEmpty(testWithSubjectsDto.getDateStr())) {
			tvTestDate.setVisibility(View.GONE);
		} else {
			tvTestDate.setText(testWithSubjectsDto.getDateStr());
		}

		// Each side falls back to "N/A" on its own. A test with only an end time of 11:00 shows
		// "N/A - 11:00".
		StringBuilder time = new StringBuilder();
		time.append(StringUtility.isNotEmpty(testWithSubjectsDto.getTimeFrom()) ? testWithSubjectsDto.getTimeFrom() :
				"N/A").append(" - ")
				.append(StringUtility.isNotEmpty(testWithSubjectsDto.getTimeTo()) ? testWithSubjectsDto.getTimeTo() :
						"N/A");

		tvTestTime.setText(time.toString());
		tvTestName.setText(testWithSubjectsDto.getTestName());

		if (testWithSubjectsDto.getSubjectName() != null) {
			// Subject names arrive joined by "@@". Each gets a ", " prefix and substring(2) drops
			// the first one, so "Math@@Physics" becomes ", Math, Physics" and then "Math, Physics".
			String[] strings = testWithSubjectsDto.getSubjectName().split("@@");
			String names = "";
			for (String name : strings) {
				names += ", " + name;
			}
			names = names.substring(2);
			// An empty subject string splits into one empty element, so this row is added with
			// empty text.
			TextView tvResultRow = new TextView(context);
			tvResultRow.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			tvResultRow.setText(names);
			layoutTestSubject.addView(tvResultRow);
		}
		// The null check comes first because comparing the boxed status with 4 unboxes it. A
		// status of 4 shows the status icon and strikes through the name, time and date.
		if (testWithSubjectsDto.getTestStatus() != null
				&& testWithSubjectsDto.getTestStatus() == 4) {
			imgTestStatus.setVisibility(View.VISIBLE);
			tvTestName.setPaintFlags(tvTestName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			tvTestTime.setPaintFlags(tvTestTime.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			tvTestDate.setPaintFlags(tvTestDate.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			imgTestStatus.setVisibility(View.GONE);
		}
		tvTestName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showPopup(testWithSubjectsDto);
			}
		});
		layoutTestList.addView(testRow);
	}

	/**
	 * The dialog only points the user to the Exams screen. The OK button has no listener, so it
	 * just dismisses.
	 */
	public void showPopup(TestWithSubjectsDto testWithSubjectsDto) {

		AlertDialog dialog = new AlertDialog.Builder(context)
				.setTitle("Test: ")
				.setMessage("Please go to Exams to start  " + testWithSubjectsDto.getTestName() + " test. ")
				.setPositiveButton("OK", null)
				.create();

		// The positive button is recolored in the show listener because AlertDialog creates its
		// buttons only once the dialog is shown.
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialogInterface) {

				Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
				button.setTextColor(context.getResources().getColor(R.color.colorPrimary));
			}
		});
		dialog.show();
	}

	/**
	 * Builds one batch card, with a row for each lecture, and appends it to layoutBatches.
	 */
	private void addBatchRow(final BatchShiftScheduleDto batchShiftScheduleDto) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View batchRow = inflater.inflate(R.layout.layout_todays_schedule_batch_row, null, false);
		TextView tvBatchName = batchRow.findViewById(R.id.tvBatchName);
		TextView tvDate = batchRow.findViewById(R.id.tvDate);
		ImageButton imgBatchStatus = batchRow.findViewById(R.id.imgBatchStatus);
		TextView tvBatchTime = batchRow.findViewById(R.id.tvBatchTime);
		TextView tvInstCode = batchRow.findViewById(R.id.tvInstCode);
		LinearLayout layoutLectures = batchRow.findViewById(R.id.layoutLectures);
		layoutLectures.removeAllViews();
		LinearLayout layoutLactureDevider = batchRow.findViewById(R.id.layoutLactureDevider);
		ImageButton imgBatchDetails = batchRow.findViewById(R.id.imgBatchDetails);

		// The schedule date string is parsed and re-formatted for display, for example as "05 Mar
		// 2024".
		tvDate.setText(DateUtility.dateToString(DateUtility.stringToDate(batchShiftScheduleDto.getScheduleDate()),
				"dd MMM yyyy"));

		// A missing status is replaced with "" on the DTO itself, so the equalsIgnoreCase call
		// below never runs on null.
		if (StringUtility.isEmpty(batchShiftScheduleDto.getScheduleStatus())) {
			batchShiftScheduleDto.setScheduleStatus("");
		}

		imgBatchStatus.setVisibility(View.GONE);


		if (batchShiftScheduleDto.getScheduleStatus().equalsIgnoreCase(ScheduleCalenderStatus.Cancel.getName())) {
			imgBatchStatus.setVisibility(View.VISIBLE);
			tvBatchName.setPaintFlags(tvBatchName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			tvDate.setPaintFlags(tvDate.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			tvBatchTime.setPaintFlags(tvBatchTime.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		}


		// The details button appears only when a description exists. It opens the description in
		// the web-view dialog, titled with the batch name.
		if (StringUtility.isNotEmpty(batchShiftScheduleDto.getDescription())) {
			imgBatchDetails.setVisibility(View.VISIBLE);
			imgBatchDetails.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					customDialogWithMsg
							.showDialogMessageWebView(batchShiftScheduleDto.getScheduleFor() + " Details",
									batchShiftScheduleDto.getDescription(), false);
				}
			});
		}
		tvBatchName.setText("Batch: " + batchShiftScheduleDto.getScheduleFor());

		// With no lectures the divider is hidden and the batch name is aligned left.
		// getBatchLectures() is read without a null check here and in the loop below.
		if (batchShiftScheduleDto.getBatchLectures().size() < 1) {
			layoutLactureDevider.setVisibility(View.GONE);
			tvBatchName.setGravity(Gravity.LEFT);
		}

		StringBuilder time = new StringBuilder();
		// Unlike the lecture times, these get no "N/A" fallback. A null value is appended as the
		// text "null".
		time.append(batchShiftScheduleDto.getTriggerInTime()).append(" - ")
				.append(batchShiftScheduleDto.getTriggerOutTime());


		tvBatchTime.setText(time);
		tvInstCode.setVisibility(View.GONE);

		for (final Batchlecturescheduledaily aschedule : batchShiftScheduleDto.getBatchLectures()) {
			View lactureRow = inflater.inflate(R.layout.layout_subject_lacture_row, null, false);
			lactureRow.setOnClickListener(null);
			TextView tvSubjectName = lactureRow.findViewById(R.id.tvSubjectName);
			TextView tvFacultyName = lactureRow.findViewById(R.id.tvFacultyName);
			TextView tvTime = lactureRow.findViewById(R.id.tvTime);
			ImageButton tvLactureStaus = lactureRow.findViewById(R.id.tvLactureStaus);
			ImageButton imgAddAtt = lactureRow.findViewById(R.id.imgAddAtt);
			ImageButton imgLectureDetails = lactureRow.findViewById(R.id.imgLectureDetails);
			final RemoveFromLectureDto removeFromLectureDto = new RemoveFromLectureDto();
			removeFromLectureDto.setDate(batchShiftScheduleDto.getScheduleDate());
			removeFromLectureDto.setBatchLectureDailyScheduleId(aschedule.getBatchLectureScheduleDailyId());
			removeFromLectureDto.setBatchName(batchShiftScheduleDto.getScheduleFor());
			removeFromLectureDto.setLectureName(aschedule.getBatchlecture().getLectureName());
			removeFromLectureDto.setFacultyName(aschedule.getFacultyName());
			removeFromLectureDto.setaTimeFrom(aschedule.getStrStimeFrom());
			removeFromLectureDto.setaTimeTo(aschedule.getStrStimeTo());

			// Marked lectures get the gray clock icon. The add-attendance button appears only when
			// no attendance has been recorded for the lecture (count 0).
			if (aschedule.getStatus().equalsIgnoreCase(ScheduleCalenderStatus.Marked.getName())) {
				tvLactureStaus
						.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_clock_right_gray));
				if (aschedule.getAttendanceLecturesCount() == 0) {
					imgAddAtt.setVisibility(View.VISIBLE);
				}
			} else if (aschedule.getStatus().equalsIgnoreCase(ScheduleCalenderStatus.OnSchedule.getName())) {
				// Both branches apply only when isFuture is explicitly false: the status icon is
				// hidden and the add-attendance button is shown. A null isFuture leaves both at
				// their layout defaults.
				if (batchShiftScheduleDto.getIsFuture() != null && !batchShiftScheduleDto.getIsFuture()) {
					tvLactureStaus.setVisibility(View.GONE);
				}
				if (batchShiftScheduleDto.getIsFuture() != null && !batchShiftScheduleDto.getIsFuture()) {
					imgAddAtt.setVisibility(View.VISIBLE);
				}
			} else if (aschedule.getStatus().equalsIgnoreCase(ScheduleCalenderStatus.Cancel.getName())) {
				tvLactureStaus
						.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_clock_cross_red));
				tvSubjectName.setPaintFlags(tvSubjectName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				tvTime.setPaintFlags(tvTime.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			}

			if (StringUtility.isNotEmpty(aschedule.getDescription())) {
				imgLectureDetails.setVisibility(View.VISIBLE);
				imgLectureDetails.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						customDialogWithMsg
								.showDialogMessageWebView(aschedule.getBatchlecture().getLectureName() + " Details",
										aschedule.getDescription(), false);
					}
				});
			}
			tvSubjectName.setText(aschedule.getBatchlecture().getLectureName());
			tvFacultyName.setText(aschedule.getFacultyName());
			StringBuilder strtime = new StringBuilder();
			strtime.append(StringUtility.isNotEmpty(aschedule.getStrStimeFrom()) ? aschedule.getStrStimeFrom() :
					"N/A").append(" - ")
					.append(StringUtility.isNotEmpty(aschedule.getStrStimeTo()) ? aschedule.getStrStimeTo() :
							"N/A");
			tvTime.setText(strtime.toString());
			layoutLectures.addView(lactureRow);
		}
		layoutBatches.addView(batchRow);
	}

	/**
	 * Fills a live-stream row with the topic, description and start time. The play icon only shows
	 * a popup pointing to the Live Classes screen.
	 */
	private void addLiveStreamRow(final LiveStreamingDto liveStreamDto, LinearLayout layoutStreamList,
	                              boolean lastIndex) {

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.layout_video_row, null, false);

		TextView tvVideoTitle = view.findViewById(R.id.tvVideoTitle);
		TextView tvDesc = view.findViewById(R.id.tvDesc);
		TextView tvDate = view.findViewById(R.id.tvDate);
		ImageView btnPlayVideo = view.findViewById(R.id.iv_play_video);

		tvVideoTitle.setText(liveStreamDto.getTopicName());
		tvDesc.setText(liveStreamDto.getDesc());
		tvDate.setText(liveStreamDto.getStartDateTimeStr());
		btnPlayVideo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopup(liveStreamDto);
			}
		});

		layoutStreamList.addView(view);
	}

	public void showPopup(LiveStreamingDto liveStreamingDto) {

		AlertDialog dialog = new AlertDialog.Builder(context)
				.setTitle("Live Class: ")
				.setMessage("Please go to Live Classes to play this " + liveStreamingDto.getTopicName())
				.setPositiveButton("OK", null)
				.create();

		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialogInterface) {

				Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
				button.setTextColor(context.getResources().getColor(R.color.colorPrimary));
			}
		});
		dialog.show();
	}

	/**
	 * Inner class, so it reads the activity's dateFrom, dateTo, context and views directly.
	 */
	class FetchResultAsyncTask extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the main thread before the request, so the spinner shows for menu-started
			// loads too.
			activity_todays_scheduled_batches.setRefreshing(true);
		}

		@Override
		protected String doInBackground(Void... voids) {
			// With no range chosen, the student role gets a 7-day window starting today. That
			// window is not written back to dateFrom and dateTo, which the menu sets on the main
			// thread meanwhile. Any other role with no range sends a null parameter map.
			if (dateFrom != null && dateTo != null) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("dateFrom", dateFrom);
				map.put("dateTo", dateTo);
				// All three branches post to the same endpoint with the stored access token. Only
				// the parameter map differs.
				return HttpUtil
						.send(context, UrlHelper.getEisRestUrlWithRole(context) + "/getMySchedulesAdvance", "post",
								map, PrefHelper.get(context).getAccessToken());
			} else if (PrefHelper.get(context).getRole().equalsIgnoreCase("student")) {
				Date date = new Date();
				Date futureDate = DateUtility.getFutureDate(date, 6);
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("dateFrom", DateUtility.dateToStringInDataBase(date));
				map.put("dateTo", DateUtility.dateToStringInDataBase(futureDate));
				return HttpUtil
						.send(context, UrlHelper.getEisRestUrlWithRole(context) + "/getMySchedulesAdvance", "post",
								map, PrefHelper.get(context).getAccessToken());
			}
			return HttpUtil
					.send(context, UrlHelper.getEisRestUrlWithRole(context) + "/getMySchedulesAdvance", "post",
							null, PrefHelper.get(context).getAccessToken());
		}

		@Override
		protected void onPostExecute(String response) {
			try {
				layoutRecordNotFound.setVisibility(View.GONE);
				activity_todays_scheduled_batches.setRefreshing(false);
				// On an HTTP error the response text itself becomes the panel title, with a fixed
				// message below it.
				if (HttpUtil.hasError(response)) {
					recordNotFound(response, "Sorry! Having trouble finding Batch's schedule");
					return;
				}
				SchedulesAdvanceDto advance = JsonUtil
						.jsonToObject(response, SchedulesAdvanceDto.class);
				if (advance == null) {
					recordNotFound("You don't have any schedule", "Record not available");
					return;
				}
				// The not-found panel is used only when all four lists are null or empty.
				// Otherwise each add method hides its own section when its list is empty. That
				// includes showing the live-stream section again after an earlier recordNotFound
				// hid it.
				if ((advance.getBatchShiftSchedules() == null || advance.getBatchShiftSchedules()
						.isEmpty()) && (advance.getOfflineTests() == null || advance.getOfflineTests()
						.isEmpty())
						&& (advance.getOnlineTests() == null || advance.getOnlineTests().isEmpty())
						&& (advance.getLiveStreaming() == null || advance.getLiveStreaming().isEmpty())) {
					recordNotFound("You don't have any schedule", "Record not available");
					return;
				}
				addOfflineTests(advance.getOfflineTests());
				addOnlineTests(advance.getOnlineTests());
				addBatches(advance.getBatchShiftSchedules());
				addLiveStreams(advance.getLiveStreaming());
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(LOG_TAG, "" + e);
				recordNotFound("Unable to load data, please try again.\n ERROR: " + e.getMessage(),
						"Sorry! Having trouble finding Batch's schedule.");
			}
		}

	}

}
