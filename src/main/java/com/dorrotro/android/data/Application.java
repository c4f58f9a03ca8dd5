/*
 * Sets up process-wide state when the app starts: it begins copying error-level logcat output to a
 * timestamped file, builds the settings and scheduler services, and loads the local config. After
 * login, doStartupWorksUserLogin starts a repeating Timer and runs a sync that depends on the
 * user's role. Each timer tick posts SchedulerJob.doIt onto the handler's thread. The static
 * fields (context, instance, services, timer) are shared by every caller, so onCreate must finish
 * before the config loads or any startup sync runs. For shutdown, requestToClose only sets a flag,
 * while onServiceDestroy ends by killing the process from a background thread.
 */
package com.dorrotro.android.data;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import androidx.multidex.MultiDex;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import net.selsavan.eisdigital.base.service.PrefHelper;
import net.selsavan.eisdigital.base.service.SchedulerJob;
import net.selsavan.eisdigital.config.SettingsService;
import net.selsavan.eisdigital.config.Values;
import net.selsavan.eisdigital.util.DateUtility;
import net.selsavan.eisdigital.util.FileUtility;

/**
 * Default {@link android.app.Application} instance. Initializes internal
 * objects.
 *
 */
public class Application extends android.app.Application {

private static final String LOG_TAG = Application.class.getSimpleName();

/**
 * Bound to the looper of the thread that constructed the application. Timer ticks and
 * runOnUiThreadDelay post here, so scheduler work runs on that thread and not on the Timer's
 * thread.
 */
final Handler handler;
private final ExecutorService backgroundExecutor;
private final ExecutorService backgroundExecutorForUserActions;

public static Context context;
private static Application instance;
private static SettingsService settingsService;
private static SchedulerJob schedulerJob;
private static Timer timer;
private static TimerTask timerTask;
private boolean closing;

private boolean closed;
private boolean notified;
private boolean initialized;
private boolean serviceStarted;

public Application() {
   instance = this;
  handler = new Handler();
  backgroundExecutor = createSingleThreadExecutor("Background executor service");
  // One thread per available processor. The threads are daemon and low priority, so they never
  // keep the process alive on their own.
  backgroundExecutorForUserActions =
          Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors(), new ThreadFactory() {
             @Override public Thread newThread(Runnable command) {
                Thread result = new Thread(command);
                result.setPriority(Thread.MIN_PRIORITY);
                result.setDaemon(true);
                return result;
             }
          });
}

@Override public void onCreate() {
   super.onCreate();
   Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
   // Any failure is logged and swallowed, and every step after it is skipped. For example, if the
   // SettingsService constructor throws, schedulerJob and the loaded config stay unset.
   try {
      createLogFile();
      // Assigned before the services are built because loadLocalConfig passes this static context
      // to the settings service.
      context = this;
      settingsService = new SettingsService(this);
      schedulerJob = new SchedulerJob(this);
      loadLocalConfig();
   } catch (Throwable throwable) {
      Log.e(LOG_TAG,  ""+throwable.getMessage());
   }
}

@Override
protected void attachBaseContext(Context base) {
   super.attachBaseContext(base);
   MultiDex.install(this);
}

/**
 * Makes a single named worker thread that is daemon and low priority. Tasks submitted to it run
 * one at a time in the order they were submitted.
 */
private ExecutorService createSingleThreadExecutor(final String threadName) {
   return Executors.newSingleThreadExecutor(new ThreadFactory() {
      @Override public Thread newThread(Runnable command) {
         Thread result = new Thread(command, threadName);
         result.setPriority(Thread.MIN_PRIORITY);
         result.setDaemon(true);
         return result;
      }
   });
}


/**
 * Load local config
 */
public void loadLocalConfig() {
   try {
      settingsService.loadConfig(context);
   } catch (Throwable throwable) {
      Log.e(LOG_TAG, throwable.toString());
   }
}

/**
 * - Start the Scheduler
 */
public void doStartupWorksUserLogin() {

   Log.i(LOG_TAG, "-----doStartupWorksUserLogin()-----");
   // Relies on Values.config having been loaded by loadLocalConfig. When auto sync is off, neither
   // the timer nor any sync is started.
   if (Values.config.getAutoSyncStatus()) {
      try {
         startTimerEIS();
         // The timer is already running at this point. Roles match case-insensitively, so
         // "student" also takes the student path, and every other role gets the full master sync.
         // A null role throws, and the catch below logs it.
         if (PrefHelper.get(context).getRole().equalsIgnoreCase("Student") ||
                  PrefHelper.get(context).getRole().equalsIgnoreCase("Public_User")) {
             schedulerJob.syncMastersForStudentStartup();
              schedulerJob.synVideoPlayingTimeStudentStartup();
          }else {
              schedulerJob.syncAllMasterOnStartup();
          }
      } catch (Throwable throwable) {
         Log.e(LOG_TAG, throwable.toString());
      }
   }
}

/**
 * Schedule the periodic task & Sync processes
 */
public void startTimerEIS() {
   // A running timer is stopped first, so each dashboard load leaves one timer.
   stopTimerEIS();
   // A cancelled Timer cannot be reused, so each start creates a fresh one. It is scheduled with
   // the configured start delay and repeat interval, both in milliseconds.
   timer = new Timer();
   initializeTimerTask();

   //delay ms , repeat at every X ms
   timer.schedule(timerTask, Values.config.getTimerStartDelay(), Values.config.getTimerRepeatInterval());
   Log.i(LOG_TAG, "-----startTimer()");
}

/**
 * Scheduler TimerTask
 */
public void initializeTimerTask() {
   // run executes on the Timer's own thread and only hands doIt to the handler. If doIt runs
   // longer than the repeat interval, posted calls queue up on the handler's thread and do not run
   // in parallel.
   timerTask = new TimerTask() {
      public void run() {
         handler.post(new Runnable() {
            public void run() {
               schedulerJob.doIt();
            }
         });
      }
   };
}

public void stopTimerEIS() {
   if (timer != null) {
      Log.e("timer===> ", timer.toString());
      // Cancelling drops all future ticks, but a run already in progress may still finish. Setting
      // the field to null lets the next start pass the check above.
      timer.cancel();
      timer = null;
      Log.e(LOG_TAG, "Schedule Timer Stopped");
   }
}


public void createLogFile() {
   Log.i(LOG_TAG, "--------createLogFile()-------called------");
   // Each entry is a logcat filter spec in tag:level form, separated by spaces, where E keeps
   // error priority and above.
   StringBuilder logFilter = new StringBuilder();
   logFilter.append("AdminDashboardActivity:E ");
   logFilter.append("EnquiryDetailActivity:E ");
   logFilter.append("EnquiryListActivity:E ");
   logFilter.append("EnquiryThankYouActivity:E ");
   logFilter.append("MasterSyncOptionsActivity:E ");
   logFilter.append("OperatorDashboardActivity:E ");
   logFilter.append("ScannerActivity:E ");

   logFilter.append("AttendanceActivity:E ");
   logFilter.append("DownloadListActivity:E ");
   logFilter.append("MyCoursesActivity:E ");
   logFilter.append("NewsEventActivity:E ");
   logFilter.append("PaymentInfoActivity:E ");
   logFilter.append("StudentDashboardActivity:E ");
   logFilter.append("StudentProfileActivity:E ");
   logFilter.append("StudyActivity:E ");

   logFilter.append("AboutEISActivity:E ");
   logFilter.append("EisDigitalStartup:E ");
   logFilter.append("LoginActivity:E ");
   logFilter.append("LogoutActivity:E ");
   logFilter.append("SearchUserForUpdateProfileActivity:E ");
   logFilter.append("ProfileUpdateActivity:E ");
   logFilter.append("ImageUtility:E ");
   logFilter.append("FileUtility:E ");

   logFilter.append("TestResultActivity:E ");

   // A file is written only when external storage is mounted read-write. In every other state,
   // only the state is logged.
   if (isExternalStorageWritable()) {
      Log.i(LOG_TAG, "--------External storage writable !-------------");
      try {
         FileUtility.createLogDIR();
         final File file = new File(FileUtility.LOG_DIR,
                  DateUtility.dateToString(new Date(), "MMM-dd-yyyy-hh_mm_ssa") + ".txt");

         // The file name comes from the current time in the pattern MMM-dd-yyyy-hh_mm_ssa plus
         // ".txt". The *:E spec already sets every tag to error level, so the per-tag entries
         // repeat that level.
         String cmd = "logcat -f " + file + " " + "*:E " + logFilter.toString();
         // Clears the existing log buffer first so the file holds entries from this launch. The
         // second exec starts a logcat process that keeps writing in the background and is not
         // waited on.
         Runtime.getRuntime().exec("logcat -c");
         Runtime.getRuntime().exec(cmd);

      } catch (IOException e) {
         Log.e(LOG_TAG, "--------IOException in write log into file. ERROR: " + e.getMessage());
         e.printStackTrace();
      }

   } else if (isExternalStorageReadable()) {
      Log.e(LOG_TAG, "--------External storage is only Readable !-------------");
   } else {
      Log.e(LOG_TAG, "--------External storage is not accessible !-------------");
   }
}

/* Checks if external storage is available for read and write */
public boolean isExternalStorageWritable() {
   String state = Environment.getExternalStorageState();
   return Environment.MEDIA_MOUNTED.equals(state);
}

/* Checks if external storage is available to at least read */
public boolean isExternalStorageReadable() {
   // Also returns true for a read-only mount, which is why createLogFile checks writability first.
   String state = Environment.getExternalStorageState();
   if (Environment.MEDIA_MOUNTED.equals(state) ||
            Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
      return true;
   }
   return false;
}


   /**
    * Throws until the constructor has run and stored the instance.
    */
   public static Application getInstance() {
      if (instance == null) {
         throw new IllegalStateException();
      }
      return instance;
   }

   public boolean isInitialized() {
      return initialized;
   }

  public void onServiceDestroy() {
     // The closed flag makes repeat calls return early, and onClose sets it before the thread
     // starts.
     if (closed) {
        return;
     }

     onClose();

     Thread thread = new Thread(new Runnable() {
        @Override
        public void run() {
           onUnload();
        }
     });
     thread.setPriority(Thread.MIN_PRIORITY);
     thread.setDaemon(true);
     thread.start();
  }
  @Override
  public void onTerminate () {
     requestToClose();
     super.onTerminate();
  }

  private void onClose() {
     Log.i(LOG_TAG, "onClose1");

     closed = true;

    Log.i(LOG_TAG, "onClose2");
 }

   void onUnload() {
      Log.i(LOG_TAG, "onUnload1");

    Log.i(LOG_TAG, "onUnload2");

     // Ends the whole process, so no code after this call runs.
     android.os.Process.killProcess(android.os.Process.myPid());
  }


  /**
   * The delay is in milliseconds, and the action runs on the handler's thread.
   */
  public void runOnUiThreadDelay(Runnable action,long delay) {
     handler.postDelayed(action, delay);
  }

   //------------------------------------------------------
   // Closing Service
   //------------------------------------------------------
   public void requestToClose() {
      Log.i(LOG_TAG, "requestToClose1");

      // Only records the request; callers read it through isClosing.
      closing = true;

     Log.i(LOG_TAG, "requestToClose2");
  }
   public boolean isClosing() {
      return closing;
   }
}
