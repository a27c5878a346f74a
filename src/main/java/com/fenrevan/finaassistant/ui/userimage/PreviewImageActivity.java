/*
 * Previews an image and, when the user confirms, makes it their avatar. The Avatar extra chooses
 * between two modes. With it, the image is an existing history avatar loaded from the server, and
 * confirming posts SetCurrentAvatar. Without it, FilePath names a local cropped photo, and
 * confirming first starts the location client while address is still empty. avatarUrl, longitude,
 * latitude and address are package-visible and are not assigned in this class; addAvatar sends
 * them with dataTaken, and uploadFile sends the file itself.
 */
package com.fenrevan.finaassistant.ui.userimage;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.location.BDLocationListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.common.net.body.FormBody;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.ui.userimage.bean.GetAvatar;
import com.fenrevan.finaassistant.utils.DensityUtils;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.MyApplication;

import java.io.File;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import uk.co.senab.photoview.PhotoView;

/**
 * 预览图片Activity，头像预览
 * 
 */
public class PreviewImageActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView backView;
	private TextView titleView;
	// 顶部右侧使用照片(上传)
	private TextView rightText;
	// 显示图片、加载圈
	private PhotoView photoView;
	ProgressBar progressBar;
	// 图片地址、图片拍摄日期
	private String filePath = "";
	private String dataTaken = "";
	/**
	 * Server path sent as AvatarUrl by addAvatar.
	 */
	String avatarUrl = "";
	// 经纬度、定位地址
	double longitude, latitude;
	String address = "";
	// 历史头像对象，若其为空，则是拍照或选择返回的照片
	GetAvatar.Avatar avatar;
	// 接口调用Tag
	private static final String LOCATION_TAG = "PreviewImageActivity.LOCATION";
	private static final String UPLOADING_TAG = "PreviewImageActivity.UPLOADING";
	private static final String HISTORY_TAG = "PreviewImageActivity.HISTORY";

	/**
	 * Registered with the shared location client in onCreate and unregistered in onDestroy.
	 */
	BDLocationListener locationListener = new LocationReceiver(this);
	ResponseCallback callback = new PreviewResponseCallback(this, this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_preview_image);

		// The crop handlers set no Avatar extra, so avatar is null for newly taken or picked
		// photos.
		avatar = (GetAvatar.Avatar) getIntent().getExtras().get("Avatar");
		// 图片绝对地址
		filePath = getIntent().getExtras().getString("FilePath");
		dataTaken = getIntent().getExtras().getString("DataTaken");
		// 定位
		MyApplication.locationClient.registerLocationListener(locationListener);

		// 初始化控件并加载图片
		initViews();
		loadPreview();
	}

	/**
	 * 初始化布局控件
	 */
	private void initViews() {
		titleView = (TextView) findViewById(R.id.top_title);
		rightText = (TextView) findViewById(R.id.tv_top_right);
		backView = (ImageView) findViewById(R.id.top_back);
		backView.setImageResource(R.drawable.arrow_topback);
		backView.setPadding(DensityUtils.dpToPx(this, 10.0F),
				DensityUtils.dpToPx(this, 9.0F), DensityUtils.dpToPx(this, 10.0F),
				DensityUtils.dpToPx(this, 11.0F));
		rightText.setVisibility(View.VISIBLE);
		titleView.setText("照片");
		rightText.setText("使用照片");
		rightText.setOnClickListener(this);
		backView.setOnClickListener(this);
	}

	/**
	 * 加载预览图片
	 */
	private void loadPreview() {
		photoView = (PhotoView) findViewById(R.id.preview_image_pv);
		photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		photoView.setMinimumScale(0.5F);
		progressBar = (ProgressBar) findViewById(R.id.preview_image_pb);
		String url;
		if (null == avatar) {
			// 拍照预览
			url = "file://" + filePath;
		} else {
			// 头像预览
			url = "http://www.loanapp.example/" + avatar.AvatarUrl;
		}
		ImageLoader.getInstance().displayImage(url, photoView, new PreviewImageLoadListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.tv_top_right:
			// Progress is shown before the branch and stays up in the location path while the
			// location is fetched.
			DialogUtils.showProgress(this, null, "正在上传中...");
			if (avatar == null) {
				// 拍照头像上传
				if ("".equals(address)) {
					// 获取定位信息
					MyApplication.locationClient.start();
					return;
				}
				addAvatar();
			} else {
				setCurrentAvatar();
			}
			break;
		}
	}

	/**
	 * 设置头像
	 */
	private void setCurrentAvatar() {
		// The avatar id goes in the path and the body is null.
		requestManager.post("http://www.loanapp.example/api_v2/UserAvatar/SetCurrentAvatar/"
						+ avatar.UserAvatarId, null,
				HISTORY_TAG, callback);
	}

	@Override
	protected void onDestroy() {
		// Cancels every request tag this screen uses and stops location callbacks from reaching a
		// finished activity.
		requestManager.cancel(LOCATION_TAG);
		requestManager.cancel(UPLOADING_TAG);
		requestManager.cancel(HISTORY_TAG);
		MyApplication.locationClient
				.unRegisterLocationListener(locationListener);
		super.onDestroy();
	}

	/**
	 * 上传图片文件
	 */
	public void uploadFile() {
		// Sends the file as one multipart form part named file, keeping its on-disk name; the null
		// media type leaves the part without a Content-Type.
		File file = new File(filePath);
		MultipartBody requestBody = new MultipartBody.Builder()
				.setType(MultipartBody.FORM)
				.addFormDataPart("file", file.getName(), RequestBody.create(null, file))
				.build();
		requestManager.post("http://www.loanapp.example/api_v2/CreditApplicationAttachment/UploadFile",
				requestBody, UPLOADING_TAG, new UploadCallback(this, this));
	}

	// *-----------------------------头像上传接口调用-----------------------------------*//

	/**
	 * 添加历史头像，提交接口
	 */
	final void addAvatar() {
		// Numbers become strings by concatenation; for example, latitude 31.2 is sent as "31.2",
		// and a field never assigned is sent as "0.0".
		FormBody requestBody = new FormBody.Builder()
				.add("AvatarUrl", avatarUrl)
				.add("Latitude", latitude + "").add("Longitude", longitude + "")
				.add("Address", address).add("ShotTime", dataTaken).build();
		requestManager.post("http://www.loanapp.example/api_v2/UserAvatar/AddUserAvatar",
				requestBody, UPLOADING_TAG, callback);
	}
}
