/*
 * Full-screen player for the URL passed as VideoPlayUrl. In onCreate it binds a VideoView to a
 * MediaController and starts playback at once. Pausing the activity pauses the video and brings
 * back the control button; tapping that button hides it, shows the controller and resumes
 * playback. A connectivity receiver is registered in onCreate and unregistered in onDestroy.
 * showNetworkDialog shows a notice whose button and cancel are each handled by their own listener.
 */
package com.fenrevan.finaassistant.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.widget.FinaManagerDialog;

public class VideoShowActivity extends BaseActivity implements View.OnClickListener {

	VideoView videoView;
	View loadingView;
	private ImageButton controlButton;

	private MediaController mediaController;
	private ImageView topImage;
	private ImageView bottomImage;
	private String videoUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ac_video_show);
		bindViews();
		initPlayer();
		// Registering in onCreate means the unregister in onDestroy always has a matching
		// registration.
		registerNetworkReceiver();
	}
	@Override
	public void onPause() {
		// Playback is paused and the control button shown, so returning to the screen waits for a
		// tap before it resumes.
		videoView.pause();
		controlButton.setVisibility(View.VISIBLE);
		mediaController.setVisibility(View.GONE);
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		unregisterNetworkReceiver();
		super.onDestroy();
	}

	/**
	 * This field is set up before onCreate runs, so the receiver already exists when
	 * registerNetworkReceiver uses it.
	 */
	private BroadcastReceiver networkReceiver = new VideoShowNetworkReceiver(this);

	private void registerNetworkReceiver() {
		IntentFilter filter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(networkReceiver, filter);
	}

	private void unregisterNetworkReceiver() {
		unregisterReceiver(networkReceiver);
	}

	private void bindViews() {
		videoView = (VideoView) findViewById(R.id.video);
		topImage = (ImageView) findViewById(R.id.video_iv_top);
		bottomImage = (ImageView) findViewById(R.id.video_iv_bottom);
		controlButton = (ImageButton) findViewById(R.id.ib_controll);
		loadingView = findViewById(R.id.view_loading_rl);
		loadingView.setVisibility(View.VISIBLE);
		controlButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		controlButton.setVisibility(View.GONE);
		mediaController.setVisibility(View.VISIBLE);
		videoView.start();

	}

	@SuppressLint("NewApi")
	private void initPlayer() {
		// getExtras() is used without a null check, so the activity must be started with an extras
		// bundle that holds the URL.
		videoUrl = getIntent().getExtras().getString("VideoPlayUrl");
		topImage.setOnClickListener(new VideoShowFinishClickListener(this));
		bottomImage.setOnClickListener(new VideoShowBackClickListener(this));
		Uri uri = Uri.parse(videoUrl);
		mediaController = new MediaController(this);
		// The controller is created before onClick can run, because onClick calls setVisibility on
		// it.
		videoView.setVideoURI(uri);
		videoView.setMediaController(mediaController);
		videoView.setOnErrorListener(new VideoShowErrorListener(this));
		videoView.setOnInfoListener(new VideoShowInfoListener(this));
		videoView.start();
	}

	final void showNetworkDialog() {
		FinaManagerDialog.Builder builder = new FinaManagerDialog.Builder(this);
		builder.setMessage("当前网络环境不好，请稍后查看")
		.setPositiveButton("我知道了", new VideoShowCancelClickListener(this));
		Dialog dialog = builder.create();
		// Cancelling the dialog, for example with back, is handled separately from the 我知道了
		// button.
		dialog.setOnCancelListener(new VideoShowCancelListener(this));
		dialog.show();
	}


}
