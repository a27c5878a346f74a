/*
 * Account screen that shows the user's profile, changes the head picture from the camera or the
 * gallery, and logs out. onCreate registers AccountActionReceiver, so broadcasts can trigger
 * openCamera, openGallery or loadAccountInfo. onDestroy cancels the pending request and
 * unregisters the receiver. onCreateView builds the view once and reuses it afterwards.
 * loadAccountInfo sends a tagged GET, and AccountInfoCallback writes into this fragment's
 * package-visible text fields and refreshLayout, so initViews must set them before the first
 * request.
 */
package com.fenrevan.finaassistant.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.activity.MainActivity;
import com.fenrevan.finaassistant.base.BaseFragment;
import com.fenrevan.finaassistant.common.SharedPrefs;
import com.fenrevan.finaassistant.common.net.callback.JsonCallback;
import com.fenrevan.finaassistant.entity.CurrentAccountInfo;
import com.fenrevan.finaassistant.ui.sign.SignInSetActivity;
import com.fenrevan.finaassistant.utils.AppManager;
import com.fenrevan.finaassistant.utils.DensityUtils;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.FileUtils;
import com.fenrevan.finaassistant.utils.ImageDisplayOptions;
import com.fenrevan.finaassistant.utils.PreferenceUtils;
import com.fenrevan.finaassistant.widget.AccountMenu;
import com.fenrevan.finaassistant.widget.CircleImageView;

import java.io.File;
import java.io.IOException;

public class MyAccountFragment extends BaseFragment implements
		SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
	/**
	 * Request codes for startActivityForResult, which onActivityResult uses to tell the two
	 * results apart.
	 */
	public static final int REQUEST_PICK_IMAGE = 2000;
	public static final int REQUEST_CAMERA = 5000;

	private ImageView backButton, addPicButton;
	private TextView titleText, exitButton;
	private CircleImageView headImage;
	private RelativeLayout safeSetLayout, signInSetLayout;
	private View rootView;

	/**
	 * prefs, the text views and refreshLayout have no access modifier, so AccountInfoCallback can
	 * read and update them.
	 */
	SharedPrefs prefs;
	/**
	 * cameraImagePath keeps the file created by openCamera, so onActivityResult can store that
	 * file or delete it once the camera returns.
	 */
	private String headImagePath, cameraImagePath, userId;
	/**
	 * The same tag is used to send the account-info request and to cancel it in onDestroy.
	 */
	private static final String REQUEST_TAG = "MyAccountFragment.Get";

	private AccountMenu accountMenu;

	TextView accountNumberText, accountNameText, sexText, mobileText,
			idCardText;
	SwipeRefreshLayout refreshLayout;

	private BroadcastReceiver accountReceiver = new AccountActionReceiver(this);
	/**
	 * The fragment is passed both as the callback's target and as its ResultListener.
	 */
	private JsonCallback<CurrentAccountInfo> accountInfoCallback = new AccountInfoCallback(
			this, this, CurrentAccountInfo.class);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerAccountReceiver();
	}

	private void registerAccountReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.fenrevan.finaassit.opencamera");
		filter.addAction("com.fenrevan.finaassit.openoblum");
		filter.addAction("com.fenrevan.finaassit.refreshAccount");
		getActivity().registerReceiver(accountReceiver, filter);
	}

	@Override
	public void onDestroy() {
		// The in-flight request is cancelled first, so its callback does not update views of a
		// fragment being destroyed.
		requestManager.cancel(REQUEST_TAG);
		getActivity().unregisterReceiver(accountReceiver);
		super.onDestroy();
	}

	/**
	 * Null or empty input gives "未填写"; for example "" gives "未填写", while "abc" is returned
	 * unchanged.
	 */
	public String valueOrDefault(String value) {
		return TextUtils.isEmpty(value) ? "未填写" : value;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated and filled only on the first call. Later calls return the cached
		// view after removing it from its old parent, since a view can have only one parent.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.myaccount, null);
			initViews(rootView);
			initData();
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null)
			parent.removeView(rootView);
		return rootView;
	}

	/**
	 * initData must run after initViews because it draws into headImage and starts
	 * loadAccountInfo. It also creates prefs, which the callback reads.
	 */
	private void initData() {
		accountMenu = new AccountMenu(getActivity());
		headImagePath = PreferenceUtils.getString(getActivity(),
				"UserInfo", "USERPICTURE", "");
		prefs = new SharedPrefs(getActivity(), "rongyu");
		// A stored path is shown only if it is non-empty and the file still exists. Otherwise
		// headImage keeps its layout default.
		if (!TextUtils.isEmpty(headImagePath)) {
			File f = new File(headImagePath);
			if (f.exists())
			ImageLoader.getInstance().displayImage("file://" + headImagePath,
					headImage,
					ImageDisplayOptions.create(R.drawable.ic_default_head));
		}
		userId = PreferenceUtils.getString(getActivity(),
				"MsgCentre", "USERID", "");

		loadAccountInfo();
	}

	private void initViews(View view) {
		backButton = (ImageView) view.findViewById(R.id.top_back);
		// The dp paddings are converted to pixels for the screen density, which widens the back
		// button's clickable area.
		backButton.setPadding(DensityUtils.dpToPx(getActivity(), 10.0F),
				DensityUtils.dpToPx(getActivity(), 18.0F),
				DensityUtils.dpToPx(getActivity(), 10.0F),
				DensityUtils.dpToPx(getActivity(), 18.0F));
		backButton.setOnClickListener(this);
		titleText = (TextView) view.findViewById(R.id.top_title);
		titleText.setText("我的账号");
		safeSetLayout = (RelativeLayout) view.findViewById(R.id.safeset);
		signInSetLayout = (RelativeLayout) view.findViewById(R.id.rl_sign_in_set);
		addPicButton = (ImageView) view.findViewById(R.id.adduserpic);
		headImage = (CircleImageView) view.findViewById(R.id.userpic);

		accountNumberText = (TextView) view.findViewById(R.id.accountnumber);

		accountNameText = (TextView) view.findViewById(R.id.account_name);
		sexText = (TextView) view.findViewById(R.id.account_mysex);
		mobileText = (TextView) view.findViewById(R.id.account_mymobile);
		idCardText = (TextView) view.findViewById(R.id.idcardnumber);
		exitButton = (TextView) view.findViewById(R.id.tmyexit);

		refreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.srl_account_refresh);
		// Pulling down calls onRefresh, which sends the account request again.
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
				android.R.color.holo_blue_dark,
				android.R.color.holo_blue_bright);

		addPicButton.setOnClickListener(this);
		exitButton.setOnClickListener(this);
		safeSetLayout.setOnClickListener(this);
		signInSetLayout.setOnClickListener(this);
	}

	/**
	 * Package-visible so AccountActionReceiver can trigger a reload. The result arrives in
	 * accountInfoCallback.
	 */
	final void loadAccountInfo() {
		requestManager.get("http://www.finance-app.example/api_v2/Customer/Self/CustomerPersonInfo",
				REQUEST_TAG, accountInfoCallback);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.adduserpic:
			accountMenu.show();
			break;
		case R.id.safeset:
			// SafeSetFragment extends BaseActivity, so it is launched as an activity.
			Intent intent = new Intent(getActivity(), SafeSetFragment.class);
			startActivity(intent);
			break;
		case R.id.rl_sign_in_set:
			startActivity(new Intent(getActivity(), SignInSetActivity.class));
			break;
		case R.id.tmyexit:
			// Logout first hides the drawer's message tip. It then clears the stored data,
			// finishes every tracked activity and restarts MainActivity with the extra "login" set
			// to 1.
			MainActivity mainActivity = (MainActivity) getActivity();
			mainActivity.drawerFragment.setTipVisible(false);
			// 清空密码和用户信息后返回登录
			prefs.put("password", null);
			PreferenceUtils.clear(getActivity(),
					"UserInfo");
			AppManager.getInstance().finishAllActivities();
			Intent toLogin = new Intent(getActivity(), MainActivity.class);
			toLogin.putExtra("login", 1);
			startActivity(toLogin);
			break;
		case R.id.top_back:
			MainActivity activity = (MainActivity) getActivity();
			activity.toggleDrawer();
			break;
		}
	}

	/**
	 * 打开照相机
	 */
	public void openCamera() {
		PackageManager pm = getActivity().getPackageManager();
		// Without the camera feature, only a tip dialog is shown.
		boolean hasCamera = pm.hasSystemFeature("android.hardware.camera");
		if (hasCamera) {
			Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
			// resolveActivity returns null when no app handles image capture, and in that case
			// nothing happens.
			if (cameraIntent.resolveActivity(getActivity().getPackageManager()) != null) {
				File photoFile = null;
				try {
					// The output file is created before launch so its path can be kept. If
					// creation throws, photoFile stays null and the camera is not started.
					photoFile = FileUtils.createImageFile();
					cameraImagePath = photoFile.getAbsolutePath();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
				if (photoFile != null) {
					// The camera writes the full image to this file URI instead of returning it in
					// the result intent.
					cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(photoFile));
					startActivityForResult(cameraIntent, REQUEST_CAMERA);
				}
			}
		} else {
			DialogUtils.showTip(getActivity(), "未检测到相机,该功能无法使用...");
		}
	}

	/**
	 * 打开相册
	 */
	public void openGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, REQUEST_PICK_IMAGE);
	}

	public interface RefreshCallback {
		void onRefresh();
	}

	/**
	 * Resolves a content URI to a file path through the MediaStore DATA column. If the query or
	 * the column lookup throws, it falls back to the URI's own path.
	 */
	public String getPathFromUri(Uri uri) {
		String result = "";
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor actualImageCursor = getActivity().managedQuery(uri, proj, null, null, null);
			int actual_image_column_index = actualImageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			actualImageCursor.moveToFirst();
			result = actualImageCursor.getString(actual_image_column_index);
		} catch (Exception e) {
			result = uri.getPath();
		}

		return result;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This local variable shadows the field, so the field keeps the path that initData read.
		String headImagePath;

		switch (requestCode) {
		case REQUEST_PICK_IMAGE:
			if (resultCode == Activity.RESULT_OK) {
				// A null URI only writes a log entry, but the drawer head is still reloaded below.
				Uri uri = data.getData();
				if (uri != null) {
					headImagePath = getPathFromUri(uri);
					// Saved under "USERPICTURE", the same key that initData reads when the view is
					// next created.
					PreferenceUtils.putString(getActivity(),
							"UserInfo",
							"USERPICTURE", headImagePath);
					ImageLoader.getInstance().displayImage(
							"file://" + headImagePath,
							headImage,
							ImageDisplayOptions
									.create(R.drawable.ic_default_head));
				} else {
					Log.i("111", "从相册获取图片失败");
				}
				MainActivity mainActivity = (MainActivity) getActivity();
				mainActivity.drawerFragment.loadHeadImage();
			}
			break;
		case REQUEST_CAMERA:
			// On success the captured path is stored and shown. On cancel or failure, the file
			// prepared in openCamera is deleted.
			if (resultCode == Activity.RESULT_OK) {
				PreferenceUtils.putString(getActivity(),
						"UserInfo",
						"USERPICTURE", cameraImagePath);
				ImageLoader.getInstance().displayImage("file://" + cameraImagePath,
						headImage, ImageDisplayOptions.create(R.drawable.ic_default_head));
				MainActivity mainActivity = (MainActivity) getActivity();
				mainActivity.drawerFragment.loadHeadImage();
			} else {
				File f = new File(cameraImagePath);
				if (f != null && f.exists())
					f.delete();
			}
			break;
		default:
			break;
		}
		// Every request code, handled or not, is also passed to the superclass.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRefresh() {
		loadAccountInfo();
	}

}
