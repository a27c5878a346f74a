/*
 * Uploads the pending queue one photo at a time. On creation it loads the user's queued photos
 * from the database into the static uploadQueue, asks UploadingFragment to refresh and registers
 * UploadServiceReceiver for local broadcasts. ACTION_START and ACTION_STOP commands lead to
 * uploadNext, which hands the first waiting photo to an UploadTask or ends the run. onBind returns
 * null, so fragments share state with it through the public static fields.
 */
package com.fenrevan.finaassistant.ui.upload;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.fenrevan.finaassistant.common.SharedPrefs;
import com.fenrevan.finaassistant.common.codec.Base64Codec;
import com.fenrevan.finaassistant.common.db.CreditDao;
import com.fenrevan.finaassistant.entity.UploadPhoto;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传服务
 */
public class UploadService extends Service {
		
	public static final String ACTION_START = "com.fenrevan.finaassistant.action.start";
	public static final String ACTION_STOP = "com.fenrevan.finaassistant.action.stop";
	
	public static final String ACTION_UPLOAD_FINISH = "com.fenrevan.finaassistant.action.upload.service.finish";
	public static final String ACTION_UPLOAD_STOP = "com.fenrevan.finaassistant.action.upload.service.stop";
	public static final String ACTION_UPLOAD_DELETE = "com.fenrevan.finaassistant.action.upload.service.delete";
	public static final String ACTION_UPLOAD_ADD = "com.fenrevan.finaassistant.action.upload.service.add";
	public static final String ACTION_UPLOAD_ROTATE = "com.fenrevan.finaassistant.action.upload.service.rotate";
	public static final String ACTION_ATTACHMENT_FINISH = "com.fenrevan.finaassistant.action.upload.attachment.finish";
	
	public static final int STATE_WAITING = 0;
	public static final int STATE_UPLOADING = 1;
	public static final int STATE_PAUSED = 2;
	
	public static UploadPhoto currentPhoto;
	public static int uploadProgress;
	
	private static final String TAG = "UploadService";
	
	/**
	 * Shared list: UploadingPhotoAdapter shows this same list, and both fragments change its
	 * entries' states.
	 */
	public static List<UploadPhoto> uploadQueue = new ArrayList<UploadPhoto>();
	public static boolean isUploading = false;     // 是否正在上传
	public static boolean isCompleting = false;    // 是否正在完成
	/**
	 * Set while UploadingFragment's view exists; when false, finishing the queue also stops the
	 * service.
	 */
	public static boolean isFragmentVisible = false;
	
	UploadTask uploadTask;
	CreditDao creditDao;
	String username;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("111", "service start careate");
		
		creditDao = new CreditDao(this);
		SharedPrefs prefs = new SharedPrefs(this, "rongyu");
		username = (String) prefs.get("username", new Base64Codec());
		
		// init upload queue
		List<UploadPhoto> lists = creditDao.listUploadPhotos("0", username);
		// Clearing first keeps a recreated service from listing the same photos twice.
		uploadQueue.clear();
		uploadQueue.addAll(lists);
		
		// send update ui broadcast
		Intent intent = new Intent(UploadingFragment.ACTION_UPDATE);
		// Sent before this service registers its own receiver; UploadingFragment is the listener
		// for it.
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		
		// register broadcast
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_UPLOAD_FINISH);
		filter.addAction(ACTION_UPLOAD_STOP);
		filter.addAction(ACTION_UPLOAD_DELETE);
		filter.addAction(ACTION_UPLOAD_ADD);
		filter.addAction(ACTION_UPLOAD_ROTATE);
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
		
	}
	
	/**
	 * Field initialisers run before onCreate, so the receiver exists when it is registered.
	 */
	private BroadcastReceiver receiver = new UploadServiceReceiver(this);
	
	@Override
	public void onDestroy() {
		// unregister broadcast
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		
		super.onDestroy();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The intent can be null when the system restarts the service, since the default from
		// super asks for a sticky restart.
		if (intent != null) {
			String action = intent.getAction();
			if (ACTION_START.equals(action)) {
				uploadNext();
			} else if (ACTION_STOP.equals(action)) {
				stopUpload();
			}
		}
		
		return super.onStartCommand(intent, flags, startId);
	}
	
	private void stopUpload() {
		// Cancel the running task, then look for more work; after pauseUpload every entry is
		// paused, so uploadNext ends the run.
		if (uploadTask != null) {
			uploadTask.cancel();
		}
		
		uploadNext();
	}
	
	final void uploadNext() {
		// 如果上传队列不为空
		if (uploadQueue.size() > 0) {
			// Paused entries are skipped, and the run ends only when the last entry is paused. For
			// [paused, waiting] the second photo uploads; for [paused, paused] the run ends at
			// index 1; an entry already uploading is skipped without ending anything.
			for (int i = 0; i < uploadQueue.size(); i++) {
				UploadPhoto photo = uploadQueue.get(i);
				switch (photo.uploadState) {
					case STATE_PAUSED: {
						// 检测上传列表上层文件是否已上传完毕
						if (i == uploadQueue.size() - 1) {
							// 上传完毕
							isUploading = false;
							UploadService.isUploading = false;
							isCompleting = false;
							uploadProgress = 0;
							currentPhoto = null;

							// The service stays alive while the uploading page is shown.
							if (!isFragmentVisible) {
								stopSelf();
							}
							Intent intent = new Intent(UploadingFragment.ACTION_ALL_FINISH);
							LocalBroadcastManager.getInstance(UploadService.this).sendBroadcast(intent);
						}
						break;
					}
					case STATE_WAITING: {
						// Only the first waiting photo starts, and its state changes to uploading
						// so a later pass skips it.
						isUploading = true;
						photo.uploadState = STATE_UPLOADING;
						currentPhoto = photo;
						uploadTask = new UploadTask(this, photo);
						uploadTask.upload();
						return ;  // 只取一个
					}
				}
			}
		} else {
			// 上传队列为空，上传完毕
			isUploading = false;
			// An empty queue ends the run the same way as the all-paused case.
			isCompleting = false;
			uploadProgress = 0;
			currentPhoto = null;

			if (!isFragmentVisible) {
				stopSelf();
			}
			Intent intent = new Intent(UploadingFragment.ACTION_ALL_FINISH);
			LocalBroadcastManager.getInstance(UploadService.this).sendBroadcast(intent);
		}
		
	}
	
}
