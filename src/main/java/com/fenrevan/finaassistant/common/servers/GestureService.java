/*
 * Shows the gesture unlock screen at set moments and asks the server for customer app update
 * information. It registers a receiver for screen on/off, system-dialog close and a custom
 * home-press action on creation, and removes it on destroy. The protected hooks launch
 * UnlockActivity on screen-off with the app on top, or on a resume ten minutes or more after a
 * pause.
 */
package com.fenrevan.finaassistant.common.servers;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.fenrevan.finaassistant.activity.UnlockActivity;
import com.fenrevan.finaassistant.utils.LockPatternUtils;
import com.fenrevan.finaassistant.utils.MyApplication;
import com.fenrevan.finaassistant.utils.PreferenceUtils;

public class GestureService extends Service {
    private LockPatternUtils lockPatternUtils;
    private BroadcastReceiver screenReceiver = new GestureReceiver(this);

    // 程序是否暂停
    private boolean paused;
    // 暂停的时间（解锁后需要显示手势密码的时间间隔）
    private long pausedAt;

    private static final String TAG = "GestureService";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initComponents();
    }

    @Override
    public void onDestroy() {
        unregisterScreenReceiver();
        super.onDestroy();
    }

    private void initComponents() {
        lockPatternUtils = new LockPatternUtils(this);

        registerScreenReceiver();

        // 检查App更新
        checkAppUpdate();
    }

    private void unregisterScreenReceiver() {
        unregisterReceiver(screenReceiver);
    }

    private void registerScreenReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction("com.fenrevan.app.homepress.action");

        registerReceiver(screenReceiver, filter);
    }

    /**
     * Only the screen-off case (false) acts, and only when this app's activity is on top.
     */
    protected void onScreenChanged(boolean screenState) {
        if (!screenState&&isAppInForeground(this)) {
            showUnlockScreen();
            // 检查App更新
            checkAppUpdate();
        }
    }
    /**
     * Only the first pause is recorded, so repeated calls keep the earliest timestamp until a
     * resume clears the flag.
     */
    protected void onAppPaused() {
        if(!paused){
            paused = true;
            pausedAt = System.currentTimeMillis();
        }
    }

    protected void onAppResumed() {
        // Needs a recorded pause. The limit is 1000 * 60 * 10 = 600,000 ms, so a resume 600,000 ms
        // or more after the pause shows the unlock screen, while 599,999 ms only clears pausedAt.
        if (paused && pausedAt != 0) {
            paused = false;
            // 当暂停的时间大于等于10分钟时，需要显示手势密码
            if (System.currentTimeMillis() - pausedAt >= 1000 * 60 * 10) {
                showUnlockScreen();
            } else {
                pausedAt = 0L;
            }
        }
    }

    private void showUnlockScreen() {
        // Login state comes from the "UserInfo" preferences and defaults to false when unset.
        boolean loginState = PreferenceUtils.getBoolean(getApplicationContext(), "UserInfo", "LOGINSTATUS", false);
        // 已登录，且已设置手势密码时，显示
        if (loginState && lockPatternUtils.savedPatternExists()) {
            Intent intent = new Intent(this, UnlockActivity.class);
            // A new-task flag is needed because the activity is started from a service context;
            // the "service" extra marks the launch source.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("service", true);
            startActivity(intent);
        }
    }

    // 任务栈顶部是否在当前应用，即App是否在前台
    public static boolean isAppInForeground(Context context) {
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // Compares the package of the top activity in the most recent running task with this app's
        // package.
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        String currentPackageName = cn.getPackageName();
        if(currentPackageName.equals(context.getPackageName())){
            return true ;
        }

        return false;
    }

    /**
     * 从网络获取客户端APP信息
     */
    protected void checkAppUpdate() {
        SharedPreferences setting = getSharedPreferences("Setting", Context.MODE_PRIVATE);
        // The stored modification time, or an empty string when none is saved, is sent as the
        // ticks query parameter. The reply goes to a callback that holds this service.
        String appVersionModifedTime = setting.getString("UpdateCustomerApp_ModifiedTime", "");
        MyApplication app = MyApplication.getInstance();
        String url = "http://m.finance-app.example/AppLocal/UpdateCustomerApp?ticks=" + appVersionModifedTime;
        app.getNetManager().get(url, 10, new CustomerAppDownloadCallback(this));
    }

}
