/*
 * Shows the pending queue with overall progress, speed, remaining time and a paused hint, and
 * starts or pauses the whole queue. startUpload and pauseUpload set UploadService.isUploading and
 * every queued photo's state and icon, refresh the list, then send ACTION_START or ACTION_STOP to
 * the service. While uploading, a Timer runs TrafficSpeedTask each second. Service events arrive
 * as local broadcasts handled by UploadingReceiver, and the adapter reaches this fragment through
 * UploadProgressHandler.
 */
package com.fenrevan.finaassistant.ui.upload;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.adapter.UploadingPhotoAdapter;
import com.fenrevan.finaassistant.base.BaseFragment;
import com.fenrevan.finaassistant.common.SharedPrefs;
import com.fenrevan.finaassistant.common.codec.Base64Codec;
import com.fenrevan.finaassistant.common.db.CreditDao;
import com.fenrevan.finaassistant.entity.UploadPhoto;
import com.fenrevan.finaassistant.utils.DensityUtils;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.widget.NumberSeekBar;

import java.util.Timer;

/**
 * 正在上传
 */
public class UploadingFragment extends BaseFragment {
	
	private View rootView;
	NumberSeekBar progressBar;
	TextView speedText;
	TextView timeText;
	TextView pauseText;
	
	private ListView listView; // 正在上传的图片
	UploadingPhotoAdapter uploadingAdapter;
	UploadFragment uploadFragment;
	
	private Timer timer;
	long lastTxBytes;
	long remainingBytes;
	
	public static final int MAX_PARALLEL_UPLOADS = 4;

	public static final String ACTION_PROGRESS = "com.fenrevan.finaassistant.action.upload.progress";
	public static final String ACTION_UPDATE = "com.fenrevan.finaassistant.action.upload.update";
	public static final String ACTION_ALL_FINISH = "com.fenrevan.finaassistant.action.upload.allfinish";

	public static final String ACTION_FINISH = "com.fenrevan.finaassistant.action.upload.finish";
	
	public static final String ACTION_STOP = "com.fenrevan.finaassistant.action.upload.stop";
	public static final String ACTION_START = "com.fenrevan.finaassistant.action.upload.start";
	
	/**
	 * Passed to UploadingPhotoAdapter; created with no looper argument, so it handles messages on
	 * the thread that builds this fragment.
	 */
	Handler uiHandler = new UploadProgressHandler(this);
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fg_uploading, container, false);
		
		// This page must be nested in UploadFragment, or the cast fails.
		uploadFragment = (UploadFragment) getParentFragment();
		// Tells UploadService not to stop itself after the queue ends while this view exists.
		UploadService.isFragmentVisible = true;
		
		initViews();
		// initAdapter needs listView, so it must follow initViews.
		initAdapter();
		registerReceiver();
		
		return rootView;
	}
		
	@Override
	public void onDestroy() {
		UploadService.isFragmentVisible = false;
		
		// unregister broadcast
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
		
		// Cancels the speed timer so its task stops running after the page is gone.
		stopTimer();
		
		super.onDestroy();
	}
	
	private void registerReceiver() {
		// register broadcast
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_PROGRESS);
		filter.addAction(ACTION_UPDATE); // 更新ui上传类表
		filter.addAction(ACTION_ALL_FINISH); // 全部上传完毕
		filter.addAction(ACTION_FINISH);
		
		filter.addAction(ACTION_STOP);
		filter.addAction(ACTION_START);
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
	}
	
	private void initViews() {
		progressBar =  (NumberSeekBar) rootView.findViewById(R.id.nsb_uploading);

		progressBar.setTextSize(DensityUtils.spToPx(getActivity(), 12));
		progressBar.setTextColor(Color.WHITE);

		progressBar.setMyPadding(10, DensityUtils.dpToPx(getActivity(), 0), DensityUtils.dpToPx(getActivity(), 17), DensityUtils.dpToPx(getActivity(),30));
		progressBar.setImagePadding(0, 0);
		progressBar.setTextPadding(DensityUtils.dpToPx(getActivity(), -4), 0);
		
		speedText  = (TextView)  rootView.findViewById(R.id.tv_uploading_speed);
		timeText   = (TextView)  rootView.findViewById(R.id.tv_uploading_time);
		pauseText  = (TextView)  rootView.findViewById(R.id.tv_uploading_pause);
		
		listView = (ListView) rootView.findViewById(R.id.lv_uploading);
		listView.setAdapter(uploadingAdapter);
	}
	
	private void initAdapter() {
		// The adapter wraps the service's static queue itself, so queue changes show after
		// notifyDataSetChanged.
		uploadingAdapter = new UploadingPhotoAdapter(getActivity(), UploadService.uploadQueue, uiHandler);
		listView.setAdapter(uploadingAdapter);
		
		// Bytes sent so far by this app's uid, the baseline for the first speed reading.
		lastTxBytes = TrafficStats.getUidTxBytes(android.os.Process.myUid());
		
		SharedPrefs prefs = new SharedPrefs(getActivity(), "rongyu");
		Object username = prefs.get("username", new Base64Codec());
		CreditDao creditDao = new CreditDao(getActivity());
		// remainingBytes starts as the summed photo size for this user from the database.
		remainingBytes = creditDao.sumPhotoSize(username.toString());
	}
	
	private BroadcastReceiver receiver = new UploadingReceiver(this);
	
	// 开始上传
	public void startUpload() {
		// The toast also shows when an upload is already running, not only when the queue is
		// empty.
		if (UploadService.uploadQueue.size() > 0 && !UploadService.isUploading) {
			
			UploadService.isUploading = true;
			uploadFragment.uploadControlButton.setImageResource(R.drawable.ic_uploading_contral_stop);
			
			// 更改列表所有图片状态为等待中
			for (int i = 0; i < UploadService.uploadQueue.size(); i++) {
				UploadPhoto photo = UploadService.uploadQueue.get(i);
				photo.icon = R.drawable.selector_uploading_btn_pause;
				// Every entry is reset to waiting, paused ones included, so the service's
				// uploadNext finds the first one.
				photo.uploadState = UploadService.STATE_WAITING;
			}
			
			// 刷新上传图片列表
			uploadingAdapter.notifyDataSetChanged();
			
			// 去除底部提示
			pauseText.setVisibility(View.GONE);
			
			// 开始上传图片
			Intent intent = new Intent(getActivity(), UploadService.class);
			intent.setAction(UploadService.ACTION_START);
			// startService with an action reaches onStartCommand, which calls uploadNext.
			getActivity().startService(intent);
			
			startTimer();
		} else {
			DialogUtils.showToast(getActivity(), "暂无材料上传");
		}
	}
	
	// 暂停上传
	public void pauseUpload() {
		// Pausing is refused while the service is completing.
		if (!UploadService.isCompleting) {
			// 标记当前非上传状态
			UploadService.isUploading = false;
			
			// 停止计时
			stopTimer();
			
			// 涉图标为开始按钮
			uploadFragment.uploadControlButton.setImageResource(R.drawable.ic_uploading_contral_start);
			
			// 更改所有图片状态为暂停
			for (int i = 0; i < UploadService.uploadQueue.size(); i++) {
				UploadPhoto photo = UploadService.uploadQueue.get(i);
				photo.icon = R.drawable.selector_uploading_btn_start;
				// Marking every entry paused is what makes the service's uploadNext end the run
				// after ACTION_STOP cancels the current task.
				photo.uploadState = UploadService.STATE_PAUSED;
			}
			
			// 刷新上传图片列表
			uploadingAdapter.notifyDataSetChanged();
			
			// 显示底部提示
			showPausedHint();
			
			// 通知后台服务停止上传
			Intent intent = new Intent(getActivity(), UploadService.class);
			intent.setAction(UploadService.ACTION_STOP);
			getActivity().startService(intent);
		} else {
			DialogUtils.showToast(getActivity(), "当前状态不能暂停");
		}
	}
	
	// 流量速度定时器
	final void startTimer() {
		// Repeated calls keep a single timer.
		if (timer == null) {
			timer = new Timer();
			TrafficSpeedTask task = new TrafficSpeedTask(this);
			// First run at once, then every 1000 ms, on the Timer's own background thread.
			timer.schedule(task, 0, 1000); // 每秒执行一次
		}
	}
	
	// 显示底部暂停提示
	final void showPausedHint() {
		
		pauseText.setVisibility(View.VISIBLE);
		
		// For 12 items the text is 16 characters, nine before the count and five after it, so the
		// span from 9 to length minus 5, here 9 to 11, covers just the two digits.
		String s = "上传已暂停" + "," + "还有 " + UploadService.uploadQueue.size() + " 项未完成";
		SpannableStringBuilder sb = new SpannableStringBuilder(s);
		// 80 here is in pixels, not dp or sp.
		AbsoluteSizeSpan size = new AbsoluteSizeSpan(80);
		sb.setSpan(size, 6 + 3, s.length() - 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		pauseText.setText(sb);
	}
	
	// 停止计时
	final void stopTimer() {
		if (timer != null) {
			timer.cancel();
			// A cancelled Timer cannot be scheduled again, so clearing it lets startTimer make a
			// new one.
			timer = null;
		}
	}
	
}
