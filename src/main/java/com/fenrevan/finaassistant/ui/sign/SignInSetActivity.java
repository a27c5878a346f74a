/*
 * Manages the automatic sign-in setting: it loads the current setting with a GET, shows the
 * sign-in time and weekdays, toggles auto sign-in and saves the whole setting back with a form
 * POST to the same address. The load response goes to a SignInSetCallback built with this
 * activity, and applySignInSet turns a loaded SignInSetInfo into the shown state. isFirstSet
 * records whether a setting exists yet. While it is true, turning the switch on first opens
 * CirculationPeriodActivity to pick time and weekdays. The picker's OK result updates signInSet,
 * saves it and, after a 200 ms delay through DelayedAlarmStarter, schedules a one-shot broadcast
 * alarm timed from the server date.
 */
package com.fenrevan.finaassistant.ui.sign;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.net.body.FormBody;
import com.fenrevan.finaassistant.ui.contact.CirculationPeriodActivity;
import com.fenrevan.finaassistant.ui.sign.bean.SignInSetInfo;
import com.fenrevan.finaassistant.ui.sign.bean.SignInSetResult;
import com.fenrevan.finaassistant.utils.DensityUtils;

import org.apache.commons.lang3.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 签到设置
 */
public class SignInSetActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tag for the settings GET, cancelled in onDestroy.
     */
    private static final String getRequestTag = "SignInSetActivity.GET";//获取签到设置请求标签
    /**
     * Request code for CirculationPeriodActivity, checked in onActivityResult.
     */
    private static final int REQUEST_CIRCULATION_PERIOD = 11;
    /**
     * Tag for the settings POST, cancelled in onDestroy.
     */
    private static final String zeroRequestTag = "SignInSetActivity.ZERO";//保存签到设置请求标签

    TextView signDayText;//签到日
    ImageView switchView;//开关
    /**
     * Current setting: the server's value or a blank object when none exists. The switch and
     * picker change it before saveSetting sends all four of its fields.
     */
    SignInSetResult signInSet;//签到信息
    View loadingView,emptyPromptLayout,historyLayout,signIconView;//加载,签到记录为空,查看签到记录,加号布局
    TextView signTimeText;//签到时间
    private AlarmManager alarmManager;//闹钟
    private PendingIntent alarmIntent;//延期意图
    private ImageView backButton;//返回
    private TextView titleText;//标题
    private RelativeLayout topBar;
    private View refreshView;//刷新
    private Intent intent;//意图
    /**
     * Stays true until applySignInSet finds a stored setting or the first picker result is
     * accepted.
     */
    private boolean isFirstSet = true;//是否首次设置签到信息
    private ResponseCallback getCallback = new SignInSetCallback(this, this);//加载设置信息Callback

    /**
     * A non-null Result means a setting already exists, so the screen shows its time, weekdays and
     * switch state. A null Result hides the history row and starts a blank setting so later
     * assignments have an object to write to.
     */
    void applySignInSet(SignInSetInfo signInfoSet) {
        if (signInfoSet.Result != null) {
            isFirstSet = false;//不是首次设置
            signInSet = signInfoSet.Result;//签到信息
            signTimeText.setText(signInSet.SignTime);//签到时间
            // SignWeekDays is a comma-separated list of day numbers 0 to 6 with 0 for Sunday,
            // matching the index order in showWeekDays.
            if (StringUtils.isNotEmpty(signInSet.SignWeekDays)) {
                String[] weeks = signInSet.SignWeekDays.split(",");//签到日期
                showWeekDays(weeks);//按星期排列
            }
            if (!signInSet.IsAutoSign) {
                disableAutoSign();
            } else {
                switchView.setSelected(true);
            }
        } else {
            historyLayout.setVisibility(View.GONE);
            signInSet = new SignInSetResult();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_sign_in_set);
        findViews();
        initViews();
        bindListeners();
    }

    private void findViews() {
        backButton = (ImageView) findViewById(R.id.top_back);//返回
        titleText = (TextView) findViewById(R.id.top_title);//标题
        switchView = (ImageView) findViewById(R.id.iv_switch);//开关
        loadingView = findViewById(R.id.view_loading);
        emptyPromptLayout = findViewById(R.id.layout_prompt_empty2);//签到记录为空
        refreshView = findViewById(R.id.tv_prompt_empty_refresh);
        historyLayout = findViewById(R.id.rl_sign_in_history);//签到记录
        signTimeText = (TextView) findViewById(R.id.tv_sign_in_time);//签到时间
        signDayText = (TextView) findViewById(R.id.tv_sign_in_day);//签到天
        signIconView = findViewById(R.id.iv_sign_in_icon);//加号布局
        topBar = (RelativeLayout) findViewById(R.id.top_bar);
    }

    private void initViews() {
        titleText.setText("签到设置");//标题
        backButton.setImageResource(R.drawable.icon_bg_back_blue);//返回图标
        backButton.setPadding(DensityUtils.dpToPx(this, 10.0F), DensityUtils.dpToPx(this, 9.0F), DensityUtils.dpToPx(this, 10.0F), DensityUtils.dpToPx(this, 11.0F));
        // Loading is started from initViews, so the setting is requested once per onCreate and
        // again only from the empty-view refresh.
        requestSetting();//加载设置信息
    }

    private void requestSetting() {
        requestManager.get("http://www.signin-api.example/api_v2/User/SignSetting", getRequestTag, getCallback);
    }

    private void saveSetting() {
        FormBody.Builder builder = new FormBody.Builder();
        // Every field is sent as it currently stands in signInSet, so callers must update
        // signInSet before calling this.
        builder.add("UserType", Integer.valueOf(signInSet.UserType));//用户类型
        builder.add("IsAutoSign", Boolean.valueOf(signInSet.IsAutoSign));
        builder.add("SignTime", signInSet.SignTime);
        builder.add("SignWeekDays", signInSet.SignWeekDays);
        requestManager.post("http://www.signin-api.example/api_v2/User/SignSetting", builder.build(),
                zeroRequestTag, new SignInSetSaveCallback(this, this));
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        switchView.setOnClickListener(this);
        historyLayout.setOnClickListener(this);
        refreshView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.iv_switch:
                // Disabled to block repeat taps while the change is in progress; in this class it
                // is re-enabled only when a first-time setup is cancelled.
                switchView.setEnabled(false);
                if (switchView.isSelected()) {
                    // The alarm is cancelled before the off state is saved; if scheduleAlarm has not
                    // run here, the same intent is rebuilt so an earlier alarm is still cancelled.
                    if (alarmManager == null) {
                        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                    }
                    // PendingIntent matching compares action and request code, not flags, so this
                    // rebuilt intent matches the one scheduleAlarm registered.
                    if (alarmIntent == null) {
                        alarmIntent = PendingIntent.getBroadcast(this, 0, new Intent("a.b.c"), PendingIntent.FLAG_UPDATE_CURRENT);
                    }
                    if (alarmManager != null && alarmIntent != null) {
                        alarmManager.cancel(alarmIntent);
                    }
                    // The off state is written into signInSet before saveSetting, because
                    // saveSetting posts whatever signInSet holds.
                    signInSet.IsAutoSign = false;
                    disableAutoSign();
                    saveSetting();
                } else {
                    enableAutoSign();
                }
                break;
            case R.id.rl_sign_in_history:
                // Opens the picker pre-filled with the current time and weekdays; its result is
                // handled in onActivityResult like a first-time setup.
                Intent intent = new Intent(this, CirculationPeriodActivity.class);
                intent.putExtra("isFirstSignInSet", isFirstSet);//是否首次设置签到
                intent.putExtra("SignTime", signInSet.SignTime);//签到时间
                intent.putExtra("SignWeekDays", signInSet.SignWeekDays);//签到信息
                startActivityForResult(intent, REQUEST_CIRCULATION_PERIOD);
                overridePendingTransition(R.anim.enter_bottom, R.anim.empty);
                break;
            case R.id.tv_prompt_empty_refresh:
                requestSetting();  //加载设置信息
                break;
            default:
                break;
        }
    }

    private void enableAutoSign() {
        // On a first setup the switch only looks selected; nothing is saved until the picker
        // returns OK, and a cancel turns it back off.
        if (isFirstSet) {
            switchView.setSelected(true);
            Intent intent = new Intent(this, CirculationPeriodActivity.class);
            intent.putExtra("isFirstSignInSet", isFirstSet);//是否首次设置签到
            startActivityForResult(intent, REQUEST_CIRCULATION_PERIOD);
            overridePendingTransition(R.anim.enter_bottom, R.anim.empty);
        } else {
            signInSet.IsAutoSign = true;
            switchView.setSelected(true);
            historyLayout.setEnabled(true);
            signTimeText.setTextColor(Color.parseColor("#222222"));
            signDayText.setTextColor(Color.parseColor("#959595"));
            signIconView.setVisibility(View.VISIBLE);
            saveSetting();
        }
    }

    final void disableAutoSign() {
        switchView.setSelected(false);
        historyLayout.setEnabled(false);
        signTimeText.setTextColor(Color.parseColor("#dbdbdb"));
        signDayText.setTextColor(Color.parseColor("#dbdbdb"));
        signIconView.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This cancel check does not test requestCode, so any cancelled result during first setup
        // resets the switch.
        if (resultCode == RESULT_CANCELED && isFirstSet) {
            switchView.setSelected(false);//切换
            switchView.setEnabled(true);
        }
        // On OK the new time and weekdays replace the current ones. NowDate from the picker seeds
        // the alarm timing after a 200 ms delay.
        if (requestCode == REQUEST_CIRCULATION_PERIOD && resultCode == RESULT_OK) {
            signInSet.SignTime = data.getStringExtra("SignTime");//签到时间
            signInSet.SignWeekDays = data.getStringExtra("SignWeekDays");//签到日期
            String nowDate = data.getStringExtra("NowDate");//当前时间
            new Handler().postDelayed(new DelayedAlarmStarter(this, nowDate), 200);//下次执行指定的action
            signTimeText.setText(signInSet.SignTime);//签到时间
            showWeekDays(signInSet.SignWeekDays.split(","));//根据日期显示天数
            // isFirstSet is cleared before enableAutoSign so it takes the save branch instead of
            // reopening the picker.
            if (isFirstSet) {
                historyLayout.setVisibility(View.VISIBLE);//签到记录
                signInSet.IsAutoSign = true;//签到开关
                signInSet.UserType = 4;//账号类型
                isFirstSet = false;
                enableAutoSign();
            }
        }
    }

    /**
     * Maps each day number to a label and joins them with two spaces. Mon to Fri in exactly that
     * order gives 工作日, and all seven from 0 to 6 gives 每天. For example, "1,3" becomes "每周一  每周三"
     * and then "周一  周三". A different order such as "2,1,3,4,5" does not match 工作日. A number
     * outside 0 to 6 overruns the array, and a non-number fails in parseInt.
     */
    private void showWeekDays(String[] weeks) {
        String[] weekStrings = new String[]{"每周日", "每周一", "每周二", "每周三", "每周四", "每周五", "每周六"};
        String text = "";
        for (int i = 0; i < weeks.length; i++) {
            if (i != 0) {
                text += "  ";
            }
            int weekRow = Integer.parseInt(weeks[i]);
            text += weekStrings[weekRow];
        }
        if ("每周一每周二每周三每周四每周五".equals(text.replaceAll("  ", ""))) {
            signDayText.setText("工作日");
        } else if ("每周日每周一每周二每周三每周四每周五每周六".equals(text.replaceAll("  ", ""))) {
            signDayText.setText("每天");
        } else {
            text = text.replaceAll("每", "");
            signDayText.setText(text);
        }
    }

    /**
     * Scans at most 100 running services and returns true as soon as one's component name contains
     * "AutoSignInService".
     */
    public boolean isServiceRunning(Context context) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(100);

        ActivityManager.RunningServiceInfo serviceInfo = serviceList.get(0);

        for (ActivityManager.RunningServiceInfo si : serviceList) {
            if (si.service.toString().contains("AutoSignInService"))
                return true;

        }
        return isRunning;
    }

    /**
     * Sets a one-shot RTC_WAKEUP alarm at now plus millisecond. FLAG_CANCEL_CURRENT replaces any
     * earlier pending intent with the same action and request code, so only the latest alarm stays
     * armed. The manager and intent are kept in fields for the switch-off path.
     */
    private void scheduleAlarm(Context context, long millisecond) {//设置签到闹钟
        Log.i("111", "闹钟启动了");
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent intent = new Intent();
        intent.setAction("a.b.c");
        alarmIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        long triggerTime = System.currentTimeMillis() + millisecond;
        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, alarmIntent);
    }

    protected void scheduleFromServerTime(String serverDate, String signTime, String signWeekDays) {
        SimpleDateFormat fmt = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        SimpleDateFormat fmt2 = new SimpleDateFormat("EEE", Locale.CHINESE);
        Date serverTime;
        try {
            // Takes the server instant's local date and appends signTime, giving today's sign-in
            // moment in the local zone.
            fmt.setTimeZone(TimeZone.getTimeZone("GMT"));
            // serverDate is parsed as a GMT HTTP-style date, reformatted as a date in the device
            // zone, joined with signTime as HH:mm plus ":00", and parsed back in the device zone.
            long startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(new SimpleDateFormat("yyyy-MM-dd ")
                    .format(fmt.parse(serverDate)) + signTime + ":00").getTime();//开始时间
            serverTime = fmt.parse(serverDate);
            long todayTime = serverTime.getTime();
            String strWeek = fmt2.format(fmt.parse(serverDate));
            // Derived from the Chinese short weekday name; it stays -1 if the name matches none of
            // the seven.
            int todayOfWeek = -1;
            if (strWeek.equals("周日")) {
                todayOfWeek = 0;
            } else if (strWeek.equals("周一")) {
                todayOfWeek = 1;
            } else if (strWeek.equals("周二")) {
                todayOfWeek = 2;
            } else if (strWeek.equals("周三")) {
                todayOfWeek = 3;
            } else if (strWeek.equals("周四")) {
                todayOfWeek = 4;
            } else if (strWeek.equals("周五")) {
                todayOfWeek = 5;
            } else if (strWeek.equals("周六")) {
                todayOfWeek = 6;
            }
            if (!StringUtils.isEmpty(signWeekDays)) {
                long millisecond = 0;
                String[] days = signWeekDays.split(",");
                // A substring test on the raw string: with today 3 and days "1,3,5", if the
                // sign-in time is still ahead the delay is just startTime - todayTime.
                if (signWeekDays.contains("" + todayOfWeek) && todayTime <= startTime) {//包含今天且签到时间在服务器设定的后面
                    millisecond = startTime - todayTime;
                } else {
                    // Takes the first listed day after today, relying on ascending order; with
                    // today 3 and days "1,3,5" after today's time has passed, day 5 gives 2 *
                    // 86,400,000 ms + startTime - todayTime.
                    for (String day : days) {
                        if (Integer.parseInt(day) > todayOfWeek) {
                            millisecond = 24 * 3600 * 1000 * (Integer.parseInt(day) - todayOfWeek) + startTime
                                    - todayTime;
                            break;
                        }
                    }
                    // With no later day this week it wraps to the first listed day next week; for
                    // example, today 5 and days "1,3" give 7 + 1 - 5 = 3 days ahead.
                    if (millisecond == 0) {
                        millisecond = 24 * 3600 * 1000 * (7 + Integer.parseInt(days[0]) - todayOfWeek) + startTime
                                - todayTime;
                    }
                }
                scheduleAlarm(this, millisecond);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        // Both the load and save requests are cancelled so neither callback runs after the screen
        // is gone.
        requestManager.cancel(getRequestTag);
        requestManager.cancel(zeroRequestTag);
        super.onDestroy();
    }
}
