/*
 * Shows the user's profile and head image and is where avatar changes start. onCreate registers a
 * local receiver for the set-head-image action, draws the stored avatar and requests the profile,
 * which PersonalInfoCallback writes into the package-visible text views. Tapping the head opens a
 * four-option dialog handled by PhotoChoiceListener; openCamera and loadHead are package-visible
 * so such helpers can call them. A camera photo returns through onActivityResult, is cropped to a
 * square, and the crop result is opened in PreviewImageActivity.
 */
package com.fenrevan.finaassistant.ui.userimage;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.crop.Crop;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.common.net.callback.JsonCallback;
import com.fenrevan.finaassistant.entity.CurrentAccountInfo;
import com.fenrevan.finaassistant.utils.DensityUtils;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.ImageDisplayOptions;
import com.fenrevan.finaassistant.utils.PhotoFileUtils;
import com.fenrevan.finaassistant.utils.PreferenceUtils;
import com.fenrevan.finaassistant.widget.CircleImageView;
import com.fenrevan.finaassistant.widget.SingleChoiceDialog;

import java.io.File;
import java.io.IOException;

/**
 * 个人信息 Activity
 * 
 */
public class PersonalInfoActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView backView;
	private TextView titleView;
	/**
	 * Package-visible so PersonalInfoCallback can switch between the loading view, the prompt and
	 * the filled fields.
	 */
	TextView emptyText;
	View loadingView, emptyLayout;

	private View headLayout;
	private CircleImageView headImage;
	TextView topNameView, nameView, sexView, phoneView, idCardView;

	/**
	 * Registered in onCreate and unregistered in onDestroy, so it only receives while this
	 * activity exists.
	 */
	private BroadcastReceiver headReceiver = new PersonalInfoReceiver(this);

	// 接口调用标签
	private static final String TAG = "PersonalInfoActivity.GET";
	/** 异步加载AccountInfo */
	private JsonCallback<CurrentAccountInfo> infoCallback = new PersonalInfoCallback(
			this, this, CurrentAccountInfo.class);

	/**
	 * 若为null或空字符串，返回"未填写"
	 */
	public String valueOrUnfilled(String str) {
		// For example, null and "" both give the unfilled label, while " " is returned unchanged
		// because it is not empty.
		return TextUtils.isEmpty(str) ? "未填写" : str;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_personal_info);
		registerHeadReceiver();
		initViews();
		loadHead();
		loadInfo();
	}

	/**
	 * 加载头像
	 */
	final void loadHead() {
		// The stored picture path is relative and is appended to the server root before loading
		// into headImage; DeleteAvatarCallback clears it when the current avatar is deleted.
		String url = PreferenceUtils.getString(this, "UserInfo",
				"USERPICTURE", "");
		ImageLoader.getInstance().displayImage("http://www.loanapp.example/" + url, headImage,
				ImageDisplayOptions.create(R.drawable.ic_default_head));
	}

	/**
	 * 注册广播接收器接收头像更新
	 */
	private void registerHeadReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.fenrevan.finaassit.setheadimage");
		LocalBroadcastManager.getInstance(this).registerReceiver(headReceiver, filter);
	}

	@Override
	public void onDestroy() {
		requestManager.cancel(TAG);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(headReceiver);
		super.onDestroy();
	}

	/**
	 * 获取个人信息
	 */
	private void loadInfo() {
		// Tagged with TAG so onDestroy can cancel it; the retry prompt calls this again.
		requestManager.get("http://www.loanapp.example/api_v2/Customer/Self/CustomerPersonInfo", TAG,
				infoCallback);
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		titleView = (TextView) findViewById(R.id.top_title);
		backView = (ImageView) findViewById(R.id.top_back);
		titleView.setText("个人信息");
		backView.setImageResource(R.drawable.arrow_topback);
		backView.setPadding(DensityUtils.dpToPx(this, 10.0F),
				DensityUtils.dpToPx(this, 9.0F), DensityUtils.dpToPx(this, 10.0F),
				DensityUtils.dpToPx(this, 11.0F));
		headLayout = findViewById(R.id.personal_info_rl_head);
		topNameView = (TextView) findViewById(R.id.personal_info_tv_topname);
		headImage = (CircleImageView) findViewById(R.id.personal_info_iv_head);
		nameView = (TextView) findViewById(R.id.personal_info_tv_name);
		sexView = (TextView) findViewById(R.id.personal_info_tv_sex);
		phoneView = (TextView) findViewById(R.id.personal_info_tv_phone);
		idCardView = (TextView) findViewById(R.id.personal_info_tv_idcard);
		loadingView = findViewById(R.id.view_loading);
		emptyLayout = findViewById(R.id.layout_prompt_empty);
		emptyText = (TextView) findViewById(R.id.tv_prompt_empty_text);
		backView.setOnClickListener(this);
		headLayout.setOnClickListener(this);
		emptyText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.personal_info_rl_head:
			// 获取头像
			showPhotoDialog();
			break;
		case R.id.top_back:
			finish();
			break;
		case R.id.tv_prompt_empty_text:
			// 重新获取数据
			loadingView.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
			loadInfo();
			break;
		}
	}

	/**
	 * 显示更换头像对话框
	 */
	private void showPhotoDialog() {
		SingleChoiceDialog dialog = new SingleChoiceDialog(this);
		dialog.setTitleVisible(false);
		dialog.setItems(new String[] { "拍照", "选择手机照片", "历史头像", "取消" },
				new PhotoChoiceListener(this));
		dialog.show();
	}

	/**
	 * Camera output location, kept from openCamera until onActivityResult; it is also the crop
	 * destination, so the crop overwrites the photo in place.
	 */
	private Uri photoUri;

	/**
	 * 调用相机
	 */
	final void openCamera() {
		// Checks for a camera feature and then for an activity that handles the capture intent; if
		// the feature exists but nothing resolves, the tap does nothing.
		if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
			Intent captureIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			if (captureIntent.resolveActivity(getPackageManager()) != null) {
				// 创建文件存储照片
				try {
					// The file is prepared before launch so the camera writes its output there
					// through EXTRA_OUTPUT. If it cannot be created, a storage toast is shown and
					// the camera is not started.
					photoUri = PhotoFileUtils.createImageUri();
					captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
					startActivityForResult(captureIntent, 200);
				} catch (IOException e) {
					DialogUtils.showToast(this, "无法创建照片文件,请检查存储空间...");
				}
			}
		} else {
			DialogUtils.showToast(this, "未检测到相机,该功能无法使用...");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 6709 is routed to the crop handler, and 200 is the request code that openCamera uses for
		// the camera.
		if (requestCode == 6709) {
			handleCropResult(resultCode, data);
		} else if (requestCode == 0) {
			return;
		} else if (requestCode == 200) {
			// 得到照片返回之后
			if (resultCode == RESULT_OK && photoUri != null) {
				Crop.of(photoUri, photoUri).asSquare().withMaxSize(250, 250).start(this);
				return;
			}
			if (photoUri != null) {
				new File(photoUri.getPath()).delete();
				photoUri = null;
			}
		}
	}

	/**
	 * 处理裁切结果
	 */
	private void handleCropResult(int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// 展示照片到预览
			Intent previewIntent = new Intent(this,
					PreviewImageActivity.class);
			// FilePath and DataTaken are the extras PreviewImageActivity reads; no Avatar extra is
			// set, so it treats the image as a new photo.
			previewIntent.putExtra("FilePath",
					Crop.getOutput(data).getPath());
			previewIntent.putExtra("DataTaken",
					PhotoFileUtils.getDateTaken());
			startActivity(previewIntent);
		} else if (resultCode == 404) {
			Toast.makeText(this, Crop.getError(data).getMessage(),
					Toast.LENGTH_SHORT).show();
		}
	}
}
