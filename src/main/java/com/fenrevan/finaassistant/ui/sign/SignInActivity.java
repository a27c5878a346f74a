/*
 * Drives the daily sign-in screen. On creation it fills a SignInData with device details, starts
 * the shared location client and requests the sign settings. LocationReceiver then stores the
 * coordinates of a usable fix and asks a geocoder for the address. positionStatus (loading, failed
 * or ok) gates the sign controls and chooses between a retry dialog and a location-settings
 * dialog. Geocoder, sign-list and submit responses all go to one shared callback, told apart by
 * request tag. A footer under the list, hidden by negative padding, follows a pull-up state
 * machine for paging, and scheduleNextSign works out the wait until the next allowed sign day.
 */
package com.fenrevan.finaassistant.ui.sign;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.base.BaseActivityStatus;
import com.fenrevan.finaassistant.common.net.body.FormBody;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.ui.sign.adapter.SignInAdapter;
import com.fenrevan.finaassistant.ui.sign.bean.SignInData;
import com.fenrevan.finaassistant.ui.sign.bean.SignInList;
import com.fenrevan.finaassistant.utils.DensityUtils;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.MyApplication;
import com.fenrevan.finaassistant.widget.DynamicWave;
import com.fenrevan.finaassistant.widget.FinaManagerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class SignInActivity extends BaseActivityStatus implements View.OnClickListener{
	static final String GET_POSITION_TAG = "SignInActivity.GET_POSITION";
	static final String GET_LIST_TAG = "SignInActivity.GET_LIST";
	static final String SAVE_TAG = "SignInActivity.SAVE";
	private static final String ZERO_TAG = "SignInActivity.ZERO";
	/**
	 * refreshState holds one of these three footer states, and updateFooterText maps each one to
	 * its label and progress visibility.
	 */
	final int STATE_NORMAL = 0;
	final int STATE_RELEASE = 1;
	final int STATE_REFRESHING = 2;
	int refreshState;
	/**
	 * Measured once in initFooter and used as the negative bottom padding that keeps the footer
	 * off screen.
	 */
	int footerHeight;
	boolean hasMore = true;
	private Runnable positionRunnable;
	/**
	 * positionStatus takes one of these values. LocationReceiver ignores fixes while it is
	 * POSITION_OK, so refreshLocation resets it to POSITION_LOADING first.
	 */
	final int POSITION_LOADING = 0;
	final int POSITION_FAILED = 1;
	final int POSITION_OK = 2;
	private LinearLayout signLayout;
	private RelativeLayout signStatusLayout;
	/** 布局中的View */
	private ImageView topBackIcon;
	private TextView topTitleText, topRightText, timeText;
	TextView positionText, signCountText, signText;
	ListView listView;
	DynamicWave waveView;
	private TextView loadMoreText;
	private TextView emptyRefreshText;
	private ProgressBar loadProgress;
	Button signButton;
	ImageView successIcon;
	ImageView positionIcon;
	View footerView;
	TextView signTimeText;
	View loadingView;
	private View signCountLayout;
	private View signLine;
	private RelativeLayout refreshLayout;
	private View emptyView;
	Handler handler = new Handler();
	private LocationReceiver locationListener;
	int positionStatus;
	SignInData signData;
	boolean locating;
	ArrayList<SignInList> signInList;
	private SignInAdapter adapter;
	/**
	 * Page to request next. loadNextPage reads it but never advances it.
	 */
	int pageIndex = 1;
	/**
	 * Query suffix from buildDateRange, appended to every list request. It is empty when the
	 * server time could not be parsed.
	 */
	String dateRangeParams;
	/**
	 * Set false when a fix returns an unaccepted code, which makes the sign controls offer
	 * location settings instead of a retry.
	 */
	private boolean locationAvailable = true;
	/**
	 * When true, a failed fix re-enables signButton.
	 */
	boolean enableButtonOnError = false;
	private Handler.Callback handlerCallback;
	/**
	 * Shared by the geocoder, sign-list and submit requests. The tag passed with each request
	 * tells them apart.
	 */
	private ResponseCallback requestCallback = new SignInResultCallback(this,this);

	@Override
	public void onResume() {
		// Requests the sign settings on every resume, including the first one right after
		// onCreate, which already requested them in initData.
		loadSignSetting();
		super.onResume();
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.ac_sign_in);
		// findViews must run first, because every later init step uses the view fields it sets.
		findViews();
		initTopBar();
		initData();
		bindListeners();
		initFooter();

	}

	/**
	 * 初始化顶部栏，按状态栏高度设置顶部栏和加载视图的上边距
	 */
	private void initTopBar() {
		// The bar is 48dp tall and pushed down by the inherited statusBarHeight. The loading
		// overlay starts right below it, at statusBarHeight plus 48dp, so it covers the content
		// but not the bar.
		RelativeLayout topBar = (RelativeLayout) findViewById(R.id.top_bar);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(SignInActivity.this, 48f));
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		params1.topMargin = statusBarHeight;
		params2.topMargin = statusBarHeight + DensityUtils.dpToPx(SignInActivity.this, 48f);
		topBar.setLayoutParams(params1);
		loadingView.setLayoutParams(params2);
	}
	
	/**
	 * 初始化findviews（）
	 */
	private void findViews() {
		topBackIcon = (ImageView) findViewById(R.id.top_back);
		topTitleText = (TextView) findViewById(R.id.top_title);
		topRightText = (TextView) findViewById(R.id.tv_top_right);
		
		timeText = (TextView) findViewById(R.id.tv_time);
		positionText = (TextView) findViewById(R.id.tv_position);
		signCountText = (TextView) findViewById(R.id.tv_sign_in_count);
		signText = (TextView) findViewById(R.id.tv_sign_in);
		listView = (ListView) findViewById(R.id.lv_sign_in);
		waveView = (DynamicWave) findViewById(R.id.dw_sign_in);
		
		signStatusLayout = (RelativeLayout) findViewById(R.id.rl_sign_in);
		signLayout = (LinearLayout) findViewById(R.id.ll_sign_in);
		successIcon = (ImageView) findViewById(R.id.iv_sign_in_success);
		signButton = (Button) findViewById(R.id.btn_sign_in);
		refreshLayout = (RelativeLayout) findViewById(R.id.rl_refresh);
		signTimeText = (TextView) findViewById(R.id.tv_sign_in_time);
		signCountLayout = findViewById(R.id.ll_sign_in_count);
		emptyView = findViewById(R.id.layout_prompt_empty2);
		emptyRefreshText = (TextView) findViewById(R.id.tv_prompt_empty_refresh);
		loadingView = findViewById(R.id.view_loading);
		signLine = findViewById(R.id.iv_sign_in_line);
		positionIcon = (ImageView) findViewById(R.id.position_icon);
	}

	/**
	 * 初始化控件数据
	 */
	private void initData() {
		// Shows the content area with signLayout and signButton hidden and the status layout
		// visible.
		showSignContent(false);
		positionRunnable = new PositionRetryRunnable(this);
		signData = new SignInData();
		// Runs after signData is created, since it writes into it.
		fillDeviceInfo();

		locationListener = new LocationReceiver();
		// The listener is registered before start() so the first fix reaches it. The client is
		// shared app-wide, so onDestroy and the back button unregister it.
		MyApplication.locationClient.registerLocationListener(locationListener);
		positionStatus = POSITION_LOADING;
		MyApplication.locationClient.start();

		// Shows the device's current date in the device time zone, not the server's.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		String sysDate = sdf.format(new Date(System.currentTimeMillis()));
		timeText.setText(sysDate);
		topTitleText.setText("签到");
		topRightText.setText("签到记录");
		topRightText.setVisibility(View.VISIBLE);
		 
		signInList = new ArrayList<>();
		// The adapter is built on signInList itself, so items added to that list appear once the
		// adapter is notified, as finishRefresh does.
		adapter = new SignInAdapter(this, signInList, false);
		listView.setAdapter(adapter);
		loadingView.setVisibility(View.VISIBLE);

		loadSignSetting();
	}

	/**
	 * 签到所需设备信息
	 */
	private void fillDeviceInfo() {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Stored as IMEIorUUID and sent with every sign submission.
		signData.IMEIorUUID = tm.getDeviceId();
		signData.AppName = "financeAssistant";
		signData.PhoneOS = "Android";
		signData.OSVersion = Build.VERSION.RELEASE;
		signData.DeviceType = Build.MODEL;
		signData.BeVisitorName = null;
		signData.UserType = 4;
		signData.SignType = 1;
		try {
			// Looked up by a fixed package name. If that lookup fails, AppVersion keeps its
			// SignInData default and the rest of the setup still runs.
			signData.AppVersion = getPackageManager().getPackageInfo("com.fenrevan.finaassistant", 0).versionName;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * 为所有控件添加监听器
	 */
	private void bindListeners() {
		topBackIcon.setOnClickListener(this);
		topRightText.setOnClickListener(this);
		signText.setOnClickListener(this);
		positionText.setOnClickListener(this);
		signButton.setOnClickListener(this);
		emptyRefreshText.setOnClickListener(this);
		waveView.setWaveListener(new WaveStateListener(this));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_back:
			// Besides finishing, detaches from the shared location client and drops any pending
			// positionRunnable post. onDestroy repeats both steps.
			finish();
			MyApplication.locationClient.unRegisterLocationListener(locationListener);
			handler.removeCallbacks(positionRunnable);
			break;
		case R.id.tv_top_right:
			// While the empty state is up, a message is shown instead of opening the record
			// screen.
			if(emptyView.getVisibility() == View.VISIBLE){
				DialogUtils.showMessage(this, R.string.fail_message);
			}else{
				Intent intent = new Intent(this, SignInMemoryActivity.class);
				intent.putExtra("ShowType", "签到记录");
				startActivity(intent);
			}
			break;
		case R.id.tv_sign_in:
			// Even with a position in hand, a fresh fix is taken before signing. Disabling
			// signText stops further taps while that fix is pending.
			if(positionStatus == POSITION_OK){
				signText.setEnabled(false);
				refreshLocation();
			}else {
				// A fix that is still loading gets a retry offer, while one that came back
				// unusable sends the user to location settings.
				if (locationAvailable) {
					showAddressRetryDialog();
				} else {
					showLocationSettingsDialog();
				}
			}
			break;
		case R.id.tv_position:
			// Only a failed position reloads on tap. Taps while loading or after success do
			// nothing.
			if(positionStatus == POSITION_FAILED){
				refreshLocation();
			}
			break;
		case R.id.btn_sign_in:
			// Same flow as tv_sign_in, but it disables the button instead.
			if(positionStatus == POSITION_OK){
				signButton.setEnabled(false);
				refreshLocation();
			}else {
				if (locationAvailable) {
					showAddressRetryDialog();
				} else {
					showLocationSettingsDialog();
				}
			}
			break;
		case R.id.tv_prompt_empty_refresh:
			// Shows the loading overlay and requests the settings again, then falls into default,
			// which does nothing.
			loadingView.setVisibility(View.VISIBLE);
			loadSignSetting();
		default:
			break;
		}
	}

	/**签到发送请求*/
	final void submitSignIn() {
		// Coordinates come from the last accepted fix. IsAutoSign is false and SignStatus is true
		// on every manual submission.
		FormBody.Builder builder = new FormBody.Builder();
		builder.add("UserType", signData.UserType);
		builder.add("SignType", signData.SignType);
		builder.add("IsAutoSign", false);
		builder.add("Longitude", signData.Longitude);
		builder.add("Latitude", signData.Latitude);
		builder.add("ProvinceId", signData.ProvinceId);
		builder.add("CityId", signData.CityId);
		builder.add("CountyId", signData.CountyId);
		builder.add("Address", signData.Address);
		builder.add("AppName", signData.AppName);
		builder.add("AppVersion", signData.AppVersion);
		builder.add("IMEIorUUID", signData.IMEIorUUID);
		builder.add("DeviceType", signData.DeviceType);
		builder.add("PhoneOS", signData.PhoneOS);
		builder.add("OSVersion", signData.OSVersion);
		builder.add("BeVisitorName", signData.BeVisitorName);
		builder.add("SignStatus", true);
		// The SAVE_TAG response goes to requestCallback, and onDestroy cancels it by the same tag.
		requestManager.post("https://www.finance.example/api_v2/User/SignIn", builder.build(),
				SAVE_TAG, requestCallback);
	}

	protected void loadNextPage() {
		// Passes the field, so the caller must set pageIndex to the wanted page before calling.
		loadPage(pageIndex);
	}

	private void loadPage(int pageIndex) {
		// Asks for twelve records per page. The parameter shadows the field, and dateRangeParams
		// bounds the list by StartDate and EndDate when it is set.
		requestManager.get("https://www.finance.example/api_v2/User/CustomerSigns?Paging.PageSize=12&Paging.CurrentPage=" 
				+ pageIndex + dateRangeParams,
				GET_LIST_TAG, requestCallback);
	}
	
	final void loadSignSetting(){
		// Uses its own SignSettingCallback rather than requestCallback. ZERO_TAG lets onDestroy
		// cancel it.
		requestManager.get("https://www.finance.example/api_v2/User/SignSetting", ZERO_TAG, 
				new SignSettingCallback(this,this));
	}

	/**
	 * 自定义位置监听器，执行位置监听后的操作
	 *
	 */
	public class LocationReceiver implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// The client is stopped on the first callback, so a new fix needs another start()
			// call, as in refreshLocation and onActivityResult.
			MyApplication.locationClient.stop();
			if(positionStatus != POSITION_OK){
				int code = location.getLocType();
				// Only these three location-type codes count as a usable fix. Any other code marks
				// the position as failed.
				if(code == 61 || code == 161 || code == 68){
					locationAvailable = true;
					signData.Longitude = location.getLongitude();
					signData.Latitude = location.getLatitude();
					// Sends latitude first, then longitude. The answer comes back through
					// requestCallback under GET_POSITION_TAG, and positionStatus stays
					// POSITION_LOADING until then.
					requestManager.get("https://apis.map.qq.com/ws/geocoder/v1?key=YOUR_QQ_MAP_KEY&location="
							+ signData.Latitude + "," + signData.Longitude, GET_POSITION_TAG, requestCallback);
				}else{
					if(enableButtonOnError){
						signButton.setEnabled(true);
					}
					// POSITION_FAILED makes tv_position tappable and lets onActivityResult retry.
					positionStatus = POSITION_FAILED;
					positionText.setText("点击重新加载地址");
					positionIcon.setBackgroundResource(R.drawable.icon_position_error);
					locationAvailable = false;
				}
			}
		}
	}

	/**
	 * 重新获取当前地址，重置定位中状态
	 */
	final void refreshLocation() {
		// Must come first, because LocationReceiver drops every fix while the status is
		// POSITION_OK.
		positionStatus = POSITION_LOADING;
		positionText.setText("位置加载中...");
		positionIcon.setBackgroundResource(R.drawable.icon_position_white);
		MyApplication.locationClient.start();
	}

	@Override
	protected void onDestroy() {
		// Cancels every request tag this activity issues, then detaches from the shared location
		// client and removes the pending runnable.
		requestManager.cancel(GET_POSITION_TAG);
		requestManager.cancel(GET_LIST_TAG);
		requestManager.cancel(SAVE_TAG);
		requestManager.cancel(ZERO_TAG);
		super.onDestroy();
		MyApplication.locationClient.unRegisterLocationListener(locationListener);
		MyApplication.locationClient.stop();
		handler.removeCallbacks(positionRunnable);
	}

	/**
	 * 显示加载地址对话框
	 */
	private void showAddressRetryDialog() {
		FinaManagerDialog.Builder builder = new FinaManagerDialog.Builder(this);
		builder.setMessage("您需要获取当前位置后方能签到");
		// The negative button reloads the location through refreshLocation, and the positive one
		// only closes the dialog.
		builder.setNegativeButton("加载地址", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				refreshLocation();
			}
		});
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * 显示定位设置对话框
	 */
	private void showLocationSettingsDialog() {
		FinaManagerDialog.Builder builder = new FinaManagerDialog.Builder(this);
		builder.setMessage("金融助手100无法获取当前位置，不能签到，请开启定位权限后重试");
		builder.setNegativeButton("设置", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Opens the system location settings. On return, onActivityResult restarts
				// location if the last attempt failed.
				startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
			}
		});
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("111","1234567");
		// Runs for any request code. It restarts location only after a failed fix, so a pending or
		// successful one is left alone.
		if (positionStatus == POSITION_FAILED) {
			positionStatus = POSITION_LOADING;
			positionText.setText("位置加载中...");
			positionIcon.setBackgroundResource(R.drawable.icon_position_white);
			MyApplication.locationClient.start();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initFooter() {
		footerView = View.inflate(this, R.layout.refresh_footer, null);
		loadMoreText = (TextView) footerView.findViewById(R.id.load_more);
		loadProgress = (ProgressBar) footerView.findViewById(R.id.load_progressbar);
		// Measures with unspecified sizes because the footer is not attached yet. A negative
		// bottom padding equal to its height then hides it.
		footerView.measure(0, 0);
		footerHeight = footerView.getMeasuredHeight();
		footerView.setPadding(0, 0, 0, -footerHeight);
		refreshLayout.addView(footerView);
		// ListTouchListener receives this activity and drives the footer through refreshState.
		listView.setOnTouchListener(new ListTouchListener(this));
	}
	
	/**
	 * 列表为空或最后一项已完整显示时返回 true
	 */
	final boolean isListAtBottom() {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		int lastItemPosition = adapter.getCount() - 1;
		int lastVisiblePosition = listView.getLastVisiblePosition();
		// Checks further only when the last or second-to-last item is visible. For example, with
		// 12 items, a last visible position of 10 or 11 passes.
		if (lastVisiblePosition >= lastItemPosition - 1) {
			final int firstVisiblePosition = listView.getFirstVisiblePosition();
			final int childIndex = lastVisiblePosition - firstVisiblePosition;
			// The clamp keeps the index within the attached children. If no child is found, the
			// method falls through to false.
			int lastItemIndex = Math.min(childIndex, listView.getChildCount() - 1);
			final View lastVisibleChild = listView.getChildAt(lastItemIndex);
			if (lastVisibleChild != null) {
				return lastVisibleChild.getBottom() <= listView.getBottom();
			}
		}
		return false;
	}
	
	final void updateFooterText() {
		// Called after each refreshState change so the footer label and spinner match the state.
		switch (refreshState) {
		case STATE_NORMAL:
			loadMoreText.setText("上拉显示更多");
			loadProgress.setVisibility(View.GONE);
			break;
		case STATE_RELEASE:
			loadMoreText.setText("放开刷新");
			loadProgress.setVisibility(View.GONE);
			break;
		case STATE_REFRESHING:
			loadMoreText.setText("正在刷新...");
			loadProgress.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	
	protected void finishRefresh() {
		// Does nothing without an adapter. Otherwise it hides the footer again, returns to
		// STATE_NORMAL and redraws the list from the data already in signInList.
		if (listView.getAdapter() != null) {
			footerView.setPadding(0, 0, 0, -footerHeight);
			refreshState = STATE_NORMAL;
			updateFooterText();
			if (listView.getAdapter() instanceof BaseAdapter) {
				((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * 根据服务器时间生成当天的起止日期查询参数，解析失败时返回空串
	 */
	final String buildDateRange(String serverTime) {
		// Parses the server time in the HTTP date form as GMT, and writes output dates in the
		// device's default zone.
		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		sDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		String dateRange = "";
		try {
			dateRange = "&StartDate=" + formatter.format(sDateFormat.parse(serverTime));
			// EndDate is the same instant plus 86,400,000 ms, one day later. Both parses read the
			// same string, so a failure happens on the first one and the empty string is returned.
			dateRange += "&EndDate=" + formatter.format(sDateFormat.parse(serverTime).getTime() + 86400000);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dateRange;
	}
	
	/**
	 * 根据服务器时间、签到时刻和签到星期计算距下次签到的时长，并启动倒计时
	 */
	protected void scheduleNextSign(String serverTime, String delay, String signDate) {
		// Reset so the fallback check below can tell whether the loop found a later sign day.
		nextSignDelay = 0;
		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
		SimpleDateFormat sDateFormat1 = new SimpleDateFormat("EEE", Locale.CHINESE);
		try {
			Log.i("111", sDateFormat.parse(serverTime.substring(0, serverTime.indexOf(":") - 2) + delay + ":00 GMT").toLocaleString());
			// Takes the server instant's local date and appends delay, so delay must be
			// "HH:mm"; "yyyy-MM-dd " + "09:00" + ":00" gives today's sign time in the local zone.
			sDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
			long nextSignTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(new SimpleDateFormat("yyyy-MM-dd ")
					.format(sDateFormat.parse(serverTime)) + delay + ":00").getTime();
			// 0 is Sunday through 6 Saturday, the same scale as the numbers in signDate.
			int weekDays = -1;
			// Maps Chinese short weekday names to 0–6. A name that matches none leaves weekDays at
			// -1.
			String weekDay = sDateFormat1.format(sDateFormat.parse(serverTime));
			if(weekDay.equals("周日")){
				weekDays = 0;
			}else if(weekDay.equals("周一")){
				weekDays = 1;
			}else if(weekDay.equals("周二")){
				weekDays = 2;
			}else if(weekDay.equals("周三")){
				weekDays = 3;
			}else if(weekDay.equals("周四")){
				weekDays = 4;
			}else if(weekDay.equals("周五")){
				weekDays = 5;
			}else if(weekDay.equals("周六")){
				weekDays = 6;
			}
			long serverTime1 = sDateFormat.parse(serverTime).getTime();
			Log.i("111", sDateFormat.parse(serverTime).toLocaleString());
			String[] signArray = signDate.split(",");
			// Today is skipped when its number is not in signDate (a substring test) or its sign
			// time has passed. For example, with today 3, signDate "1,5", sign time 09:00 and
			// server time 10:00, day 5 is picked and the delay is -1 h + 2 days = 47 h.
			if(!signDate.contains(weekDays + "") || serverTime1 > nextSignTime){
				for(String date : signArray){
					// Entries are tried in list order, so signDate must be ascending for the
					// nearest later day to win.
					if(Integer.parseInt(date) > weekDays){
						nextSignDelay = nextSignTime - serverTime1 + (Integer.parseInt(date) - weekDays) * 24 * 3600 * 1000;
						break;
					}
				}
				if(nextSignDelay == 0){
					// With no later day this week, it wraps to the first entry next week. For
					// example, today 5 and signDate "1,3" give 7 - 5 + 1 = 3 days past today's
					// sign time.
					nextSignDelay = nextSignTime - serverTime1 + (7 - weekDays + Integer.parseInt(signArray[0])) * 24 * 3600 * 1000;
				}
			}else{
				// Today is a sign day and its time is still ahead, so the wait is just the gap to
				// it.
				nextSignDelay = nextSignTime - serverTime1;
			}
			if(positionRunnable != null){
				handler.removeCallbacks(positionRunnable);
			}
			// Removing the runnable first keeps only one copy of positionRunnable queued.
			handler.post(positionRunnable);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Milliseconds until the next sign time, written by scheduleNextSign and zero until it has
	 * run.
	 */
	long nextSignDelay = 0;
	
	/**
	 * 将毫秒数格式化为 HH:mm:ss
	 */
	String formatDuration(long delay) {
		// E.g. 3,725,000 ms gives "01:02:05"; hours above 99 print with more digits.
		long hours = delay / 1000L / 3600L;
		// Each unit subtracts the larger units already taken, so minutes and seconds stay within
		// 0–59 for non-negative input.
		long minutes = delay / 1000L / 60L - hours * 60L;
		long seconds = delay / 1000L - 3600L * hours - 60L * minutes;
		return (hours <= 9L ? "0" + hours : hours) + ":" 
				+ (minutes <= 9L ? "0" + minutes : minutes) + ":" 
				+ (seconds <= 9L ? "0" + seconds : seconds);
	}
	
	/**
	 * Hides the whole sign area and the date, position and count rows, leaving only the empty
	 * prompt. showSignContent reverses this.
	 */
	final void showEmptyState(){
		emptyView.setVisibility(View.VISIBLE);
		signLayout.setVisibility(View.GONE);
		signButton.setVisibility(View.GONE);
		signStatusLayout.setVisibility(View.GONE);
		timeText.setVisibility(View.GONE);
		positionText.setVisibility(View.GONE);
		positionIcon.setVisibility(View.GONE);
		signCountLayout.setVisibility(View.GONE);
		signLine.setVisibility(View.GONE);
	}
	
	void showSignContent(boolean signedToday){
		emptyView.setVisibility(View.GONE);
		timeText.setVisibility(View.VISIBLE);
		positionText.setVisibility(View.VISIBLE);
		positionIcon.setVisibility(View.VISIBLE);
		signCountLayout.setVisibility(View.VISIBLE);
		signLine.setVisibility(View.VISIBLE);
		if(signedToday){
			// true shows the sign layout and button; false shows the status layout instead.
			signLayout.setVisibility(View.VISIBLE);
			signButton.setVisibility(View.VISIBLE);
			signStatusLayout.setVisibility(View.GONE);
		}else{
			signLayout.setVisibility(View.GONE);
			signButton.setVisibility(View.GONE);
			signStatusLayout.setVisibility(View.VISIBLE);
			
		}
	}
	
	private void scheduleAlarm(Context context, long triggerAtTime) {
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		PendingIntent pending = PendingIntent.getBroadcast(context, 0, new Intent("android.alarm.demo.action"),
				PendingIntent.FLAG_CANCEL_CURRENT);
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, 60000L,
				1000L, pending);
	}

}
