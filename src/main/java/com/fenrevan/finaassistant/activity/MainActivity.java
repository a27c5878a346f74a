/*
 * Runs the main screen: a navigation drawer fragment reports selections through onItemSelected,
 * which shows a content fragment or starts another activity depending on the saved login flag. At
 * creation it requests province/city/county and vocation data when their static caches are null,
 * starts background services and registers a local broadcast receiver. The selectedItem field
 * records which page is shown, so selecting the same page again does nothing and back presses
 * return to position 0 before a two-press exit. scheduleReminder turns a server date, a reminder
 * time and repeat weekdays into a delay that scheduleAlarm uses for a one-shot wake-up alarm.
 */
package com.fenrevan.finaassistant.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;

import com.fenrevan.finaassistant.AppGlobals;
import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.base.BaseFragment;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.servers.GestureService;
import com.fenrevan.finaassistant.common.servers.TaskService;
import com.fenrevan.finaassistant.fragment.AboutFragment;
import com.fenrevan.finaassistant.fragment.ApplyFragment;
import com.fenrevan.finaassistant.fragment.MineFragment;
import com.fenrevan.finaassistant.fragment.MyAccountFragmentNew;
import com.fenrevan.finaassistant.fragment.NavigationDrawerFragment;
import com.fenrevan.finaassistant.ui.archives.ArchivesManagerFragment;
import com.fenrevan.finaassistant.ui.archives.bean.Vocation;
import com.fenrevan.finaassistant.ui.message.MsgCentreFragment;
import com.fenrevan.finaassistant.ui.questionnaire.BorrowerSurveyActivity;
import com.fenrevan.finaassistant.ui.upload.UploadFragment;
import com.fenrevan.finaassistant.ui.upload.UploadService;
import com.fenrevan.finaassistant.utils.AppManager;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.PreferenceUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class MainActivity extends BaseActivity implements NavigationDrawerFragment.MenuItemListener {

    /**
     * One of the three actions registered in registerUpdateReceiver; public so it can be used from
     * outside this class.
     */
    public static final String UPDATE_CONTENT_ACTION = "com.fenrevan.finaassistant.action.update.content";

    /** The task tag corresponding to avatar request. */
    private static final String AVATAR_TASK_KEY = "MainActivity.AVATAR";
    /** The task tag corresponding to province, city and county request. */
    private static final String PCC_TASK_KEY = "MainActivity.PCC";
    /** The task tag corresponding to vocation data request */
    private static final String VOCATION_TASK_KEY = "MainActivity.VOCATIONDATA";
    /**
     * Assigned in onCreate before initDrawer runs, because onItemSelected queries it.
     */
    public DrawerLayout drawerLayout;
    public NavigationDrawerFragment drawerFragment;
    /**
     * Starts at -1, which is also the account page's position, so switchFragment(-1) does nothing
     * until another page has been shown; initDrawer selects 0 at startup, which makes that happen.
     */
    private int selectedItem = -1;

    /**
     * When true, the next onResume selects position 1 and then clears it.
     */
    boolean navigateOnResume = false;

    public boolean isReady = false;
    public boolean isActive = true;
    /**
     * onBackPressed posts message 0 to it with a 2000 ms delay after the first back press on the
     * home page.
     */
    private Handler exitHandler  = new MainActivityHandler(this);

    /**
     * One callback serves all three startup requests; the task keys tell their replies apart.
     */
    private ResponseCallback requestCallback = new MainNetCallback(this, this);
    private BroadcastReceiver updateReceiver = new MainBroadcastReceiver(this);

    /**
     * Registered with LocalBroadcastManager, so only broadcasts sent through that in-process
     * manager reach the receiver; onDestroy unregisters it.
     */
    private void registerUpdateReceiver() {
        IntentFilter filter = new IntentFilter(UPDATE_CONTENT_ACTION);

        filter.addAction("com.fenrevan.rh_app.msg.do.have.unread.msg");// 注册一个接收有新消息规则

        filter.addAction("com.fenrevan.finaassit.setheadimage");
        LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, filter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ac_main);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerlayout);

        fetchStartupData();

        // drawerLayout must already be set here, since initDrawer ends by calling
        // onItemSelected(0), which checks the drawer state.
        initDrawer();
        startBackgroundServices();
        registerUpdateReceiver();

        //解决碎片的重影问题
        if(savedInstanceState != null){
            // Runs only when the activity is recreated: every non-null fragment the manager
            // reports is removed, so restored copies do not stack under the fragments just added.
            FragmentManager manager = getSupportFragmentManager();
            List<Fragment> fragments = manager.getFragments();
            for (Fragment fragment : fragments) {
                if(fragment != null){
                    manager.beginTransaction().remove(fragment).commit();
                }
            }
        }

        // The flag is looked up under the current USERID (empty when none is stored) and defaults
        // to true, so a user with no stored flag counts as first login and the drawer is locked
        // closed.
        boolean isFirstLogin = PreferenceUtils.getBoolean(this, "USERFIRSTLOGIN", PreferenceUtils.getString(this,"UserInfo", "USERID", ""), true);
        if(isFirstLogin){
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    @Override
    protected void onDestroy() {
        // The same keys given to get for the three startup requests are passed to cancel here.
        requestManager.cancel(AVATAR_TASK_KEY);
        requestManager.cancel(PCC_TASK_KEY);
        requestManager.cancel(VOCATION_TASK_KEY);

        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
        super.onDestroy();
    }

    /**
     * Adds the drawer fragment into fl_drawer, makes this activity its listener, then selects
     * position 0.
     */
    private void initDrawer() {
        drawerFragment = new NavigationDrawerFragment();

        getSupportFragmentManager().beginTransaction().add(R.id.fl_drawer, drawerFragment).commit();
        drawerFragment.setListener(this);

        // Position 0 goes to switchFragment whether or not the user is logged in, so startup
        // always shows MineFragment.
        onItemSelected(0);
    }

    /**
     * GestureService always starts; TaskService and the avatar request start only when LOGINSTATUS
     * is true.
     */
    private void startBackgroundServices() {
        // start gesture service
        Intent gestureService = new Intent(this, GestureService.class);
        startService(gestureService);

        //if already logged
        if (PreferenceUtils.getBoolean(this, "UserInfo", "LOGINSTATUS", false)) {
            // start task service
            Intent taskService = new Intent(this, TaskService.class);
            startService(taskService);

            requestManager.get("http://www.loan-helper.example/api_v2/UserAvatar/GetUserCurrentAvatar", AVATAR_TASK_KEY, requestCallback);
        }
    }

    /**
     * Each request is skipped when its static cache is already non-null.
     */
    private void fetchStartupData() {
        if (AppGlobals.provinces == null) {
            requestManager.get("http://www.loan-helper.example/Content2/scripts/ProvinceCityCounty.js", PCC_TASK_KEY, requestCallback);
        }

        if (Vocation.vocationInfo == null) {
            requestManager.get("http://www.loan-helper.example/CommonData/SelectVocationData", VOCATION_TASK_KEY, requestCallback);
        }
    }

    @Override
    public void onItemSelected(int position) {
        // The drawer is closed first, so a selection made from it always leaves it shut.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
        // Logged in, position 3 opens the survey and every other value, including -1, goes to
        // switchFragment. Logged out, only 0 and 7 show pages; for example, position 2 opens
        // LoginActivity instead.
        if (PreferenceUtils.getBoolean(this, "UserInfo", "LOGINSTATUS", false)) {
            switch (position) {
                case 0:
                case 1:
                case 2:
                case 4:
                case 5:
                case 6:
                case 7:
                case -1:
                default:
                    switchFragment(position);
                    break;

                case 3:
                    Intent intent = new Intent(this, BorrowerSurveyActivity.class);
                    // Read directly from the UserInfo preferences; any missing key becomes a null
                    // extra.
                    SharedPreferences sharedPreferences = this.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
                    String idCard       = sharedPreferences.getString("IDCARD", null);
                    String userName     = sharedPreferences.getString("PERSONNAME", null);
                    String userId       = sharedPreferences.getString("USERID", null);
                    String phoneNumber  = sharedPreferences.getString("USERNAME", null);
                    intent.putExtra("idCard",idCard);
                    intent.putExtra("userName",userName);
                    intent.putExtra("CustomerPersonInfoId", userId);
                    intent.putExtra("PhoneNumber", phoneNumber);
                    startActivity(intent);
                    break;
            }
        } else {
            switch (position) {
                case 0:
                    switchFragment(position);
                    break;
                case 7:
                    switchFragment(position);
                    break;
                default:
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    }

    /**
     * Opens or closes the start-side drawer according to its current state.
     */
    public void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (navigateOnResume) {
            onItemSelected(1);
            // Cleared after navigating so later resumes don't select the page again; the selection
            // still passes through the login check.
            navigateOnResume = false;
        }
    }

    private void switchFragment(int position) {
        // Reselecting the current position returns without rebuilding the page.
        if (selectedItem != position) {
            BaseFragment newFragment = null;

            switch (position) {
                case -1:
                    newFragment = new MyAccountFragmentNew();
                    break;
                case 0:
                    newFragment = new MineFragment();
                    break;
                case 1:
                    ApplyFragment unfinishedFragment = new ApplyFragment();
                    newFragment = unfinishedFragment;
                    // Positions 1 and 5 both use ApplyFragment; only the setUpdating value (true
                    // here, false at 5) differs.
                    unfinishedFragment.setUpdating(true);
                    break;
                case 2:
                    newFragment = new ArchivesManagerFragment();
                    break;
                case 4:
                    newFragment = new MsgCentreFragment();
                    break;
                case 5:
                    ApplyFragment finishedFragment = new ApplyFragment();
                    newFragment = finishedFragment;
                    finishedFragment.setUpdating(false);
                    break;
                case 6:
                    UploadFragment uploadFragment = new UploadFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isBack", false);
                    uploadFragment.setArguments(bundle);
                    newFragment = uploadFragment;
                    break;
                case 7:
                    newFragment = new AboutFragment();
                    break;
            }

            // commitAllowingStateLoss lets the replace go through even after the activity's state
            // has been saved; such a change may then be missing after restoration.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, newFragment).commitAllowingStateLoss();
            // Updated only after the replace is committed, so the equality check above reflects
            // the page actually requested.
            selectedItem = position;
        }
    }

    /**
     * Set by the first back press on the home page; a back press while it is true exits.
     */
    boolean backPressedOnce = false;

    @Override
    public void onBackPressed() {
        // The order is: close the drawer, else return to page 0, else prompt, else exit. For
        // example, on page 4 the first back shows page 0, the next shows the prompt and a third,
        // while the flag is still set, exits.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) { // if the drawer is opened.
            drawerLayout.closeDrawer(GravityCompat.START); // close the drawer.

        } else if (selectedItem != 0) { // go back to home page.
            onItemSelected(0);

        } else if (backPressedOnce == false) {
            backPressedOnce = true;
            DialogUtils.showMessage(this, "再按一次退出金融助手100");
            exitHandler.sendEmptyMessageDelayed(0, 2000);

        } else {
            // Finishes every activity through AppManager, then stops all three services by class.
            AppManager.getInstance().finishAllActivities();

            stopService(new Intent(this, UploadService.class));
            stopService(new Intent(this, GestureService.class));
            stopService(new Intent(this, TaskService.class));
        }
    }

    /**
     * Builds a broadcast with a fixed custom action and request code 0. FLAG_CANCEL_CURRENT
     * cancels any existing matching PendingIntent, so only the latest alarm stays set. RTC_WAKEUP
     * fires once at now plus customTime milliseconds.
     */
    private void scheduleAlarm(Context context, long customTime) {
        Log.i("111", "闹钟启动了");
        // 获取AlarmManager系统服务
        AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // 包装需要发送的广播Intent
        Intent intent = new Intent();
        intent.setAction("a.b.c");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        // 在customTime毫秒后发送一次广播
        manager.set(AlarmManager.RTC_WAKEUP, (System.currentTimeMillis()+customTime), pendingIntent);
    }


    /**
     *  @param date  接口返回的date
     *  @param time  要提醒的时间
     *  @param repeatTime 每周、每天，按位存储。例如：3,6,7  1-6 代表周一到周六；7 代表周日
     */
    @SuppressWarnings("ConstantConditions")
    protected void scheduleReminder(String date, String time, String repeatTime) {
        // Stays 0 when repeatTime is empty, and in that case no alarm is scheduled.
        long customTime = 0;
        // Locale.US parses the English day and month names. The quoted 'GMT' is literal text and
        // sets no zone, so until setTimeZone runs below, parsing uses the device's default zone.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);//小写的mm表示的是分钟
        // Locale.CHINA yields the Chinese short weekday names compared below.
        SimpleDateFormat weekdayFormat = new SimpleDateFormat("EEE", Locale.CHINA);

        int dayOfWeek = -1;

        try {
            //将接口返回date 和要提醒的时间拼接
            String  dateAndTime = date.substring(0, date.indexOf(":")-2)+time+":00 GMT";
            // Parsed before the zone is set, so the reminder time is read as local time.
            Date remindDate = sdf.parse(dateAndTime);
            long remindMillis = remindDate.getTime();
            //将接口返回网络时间转为0 时间
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            // Parsed after the zone is set, so the server time is read as GMT.
            Date serverDate = sdf.parse(date);
            long serverMillis = serverDate.getTime();
            //将接口返回时间转为周
            String weekdayName = weekdayFormat.format(sdf.parse(date));

            //处理返回中的星期
            if (weekdayName.equals("周日")){
                // Sunday maps to 7 and Monday to Saturday to 1 through 6, matching the repeatTime
                // encoding; an unmatched name leaves -1.
                dayOfWeek= 7;
            }else if(weekdayName.equals("周一")){
                dayOfWeek = 1;
            }else if(weekdayName.equals("周二")){
                dayOfWeek = 2;
            }else if(weekdayName.equals("周三")){
                dayOfWeek = 3;
            }else if(weekdayName.equals("周四")){
                dayOfWeek = 4;
            }else if(weekdayName.equals("周五")){
                dayOfWeek = 5;
            }else if(weekdayName.equals("周六")){
                dayOfWeek = 6;
            }

            //获取时间差
            if(!org.apache.commons.lang3.StringUtils.isEmpty(repeatTime)){
                //处理repeatTime   每周、每天，按位存储。例如：3,6,7  1-6 代表周一到周六；7 代表周日
                String[] repeatDays = repeatTime.split(",");//7 周日  1周一 ...
                // Same-day case: today's number occurs in the string (a substring test) and the
                // reminder time hasn't passed, so the delay is the plain difference.
                if (repeatTime.contains(dayOfWeek+"") && serverMillis<=remindMillis){
                    customTime = remindMillis - serverMillis;
                }else{
                    // Takes the first listed day after today, so the nearest day is found only if
                    // the list is ascending. For example, today 3 with repeat "1,5", reminder
                    // 09:00 and server time 10:00 gives 5-3 = 2 days, 172800000-3600000 =
                    // 169200000 ms.
                    for(String repeatDay : repeatDays){
                        if (Integer.parseInt(repeatDay)>dayOfWeek) {
                            customTime = Integer.parseInt(repeatDay) - dayOfWeek;
                            // customTime is a long, so the day-to-millisecond product is computed
                            // in long arithmetic.
                            customTime = remindMillis + customTime * 24 * 3600 * 1000 - serverMillis;
                            break;
                        }
                    }
                    // Zero here means no later day was found this week, so the alarm wraps to the
                    // first listed day next week. For example, today 6 with repeat "1,3" gives
                    // 1+7-6 = 2 days.
                    if(customTime == 0){
                        customTime = Integer.parseInt(repeatDays[0])+7 - dayOfWeek;
                        customTime = remindMillis + customTime*24*3600*1000 - serverMillis;
                    }
                }
                scheduleAlarm(this,customTime);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
