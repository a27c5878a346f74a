/*
 * Compares the installed versionName with the server's minimum and maximum versions to decide
 * whether an update is forced, optional or unneeded, then drives the dialogs, the download and the
 * install. One shared instance holds the context, update info, callback and downloaded file. The
 * package's listeners and download callback read and write these fields, so checkUpdate must run
 * before any of the dialogs or downloadApk.
 */
package com.fenrevan.finaassistant.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.entity.UpdateApp;
import com.fenrevan.finaassistant.widget.FinaManagerDialog;

import java.io.File;

public class AppUpdater {
    private UpdateApp updateApp;
    private static AppUpdater instance;
    Context context;
    UpdateCallback callback;
    File apkFile;


    private AppUpdater() {

    }

    public void setCallback(UpdateCallback callback) {
        this.callback = callback;
    }

    /**
     * The instance is created on the first call and reused after that; each checkUpdate replaces
     * the context and update info that later dialog clicks read.
     */
    public static AppUpdater getInstance(){
        if(instance==null){
            instance= new AppUpdater();
        }
        return instance;
    }


    /**
     * 检查App更新
     */
    public void checkUpdate(UpdateApp updateApp, Context context) {
        try {
            this.updateApp = updateApp;
            this.context = context;
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            String currentVersion = info.versionName;

            // compareVersion gives -1, 0 or 1, or -2 when nothing was compared; -2 falls through
            // to the last branch and counts as up to date.
            int i = compareVersion(currentVersion, updateApp.getMinVersion());
            if (i == -1) {//当前版本低于最低版本
                showForceUpdateDialog();
            } else if (i >= 0) {
                i = compareVersion(currentVersion, updateApp.getMaxVersion());
                if (i == -1) {//当前版本低于最高版本
                    showOptionalUpdateDialog();
                } else {//当前版本不低于最高版本
                    // callback is called directly, so setCallback must be called before
                    // checkUpdate reaches this branch.
                    callback.onUpToDate();
                }
            } else {//版本号无法比较
                callback.onUpToDate();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package is not found, the error is only logged; no dialog appears
            // and the callback is not invoked.
            e.printStackTrace();
        }

    }

    /**
     * The only button starts the download, and the dialog cannot be cancelled by the back key or
     * an outside touch, so the user cannot skip a forced update from here.
     */
    public void showForceUpdateDialog() {
        FinaManagerDialog.Builder builder = new FinaManagerDialog.Builder(context);
        builder.setTitle("温馨提醒").setMessage("发现新版本，请立即更新，更新完成后会自动安装！")
                .setNegativeButton("立即更新", new UpdateNowListener(this));
        Dialog dialog = builder.createWithMode(1);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    public void showOptionalUpdateDialog() {
        FinaManagerDialog.Builder builder = new FinaManagerDialog.Builder(context);
        builder.setTitle("温馨提醒").setMessage("发现新版本，是否立即更新，更新完成后会自动安装！").setPositiveButton("是", new UpdateConfirmListener(this))
                .setNegativeButton("否", new UpdateCancelListener(this));
        Dialog dialog = builder.createWithMode(1);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    public void showRetryDialog() {
        FinaManagerDialog.Builder builder = new FinaManagerDialog.Builder(context);
        builder.setTitle("温馨提醒").setMessage("升级失败，您可以通过市场进行下载，或重新尝试升级").setPositiveButton("重试", new RetryUpdateListener(this))
                .setNegativeButton("退出", new ExitClickListener(this));
        Dialog dialog = builder.createWithMode(1);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    /**
     * 从服务器下载最新的安装包
     */
    protected void downloadApk() {
        final Dialog dialog = new Dialog(context, R.style.Dialog);
        View view = View.inflate(context, R.layout.progress, null);
        final ProgressBar pb_update = (ProgressBar) view.findViewById(R.id.pb_update_progress);
        final TextView tv_update = (TextView) view.findViewById(R.id.tv_update_progress);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        // The file is saved as FinaManager.apk in FileUtils.DOWNLOAD_DIR; progress and results go
        // to the callback, which holds this dialog and its views.
        MyApplication.getInstance().getNetManager().get(updateApp.getUrl(), 10, new ApkDownloadCallback(this, FileUtils.DOWNLOAD_DIR, "FinaManager.apk", dialog, pb_update, tv_update));
    }

    /**
     * apkFile must already be set, as ApkDownloadCallback does before calling this.
     * FLAG_ACTIVITY_NEW_TASK lets the install screen start even when context is not an Activity.
     */
    final void installApk() {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setDataAndType(Uri.parse("file://" + apkFile.getAbsolutePath()),
                "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    public interface UpdateCallback {
        void onUpToDate();
    }


    /**
     * 比较字符串形式的版本号
     *
     * @return 1 a>b
     * 0 a=b
     * -1 a<b
     */
    public int compareVersion(String a, String b) {
        // Versions are split on dots and compared part by part as integers, so a non-numeric part
        // makes Integer.parseInt throw NumberFormatException, which checkUpdate does not catch.
        String[] aParts = a.split("\\.");
        String[] bParts = b.split("\\.");
        // The shorter array is padded with "0" parts to equal length, so "1.0" and "1" compare as
        // equal (0).
        int sub = aParts.length - bParts.length;
        if (sub > 0) {
            String[] parts = new String[aParts.length];
            for (int i = 0; i < parts.length; i++) {
                if (i < bParts.length) {
                    parts[i] = bParts[i];
                } else {
                    parts[i] = "0";
                }
            }
            bParts = parts;
        } else if (sub < 0) {
            String[] parts = new String[bParts.length];
            for (int i = 0; i < parts.length; i++) {
                if (i < aParts.length) {
                    parts[i] = aParts[i];
                } else {
                    parts[i] = "0";
                }
            }
            aParts = parts;
        }
        int minLength = aParts.length >= bParts.length ? bParts.length : aParts.length;
        // Example: "1.2" against "1.10.0" pads a to 1,2,0; part 0 ties and part 1 gives 2 < 10, so
        // the result is -1, where a plain string comparison would rank "1.2" higher.
        for (int i = 0; i < minLength; i++) {
            if (Integer.parseInt(aParts[i]) != Integer.parseInt(bParts[i])) {
                return Integer.parseInt(aParts[i]) < Integer.parseInt(bParts[i]) ? -1 : 1;
            } else if (i == minLength - 1) {
                return 0;
            }
        }
        // Reached only when both padded arrays are empty, e.g. when both strings consist of dots
        // alone, since split drops trailing empty parts.
        return -2;
    }


}
