/*
 * Edits an automatic sign-in schedule using a 24-hour time picker and a list of weekday rows whose
 * icons can be selected. On a first setup the picker starts at the current time; otherwise it
 * starts at the "SignTime" extra, and the rows are built from the "SignWeekDays" extra. Saving
 * collects the selected row indices and joins them with commas. If any were chosen, it posts them
 * with the padded time to the sign-setting endpoint, and the response goes to
 * CirculationPeriodCallback. Cancel and back both return RESULT_CANCELED with the original intent
 * and a slide-to-bottom exit.
 */
package com.fenrevan.finaassistant.ui.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.common.net.body.FormBody;
import com.fenrevan.finaassistant.utils.DialogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CirculationPeriodActivity extends BaseActivity implements View.OnClickListener {
    private TextView cancelView;
    private TextView titleView, saveView;
    private ImageView backButton;
    private ListView weekListView;
    String selectedDays, hourText, minuteText;
    private TimePicker timePicker;
    private WeekAdapter weekAdapter;
    private String[] weekNames = {"每周日", "每周一", "每周二", "每周三", "每周四", "每周五", "每周六"};
    private static final String requestTag = "CirculationPeriodActivity.Get";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_circulation_period);
        initViews();
        setupViews();
        bindListeners();
    }

    private void initViews() {
        cancelView = (TextView) findViewById(R.id.tv_toolbar_left);
        titleView = (TextView) findViewById(R.id.top_title);
        backButton = (ImageView) findViewById(R.id.top_back);
        saveView = (TextView) findViewById(R.id.tv_top_right);
        timePicker = (TimePicker) findViewById(R.id.tp_time);
        weekListView = (ListView) findViewById(R.id.lv_week);
    }

    private void setupViews() {
        Intent intent = getIntent();
        // Defaults to true, so a launch without this extra takes the current-time branch.
        boolean isFirstSignInSet = intent.getBooleanExtra("isFirstSignInSet", true);
        String[] signInCurrent;
        String weekDays = intent.getStringExtra("SignWeekDays");

        titleView.setText("循环周期");
        cancelView.setText("取消");
        saveView.setText("保存");
        saveView.setVisibility(View.VISIBLE);
        cancelView.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.GONE);

        timePicker.setIs24HourView(true);
        if (isFirstSignInSet) {
            // Formatting with "-" lets both branches be split into [hour, minute]; at 08:30 this
            // gives ["08","30"].
            String signTime = new SimpleDateFormat("HH-mm").format(new Date(System.currentTimeMillis()));
            signInCurrent = signTime.split("-");
        } else {
            // Requires "SignTime" in "HH:mm" form; a null extra or a string without ":" makes the
            // lines below throw. parseInt("08") gives 8.
            signInCurrent = intent.getStringExtra("SignTime").split(":");
        }
        timePicker.setCurrentHour(Integer.parseInt(signInCurrent[0]));
        timePicker.setCurrentMinute(Integer.parseInt(signInCurrent[1]));

        weekAdapter = new WeekAdapter(this, weekDays);
        weekListView.setAdapter(weekAdapter);
    }

    private void bindListeners() {
        saveView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        weekListView.setOnItemClickListener(new WeekItemClickListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_top_right:
                collectSelectedDays();
                break;
            case R.id.tv_toolbar_left:
                setResult(Activity.RESULT_CANCELED, getIntent());
                finish();
                // Called after finish so the slide-to-bottom animation replaces the default exit
                // transition.
                overridePendingTransition(R.anim.empty, R.anim.exit_bottom);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(Activity.RESULT_CANCELED, getIntent());
        overridePendingTransition(R.anim.empty, R.anim.exit_bottom);
    }

    private void collectSelectedDays() {
        View week;
        selectedDays = "";
        // The child index is used as the day number, with 0 as Sunday in the weekNames order. This
        // equals the adapter position only while every row is laid out and the first row is child
        // 0.
        for (int i = 0; i < weekListView.getChildCount(); i++) {
            week = weekListView.getChildAt(i);
            week = week.findViewById(R.id.iv_week);
            if (week.isSelected()) {
                // If rows 1 and 3 are selected, this builds "1,3,", which is trimmed to "1,3"
                // below.
                selectedDays += i + ",";
            }
        }
        if (org.apache.commons.lang3.StringUtils.isNotEmpty(selectedDays)) {
            // drop the trailing comma
            selectedDays = selectedDays.subSequence(0, selectedDays.length() - 1).toString();
            submitSignSetting();
        } else {
            // With no day selected, nothing is sent and only the message is shown.
            DialogUtils.showMessage(this, "未选择日期，不能保存");
        }
    }

    private void submitSignSetting() {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("UserType", 4);
        builder.add("IsAutoSign", true);
        // Pads each value to two digits: hour 7 and minute 5 give "07" and "05", so SignTime is
        // sent as "07:05".
        hourText = timePicker.getCurrentHour() > 9 ? timePicker.getCurrentHour() + "" : "0" + timePicker.getCurrentHour();
        minuteText = timePicker.getCurrentMinute() > 9 ? timePicker.getCurrentMinute() + "" : "0"
                + timePicker.getCurrentMinute();
        builder.add("SignTime", hourText + ":" + minuteText);
        builder.add("SignWeekDays", selectedDays);

        requestManager.post("http://www.lending-service.example/api_v2/User/SignSetting", builder.build(), requestTag,
                new CirculationPeriodCallback(this, this));
    }

    @Override
    protected void onDestroy() {
        requestManager.cancel(requestTag);
        super.onDestroy();
    }
}
