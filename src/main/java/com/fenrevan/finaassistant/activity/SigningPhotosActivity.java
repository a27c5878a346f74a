/*
 * Shows the photos of one attachment kind in three tabs: uploaded photos fetched over HTTP, and
 * not-uploaded and failed photos that background runnables build from local records through the
 * fill methods. Taking a photo runs in a chain: a camera click starts one location fix,
 * LocationReceiver stores it and opens the camera, and onActivityResult saves each shot to
 * CreditDao, broadcasts its row id to the upload service and reopens the camera. The three lists,
 * adapter.photos, the location fields and photoUri are shared between the UI callbacks, the
 * runnables and the handler. Select mode marks photos through isPressLong, and deleteSelected
 * queues handler messages for the marked ones. onCreate must call the init methods in the order
 * its Javadoc gives.
 */
package com.fenrevan.finaassistant.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.adapter.MaterialListAdapter;
import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.common.SharedPrefs;
import com.fenrevan.finaassistant.common.codec.Base64Codec;
import com.fenrevan.finaassistant.common.db.CreditDao;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.entity.Attachment;
import com.fenrevan.finaassistant.entity.AttachmentSampleImage;
import com.fenrevan.finaassistant.entity.Credit;
import com.fenrevan.finaassistant.entity.Photo;
import com.fenrevan.finaassistant.entity.PreviewInfo;
import com.fenrevan.finaassistant.ui.upload.UploadActivity;
import com.fenrevan.finaassistant.utils.DensityUtils;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.FileUtils;
import com.fenrevan.finaassistant.utils.FormatUtils;
import com.fenrevan.finaassistant.utils.MyApplication;
import com.fenrevan.finaassistant.widget.FinaManagerDialog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SigningPhotosActivity extends BaseActivity implements OnClickListener {

	/**
	 * Passed to startActivityForResult in launchCamera and matched in onActivityResult, so both
	 * must use this same value.
	 */
	public static final int CAMERA_REQUEST_CODE = 14;
	/**
	 * Request tags given to requestManager so that onDestroy can cancel the pending fetch and
	 * delete calls by name.
	 */
	private static final String GET_DATA_TAG = "SigningPhotosActivity.Get_Data";
	private static final String DELETE_TAG = "SigningPhotosActivity.Delete";
	private View titleLayout, bottomLayout;
	private TextView titleText, toolbarLeftText, selectAllText, uploadText;
	private ImageView backButton, cameraButton, topRightButton;
	private View uploadedLayout, notUploadLayout, failureLayout;
	private ImageView uploadedIcon, notUploadIcon, failureIcon;
	private TextView uploadedText, notUploadText, failureText;
	ListView listView;
	/**
	 * Indexed by tab number (0 uploaded, 1 not uploaded, 2 failed), the same order in which
	 * initViews fills statusIcons and statusTexts.
	 */
	private int[] normalIcons = { R.drawable.signing_photos_ic_uploaded_normal,
			R.drawable.signing_photos_ic_notupload_normal,
			R.drawable.signing_photos_ic_failure_normal };
	private int[] pressIcons = { R.drawable.signing_photos_ic_uploaded_press,
			R.drawable.signing_photos_ic_notupload_press,
			R.drawable.signing_photos_ic_failure_press };
	/**
	 * Filled in tab order by initViews; switchTab walks these lists with the same index it uses
	 * for the icon arrays.
	 */
	private List<ImageView> statusIcons = new ArrayList<ImageView>();
	private List<TextView> statusTexts = new ArrayList<>();
	/**
	 * Backing lists for tabs 0, 1 and 2. showTab hands one of them to the adapter, so fill methods
	 * that clear and refill them change what the list shows after the next notify.
	 */
	public ArrayList<Photo> uploadedPhotos = new ArrayList<>();
	public ArrayList<Photo> notUploadedPhotos = new ArrayList<>();
	public ArrayList<Photo> failedPhotos = new ArrayList<>();
	public CreditDao creditDao;
	public MaterialListAdapter adapter;
	/**
	 * Selected tab, 0 to 2; switchTab treats a click on the current tab as a no-op.
	 */
	public int currentTab = 0;
	/**
	 * When true, the tab buttons ignore clicks, the bottom button deletes instead of uploading,
	 * and Back leaves select mode instead of the screen.
	 */
	public boolean selectMode = false;
	/**
	 * Computed once in initData from approveStatus; together with preview it decides whether the
	 * camera button is shown.
	 */
	public boolean editable = true;
	public int approveStatus;
	/**
	 * Formats the location-fix time that LocationReceiver stores in photoTime.
	 */
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	public PreviewInfo previewInfo;
	/**
	 * Receives the numbered messages posted by deleteSelected, exitSelectMode and savePhotoRecord.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new SigningPhotosHandler(this);
	ResponseCallback requestCallback = new SigningPhotosResponseCallback(this,
			this);
	View loadingView, emptyView;
	TextView emptyText;
	public String username;
	private BroadcastReceiver uploadReceiver = new SigningPhotosReceiver(this);

	/**
	 * The order matters. initData fills previewInfo and preview, which initTopBar reads.
	 * initTopBar assigns cameraButton, which initViews uses right away.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_signing_photos);
		initData();
		initTopBar();
		initViews();
		registerUploadReceiver();
		loadData();

		// If the activity was recreated, a path saved under "Uri" restores photoUri here, and
		// onActivityResult records it. The location fields of this new instance still hold their
		// initial values at this point.
		if (savedInstanceState != null) {
			String path = savedInstanceState.getString("Uri");
			if (!TextUtils.isEmpty(path)){
				photoUri = Uri.fromFile(new File(path));
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Keeps the path of the file the camera is writing to, so a recreated activity can still
		// match the camera result to its file.
		super.onSaveInstanceState(outState);
		if (photoUri != null) {
			outState.putString("Uri", photoUri.getPath());
		}
	}
	
	@Override
	protected void onDestroy() {
		// The location client lives on the application, so the listener must be removed here or it
		// keeps a reference to this finished activity.
		requestManager.cancel(GET_DATA_TAG);
		requestManager.cancel(DELETE_TAG);
		MyApplication.locationClient.unRegisterLocationListener(locationListener);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(uploadReceiver);
		super.onDestroy();
	}

	/**
	 * Listens on the local broadcast bus only, for the three attachment actions; onDestroy
	 * unregisters the same receiver.
	 */
	private void registerUploadReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.fenrevan.finaassistant.action.upload.attachment.finish");
		filter.addAction("com.fenrevan.finaassistant.update.attachment.delete");
		filter.addAction("com.fenrevan.finaassistant.attachment.update");
		LocalBroadcastManager.getInstance(this).registerReceiver(uploadReceiver, filter);
	}

	private void initData() {
		creditDao = new CreditDao(this);
		locationListener = new LocationReceiver();
		MyApplication.locationClient.registerLocationListener(locationListener);
		SharedPrefs prefs = new SharedPrefs(this, "rongyu");
		preview = getIntent().getBooleanExtra("Preview", false);
		// Reads the extras bundle without a null check, so the launching intent must carry extras;
		// previewInfo must also be present because initTopBar, showPhotoList and
		// requestAttachments dereference it.
		sampleImage = (AttachmentSampleImage)getIntent().getExtras().get("AttachmentSampleImage");
		// A missing ApproveStatus extra yields -10, which is not one of the locked values below,
		// so the screen stays editable.
		approveStatus = getIntent().getIntExtra("ApproveStatus", -10);
		previewInfo = (PreviewInfo) getIntent().getExtras().get("PreviewInfo");
		// Statuses -1, -5, -6 and 7 make the screen read-only; for example, approveStatus 7 gives
		// editable false and hides the camera button.
		editable = !(approveStatus == -1 || approveStatus == -5
				|| approveStatus == -6 || approveStatus == 7);
		username = prefs.get("username", new Base64Codec())
				.toString();
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.signing_photos_lv_list);
		loadingView = findViewById(R.id.view_loading);
		emptyView = findViewById(R.id.layout_prompt_empty);
		emptyText = (TextView) findViewById(R.id.tv_prompt_empty_text);

		bottomLayout = findViewById(R.id.signing_photos_ll_bottom);
		titleLayout = findViewById(R.id.signing_photos_ll_title);
		uploadText = (TextView) findViewById(R.id.signing_photos_tv_upload);
		if (editable) {
			cameraButton.setVisibility(View.VISIBLE);
		} else{
			cameraButton.setVisibility(View.GONE);
		}
		// Preview mode wins over editable: it hides the tab bar and the camera button even when
		// editable is true.
		if(preview){
			titleLayout.setVisibility(View.GONE);
			cameraButton.setVisibility(View.GONE);
		}
		uploadedLayout = findViewById(R.id.signing_photos_ll_uploaded);
		uploadedIcon = (ImageView) findViewById(R.id.signing_photos_iv_uploaded);
		// Icons and texts are added in uploaded, not-uploaded, failure order so that list index
		// equals tab number.
		statusIcons.add(uploadedIcon);
		uploadedText = (TextView) findViewById(R.id.signing_photos_tv_uploaded);
		statusTexts.add(uploadedText);
		notUploadLayout = findViewById(R.id.signing_photos_ll_notupload);
		notUploadIcon = (ImageView) findViewById(R.id.signing_photos_iv_notupload);
		statusIcons.add(notUploadIcon);
		notUploadText = (TextView) findViewById(R.id.signing_photos_tv_notupload);
		statusTexts.add(notUploadText);
		failureLayout = findViewById(R.id.signing_photos_ll_failure);
		failureIcon = (ImageView) findViewById(R.id.signing_photos_iv_failure);
		statusIcons.add(failureIcon);
		failureText = (TextView) findViewById(R.id.signing_photos_tv_failure);
		statusTexts.add(failureText);

		adapter = new MaterialListAdapter(this);
		listView.setAdapter(adapter);
		// Starts on tab 0 with the uploaded list, which stays empty until the server response
		// fills it.
		adapter.setPhotos(uploadedPhotos, currentTab);
		emptyText.setOnClickListener(this);
		// The empty-view text doubles as a retry button in onClick, but while disabled its clicks
		// do nothing.
		emptyText.setEnabled(false);

		uploadText.setOnClickListener(this);
		uploadedLayout.setOnClickListener(this);
		notUploadLayout.setOnClickListener(this);
		failureLayout.setOnClickListener(this);
	}

	private void initTopBar() {
		backButton = (ImageView) findViewById(R.id.top_back);
		selectAllText = (TextView) findViewById(R.id.tv_top_right);
		selectAllText.setText("全选");
		titleText = (TextView) findViewById(R.id.top_title);
		toolbarLeftText = (TextView) findViewById(R.id.tv_toolbar_left);
		// The iv_help view serves as the camera button here, and top_right_2 takes over the help
		// icon.
		cameraButton = (ImageView) findViewById(R.id.iv_help);
		topRightButton = (ImageView) findViewById(R.id.top_right_2);
		// The camera button's click first gets a location fix and then opens the camera.
		cameraButton.setImageResource(R.drawable.signing_photos_ic_take_pohoto);
		topRightButton.setPadding(DensityUtils.dpToPx(this, 10), DensityUtils.dpToPx(this, 10), DensityUtils.dpToPx(this, 10), DensityUtils.dpToPx(this, 10));
		topRightButton.setImageResource(R.drawable.ic_help);
		topRightButton.setVisibility(View.VISIBLE);
		// Four known attachment names get fixed titles; any other name is shown as it is.
		if(previewInfo.getAttachmentName().equals("签约照片")){
			titleText.setText("借款签约照片");
		} else if(previewInfo.getAttachmentName().equals("快递单号照片")) {
			titleText.setText("借款签约快递单照片");
		} else if(previewInfo.getAttachmentName().equals("借款人单签的合同照片")) {
			titleText.setText("《借款人单签版》");
		} else if(previewInfo.getAttachmentName().equals("借款双方终签的合同照片")) {
			titleText.setText("《双方终签版》");
		} else{
			titleText.setText(previewInfo.getAttachmentName());
		}
		backButton.setImageResource(R.drawable.arrow_topback);
		if(preview){
			cameraButton.setVisibility(View.GONE);
		}
		backButton.setPadding(DensityUtils.dpToPx(this, 10), DensityUtils.dpToPx(this, 9), DensityUtils.dpToPx(this, 10), DensityUtils.dpToPx(this, 11));
		cameraButton.setPadding(DensityUtils.dpToPx(this, 10), DensityUtils.dpToPx(this, 9), DensityUtils.dpToPx(this, 10), DensityUtils.dpToPx(this, 11));

		topRightButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		cameraButton.setOnClickListener(this);
		toolbarLeftText.setOnClickListener(this);
		selectAllText.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.signing_photos_ll_uploaded:
			// Tab changes are blocked in select mode so that the selection stays on the list it
			// was made on.
			if(!selectMode){
                switchTab(0);
            }
			break;
		case R.id.signing_photos_ll_notupload:
			if(!selectMode){
                switchTab(1);
            }
			break;
		case R.id.signing_photos_ll_failure:
			if(!selectMode){
                switchTab(2);
            }
			break;
		case R.id.signing_photos_tv_upload:
			onUploadClick();
			break;
		case R.id.top_back:
			finish();
			break;
		case R.id.tv_toolbar_left:
			exitSelectMode();
			break;
		case R.id.iv_help:
			// The locating flag stops a second click from restarting the client while a fix is
			// pending; LocationReceiver clears it.
			if (!locating) {
				DialogUtils.showLoading(this, null,
						"正在定位…");
				MyApplication.locationClient.start();
				locating = true;
			}
			break;
		case R.id.top_right_2:
			showSampleExplain();
			break;
		case R.id.tv_top_right:
			// Toggles the whole list. When every photo is marked, all marks are cleared and the
			// label reads 全选; otherwise all are marked and the label reads 全不选. With 3 photos and
			// 2 marked, 2 != 3, so all 3 become marked. An empty list counts 0 == 0 and takes the
			// clearing branch.
			int selectedCount = 0;
			for (int i = 0; i < adapter.photos.size(); i++) {
				if (adapter.photos.get(i).isPressLong) {
					selectedCount++;
				}
			}
			if (selectedCount == adapter.photos.size()) {
				updateSelectModeUi(true);
				for (int i = 0; i < adapter.photos.size(); i++) {
					adapter.photos.get(i).isPressLong = false;
				}
			} else{
                updateSelectModeUi(false);
				for (int i = 0; i < adapter.photos.size(); i++) {
					adapter.photos.get(i).isPressLong = true;
				}
			}
			adapter.notifyDataSetChanged();
			break;
		case R.id.tv_prompt_empty_text:
			DialogUtils.showLoading(this, null,
					"获取数据中...");
			// Refetches only the server list; the local lists are not reloaded here.
			requestAttachments();
			break;
		}
	}

	private void showSampleExplain() {
		// A null sample image, including one missing from the intent extras, shows a tip dialog
		// instead of opening the explain screen.
		if(sampleImage == null){
			DialogUtils.showTipDialog(
					this,
					"当前材料没有说明",
					"我知道了");
		} else {
			Intent intent = new Intent(this, AttachmentExplainActivity.class);
			intent.putExtra("AttachmentSampleImage", sampleImage);
			startActivity(intent);
		}
	}

	final void exitSelectMode() {
		for (int i = 0; i < adapter.photos.size(); i++) {
			adapter.photos.get(i).isPressLong = false;
		}
		adapter.notifyDataSetChanged();
		backButton.setVisibility(View.VISIBLE);
		toolbarLeftText.setVisibility(View.GONE);
		if(editable){
			cameraButton.setVisibility(View.VISIBLE);
		} else{
			cameraButton.setVisibility(View.GONE);
		}
		if(preview){
			cameraButton.setVisibility(View.GONE);
		}
		selectAllText.setVisibility(View.GONE);
		uploadText.setText("立即上传");
		// The bottom bar stays visible only on tab 1. The other tabs hide it.
		if (currentTab != 1) {
			bottomLayout.setVisibility(View.GONE);
		}
		// Message 4 reaches the handler about 50 ms later, after the visibility changes above.
		handler.sendEmptyMessageDelayed(4, 50L);
	}

	/**
	 * Puts the toolbar into select mode; the selectAll argument only picks the label text, and the
	 * callers do the marking. The bottom button turns into a delete button until exitSelectMode
	 * sets the upload text back.
	 */
	public void updateSelectModeUi(boolean selectAll) {
		if (backButton.getVisibility() != View.GONE) {
            backButton.setVisibility(View.GONE);
        }
		if (toolbarLeftText.getVisibility() != View.VISIBLE) {
            toolbarLeftText.setVisibility(View.VISIBLE);
        }
		if (cameraButton.getVisibility() != View.GONE) {
            cameraButton.setVisibility(View.GONE);
        }
		if (selectAllText.getVisibility() != View.VISIBLE) {
            selectAllText.setVisibility(View.VISIBLE);
        }
		if (selectAll) {
            selectAllText.setText("全选");
        } else{
            selectAllText.setText("全不选");
        }
		if (bottomLayout.getVisibility() != View.VISIBLE) {
            bottomLayout.setVisibility(View.VISIBLE);
        }
		uploadText.setText("删除");
	}

	private void onUploadClick() {
		if(selectMode){
			int selectedNum = 0;
			for (int i = 0; i < adapter.photos.size(); i++) {
				if (adapter.photos.get(i).isPressLong) {
					selectedNum++;
				}
			}
			if (selectedNum > 0) {
                confirmDelete(selectedNum);
            } else{
                DialogUtils.showTipDialog(this, "请先选择要删除的照片",
                        "我知道了");
            }
		}else{
			// Upload checks run in this order: nothing to upload, Wi-Fi, other network, no
			// network. Only the Wi-Fi branch opens UploadActivity without asking first.
			if (notUploadedPhotos.size() == 0) {
                DialogUtils.showTipDialog(this,
                        "当前没有需要上传的图片", "我知道了");
            } else if (isNetworkAvailable() && isWifiConnected()) {
                startActivity(new Intent(this, UploadActivity.class));
            } else if (isNetworkAvailable() && !isWifiConnected()) {
                DialogUtils.showChoiceDialog(
                        this,
                        "在当前网络环境中上传会耗费大量流量，建议在Wifi环境中上传",
                        "继续上传", "等待Wifi上传", new SigningPhotosUploadListener(
                                this), new SigningPhotosCancelListener(this));
            } else{
                DialogUtils.showMessage(this,
                        "网络链接失败，请稍后重试");
            }
		}
	}

	/**
	 * Returns false when there is no active network at all.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null ? info.isAvailable() : false;
	}

	public boolean isWifiConnected() {
		boolean isWifiConn = false;
		ConnectivityManager connectivity = (ConnectivityManager) this
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			// Scans every network rather than only the active one, and returns true on the first
			// network whose type name is exactly "WIFI" and is connected.
			NetworkInfo[] networkInfos = connectivity.getAllNetworkInfo();
			if (networkInfos != null) {
				for (int i = 0; i < networkInfos.length; i++) {
					if (networkInfos[i].getTypeName().equals("WIFI")
							&& networkInfos[i].isConnected()) {
						isWifiConn = true;
						break;
					}
				}
			}
		}
		return isWifiConn;
	}

	public void confirmDelete(int deleteNum) {
		// Tab 0 and tab 1 each ask for confirmation with their own message and listeners; any
		// other tab deletes at once with no dialog.
		if(currentTab == 0){
			DialogUtils.showChoiceDialog(this,
							getResources().getString(R.string.dialog_delete_message),
							"确定", "取消", new SigningPhotosDeleteListener(this), new SigningPhotosIgnoreListener(this));
		}else if(currentTab == 1){
			DialogUtils.showChoiceDialog(
							this,
							getResources().getString(
									R.string.dialog_delete_message_not),
							"确定", "取消", new SigningPhotosUploadCheckListener(this), new SigningPhotosCloseListener(this));
		} else{
			deleteSelected();
		}
	}

	final void deleteSelected() {
		// Posts one message 0 for each marked photo, carrying that Photo.
		for (int i = 0; i < adapter.photos.size(); i++) {
			final Photo photo = adapter.photos.get(i);
			if (adapter.photos.get(i).isPressLong) {
				Message msg = new Message();
				msg.what = 0;
				msg.obj = photo;
				handler.sendMessage(msg);
			}
		}
		// A handler delivers messages queued at the same time in the order they were sent, so
		// message 1 arrives after every message 0 above.
		Message msg = new Message();
		msg.what = 1;
		handler.sendMessage(msg);
	}

	/**
	 * 切换列表
	 * 
	 * @param tab
	 *            要切换到的列表Index
	 */
	void switchTab(int tab) {
		// Only a real change updates the UI; the loop below highlights the chosen index with
		// pressIcons and resets the other two.
		if (currentTab != tab) {
			currentTab = tab;
			if (currentTab == 1) {
                // The bottom upload bar is shown only on the not-uploaded tab.
                bottomLayout.setVisibility(View.VISIBLE);
            } else{
                bottomLayout.setVisibility(View.GONE);
            }
			for (int i = 0; i < statusIcons.size(); i++) {
				if (tab == i) {
					statusTexts.get(i).setTextColor(Color.parseColor("#46afff"));
					statusIcons.get(i).setImageResource(pressIcons[i]);
				} else {
					statusTexts.get(i).setTextColor(Color.parseColor("#333333"));
					statusIcons.get(i).setImageResource(normalIcons[i]);
				}
			}
			showTab(currentTab);
		}
	}

	/**
	 * 显示列表
	 */
	public void showTab(int tab) {
		// Tab values outside 0 to 2 match no case and leave the list as it is.
		switch (tab) {
		case 0:
			showPhotoList(uploadedPhotos, tab);
			break;
		case 1:
			showPhotoList(notUploadedPhotos, tab);
			break;
		case 2:
			showPhotoList(failedPhotos, tab);
			break;
		}
	}

	/** 显示指定类型的图片列表 */
	private void showPhotoList(ArrayList<Photo> data, int type) {
		// Three cases: a non-empty list is shown; a null list means the fetch failed and shows the
		// retry prompt; an empty list shows an empty text based on the attachment name.
		if (data != null && data.size() > 0) {
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		} else if (data == null) {
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			emptyText.setText("获取照片失败，请点我重新获取...");
		} else {
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			if(previewInfo.getAttachmentName().equals("签约照片")){
				emptyText.setText("暂无签约照片");
			} else if(previewInfo.getAttachmentName().equals("快递单号照片")) {
				emptyText.setText("暂无签约快递单照片");
			} else if(previewInfo.getAttachmentName().equals("借款人单签的合同照片")) {
				emptyText.setText("暂无签约合同");
			} else if(previewInfo.getAttachmentName().equals("借款双方终签的合同照片")) {
				emptyText.setText("暂无签约合同");
			} else{
				emptyText.setText(previewInfo.getAttachmentName());
			}
		}
		// The adapter gets the data in every case, including null and empty, so it always reflects
		// the tab last shown.
		adapter.setPhotos(data, type);
		adapter.notifyDataSetChanged();
	}

	private Uri photoUri;

	private void launchCamera() {
		// Without a camera feature the user gets a message; if no app resolves the capture intent,
		// nothing happens.
		if (getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			if (intent.resolveActivity(getPackageManager()) != null) {
				try {
					// Creates the target file before the camera starts and keeps its Uri in
					// photoUri; EXTRA_OUTPUT makes the camera app write the full image there.
					photoUri = createImageUri();
					intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
					startActivityForResult(intent, CAMERA_REQUEST_CODE);
				} catch (IOException e) {
					// 无法创建照片文件时不启动相机
					DialogUtils.showMessage(this,
							"无法创建照片文件，请稍后重试");
				}
			}
		} else{
            DialogUtils.showMessage(this,
                    "未检测到相机,该功能无法使用...");
        }
	}

	public Uri createImageUri() throws IOException {
		// Names have one-second precision, so two captures in the same second map to the same
		// file; createNewFile leaves an existing file in place.
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
				.format(new Date());
		String imageFileName = "JPEG" + timeStamp;
		File storageDir = new File(FileUtils.IMG_DIR);
		if (!storageDir.exists()) {
			storageDir.mkdirs();
		}
		File image = new File(storageDir, timeStamp + ".jpg");
		image.createNewFile();
		return Uri.fromFile(image);
	}

	// 将新拍的照片加入未上传列表并通知上传服务
	private void addPhotoToUpload(long addedId, Credit credit) {
		// Maps the saved Credit to a Photo with imageType 1 (a local file in RawURL), using the
		// database row id as its id, and adds it to the not-uploaded list.
		Photo photo = new Photo();
		photo.id = addedId + "";
		photo.photoName = credit.PhotoName;
		photo.imageType = 1;
		photo.RawURL = credit.filePath;
		photo.phtotoTime = credit.PhotoTime;
		photo.longitude = credit.PhotoLongitude;
		photo.latitude = credit.PhotoLatitude;
		photo.PhotoBytes = credit.Photosize;
		photo.PhotoAddress = credit.PhotoAddress;
		notUploadedPhotos.add(photo);
		final Intent mIntent = new Intent(
				"com.fenrevan.finaassistant.action.upload.service.add");
		// The upload service is told only the row id, cast to int.
		mIntent.putExtra("id", (int) addedId);
		LocalBroadcastManager.getInstance(this).sendBroadcast(mIntent);
	}
	
	private boolean locating;
	public LocationReceiver locationListener;
	public String latitude, longitude, radius, address, photoTime;
	public boolean preview;
	private AttachmentSampleImage sampleImage;
	
	public class LocationReceiver implements BDLocationListener{
		@Override
		public void onReceiveLocation(BDLocation loc) {
			// Stops the client on the first callback, so each camera click produces one fix.
			MyApplication.locationClient.stop();
			DialogUtils.dismissLoading();
			// Callbacks that come when no request is pending still stop the client and dismiss the
			// loading dialog, but are otherwise ignored.
			if (locating) {
				locating = false;
				int loctype = loc.getLocType();
				// Only GPS, network and the offline network-fail type count as a usable fix; every
				// other type opens the location error dialog.
				if (loctype == BDLocation.TypeGpsLocation
						|| loctype == BDLocation.TypeNetWorkLocation
						|| loctype == BDLocation.TypeOffLineLocationNetworkFail) {
					latitude = loc.getLatitude() + "";
					longitude = loc.getLongitude() + "";
					radius = loc.getRadius() + "";
					address = loc.getAddrStr();
					// These values are kept on the activity and stamped onto every photo taken in
					// the camera loop that follows, so a run of shots shares one position and one
					// fix time.
					photoTime = dateFormat.format(new Date(System
							.currentTimeMillis()));
					launchCamera();
				} else{
                    showLocationError();
                }
			}
		}
	}

	private void showLocationError() {
		FinaManagerDialog.Builder builder = new FinaManagerDialog.Builder(this);

		builder.setMessage("无法获取当前位置不能拍摄，请打开位置服务后重试")
				.setNegativeButton("设置", new SigningPhotosWirelessSettingsListener(this))
				.setPositiveButton("我知道了", new SigningPhotosDoubleDismissListener(this));
		Dialog dialog = builder.create();
		// Not cancelable, so the dialog closes only through one of its two buttons.
		dialog.setCancelable(false);
		dialog.show();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request code 0 is received and deliberately ignored.
		case 0:
			break;
		case CAMERA_REQUEST_CODE:
			if (photoUri != null) {
				if (resultCode == RESULT_OK) {
					// On success the shot is recorded and the camera opens again at once, so
					// shooting continues until the user cancels the camera.
					savePhotoRecord(photoUri.getPath());
					launchCamera();
				} else {//取消或拍照失败
					// createImageUri made this file before the camera ran; it is removed here so a
					// cancelled shot leaves no empty file behind.
					File file = new File(photoUri.getPath());
					file.delete();
					photoUri = null;
				}
			}
			break;
		}
	}

	private void savePhotoRecord(String path) {
		File file = new File(path);
		// A missing file or a zero-length file clears photoUri and creates no record.
		if (file.exists()) {
			long iFileSize = file.length();
			if (iFileSize == 0) {
				file.delete();
				photoUri = null;
			} else {
				// Hashes file size, longitude and latitude joined by "|"; a 204800-byte file at
				// longitude "116.4", latitude "39.9" hashes the string "204800|116.4|39.9".
				String md5Hash = FormatUtils.md5(
						file.length() + "|" + longitude + "|" + latitude);
				Credit credit = new Credit();
				credit.attachmentclass = previewInfo.getAttachmentName();
				credit.attachmenttype = previewInfo.getAttachmentType();
				credit.ApplyProductName = previewInfo.getApplyProductName();
				credit.PhotoName = file.getName();
				credit.isuploaded = "0";
				credit.PhotoLatitude = latitude;
				credit.PhotoLongitude = longitude;
				credit.PhotoRadius = radius;
				credit.PhotoAddress = address;
				credit.filePath = file.getAbsolutePath();
				credit.PhotoTime = photoTime;
				credit.Photosize = file.length() + "";
				credit.PhotoMd5Hash = md5Hash;
				credit.CurrentuserId = username;
				// Picks the owning id the same way requestAttachments picks its query: "true" uses
				// the customer person info id, "false" the credit application id, and any other
				// value, null included, stores "0" plus the contract config id.
				if ("true".equals(previewInfo.isArchives)) {
					credit.isArchives = "true";
					credit.creditapplicationid = previewInfo
							.getCustomerPersonInfoId();
				} else if ("false".equals(previewInfo.isArchives)) {
					credit.isArchives = "false";
					credit.creditapplicationid = previewInfo
							.getCreditApplicationId();
				} else {
					credit.isArchives = "0";
					credit.creditapplicationid = previewInfo
							.getCreditApplicationId();
					credit.contractConfigId = previewInfo.contractConfigId;
				}
				// Message 2 is queued with a 100 ms delay before the database insert runs.
				handler.sendEmptyMessageDelayed(2, 100L);
				// An addedId of -1 is treated as a failed insert: the photo is not listed and no
				// broadcast is sent.
				long addedId = creditDao.insert(credit);
				if (addedId != -1) {
					addPhotoToUpload(addedId, credit);
				}
			}
		} else {
			photoUri = null;
		}
	}

	public void onBackPressed() {
		if (selectMode) {
            exitSelectMode();
        } else{
            finish();
        }
	}

	public void loadData() {
		// Starts the server request and two background runnables without waiting for any of them,
		// so their results can arrive in any order.
		requestAttachments();
		startSync();
		startLocalLoad();
	}

	private void startLocalLoad() {
		new Thread(new SigningPhotosLoadTypeTwoRunnable(this)).start();
	}

	public void requestAttachments() {
		// The query is built by string concatenation, and the key and extra parameter depend on
		// isArchives as described in savePhotoRecord; the response goes to requestCallback under
		// GET_DATA_TAG.
		if ("true".equals(previewInfo.isArchives)) {
            requestManager.get("https://www.lending-platform.example/api_v2/CreditApplicationAttachment"
                    + "?CustomerPersonInfoId="
                    + previewInfo.getCustomerPersonInfoId()
                    + "&AttachmentClass="
                    + previewInfo.getAttachmentName(), GET_DATA_TAG, requestCallback);
        } else if ("false".equals(previewInfo.isArchives)) {
            requestManager.get(
                    "https://www.lending-platform.example/api_v2/CreditApplicationAttachment" + "?CreditApplicationId="
                            + previewInfo.getCreditApplicationId()
                            + "&AttachmentClass="
                            + previewInfo.getAttachmentName(), GET_DATA_TAG, requestCallback);
        } else{
            requestManager.get("https://www.lending-platform.example/api_v2/CreditApplicationAttachment"
                            + "?CreditApplicationId="
                            + previewInfo.getCreditApplicationId()
                            + "&AttachmentClass="
                            + previewInfo.getAttachmentName()
                            + "&FundProductContractNameConfigId="
                            + previewInfo.contractConfigId, GET_DATA_TAG,
                    requestCallback);
        }
	}
	
	private void startSync() {
		new Thread(new SigningPhotosLoadTypeZeroRunnable(this)).start();
	}
	
	/** 填充失败图片列表 */
	void fillFailedPhotos(List<Credit> credits) {
		// Clears the list and rebuilds it, keeping the order of credits; imageType 1 marks RawURL
		// as a local file path.
		failedPhotos.clear();
		for (Credit credit : credits) {
			Photo photo = new Photo();
			photo.id = credit.id.toString();
			photo.imageType = 1;
			photo.RawURL = credit.filePath;
			photo.photoName = credit.PhotoName;
			photo.phtotoTime = credit.PhotoTime;
			photo.longitude = credit.PhotoLongitude;
			photo.latitude = credit.PhotoLatitude;
			photo.PhotoAddress = credit.PhotoAddress;
			photo.PhotoBytes = credit.Photosize;
			failedPhotos.add(photo);
		}
	}
	
	/** 填充未上传图片列表 */
	void fillNotUploadedPhotos(List<Credit> credits) {
		// Same mapping as fillFailedPhotos, but it fills the not-uploaded list.
		notUploadedPhotos.clear();
		for (Credit credit : credits) {
			Photo photo = new Photo();
			photo.id = credit.id.toString();
			photo.imageType = 1;
			photo.RawURL = credit.filePath;
			photo.photoName = credit.PhotoName;
			photo.phtotoTime = credit.PhotoTime;
			photo.longitude = credit.PhotoLongitude;
			photo.latitude = credit.PhotoLatitude;
			photo.PhotoAddress = credit.PhotoAddress;
			photo.PhotoBytes = credit.Photosize;
			notUploadedPhotos.add(photo);
		}
	}
	
	/** 填充已上传图片列表 */
	void fillUploadedPhotos(List<Attachment.AttachmentCell> cells) {
		uploadedPhotos.clear();
		// Walks the cells backwards and inserts each at index 0, so the final order matches the
		// input: cells [A,B,C] give [C], then [B,C], then [A,B,C].
		for (int i = cells.size() - 1; i >= 0; i--) {
			Attachment.AttachmentCell cell = cells.get(i);
			Photo photo = new Photo();
			photo.id = cell.getCreditApplicationAttachmentId();
			photo.imageType = 2;
			photo.RawURL = cell.getRawURL();
			photo.PhotoBytes = cell.getPhotoBytes();
			photo.PhotoAddress = cell.getPhotoAddress();
			photo.longitude = cell.getPhotoLongitude();
			photo.latitude = cell.getPhotoLatitude();
			photo.photoName = cell.getRawFileName();
			// An empty time becomes a single space; otherwise every "T" becomes a space, so
			// "yyyy-MM-ddTHH:mm:ss" reads as "yyyy-MM-dd HH:mm:ss".
			photo.phtotoTime = org.apache.commons.lang3.StringUtils.isEmpty(cell.getPhotoTime()) ? " "
					: cell.getPhotoTime().replace("T", " ");
			photo.ThumbnailURL = cell.getThumbnailURL();

			uploadedPhotos.add(0, photo);
		}
	}
}
