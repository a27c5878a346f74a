/*
 * Records uncaught exceptions to a text file on external storage before passing them on. The
 * single instance must first receive a Context through init, which saves the previously installed
 * default handler and installs this one. When a thread dies, uncaughtException writes a
 * timestamped report with app and device details. It then hands the throwable to the saved
 * handler, or kills the process if there was none.
 */
package com.fenrevan.finaassistant.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static final String TAG = "CrashHandler";
    public static final boolean DEBUG = true;

    private static final String FILE_PREFIX = "crash";
    private static final String FILE_SUFFIX = ".txt";
    /**
     * Resolved once when the class loads; each report is written here as crash plus a timestamp
     * plus .txt.
     */
    private static final String LOG_DIR = Environment.getExternalStorageDirectory().getPath() +
            "/FinanceAssistant/log/";
    /**
     * Created eagerly, and the constructor is private, so getInstance is the only way to reach it.
     */
    private static CrashHandler INSTANCE = new CrashHandler();

    private Context context;

    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Captures the existing handler before replacing it, so the crash can still be delivered
        // to that handler afterwards.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        // Kept for writeDeviceInfo, which needs it to look up this app's package.
        this.context = context.getApplicationContext();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            dumpCrash(ex);
            cleanUp();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ex.printStackTrace();
        // Delegating lets the platform's own crash handling run after the report is written; with
        // no previous handler the process is ended directly.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    private void dumpCrash(Throwable e) throws IOException {
        // With DEBUG true, unmounted external storage logs a warning and skips writing the report.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if (DEBUG) {
                Log.w(TAG, "sdcard unmounted,skip dump exception");
                return;
            }
        }
        File dir = new File(LOG_DIR);
        if (DEBUG) {
            Log.i(TAG, dir.getAbsolutePath() + "---" + dir.getPath());
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }

        long current = System.currentTimeMillis();
        // The timestamp has one-second resolution, so two crashes in the same second map to the
        // same file name, and FileWriter without append replaces the earlier report.
        String time = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date(current));
        File file = new File(LOG_DIR + FILE_PREFIX + time + FILE_SUFFIX);
        if (DEBUG) {
            Log.i(TAG, file.getAbsolutePath() + "---" + file.getPath());
        }
        try {
            PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(file)));
            pw.println(time);
            writeDeviceInfo(pw);
            pw.println();
            e.printStackTrace(pw);
            pw.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(TAG, "dump crash info failed");
        }
    }

    private void writeDeviceInfo(PrintWriter pw) throws PackageManager.NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        // Looks up this app's own package to read versionName and versionCode.
        PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
        pw.print("App Version: ");
        pw.print(pi.versionName);
        pw.print('_');
        pw.print(pi.versionCode);

        pw.print("OS Version: ");
        pw.print(Build.VERSION.RELEASE);
        pw.print("_");
        pw.print(Build.VERSION.SDK_INT);

        pw.print("Vendor: ");
        pw.print(Build.MANUFACTURER);

        pw.print("Model: ");
        pw.print(Build.MODEL);

        pw.print("CPU ABI: ");
        pw.print(Build.CPU_ABI);
    }

    private void cleanUp() {
    }
}
