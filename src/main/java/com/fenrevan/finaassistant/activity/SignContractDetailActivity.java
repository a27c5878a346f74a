/*
 * Shows one contract's two material groups, the sign attachments and the photo attachments, with
 * their counts. It also lets the user take more contract photos, each tagged with a location fix.
 * The entry and the application come from the launching intent. refreshAttachmentStatus splits the
 * entry's attachments by type and fills both counters from the server lists plus local CreditDao
 * rows. The camera icon starts a location request and a polling Timer; LocationReceiver stores the
 * coordinates and locationStatus, and each accepted photo is saved as a Credit row and announced
 * by a local broadcast that carries its row id.
 */
package com.fenrevan.finaassistant.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.common.SharedPrefs;
import com.fenrevan.finaassistant.common.codec.Base64Codec;
import com.fenrevan.finaassistant.common.db.CreditDao;
import com.fenrevan.finaassistant.common.net.callback.JsonCallback;
import com.fenrevan.finaassistant.entity.Apply;
import com.fenrevan.finaassistant.entity.Attachment;
import com.fenrevan.finaassistant.entity.Credit;
import com.fenrevan.finaassistant.entity.PreviewInfo;
import com.fenrevan.finaassistant.entity.SignInfoContractPhotos;
import com.fenrevan.finaassistant.utils.DensityUtils;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.FileUtils;
import com.fenrevan.finaassistant.utils.FormatUtils;
import com.fenrevan.finaassistant.utils.MyApplication;
import com.fenrevan.finaassistant.widget.FinaManagerDialog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;

/**
 * 签约合同详情Activity
 */
public class SignContractDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView backButton;
	private TextView titleView;
	View loadingView;
	View emptyView;
	TextView emptyPromptText;

	private RelativeLayout item0Layout;
	private RelativeLayout item1Layout;
	private ImageView cameraIcon;
	private TextView valueView0;
	private TextView valueView1;
	
	// 签约材料及照片类型
	private SignInfoContractPhotos.SignContractPhoto contractPhoto;
	// 签约材料附件
	private SignInfoContractPhotos.ContractAttachments signAttachment;
	// 照片附件
	private SignInfoContractPhotos.ContractAttachments photoAttachment;
	// 签约材料附件数量
	int attachmentCount;

	private Apply.ApplyInfo applyInfo;
	private CreditDao creditDao;
	private String userName;
	/**
	 * Registered with the shared MyApplication.locationClient in initViews and unregistered in
	 * onDestroy.
	 */
	private LocationReceiver locationListener;
	/**
	 * These five fields are filled by LocationReceiver on an accepted fix and copied into every
	 * Credit saved afterwards until the next fix; they stay null if no fix was ever accepted.
	 */
	private String photoLatitude;
	private String photoLongitude;
	private String photoRadius;
	private String photoAddress;
	private String photoTime;
	/** 定位状态 0未定位 1定位成功 -1定位失败 */
	int locationStatus = 0;

	/** 照片文件 */
	private File photoFile = null;
	/**
	 * Formats photoTime as year-month-day, then hours:minutes:seconds on a 24-hour clock.
	 */
	private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static final int REQUEST_CAMERA = 14;
	
	/**
	 * Used by both preview screens opened from onClick; an OK result from either one reloads the
	 * attachments.
	 */
	private static final int REQUEST_SIGNING = 10;

	/** 空白合同状态 -1无此项 0未上传 1已上传 */
	private int attachmentState = -1;

	/**
	 * Tag of the attachment request, cancelled in onDestroy.
	 */
	private static final String TAG_GET = "SignContractDetailActivity.Get";
	private JsonCallback<Attachment> attachmentCallback = new ContractAttachmentCallback(
			this, this, Attachment.class);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_sign_contractdetail);

		// initData must run first, because initTitleBar reads contractPhoto.ContractName and
		// refreshAttachmentStatus needs creditDao and applyInfo. initViews must run before
		// refreshAttachmentStatus, which writes valueView0 and valueView1.
		initData();
		initTitleBar();
		initViews();

		refreshAttachmentStatus();

	}

	/**
	 * 刷新合同相册附件状态
	 */
	final void refreshAttachmentStatus() {
		// A later entry of the same type overwrites an earlier one. Type 2 becomes signAttachment
		// and type 3 becomes photoAttachment. A type 7 entry only sets attachmentState to 0 or 1,
		// by whether it has attachments; without such an entry the state stays -1.
		for (SignInfoContractPhotos.ContractAttachments attachments : contractPhoto.ContractAttachments) {
			if (attachments.AttachmentType == 2) {
				signAttachment = attachments;
			} else if (attachments.AttachmentType == 3) {
				photoAttachment = attachments;
			} else if (attachments.AttachmentType == 7) {
				if (attachments.Attachments == null || attachments.Attachments.size() == 0) {
					attachmentState = 0;
				} else {
					attachmentState = 1;
				}
			}
		}
		
		// A null list and an empty list both count as 0 server attachments.
		if (signAttachment.Attachments == null || signAttachment.Attachments.size() == 0) {
			attachmentCount = 0;
		} else {
			attachmentCount = signAttachment.Attachments.size();
		}
		// count is the number of local CreditDao rows for this application and contract config
		// that have the sign attachment's type and class and the flag "0".
		int count = creditDao.countByContractConfig(applyInfo.CreditApplicationId,
				contractPhoto.FundProductContractNameConfigId, signAttachment.AttachmentType + "",
				signAttachment.AttachmentClass, "0");
		// Example: 0 server and 0 local shows "暂无材料" in grey; 0 server and 2 local shows "2/2"; 3
		// server and 0 local shows "3"; 3 server and 2 local shows "2/5", the local count over the
		// total.
		if (attachmentCount == 0) {
			if (count == 0) {
				valueView0.setTextColor(Color.parseColor("#C7C7C7"));
				valueView0.setText("暂无材料");
			} else {
				valueView0.setTextColor(Color.parseColor("#666666"));
				valueView0.setText(new StringBuilder().append(count).append("/").append(count).toString());
			}
		} else {
			valueView0.setTextColor(Color.parseColor("#666666"));
			if (count == 0) {
				valueView0.setText(attachmentCount + "");
			} else {
				valueView0.setText(new StringBuilder().append(count).append("/").append(count + attachmentCount).toString());
			}
		}

		// 只显示数量
		if (photoAttachment.Attachments == null
				|| photoAttachment.Attachments.size() == 0) {
			valueView1.setTextColor(Color.parseColor("#C7C7C7"));
			valueView1.setText("暂无材料");
		} else {
			// Unlike the sign group, no local rows are added to this count.
			valueView1.setTextColor(Color.parseColor("#666666"));
			valueView1.setText(photoAttachment.Attachments.size() + "");
		}
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.top_back);
		titleView = (TextView) findViewById(R.id.top_title);
		loadingView = findViewById(R.id.view_loading);
		emptyView = findViewById(R.id.layout_prompt_empty);
		emptyPromptText = (TextView) findViewById(R.id.tv_prompt_empty_text);
		item0Layout = (RelativeLayout) findViewById(R.id.rl_item0);
		item1Layout = (RelativeLayout) findViewById(R.id.rl_item1);

		cameraIcon = (ImageView) findViewById(R.id.iv_camera0);
		valueView0 = (TextView) findViewById(R.id.tv_value0);
		valueView1 = (TextView) findViewById(R.id.tv_value1);

		item0Layout.setOnClickListener(this);
		item1Layout.setOnClickListener(this);
		cameraIcon.setOnClickListener(this);
		emptyPromptText.setOnClickListener(this);
		
		// 定位
		locationListener = new LocationReceiver();
		// This registration is paired with unRegisterLocationListener in onDestroy.
		MyApplication.locationClient.registerLocationListener(locationListener);
	}

	private void initData() {
		creditDao = new CreditDao(this);
		// Reads the stored username through Base64Codec; it is saved as CurrentuserId on each
		// photo record.
		userName = new SharedPrefs(this, "rongyu").get("username", new Base64Codec()).toString();
		// Both extras are required: the title and refreshAttachmentStatus dereference
		// contractPhoto, and every request and record uses applyInfo.CreditApplicationId.
		contractPhoto = (SignInfoContractPhotos.SignContractPhoto) this.getIntent().getSerializableExtra("Datas");
		applyInfo = (Apply.ApplyInfo) this.getIntent().getSerializableExtra("ApplyInfo");
	}

	/**
	 * 标题栏
	 */
	private void initTitleBar() {
		backButton = (ImageView) findViewById(R.id.top_back);
		titleView = (TextView) findViewById(R.id.top_title);

		backButton.setImageResource(R.drawable.arrow_topback);
		backButton.setPadding(DensityUtils.dpToPx(this, 10f),
				DensityUtils.dpToPx(this, 9f), DensityUtils.dpToPx(this, 10f),
				DensityUtils.dpToPx(this, 11f));
		titleView.setText(contractPhoto.ContractName);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		// 查看合同
		case R.id.rl_item0:
			intent = new Intent(this, SigningPhotosActivity.class);
			intent.putExtra("ApproveStatus", applyInfo.ApproveStatus);
			// The type is passed as a string, matching how Credit rows store attachmenttype,
			// together with the contract config id and the flag "0".
			intent.putExtra("PreviewInfo", new PreviewInfo(applyInfo.CreditApplicationId, null, null, 
					signAttachment.AttachmentClass, null, signAttachment.AttachmentType + "", 
					applyInfo.ProductName, null, "0",contractPhoto.FundProductContractNameConfigId));
			intent.putExtra("Preview", true);
			startActivityForResult(intent, REQUEST_SIGNING);
			break;
		// 上传照片
		case R.id.iv_camera0:
			// Photos are allowed only when the type 7 entry had attachments (state 1); state 0 or
			// -1 shows the prompt instead.
			if (attachmentState > 0) {
				startLocating();
			} else {
				DialogUtils.showPrompt(this,
						"金融机构上传空白合同后，您方可上传借款签约合同单签版照片", "我知道了");
			}
			break;
		// 查看实拍照片
		case R.id.rl_item1:
			intent = new Intent(this, SigningPhotosActivity.class);
			intent.putExtra("ApproveStatus", applyInfo.ApproveStatus);
			intent.putExtra("Preview", true);
			// Opens the same preview screen, keyed to the photo attachment's class and type
			// instead of the sign attachment's.
			intent.putExtra("PreviewInfo", new PreviewInfo(applyInfo.CreditApplicationId, null, null, photoAttachment.AttachmentClass, 
					null, photoAttachment.AttachmentType + "", applyInfo.ProductName, null, "0", 
					contractPhoto.FundProductContractNameConfigId));
			startActivityForResult(intent, REQUEST_SIGNING);
			break;
		// 重新加载
		case R.id.tv_prompt_empty_text:
			loadingView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			loadAttachments();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 开始定位
	 */
	public void startLocating() {
		// The loading dialog stays until LocationReceiver dismisses it, on success or failure.
		DialogUtils.showLoading(this, null, "正在定位…");
		MyApplication.locationClient.start();
		// ContractStatusPollTask receives this activity and runs on a Timer thread at once and
		// then every 100 ms.
		new Timer().schedule(new ContractStatusPollTask(this), 0, 100);
	}

	/**
	 * 打开相机
	 */
	final void openCamera() {
		// Without a camera feature only a prompt is shown; when no app resolves the capture
		// intent, nothing happens.
		if (getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA)) {
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			if (intent.resolveActivity(getPackageManager()) != null) {
				try {
					// The output file is created before launch so onActivityResult can read its
					// size and path; if creation throws, photoFile is null and the camera is not
					// opened.
					photoFile = FileUtils.createImageFile();
				} catch (IOException ex) {
					photoFile = null;
				}
				if (photoFile != null) {
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(photoFile));
					startActivityForResult(intent,
							SignContractDetailActivity.REQUEST_CAMERA);
				}
			}
		} else {
			DialogUtils.showPrompt(this, "未检测到相机,该功能无法使用...");
		}
	}

	/**
	 * 定位监听器
	 */
	public class LocationReceiver implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Stopping the client on every callback makes each start() deliver one fix.
			MyApplication.locationClient.stop();
			int locType = location.getLocType();
			// Only these three location types count as success; any other type sets the status to
			// -1 and shows the settings dialog.
			if (locType == 61 || locType == 161 || locType == 68) {
				photoLatitude = location.getLatitude() + "";
				photoLongitude = location.getLongitude() + "";
				photoRadius = location.getRadius() + "";
				photoAddress = location.getAddrStr();
				// photoTime is the time the fix arrived, not the time the photo is taken.
				photoTime = timeFormat.format(new Date(System.currentTimeMillis()));
				locationStatus = 1;
			} else {
				locationStatus = -1;
				showLocationDialog();
			}
			DialogUtils.dismissLoading();
		}
	}

	/**
	 * 无法定位时显示弹框
	 */
	private void showLocationDialog() {
			FinaManagerDialog.Builder builder = new FinaManagerDialog.Builder(
					SignContractDetailActivity.this);
			builder.setMessage("无法获取当前位置不能拍摄，请打开位置服务后重试")
					.setNegativeButton("设置", new WirelessSettingsListener(SignContractDetailActivity.this))
					.setPositiveButton("我知道了", new SignContractDetailDismissListener(SignContractDetailActivity.this));
		Dialog dialog = builder.create();
		// The dialog cannot be cancelled, so the user must pick one of its two buttons.
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every returning result resets locationStatus to 0, whichever request it answers.
		locationStatus = 0;
		if (requestCode == REQUEST_CAMERA) {
			if (photoFile != null) {
				if (resultCode == RESULT_OK) {
					// Hashes the size and both coordinates. For example, a 204800-byte file at
					// longitude 116.4 and latitude 39.9 hashes "204800|116.4|39.9"; a null
					// coordinate contributes the text "null".
					String md5 = FormatUtils.md5(photoFile.length() + "|"
							+ photoLongitude + "|" + photoLatitude);
					Credit credit = new Credit();
					credit.attachmentclass = signAttachment.AttachmentClass;
					credit.attachmenttype = new StringBuilder().append(signAttachment.AttachmentType).toString();
					credit.ApplyProductName = this.applyInfo.ProductName;
					credit.PhotoName = photoFile.getName();
					// Stores isuploaded as "0", the same flag value that refreshAttachmentStatus
					// passes when it counts local rows.
					credit.isuploaded = "0";
					credit.PhotoLatitude = this.photoLatitude;
					credit.PhotoLongitude = this.photoLongitude;
					credit.PhotoRadius = this.photoRadius;
					credit.PhotoAddress = this.photoAddress;
					credit.filePath = photoFile.getAbsolutePath();
					credit.PhotoTime = this.photoTime;
					credit.Photosize = photoFile.length() + "";
					credit.PhotoMd5Hash = md5;
					credit.CurrentuserId = this.userName;
					credit.contractConfigId = this.contractPhoto.FundProductContractNameConfigId;
					credit.isArchives = "0";
					credit.creditapplicationid = applyInfo.CreditApplicationId;
					// The row id returned by the insert is narrowed to int for the broadcast
					// extra.
					long id = this.creditDao.insert(credit);
					Intent intent = new Intent("com.fenrevan.finaassistant.action.upload.service.add");
					intent.putExtra("id", (int) id);
					LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
					// Marks the result OK, so the contract list reloads when this screen closes.
					setResult(Activity.RESULT_OK);
					
					//刷新合同相册
					refreshAttachmentStatus();

					// Reopens the camera for the next shot. No new location is requested here, so
					// the next record reuses the last fix's coordinates and time.
					openCamera();
				}
				else
				{
					// A cancelled or failed capture deletes the file that was created for it.
					photoFile.delete();
				}
			}
		} else if (REQUEST_SIGNING == requestCode && Activity.RESULT_OK == resultCode) {
			setResult(Activity.RESULT_OK);
			loadAttachments();
		}
	}

	/**
	 * 加载附件
	 */
	public void loadAttachments() {
		loadingView.setVisibility(View.VISIBLE);
		// The query carries the application id, the sign attachment's class and the contract
		// config id.
		String url = "https://www.api.example/api_v2/CreditApplicationAttachment?CreditApplicationId="
				+ this.applyInfo.CreditApplicationId + "&AttachmentClass="
				+ this.signAttachment.AttachmentClass + "&FundProductContractNameConfigId="
				+ this.contractPhoto.FundProductContractNameConfigId;
		requestManager.get(url, TAG_GET, attachmentCallback);
	}
	
	/**
	 * 取消网络请求
	 */
	@Override
	protected void onDestroy() {
		requestManager.cancel(TAG_GET);
		// Unregisters from the shared location client before teardown, after the request tag is
		// cancelled.
		MyApplication.locationClient.unRegisterLocationListener(locationListener);
		super.onDestroy();
	}
}
