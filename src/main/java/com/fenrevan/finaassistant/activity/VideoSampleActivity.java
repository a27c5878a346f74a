/*
 * Preview screen for a signing video. It reads VideoPlayUrl from the launching intent and, when
 * the network is up, prepares a MediaPlayer on it asynchronously; without a URL it shows the empty
 * prompt instead. Tapping the play image checks the network: on Wi-Fi it opens VideoShowActivity
 * with the same URL, and on any other connection it asks for confirmation first. Error, prepared
 * and thumbnail classes work on the package-visible fields such as unplayable, mediaPlayer,
 * loadingLayout and thumbnail. The player is released when the user leaves through the back key or
 * the top back arrow.
 */
package com.fenrevan.finaassistant.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.utils.DensityUtils;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.LoadingUtil;
import com.fenrevan.finaassistant.widget.FinaManagerDialog;

import java.util.HashMap;

/**
 * 
 * 播放签约视频页面
 * 
 */
public class VideoSampleActivity extends BaseActivity implements View.OnClickListener {

	ImageView playButton;
	private TextView timeText;
	RelativeLayout videoLayout;
	private ImageView backButton;
	private TextView titleText;
	/**
	 * Set when setting up the player throws. After that, taps on the play image only show a tip
	 * dialog.
	 */
	boolean unplayable;
	RelativeLayout loadingLayout;

	MediaPlayer mediaPlayer;
	LoadingUtil loadingUtil;

	private RelativeLayout emptyLayout;
	private TextView emptyText;
	private TextView refreshTextView;

	String videoUrl;
	Dialog dialog;

	int currentPosition;

	Bitmap thumbnail;

	private boolean mobileDataAllowed = false;
	private boolean playing = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_video_sample);
		loadingUtil = new LoadingUtil(this);
		bindViews();
		loadVideoUrl();
		bindListeners();
		initTopBar();
	}

	private void bindListeners() {
		playButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	/**
	 * 注册控件
	 */
	private void bindViews() {
		playButton = (ImageView) findViewById(R.id.video_iv);
		timeText = (TextView) findViewById(R.id.video_tv);
		loadingLayout = (RelativeLayout) findViewById(R.id.view_loading);
		videoLayout = (RelativeLayout) findViewById(R.id.video_rl);
		backButton = (ImageView) findViewById(R.id.top_back);
		titleText = (TextView) findViewById(R.id.top_title);

		emptyLayout = (RelativeLayout) findViewById(R.id.layout_prompt_empty2);
		emptyText = (TextView) findViewById(R.id.tv_prompt_empty_text2);
		refreshTextView = (TextView) findViewById(R.id.tv_prompt_empty_refresh);
	}

	/**
	 * 加载视频地址
	 */
	private void loadVideoUrl() {
		refreshTextView.setVisibility(View.GONE);
		// getExtras() is used without a null check, so the activity must be started with an extras
		// bundle.
		if (org.apache.commons.lang3.StringUtils.isNotEmpty(getIntent().getExtras()
				.getString("VideoPlayUrl"))) {
			videoUrl = getIntent().getExtras().getString("VideoPlayUrl");
			if (isNetworkAvailable(this)) {
				startPlayer();
			} else {
				// Without a network the player is never created, so mediaPlayer stays null. A
				// later tap checks the network again.
				DialogUtils.showMessage(this,
						R.string.robot_result_nonet);
				loadingLayout.setVisibility(View.GONE);
			}
		} else {
			// Without a URL, the loading view is swapped for the empty prompt showing 暂无签约视频.
			loadingUtil.toggleView(true, false, loadingLayout, emptyLayout);
			emptyText.setText("暂无签约视频");
		}

	}

	/**
	 * 设置顶部导航栏样式
	 */
	private void initTopBar() {
		backButton.setImageResource(R.drawable.arrow_topback);
		backButton.setPadding(DensityUtils.dpToPx(this, 10), DensityUtils.dpToPx(this, 9), DensityUtils.dpToPx(this, 10), DensityUtils.dpToPx(this, 11));
		titleText.setText("借款签约视频");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.video_iv:
			if (unplayable) {
				DialogUtils.showTipDialog(this, "当前无法播放该视频",
						"我知道了");
				return;
			}
			if (isNetworkAvailable(this)) {
				// Only a Wi-Fi connection opens the full-screen player directly. Mobile data, or
				// any other connection type, goes through the confirmation dialog first.
				if (isMobileConnected(this) || !isWifiConnected(this)) {
					this.showMobileDataDialog();
				} else {
					jumpToShow();
				}
			} else {
				DialogUtils.showMessage(this,
						R.string.robot_result_nonet);
				loadingLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.top_back:
			// mediaPlayer is null when there was no URL or no network, so it is released only if
			// it was created.
			if (mediaPlayer != null) {
				mediaPlayer.release();
			}
			this.finish();
			break;
		}
	}

	final void jumpToShow() {
		Intent intent = new Intent(this, VideoShowActivity.class);
		intent.putExtra("VideoPlayUrl", videoUrl);
		startActivity(intent);
	}

	@SuppressLint("NewApi")
	Bitmap loadFrame(String url, int id, int kind) {
		Bitmap bitmap = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			// On API 14 and above, the overload that takes a header map is used, here with an
			// empty map. Older versions use the single-argument overload.
			if (Build.VERSION.SDK_INT >= 14)
				retriever.setDataSource(url, new HashMap<String, String>());
			else
				retriever.setDataSource(url);
			bitmap = retriever.getFrameAtTime();
		} catch (IllegalArgumentException ex) {
			// No frame available, return null.
		} catch (RuntimeException ex) {
			// No frame available, return null.
		} finally {
			try {
				retriever.release();
			} catch (Exception ex) {
				// Ignore failures while cleaning up.
			}
		}
		return bitmap;
	}

	private void startPlayer() {
		mediaPlayer = new MediaPlayer();

		try {
			// If setDataSource throws, the video is marked unplayable and the loading view is
			// swapped for the video layout. Preparing runs asynchronously, and the prepared
			// listener handles the ready state.
			mediaPlayer.setDataSource(this, Uri.parse(videoUrl));
			mediaPlayer.setOnErrorListener(new VideoSampleErrorListener(this));
			mediaPlayer.prepareAsync();
			mediaPlayer.setOnPreparedListener(new VideoSamplePreparedListener(this));
		} catch (Exception e) {
			e.printStackTrace();
			unplayable = true;
			loadingUtil.toggleView(true, false, loadingLayout, videoLayout);
		}
	}

	/**
	 * Formats a millisecond duration as mm:ss, zero-padding minutes and seconds below 10. For
	 * example, 65000 gives 01:05 and 754000 gives 12:34. Minutes never wrap into hours, so 3600000
	 * shows 60:00.
	 */
	protected void showDuration(int duration) {
		int sec = duration / 1000;
		int min = sec / 60;
		sec = sec % 60;
		if (min < 10) {
			if (sec < 10) {
				timeText.setText("0" + min + ":0" + sec);
			} else {
				timeText.setText("0" + min + ":" + sec);
			}
		} else {
			if (sec < 10) {
				timeText.setText(min + ":0" + sec);
			} else {
				timeText.setText(min + ":" + sec);
			}
		}

	}

	/**
	 * Runs the thumbnail task on a new background thread so that pulling the frame does not block
	 * the UI thread.
	 */
	final void startLoadThread() {
		Thread loadingThread = new Thread(new VideoSampleThumbnailTask(this));
		loadingThread.start();
	}

	/**
	 * True only when there is an active network and it reports being connected.
	 */
	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getConnectivityManager(context)
				.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static ConnectivityManager getConnectivityManager(Context context) {
		return (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public static boolean isWifiConnected(Context context) {
		NetworkInfo info = getConnectivityManager(context)
				.getActiveNetworkInfo();
		return info != null
				&& info.getType() == ConnectivityManager.TYPE_WIFI
				&& info.isConnected();
	}

	public static boolean isMobileConnected(Context context) {
		NetworkInfo info = getConnectivityManager(context)
				.getActiveNetworkInfo();
		return info != null
				&& info.getType() == ConnectivityManager.TYPE_MOBILE
				&& info.isConnected();
	}

	/**
	 * The dialog cannot be cancelled, so the user has to pick a button. The negative button,
	 * labelled 确定, uses the exit listener; the positive one, labelled 取消, uses the dismiss
	 * listener.
	 */
	private void showMobileDataDialog() {
		FinaManagerDialog.Builder builder = new FinaManagerDialog.Builder(this);
		builder.setMessage("未开启wifi，将用手机流量播放视频，是否确定播放");
		builder.setNegativeButton("确定", new VideoSampleExitClickListener(this));
		builder.setPositiveButton("取消",
				new VideoSampleDismissClickListener(this));
		dialog = builder.create();
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	public void onBackPressed() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		super.onBackPressed();
	}

}
