/*
 * Static helpers that build and show the app's dialogs and toasts. Button dialogs are built with
 * FinaManagerDialog.Builder, one plain alert uses the platform AlertDialog, and progress dialogs
 * share one static slot, so showing a new one first closes the previous one. Every method from
 * showLoading onward only forwards to showProgressDialog, dismissProgressDialog, showToast,
 * showSingleButtonDialog or showConfirmDialog, passing its arguments through or supplying a
 * default button text.
 */
package com.fenrevan.finaassistant.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.widget.FinaManagerDialog;

/**
 * 当前类注释:Dialog工具类
 */

public class DialogUtils {

    /**
     * One shared slot: each show call first closes the dialog already in it, so at most one is
     * showing. The dialog and its Context stay referenced until dismissProgressDialog.
     */
    private static ProgressDialog progressDialog;

    /**
     * 显示带按钮的对话框
     *
     * @param submitListener 点击positiveButton按钮的监听器
     * @param cancelListener 点击negativeButton按钮的监听器
     */
    public static void showConfirmDialog(Context context, String txtMsg, String txtSubmit, String txtCancel, DialogInterface.OnClickListener submitListener, DialogInterface.OnClickListener cancelListener) {
        // Both listeners go straight to the builder, and setCanceledOnTouchOutside(false) below
        // keeps a tap outside the dialog from closing it.
        FinaManagerDialog.Builder builder = new FinaManagerDialog.Builder(context);
        builder.setMessage(txtMsg).setNegativeButton(txtCancel, cancelListener).setPositiveButton(txtSubmit, submitListener);
        Dialog d = builder.create();
        d.setCanceledOnTouchOutside(false);
        d.show();
    }

    /**
     * 显示带按钮的对话框，点击对话框外部可取消
     *
     * @param positiveListener 点击positiveButton按钮的监听器
     * @param negativeListener 点击negativeButton按钮的监听器
     */
    public static void showCancelableConfirmDialog(Context context, String txtMsg, String txtSubmit, String txtCancel, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        // Same build as showConfirmDialog except for setCanceledOnTouchOutside(true), so a tap
        // outside closes the dialog without calling either button listener.
        FinaManagerDialog.Builder builder = new FinaManagerDialog.Builder(context);
        builder.setMessage(txtMsg).setNegativeButton(txtCancel,negativeListener).setPositiveButton(txtSubmit, positiveListener);
        Dialog d = builder.create();
        d.setCanceledOnTouchOutside(true);
        d.show();
    }

    /**
     * 显示滚动条
     *
     * @param context
     * @param title   标题
     * @param content 提示内容
     */
    public static void showProgressDialog(Context context, String title, String content) {
        // Closing the previous dialog first keeps one progress dialog at a time; without it the
        // old one would stay on screen with nothing left referencing it for a later dismiss.
        dismissProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setCanceledOnTouchOutside(false);
        // The back key may cancel this one while outside taps cannot; a dialog closed that way is
        // no longer showing, so dismissProgressDialog leaves the field set and only the next show
        // call replaces it.
        progressDialog.setCancelable(true);
        // A null or empty title is skipped, so the dialog shows the message alone; content is set
        // as given, even when empty.
        if (!TextUtils.isEmpty(title))
            progressDialog.setTitle(title);

        progressDialog.setMessage(content);
        progressDialog.show();
    }

    /**
     * 显示滚动条,在显示滚动条时，按返回键，滚动条不消失
     *
     * @param context
     * @param title   标题
     * @param content 提示内容
     */
    public static void showUnCancelableProgressDialog(Context context, String title, String content) {
        dismissProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setCanceledOnTouchOutside(false);
        // Neither the back key nor an outside tap closes this one, so the caller must reach
        // dismissProgressDialog or another show call on every path, failures included, or it stays
        // on screen.
        progressDialog.setCancelable(false);
        if (!TextUtils.isEmpty(title))
            progressDialog.setTitle(title);

        progressDialog.setMessage(content);
        progressDialog.show();
    }

    /**
     * 关闭滚动条
     */
    public static void dismissProgressDialog() {
        // Does nothing when the slot is empty or its dialog is already closed, so calling it twice
        // or before any show is harmless.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * 设置dialog大小
     *
     * @param dialog 要设置的dialog
     * @param width  拟设置为屏幕宽度的百分之多少
     * @param height 拟设置为屏幕高度的百分之多少
     */
    public static void setDialogSize(Context context, Dialog dialog,
                                     float width, float height) {
        // width and height are fractions of the screen: on a 1080x1920 screen, width 0.8 and
        // height 0.5 give 864 and 960 pixels, with the int cast dropping any fraction.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenHigh = dm.heightPixels;
        int screenWidth = dm.widthPixels;

        Window dialogWindow = dialog.getWindow();
        // The attributes object is changed in place and then passed back through setAttributes,
        // which is what makes the window apply the new size.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.height = (int) (screenHigh * height);
        lp.width = (int) (screenWidth * width);
        dialogWindow.setAttributes(lp);
    }

    /**
     * 只有信息和单个按钮的对话框
     * @param context
     * @param msg 对话框内容
     * @param submitStr 按钮信息
     */
    public static void showSingleButtonDialog(Context context, String msg, String submitStr) {

        FinaManagerDialog.Builder builder = new FinaManagerDialog.Builder(context);
        // Only a positive button is set, with a new listener object for each dialog; an outside
        // tap also closes it.
        builder.setMessage(msg).setPositiveButton(submitStr, new DismissClickListener());
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 有标题和单个按钮的对话框
     * @param context
     * @param title 标题
     * @param msg 对话框内容
     * @param submitStr 按钮信息
     */
    public static void showMessageDialog(Context context, String title, String msg , String submitStr) {

        FinaManagerDialog.Builder builder = new FinaManagerDialog.Builder(context);
        // Same as showSingleButtonDialog but with a title, and the button gets a
        // DismissDialogClickListener instead.
        builder.setTitle(title).setMessage(msg).setPositiveButton(submitStr, new DismissDialogClickListener());
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }


    public static void showOfflineDialog(Context context, String msg) {
        FinaManagerDialog.Builder builder = new FinaManagerDialog.Builder(context);
        // Title and button text are fixed here, and the button's LogoutClickListener is built from
        // the same context as the dialog.
        builder.setTitle("下线通知").setMessage(msg).setPositiveButton("知道了", new LogoutClickListener(context));
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // Outside taps stay off, and key presses while the dialog is up go to BackKeyListener; the
        // listener is attached after show().
        dialog.setOnKeyListener(new BackKeyListener());
    }

    /**
     * 显示正常的Dialog
     *
     * @param context
     * @param msg
     */
    public static void showAlertDialog(Context context, String msg) {

        // The platform AlertDialog uses the app icon and name; its one button has no listener, and
        // AlertDialog closes itself when a button is pressed.
        new AlertDialog.Builder(context)
                .setIcon(R.drawable.ico_main)
                .setTitle(R.string.app_name)
                .setMessage(msg)
                .setNegativeButton("确定", null).show();
    }

    public static void showToast(Context context, String str) {
        // Any exception from building or showing the toast, such as a call from a thread without a
        // Looper, is printed and dropped, so callers never see a failure.
        try {
            Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showToast(Context context, int id) {
        try {
            // id must be a string resource id; an unknown one throws Resources.NotFoundException,
            // which the catch swallows like any other failure.
            Toast.makeText(context, id, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 显示加载框（与showProgressDialog相同） */
    public static void showLoading(Context context, String title, String content) {
        showProgressDialog(context, title, content);
    }

    /** 显示进度框（与showProgressDialog相同） */
    public static void showProgress(Context context, String title, String content) {
        showProgressDialog(context, title, content);
    }

    /** 关闭加载框 */
    public static void dismissLoading() {
        dismissProgressDialog();
    }

    /** 关闭进度框 */
    public static void dismissProgress() {
        dismissProgressDialog();
    }

    /** 提示信息 */
    public static void showMessage(Context context, String msg) {
        showToast(context, msg);
    }

    public static void showMessage(Context context, int id) {
        showToast(context, id);
    }

    /** 提示信息 */
    public static void showTip(Context context, String msg) {
        showToast(context, msg);
    }

    public static void showTip(Context context, int id) {
        showToast(context, id);
    }

    /** 只有信息和单个按钮的对话框 */
    public static void showTipDialog(Context context, String msg, String submitStr) {
        showSingleButtonDialog(context, msg, submitStr);
    }

    /**
     * Button text is fixed to 确定; the three-argument overload lets the caller choose it.
     */
    public static void showDialog(Context context, String msg) {
        showSingleButtonDialog(context, msg, "确定");
    }

    public static void showDialog(Context context, String msg, String submitStr) {
        showSingleButtonDialog(context, msg, submitStr);
    }

    public static void showPrompt(Context context, String msg) {
        showSingleButtonDialog(context, msg, "确定");
    }

    public static void showPrompt(Context context, String msg, String submitStr) {
        showSingleButtonDialog(context, msg, submitStr);
    }

    /** 两个按钮的对话框（与showConfirmDialog相同） */
    public static void showChoiceDialog(Context context, String txtMsg, String txtSubmit, String txtCancel, DialogInterface.OnClickListener submitListener, DialogInterface.OnClickListener cancelListener) {
        showConfirmDialog(context, txtMsg, txtSubmit, txtCancel, submitListener, cancelListener);
    }

    /** 只有信息和单个按钮的对话框 */
    public static void showAlertDialog(Context context, String msg, String submitStr) {
        // Although it shares a name with the two-argument showAlertDialog, this one goes through
        // FinaManagerDialog rather than the platform AlertDialog.
        showSingleButtonDialog(context, msg, submitStr);
    }

    public static void showMessageDialog(Context context, String msg, String submitStr) {
        // Unlike the four-argument overload, this shows no title and takes the single-button
        // path's listener.
        showSingleButtonDialog(context, msg, submitStr);
    }

    public static void showAlert(Context context, String msg, String submitStr) {
        showSingleButtonDialog(context, msg, submitStr);
    }

    /** 提示信息 */
    public static void showHint(Context context, String msg) {
        showToast(context, msg);
    }

    public static void showText(Context context, String msg) {
        showToast(context, msg);
    }

    public static void showToastResId(Context context, int id) {
        showToast(context, id);
    }

    /** 显示加载框（与showProgressDialog相同） */
    public static void showLoadingDialog(Context context, String title, String content) {
        showProgressDialog(context, title, content);
    }

    /** 关闭加载框 */
    public static void dismissDialog() {
        dismissProgressDialog();
    }

}
