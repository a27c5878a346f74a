/*
 * Shows a gallery of archive attachments fetched from a fixed endpoint. Each row opens a photo
 * preview in SigningPhotosActivity, and a separate button opens UploadActivity. The request
 * started in initData is kept in request so that onDestroy can cancel it, and its response goes to
 * ArchivesGalleryCallback, which is built with this activity. cells is the list the adapter draws
 * from, and onItemClick also checks clicks against it.
 */
package com.fenrevan.finaassistant.ui.archives;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.activity.SigningPhotosActivity;
import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.entity.PreviewInfo;
import com.fenrevan.finaassistant.ui.archives.adapter.ArchivesAdapter;
import com.fenrevan.finaassistant.ui.archives.bean.Archives;
import com.fenrevan.finaassistant.ui.upload.UploadActivity;
import com.fenrevan.finaassistant.utils.DensityUtils;
import com.fenrevan.finaassistant.utils.LoadingUtil;
import com.fenrevan.finaassistant.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class ArchivesGalleryActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private static final Class ACTIVITY_CLASS = ArchivesGalleryActivity.class;

	private String personName;
	ListView listView;
	Button uploadButton;

	// 标题栏
	private ImageView backButton;
	private TextView titleText;
	private ImageView helpButton;

	ArchivesAdapter adapter;

	/**
	 * Shared with ArchivesAdapter. This list decides both which rows appear and which click
	 * positions are accepted.
	 */
	List<Archives.ArchivesCell> cells = new ArrayList<Archives.ArchivesCell>();

	private ResponseCallback callback = new ArchivesGalleryCallback(this, this);
	private View footerView;
	LoadingUtil loadingUtil;

	View loadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_photo_material_list);
		initViews();
		initData();
		bindListeners();
	}

	private okhttp3.Call request;

	@Override
	protected void onDestroy() {
		// The stored call is cancelled only when it has been executed, and the superclass teardown
		// runs afterwards.
		if (request != null && request.isExecuted()) {
			request.cancel();
		}
		super.onDestroy();
	}

	private void initViews() {
		// 标题栏
		backButton = (ImageView) findViewById(R.id.top_back);
		backButton.setImageResource(R.drawable.arrow_topback);
		backButton.setPadding(DensityUtils.dpToPx(this, 10),
				DensityUtils.dpToPx(this, 9), DensityUtils.dpToPx(this, 10),
				DensityUtils.dpToPx(this, 11));
		titleText = (TextView) findViewById(R.id.top_title);
		titleText.setText("档案图库");
		helpButton = (ImageView) findViewById(R.id.iv_help);
		helpButton.setVisibility(View.GONE);

		loadingView = findViewById(R.id.view_loading);
		uploadButton = (Button) findViewById(R.id.layout_material_item);
		listView = (ListView) findViewById(R.id.lv_material_list); // 档案材料列表
		footerView = LayoutInflater.from(this).inflate(
				R.layout.view_footer_materail, null);
		// The footer is added before setAdapter, and its position equals cells.size(), which
		// onItemClick filters out.
		listView.addFooterView(footerView);
		adapter = new ArchivesAdapter(this, cells);
		listView.setAdapter(adapter);
	}

	private void initData() {
		loadingUtil = new LoadingUtil(this);
		personName = getIntent().getStringExtra("PersonName");
		String url = "http://www.loanhelper.example/api_v2/ConfigFundProductApplicationAttachment/Select";
		// 20 is the request code passed to requestManager. The returned okhttp3 Call is kept so
		// that onDestroy can cancel it.
		request = requestManager.get(url, 20, callback);
	}

	private void bindListeners() {
		listView.setOnItemClickListener(this);
		backButton.setOnClickListener(this);
		uploadButton.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions at or past cells.size(), such as the footer row, are ignored, so cells.get
		// stays in range.
		if (position >= cells.size()) {
			return;
		}
		Intent intent = new Intent(ArchivesGalleryActivity.this,
				SigningPhotosActivity.class);
		Archives.ArchivesCell cell = cells.get(position);
		PreviewInfo info = new PreviewInfo(null, cell.getApplicationAttachmentId(),
				PreferenceUtils.getString(this, "UserInfo", "USERID", ""), cell.getAttachmentName(), cell
				.getDescription(), cell.getType(), "档案材料", personName, "true", null);
		intent.putExtra("PreviewInfo",info);
		// The preview is passed as one PreviewInfo extra, and no result is expected back.
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_material_item:
			Intent intent = new Intent(ArchivesGalleryActivity.this,
					UploadActivity.class);
			startActivity(intent);
			break;
		case R.id.top_back:
			finish();
			break;
		default:
			break;
		}
	}
}
