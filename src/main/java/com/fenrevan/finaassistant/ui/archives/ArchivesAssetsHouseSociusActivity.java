/*
 * Shows the co-owners of a property for one record, loading them from the server into a list and
 * letting the user add or edit owners in ArchivesInfoActivity. The load request uses REQUEST_LOAD
 * and its response is handled by HouseSociusCallback, which is built with this activity.
 * openOwerEditor remembers the owner being edited in selectedOwer. onActivityResult then either
 * appends the returned owner, when selectedOwer is null, or copies its name and share into the
 * remembered one. Deletes go through a confirmation dialog whose listeners receive this activity,
 * and the delete listener also receives the owner.
 */
package com.fenrevan.finaassistant.ui.archives;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.AppConstants.ApiUrls;
import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.ui.archives.adapter.AssetsHouseSociusAdapter;
import com.fenrevan.finaassistant.ui.archives.bean.Ower;
import com.fenrevan.finaassistant.utils.DensityUtils;
import com.fenrevan.finaassistant.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class ArchivesAssetsHouseSociusActivity extends BaseActivity implements
		View.OnClickListener {

	public static final int REQUEST_LOAD = 20;
	public static final int REQUEST_EDIT = 21;

	View loadingView;
	View emptyView;
	View refreshView;
	TextView emptyText;
	private ListView listView;
	private ImageView backButton;
	private TextView titleText;
	public TextView rightText;
	AssetsHouseSociusAdapter adapter;
	String recordId;
	private boolean isCustomer;
	private String customerPersonInfoId;
	/**
	 * Backing list handed to the adapter, so any change here followed by notifyDataSetChanged
	 * updates the rows.
	 */
	List<Ower> owers = new ArrayList<Ower>();
	/**
	 * Owner passed to the latest openOwerEditor call; null means the editor was opened to add a
	 * new owner.
	 */
	Ower selectedOwer;

	ResponseCallback callback = new HouseSociusCallback(this, this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_archives_assets_housesocius);
		initViews();
		initData();
		bindListeners();
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.top_back);
		backButton.setImageResource(R.drawable.arrow_topback);
		backButton.setPadding(DensityUtils.dpToPx(this, 10),
				DensityUtils.dpToPx(this, 9), DensityUtils.dpToPx(this, 10),
				DensityUtils.dpToPx(this, 11));

		rightText = (TextView) findViewById(R.id.tv_top_right);
		// The existing layout params are cast to RelativeLayout's type, so the top-right view must
		// sit in a RelativeLayout. It is given a fixed 68dp width and the parent's full height.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rightText.getLayoutParams();
		layoutParams.width = DensityUtils.dpToPx(this, 68);
		layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
		rightText.setLayoutParams(layoutParams);
		rightText.setVisibility(View.VISIBLE);
		rightText.setText("添加");

		titleText = (TextView) findViewById(R.id.top_title);
		titleText.setText("房产共有人信息");

		loadingView = findViewById(R.id.view_loading);
		emptyView = findViewById(R.id.layout_prompt_empty2);
		refreshView = findViewById(R.id.tv_prompt_empty_refresh);
		emptyText = ((TextView) findViewById(R.id.tv_prompt_empty_text2));
		listView = (ListView) findViewById(R.id.listview);
	}

	private void initData() {
		// recordId must be present, because openOwerEditor calls equals on it and a missing "id"
		// extra would throw there.
		recordId = getIntent().getStringExtra("id");
		isCustomer = getIntent().getBooleanExtra("isCustomer", false);
		customerPersonInfoId = getIntent().getStringExtra(
				"CustomerPersonInfoId");
		adapter = new AssetsHouseSociusAdapter(this, owers);
		listView.setAdapter(adapter);
		loadData();
	}

	private void loadData() {
		String url = ApiUrls.getHousingOwnerInfoUrl(recordId,
				isCustomer);
		requestManager.get(url, REQUEST_LOAD, callback);
	}

	private void bindListeners() {
		rightText.setOnClickListener(this);
		backButton.setOnClickListener(this);
		refreshView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_top_right:
			openOwerEditor(null, "添加房产共有人信息");
			break;
		case R.id.top_back:
			finish();
			break;
		// Retry hides the empty prompt, shows the loading view and sends the same request again.
		case R.id.tv_prompt_empty_refresh:
			emptyView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			loadData();
			break;
		default:
			break;
		}
	}

	public void openOwerEditor(Ower o, String title) {
		selectedOwer = o;
		Intent intent = new Intent(this, ArchivesInfoActivity.class);
		// The editor receives CreditApplicationId only when recordId differs from the customer
		// person id. customerPersonInfoId is always forwarded.
		if (!recordId.equals(customerPersonInfoId))
			intent.putExtra("CreditApplicationId", recordId);
		intent.putExtra("data", o);
		intent.putExtra("title", title);
		intent.putExtra("ArchivesFlag", 18);
		intent.putExtra("CustomerPersonInfoId", customerPersonInfoId);
		startActivityForResult(intent, REQUEST_EDIT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled and unrelated results are ignored. In the edit case only OwerName and
		// HoldPercent are copied from the returned owner, and its other fields are dropped.
		if (requestCode == REQUEST_EDIT && resultCode == RESULT_OK) {
			Ower o = (Ower) data.getSerializableExtra("data");
			if (selectedOwer == null) {
				owers.add(o);
			} else {
				selectedOwer.OwerName = o.OwerName;
				selectedOwer.HoldPercent = o.HoldPercent;
			}
			adapter.notifyDataSetChanged();
			// The empty prompt is hidden because after an add or edit the list holds at least one
			// owner.
			emptyView.setVisibility(View.GONE);
		}
	}

	public void confirmDelete(Ower ower) {
		DialogUtils.showConfirmDialog(this, "您确定删除该共有人信息", "取消", "确定",
				new HouseSociusDismissListener(this), new DeleteHouseOwerListener(this,
						ower));
	}

}
