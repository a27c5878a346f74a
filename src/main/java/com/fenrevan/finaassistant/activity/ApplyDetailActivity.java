/*
 * Shows one credit application, taken from the launching intent, and loads its extra parts in
 * parallel: input integrity, the fund product, authorization terms, chat group members and
 * attachment types. Each request method sets its own load flag to 0 before sending. refreshUi does
 * nothing while any flag is 0, shows the empty view if any flag is -1, and otherwise binds the
 * application fields, the completeness wheel and the four-section grid. Clicks open related
 * screens, submit or void the application, or retry only the failed loads. Swipe-to-refresh
 * reloads the application info and integrity, plus the terms when they are needed.
 */
package com.fenrevan.finaassistant.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.adapter.ApplyDetailAdapter;
import com.fenrevan.finaassistant.AppConstants.ApiUrls;
import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.common.db.message.dao.MsgMetadataDao;
import com.fenrevan.finaassistant.common.db.message.model.MsgMetadata;
import com.fenrevan.finaassistant.common.net.body.FormBody;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.servers.TaskService;
import com.fenrevan.finaassistant.entity.Apply;
import com.fenrevan.finaassistant.entity.ApplyDetail;
import com.fenrevan.finaassistant.entity.Authorize;
import com.fenrevan.finaassistant.entity.Material;
import com.fenrevan.finaassistant.entity.RelateInfo;
import com.fenrevan.finaassistant.ui.contact.OnlineMaterialsActivity;
import com.fenrevan.finaassistant.ui.message.ChatActivity;
import com.fenrevan.finaassistant.ui.message.entity.GroupUser;
import com.fenrevan.finaassistant.ui.product.ProductDetailsActivity;
import com.fenrevan.finaassistant.ui.product.bean.ProductList;
import com.fenrevan.finaassistant.ui.upload.UploadActivity;
import com.fenrevan.finaassistant.utils.DensityUtils;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.FormatUtils;
import com.fenrevan.finaassistant.utils.PreferenceUtils;
import com.fenrevan.finaassistant.widget.MyGridView;
import com.fenrevan.finaassistant.widget.ProgressWheel;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplyDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, android.view.View.OnClickListener {

	/**
	 * Request tags. onDestroy cancels each of the ten tags declared here, so a new request type
	 * needs its tag added there as well.
	 */
	private final static String TAG_GET_NEWS_GROUPUSER = "ApplyDetailActivity.GET_NEWS_GROUPUSER";
	private final static String TAG_GET_CONTACTS = "ApplyDetailActivity.GET_CONTACTS";

	private static final String TAG_INTEGRITY_DEGREE = "ApplyDetailActivity.INTEGRITY_DEGREE";
	private static final String TAG_SIGN = "ApplyDetailActivity.SIGN";
	private static final String TAG_AUTHORIZA = "ApplyDetailActivity.AUTHORIZA";
	private static final String TAG_APPLY_RESULT = "ApplyDetailActivity.APPLY_RESULT";
	private static final String TAG_APPLY_INFO = "ApplyDetailActivity.APPLY_INFO";
	private static final String TAG_COMMIT = "ApplyDetailActivity.COMMIT";
	private static final String TAG_CANCELAPPLY = "ApplyDetailActivity.CANCELAPPLY";
	private static final String TAG_REPAT_AUTHORIZA = "ApplyDetailActivity.REPAT_AUTHORIZA";

	/** Request code for editing the sign info; must be non-negative to receive a result **/
	private static final int REQUEST_SIGN_INFO = 1;

	private ImageView backView;
	private TextView titleView;
	private TextView topRightView, cancelView, commitView, cancellationView;
	private SwipeRefreshLayout refreshLayout;
	private View loadingView;
	private View emptyView;
	private TextView emptyRefreshView;
	private RelativeLayout resultsLayout, progressLayout, authorizeLayout, consultantLayout;
	RelativeLayout newsLayout;
	private RelativeLayout dataLayout;
	RelativeLayout singleLayout;
	private TextView progressText;
	private ProgressWheel progressWheel;
	private TextView typeView, productTitleView, amountView, periodsView, timeView;
	TextView resultsView, resultsGetView;
	private TextView progressView, singleNameView, phoneView, needModifyView;
	private ImageView singleTagView;
	ImageView newsTipView;
	/**
	 * Section titles and colours share one index order with percents and needs: 0 for the General
	 * tables, 1 for the person tables, 2 for Company and 3 for Attachment.
	 */
	private static final String[] detailTitles = { "借款申请信息", "个人信息", "关联企业信息", "材料拍摄" };
	private static final String[] detailColors = { "#4fcbe5", "#7dc971", "#f9c035", "#ff410f" };
	MsgMetadataDao msgMetadataDao;

	private LinearLayout operationLayout;
	CheckBox authorizeCheckBox;
	private TextView authorizeContentView;
	private MyGridView borrowerGridView;
	private ApplyDetailAdapter adapter;
	private View productInfoView;

	String userId;
	Apply.ApplyInfo applyInfo;
	RelateInfo relateInfo;
	Authorize authorize;

	GroupUser[] groupUsers;

	/**
	 * Load state for each parallel request, as refreshUi reads it: 0 means pending, -1 means
	 * failed, and any other value means loaded.
	 */
	int integrityLoaded, signLoaded, authorizeLoaded, applyInfoLoaded, newsLoaded, contactsLoaded;
	/**
	 * Rebuilt in place by updateDetailList; the adapter was given this same list in initData, so
	 * it must be cleared and refilled, never replaced.
	 */
	private List<ApplyDetail> details = new ArrayList<ApplyDetail>();
	private String[] percents = new String[] { "", "", "", "" };
	private String[] needs = new String[] { "", "", "", "" };

	/**
	 * Gate for all loads. It returns early while any request is pending, so the screen is bound
	 * only once, after the last response; a single failure shows the empty view with its retry
	 * button instead.
	 */
	final void refreshUi() {
		if (contactsLoaded == 0 || integrityLoaded == 0 || signLoaded == 0 || authorizeLoaded == 0 || applyInfoLoaded == 0 || newsLoaded == 0)
			return;
		if (contactsLoaded == -1 || integrityLoaded == -1 || signLoaded == -1 || authorizeLoaded == -1 || applyInfoLoaded == -1 || newsLoaded == -1) {
			emptyView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			refreshLayout.setRefreshing(false);
			return;
		}
		bindApplyInfo();
		computeIntegrity(relateInfo);
		// The chat row is shown only when the current user is among the group members. The unread
		// tip then follows the local message metadata for this application's group, and is hidden
		// when there is no metadata or no unread message.
		if (groupUsers != null) {
			newsLayout.setVisibility(View.GONE);
			for (GroupUser user : groupUsers) {
				newsTipView.setVisibility(View.VISIBLE);
				if (userId.equals(user.UserId)) {
					newsLayout.setVisibility(View.VISIBLE);
					MsgMetadata msgMetadata = msgMetadataDao.findByUserAndGroup(userId, applyInfo.CreditApplicationId);
					if (msgMetadata != null && msgMetadata.UnReadMsgCount > 0)
						newsTipView.setVisibility(View.VISIBLE);
					else
						newsTipView.setVisibility(View.GONE);
					break;
				}
			}
		} else {
			newsLayout.setVisibility(View.GONE);
		}

		refreshLayout.setRefreshing(false);
		loadingView.setVisibility(View.GONE);
		// Runs after every successful refresh, so the tip screen opens again each time while the
		// stored flag stays true.
		showFirstApplyTip();
	}

	/**
	 * Updates the overall wheel first, then sums completed and required counts into four buckets
	 * by table name. For example, General items of 3/5 and 1/1 give 4/6, so percents[0] becomes
	 * "66.7" and needs[0] reports two missing items.
	 */
	private void computeIntegrity(RelateInfo relateInfo) {
		updateProgress(relateInfo);
		int personRequired = 0, personTotal = 0;
		int generalRequired = 0, generalTotal = 0;
		int companyRequired = 0, companyTotal = 0;
		int attachmentRequired = 0, attachmentTotal = 0;
		for (int i = 0; i < relateInfo.TableIntegritys.size(); i++) {
			RelateInfo.RelateCompanyItem item = relateInfo.TableIntegritys.get(i);
			// Order matters: a name containing both "Company" and "General" counts as Company. Any
			// name matching none of the three goes to the person bucket.
			if (item.TableName.contains("Company")) {
				companyRequired += item.CountRequiredCompleted;
				companyTotal += item.CountRequiredTotal;
			} else if (item.TableName.contains("General")) {
				generalRequired += item.CountRequiredCompleted;
				generalTotal += item.CountRequiredTotal;
			} else if (item.TableName.contains("Attachment")) {
				attachmentRequired += item.CountRequiredCompleted;
				attachmentTotal += item.CountRequiredTotal;
			} else {
				personRequired += item.CountRequiredCompleted;
				personTotal += item.CountRequiredTotal;
			}
		}
		percents[0] = formatPercent(generalRequired, generalTotal);
		percents[1] = formatPercent(personRequired, personTotal);
		percents[2] = formatPercent(companyRequired, companyTotal);
		percents[3] = formatPercent(attachmentRequired, attachmentTotal);

		needs[0] = formatMissing(generalRequired, generalTotal, 0);
		needs[1] = formatMissing(personRequired, personTotal, 1);
		needs[2] = formatMissing(companyRequired, companyTotal, 2);
		needs[3] = formatMissing(attachmentRequired, attachmentTotal, 3);

		updateDetailList();
	}

	private void updateDetailList() {
		details.clear();
		for (int i = 0; i < percents.length; i++) {
			ApplyDetail detail = new ApplyDetail();
			detail.percent = percents[i];
			detail.name = detailTitles[i];
			detail.need = needs[i];
			detail.color = detailColors[i];
			details.add(detail);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Maps completion onto the 360-degree wheel. For example, 1 of 3 gives fp 0.333, progress
	 * (int)119.9 = 119 and text "33%", because both values are truncated rather than rounded. A
	 * total of 0 counts as complete.
	 */
	private void updateProgress(RelateInfo relateInfo) {
		int complete = relateInfo.CountRequiredCompleted;
		int total = relateInfo.CountRequiredTotal;
		if (total == 0) {
			progressWheel.setProgress(360);
			progressText.setText("100%");
			return;
		}
		if (total - complete == 0) {
			progressWheel.setProgress(360);
			progressText.setText("100%");
			return;
		}
		if ((total - complete) == total) {
			progressWheel.setProgress(0);
			progressText.setText("0%");
			return;
		}
		double fp = (double) complete / (double) total;
		progressWheel.setProgress((int) (fp * 360));
		progressText.setText((int) (fp * 100) + "%");
	}

	/**
	 * Returns the percentage without a "%" sign, rounded to one decimal. For example, 1 of 3 gives
	 * 33.333 and then "33.3". A total of 0 gives "100", and full completion gives "100" rather
	 * than "100.0".
	 */
	private String formatPercent(int complete, int total) {
		if (total == 0)
			return "100";
		if (total - complete == 0)
			return "100";
		if ((total - complete) == total)
			return "0";
		double fpf = (double) complete / (double) total * 100;
		return roundOneDecimal(fpf) + "";
	}

	public double roundOneDecimal(Double d) {
		// Locale.US forces a dot as the decimal separator, so parseDouble can read the formatted
		// text back on devices whose locale uses a comma.
		DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
		return Double.valueOf(Double.parseDouble(df.format(d)));
	}

	/**
	 * Returns the complete text when nothing is missing, including when the total is 0. Otherwise
	 * it gives the missing count, and for the attachment section (type 3) it also repeats that
	 * count as the number of images not uploaded, e.g. 2 of 5 gives 3 and 3.
	 */
	private String formatMissing(int complete, int total, int type) {
		if (total - complete == 0)
			return "信息完成";
		if (type != 3)
			return "缺" + (total - complete) + "项";
		return "缺" + (total - complete) + "项/未上传" + (total - complete) + "张";
	}

	/**
	 * Views must exist before listeners are bound and before initData sets the adapter on the grid
	 * view. The receiver is registered before the requests go out.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_apply_detail);
		bindService(new Intent(this, TaskService.class), serviceConnection, BIND_AUTO_CREATE);
		initViews();
		bindClickListeners();
		registerMessageReceiver();
		initData();
	}

	private void showFirstApplyTip() {
		boolean isFirst = PreferenceUtils.getBoolean(this, "USERFIRSTAPPLY", userId, true);
		if (isFirst)
			startActivity(new Intent(this, ApplyDetailTipActivity.class));
	}

	/** 接收消息广播 **/
	private BroadcastReceiver messageReceiver = new ApplyDetailMsgReceiver(this);

	/** 注册消息广播 **/
	private void registerMessageReceiver() {
		// Local broadcasts only. onDestroy unregisters the same receiver through the same
		// LocalBroadcastManager.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.fenrevan.rh_app.msg.new.message");
		filter.addAction("com.fenrevan.rh_app.msg.history.message");
		filter.addAction("com.fenrevan.rh_app.msg.remove.user");
		filter.addAction("com.fenrevan.rh_app.msg.approve.status.change.toapply");
		LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, filter);
	}

	private ServiceConnection serviceConnection = new ApplyDetailServiceConnection(this);

	@Override
	protected void onDestroy() {
		// Cancelling by tag before the views are torn down keeps late responses out of this
		// activity. Unbinding and unregistering mirror the bindService and registerReceiver calls
		// in onCreate.
		requestManager.cancel(TAG_INTEGRITY_DEGREE);
		requestManager.cancel(TAG_SIGN);
		requestManager.cancel(TAG_AUTHORIZA);
		requestManager.cancel(TAG_APPLY_RESULT);
		requestManager.cancel(TAG_APPLY_INFO);
		requestManager.cancel(TAG_COMMIT);
		requestManager.cancel(TAG_CANCELAPPLY);
		requestManager.cancel(TAG_REPAT_AUTHORIZA);
		requestManager.cancel(TAG_GET_NEWS_GROUPUSER);
		requestManager.cancel(TAG_GET_CONTACTS);

		unbindService(serviceConnection);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
		super.onDestroy();
	}

	/**
	 * When both contactMaterial and reportMaterial are null, bindApplyInfo hides the online data
	 * row. callRecordMaterial is only forwarded to the materials screen.
	 */
	Material contactMaterial, reportMaterial, callRecordMaterial;
	ProductList.ProductItem product;

	private void initViews() {
		backView = (ImageView) findViewById(R.id.top_back);
		titleView = (TextView) findViewById(R.id.top_title);
		topRightView = (TextView) findViewById(R.id.tv_top_right);
		topRightView.setVisibility(View.VISIBLE);
		titleView.setText("借款申请详情");
		topRightView.setText("材料上传");
		backView.setImageResource(R.drawable.arrow_topback);
		backView.setPadding(DensityUtils.dpToPx(this, 10.0F), DensityUtils.dpToPx(this, 9.0F), DensityUtils.dpToPx(this, 10.0F),
				DensityUtils.dpToPx(this, 11.0F));
		progressWheel = (ProgressWheel) findViewById(R.id.progressWheel);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_apply_detail_refresh);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_blue_dark, android.R.color.holo_blue_bright);
		loadingView = findViewById(R.id.view_loading);
		emptyView = findViewById(R.id.layout_prompt_empty2);
		emptyRefreshView = (TextView) findViewById(R.id.tv_prompt_empty_refresh);
		resultsLayout = (RelativeLayout) findViewById(R.id.rl_apply_item_results);
		progressLayout = (RelativeLayout) findViewById(R.id.rl_apply_item_progress);
		authorizeLayout = (RelativeLayout) findViewById(R.id.rl_apply_item_authorize);
		newsLayout = (RelativeLayout) findViewById(R.id.rl_apply_item_news);
		consultantLayout = (RelativeLayout) findViewById(R.id.rl_apply_item_consultant);
		progressText = (TextView) findViewById(R.id.tv_progressWheel);
		typeView = (TextView) findViewById(R.id.tv_apply_detail_type);
		productTitleView = (TextView) findViewById(R.id.tv_apply_detail_title);
		amountView = (TextView) findViewById(R.id.tv_apply_detail_applications_amount);
		periodsView = (TextView) findViewById(R.id.tv_apply_detail_applications_periods);
		timeView = (TextView) findViewById(R.id.tv_apply_detail_applications_time);
		resultsView = (TextView) findViewById(R.id.tv_apply_item_results);
		resultsGetView = (TextView) findViewById(R.id.tv_apply_item_results_get);
		progressView = (TextView) findViewById(R.id.tv_apply_item_progress);
		singleTagView = (ImageView) findViewById(R.id.iv_apply_item_single_tag);
		singleNameView = (TextView) findViewById(R.id.tv_apply_item_single_name);
		phoneView = (TextView) findViewById(R.id.tv_apply_item_phone);
		needModifyView = (TextView) findViewById(R.id.tv_apply_detail_need_modify);
		operationLayout = (LinearLayout) findViewById(R.id.apply_detail_click_operation);
		cancelView = (TextView) findViewById(R.id.tv_apply_detail_cancel);
		commitView = (TextView) findViewById(R.id.tv_apply_detail_commit);
		cancellationView = (TextView) findViewById(R.id.tv_apply_detail_cancellation);
		borrowerGridView = (MyGridView) findViewById(R.id.apply_detail_borrower_information);
		singleLayout = (RelativeLayout) findViewById(R.id.rl_apply_item_single);
		authorizeCheckBox = (CheckBox) findViewById(R.id.cb_apply_authorize_select);
		authorizeContentView = (TextView) findViewById(R.id.tv_authorize_content);
		authorizeContentView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		dataLayout = (RelativeLayout) findViewById(R.id.rl_apply_item_data);
		newsTipView = (ImageView) findViewById(R.id.iv_apply_item_news_tip);
		productInfoView = findViewById(R.id.rl_apply_detail_product_info);

	}

	/**
	 * The application itself comes from the intent extra, so applyInfoLoaded starts at 1 and is
	 * requested only on refresh or retry. getExtras() must not be null here.
	 */
	private void initData() {
		userId = PreferenceUtils.getString(this, "UserInfo", "USERID", "");
		msgMetadataDao = new MsgMetadataDao(this);
		applyInfo = (Apply.ApplyInfo) this.getIntent().getExtras().get("ApplyInfo");
		applyInfoLoaded = 1;
		adapter = new ApplyDetailAdapter(this, applyInfo, details);
		borrowerGridView.setAdapter(adapter);
		// When no electronic authorization is needed, the flag is marked loaded at once so
		// refreshUi does not wait for a request that is never sent.
		if (applyInfo.IsNeedElectronicAuthorization)
			requestAuthorize();
		else
			authorizeLoaded = 1;
		requestIntegrity();
		requestSign();
		requestNewsGroupUsers();
		requestContacts();
	}

	private void bindClickListeners() {
		backView.setOnClickListener(this);
		topRightView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
		commitView.setOnClickListener(this);
		resultsGetView.setOnClickListener(this);
		resultsLayout.setOnClickListener(this);
		singleLayout.setOnClickListener(this);
		progressLayout.setOnClickListener(this);
		authorizeLayout.setOnClickListener(this);
		newsLayout.setOnClickListener(this);
		consultantLayout.setOnClickListener(this);
		emptyRefreshView.setOnClickListener(this);
		dataLayout.setOnClickListener(this);
		productInfoView.setOnClickListener(this);
	}

	/**
	 * One callback serves every request; it is constructed with this activity, and the tag passed
	 * with each request tells the responses apart.
	 */
	private ResponseCallback callback = new ApplyDetailRequestCallback(this, this);

	/**
	 * Each request method resets its flag to 0 first, which holds refreshUi back until that
	 * response is handled again.
	 */
	private void requestContacts() {
		contactsLoaded = 0;
		requestManager.get(ApiUrls.getAttachmentTypesUrl(applyInfo.CreditApplicationId), TAG_GET_CONTACTS, callback);
	}

	private void requestNewsGroupUsers() {
		newsLoaded = 0;
		requestManager.get(ApiUrls.getMsgGroupMembersUrl(applyInfo.CreditApplicationId), TAG_GET_NEWS_GROUPUSER, callback);
	}

	private void requestApplyInfo() {
		applyInfoLoaded = 0;
		requestManager.get("https://www.loanhub.example/api_v2/CreditApplication/AppCustomer?CreditApplicationId=" + applyInfo.CreditApplicationId,
				TAG_APPLY_INFO, callback);
	}

	private void requestIntegrity() {
		integrityLoaded = 0;
		requestManager.get(ApiUrls.getInputIntegrityUrl(applyInfo.CreditApplicationId, false, ""), TAG_INTEGRITY_DEGREE, callback);
	}

	/**
	 * Sets no load flag, so refreshUi never waits for it. bindApplyInfo calls it on every
	 * successful refresh while ApproveStatus is 7.
	 */
	private void requestApplyResult() {
		requestManager.get(ApiUrls.getCreditApplicationGeneralUrl(applyInfo.CreditApplicationId), TAG_APPLY_RESULT, callback);
	}

	private void requestSign() {
		signLoaded = 0;
		requestManager.get("https://www.loanhub.example/api_v2/FundProduct/Public/" + applyInfo.FundProductId, TAG_SIGN, callback);
	}

	/**
	 * Loads the terms version recorded on the application, or the latest version when none is
	 * recorded yet.
	 */
	final void requestAuthorize() {
		authorizeLoaded = 0;
		if (StringUtils.isEmpty(applyInfo.CreditElectronicFileVersionId))
			requestManager.get("https://www.loanhub.example/api_v2/CreditElectronicFileVersion/latested", TAG_AUTHORIZA, callback);
		else
			requestManager.get("https://www.loanhub.example/api_v2/CreditElectronicFileVersion/get/" + applyInfo.CreditElectronicFileVersionId,
					TAG_AUTHORIZA, callback);
	}

	/**
	 * Always fetches the latest terms under a separate tag, and touches no load flag.
	 */
	final void requestRepeatAuthorize() {
		requestManager.get("https://www.loanhub.example/api_v2/CreditElectronicFileVersion/latested", TAG_REPAT_AUTHORIZA, callback);
	}

	protected void cancelApply() {
		DialogUtils.showProgressDialog(this, null, "作废中...");
		requestManager.post(ApiUrls.cancelCreditApplicationUrl(applyInfo.CreditApplicationId), null, TAG_CANCELAPPLY,
				callback);
	}

	/**
	 * Submits the application. When authorization is required, the terms must be loaded and the
	 * checkbox ticked, or submission stops with a prompt, and the accepted terms version is sent
	 * as a query parameter.
	 */
	public void commitApply() {
		String url = ApiUrls.submitCreditApplicationUrl(applyInfo.CreditApplicationId);
		if (applyInfo.IsNeedElectronicAuthorization) {
			if (authorize == null) {
				DialogUtils.showToast(this, "请获取最新版本的授权条款后再提交");
				askReloadAuthorize();
				return;
			}
			if (!authorizeCheckBox.isChecked()) {
				DialogUtils.showAlertDialog(this, "您尚未同意最新版本的信用资料使用授权条款，借款申请不能提交", "知道了");
				return;
			}
			url += "?versionFileId=" + authorize.CreditElectronicFileVersionId;
		}
		DialogUtils.showProgressDialog(this, null, "提交中...");
		FormBody.Builder builder = new FormBody.Builder().add("creditApplicationId", applyInfo.CreditApplicationId);
		requestManager.post(url, builder.build(), TAG_COMMIT, callback);
	}

	/**
	 * Drops a zero fraction: 5.0 gives "5" and 5.5 gives "5.5".
	 */
	private String formatNumber(double number) {
		int i = (int) number;
		if (number - i == 0)
			return i + "";
		return number + "";
	}

	/**
	 * Binds the application fields and sets which rows and buttons are visible or enabled from
	 * ApproveStatus. It runs on every successful refresh, so each branch must set both of its
	 * states.
	 */
	final void bindApplyInfo() {
		progressWheel.setRimColor(Color.parseColor("#A1D6FE"));
		progressWheel.setBarColor(Color.WHITE);
		progressWheel.setContourColor(Color.parseColor("#A1D6FE"));
		progressWheel.setTextColor(Color.WHITE);
		if (applyInfo.FundProductType >= 0)
			setFundTypeIcon();
		// A recorded terms version means the terms were already accepted, so the checkbox is
		// locked in the ticked state.
		if (!StringUtils.isEmpty(applyInfo.CreditElectronicFileVersionId)) {
			authorizeCheckBox.setChecked(true);
			authorizeCheckBox.setEnabled(false);
		}
		if (applyInfo.ApproveStatus == 7)
			requestApplyResult();
		productTitleView.setText(applyInfo.ProductName);
		amountView.setText("申请金额：" + formatNumber(applyInfo.ApplicationQuota) + "万");
		periodsView.setText("申请期数：" + FormatUtils.appendQiSuffix(applyInfo.ApplicationDeadline + ""));
		timeView.setText("申请时间：" + FormatUtils.getDatePart(applyInfo.CreateTime));
		authorizeLayout.setVisibility(applyInfo.IsNeedElectronicAuthorization ? View.VISIBLE : View.GONE);

		if (contactMaterial == null && reportMaterial == null)
			dataLayout.setVisibility(View.GONE);
		else
			dataLayout.setVisibility(View.VISIBLE);
		resultsLayout.setVisibility(applyInfo.ApproveStatus == 7 ? View.VISIBLE : View.GONE);
		// For statuses -1, -5 and -6 the sign row is greyed out and disabled, so its click case
		// never runs.
		if (applyInfo.ApproveStatus == -1 || applyInfo.ApproveStatus == -5 || applyInfo.ApproveStatus == -6) {
			singleTagView.setImageResource(R.drawable.sign_agreement_normal);
			singleNameView.setTextColor(Color.parseColor("#E3E2E7"));
			singleLayout.setEnabled(false);
		} else {
			singleTagView.setImageResource(R.drawable.sign_agreement);
			singleNameView.setTextColor(Color.parseColor("#1A1A1A"));
			singleLayout.setEnabled(true);
		}
		progressView.setText(FormatUtils.getStatusText(applyInfo.ApproveStatus));

		String signPerson = "";
		// A missing name, an empty one or the literal text "null" leaves the brackets empty.
		// Longer names are cut to four characters.
		if (applyInfo.OwnerPersonName != null && applyInfo.OwnerPersonName.length() != 0 && !"null".equals(applyInfo.OwnerPersonName))
			signPerson = shortOwnerName();
		if (signPerson.length() > 4)
			phoneView.setText(applyInfo.OwnerPersonMobilePhone + "(" + signPerson.substring(0, 4) + ")");
		else
			phoneView.setText(applyInfo.OwnerPersonMobilePhone + "(" + signPerson + ")");

		// Statuses -2 and -3 show the needs-modification note and disable submit. The operation
		// bar is shown for -1, 0, -2 and -3, submit is coloured active only at 0, and void is
		// shown only at -1.
		needModifyView.setVisibility(applyInfo.ApproveStatus == -2 || applyInfo.ApproveStatus == -3 ? View.VISIBLE : View.GONE);
		operationLayout.setVisibility(applyInfo.ApproveStatus == -1 || applyInfo.ApproveStatus == 0 || applyInfo.ApproveStatus == -2
				|| applyInfo.ApproveStatus == -3 ? View.VISIBLE : View.GONE);
		commitView.setBackgroundColor(applyInfo.ApproveStatus == 0 ? Color.parseColor("#46afff") : Color.parseColor("#dbdbdb"));
		commitView.setEnabled(!(applyInfo.ApproveStatus == -2 || applyInfo.ApproveStatus == -3));
		cancellationView.setVisibility(applyInfo.ApproveStatus == -1 ? View.VISIBLE : View.GONE);
	}

	private String shortOwnerName() {
		String name = applyInfo.OwnerPersonName;
		return name.length() > 4 ? name.substring(0, 4) : name;
	}

	/**
	 * Codes 0 to 5 each set a one-character type label. Any other code leaves the label's text
	 * unchanged.
	 */
	private void setFundTypeIcon() {
		switch (applyInfo.FundProductType) {
		case 0:
			typeView.setText("企");
			break;
		case 1:
			typeView.setText("个");
			break;
		case 2:
			typeView.setText("过");
			break;
		case 3:
			typeView.setText("票");
			break;
		case 4:
			typeView.setText("房");
			break;
		case 5:
			typeView.setText("车");
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.tv_top_right:// 材料上传
			startActivity(new Intent(this, UploadActivity.class));
			break;
		case R.id.tv_apply_detail_cancel:
			confirmCancel();
			break;
		case R.id.tv_apply_detail_commit:
			commitApply();
			break;
		case R.id.rl_apply_detail_product_info:
			Intent intent = new Intent(this, ProductDetailsActivity.class);
			intent.putExtra("Product", product);
			intent.putExtra("AllowApply", false);
			startActivity(intent);
			break;
		case R.id.rl_apply_item_results:
			Intent resultsIntent = new Intent(this, CreditResultActivity.class);
			resultsIntent.putExtra("CreditApplicationId", applyInfo.CreditApplicationId);
			startActivity(resultsIntent);
			break;
		case R.id.tv_apply_item_results_get:
			requestApplyResult();
			break;
		case R.id.rl_apply_item_progress:
			Intent progressIntent = new Intent(this, CreditApplyProgressActivity.class);
			progressIntent.putExtra("ApproveStatus", applyInfo.ApproveStatus + "");
			progressIntent.putExtra("CreditApplicationId", applyInfo.CreditApplicationId);
			startActivity(progressIntent);
			break;
		case R.id.rl_apply_item_single:
			// Only statuses above 5 may edit the sign info. A result comes back through
			// onActivityResult.
			if (applyInfo.ApproveStatus > 5) {
				Intent singleIntent = new Intent(this, SignInfoActivity.class);
				singleIntent.putExtra("ApplyInfo", applyInfo);
				startActivityForResult(singleIntent, REQUEST_SIGN_INFO);
			} else {
				DialogUtils.showAlertDialog(this, "您的借款申请尚未获得授信，暂时不能编辑签约信息", "我知道了");
			}
			break;
		case R.id.rl_apply_item_news:
			openChat();
			break;
		case R.id.rl_apply_item_consultant:
			callConsultant();
			break;
		case R.id.rl_apply_item_authorize:
			showAuthorizeDialog();
			break;
		case R.id.rl_apply_item_data:
			Intent dataIntent = new Intent(this, OnlineMaterialsActivity.class);
			dataIntent.putExtra("haveContact", contactMaterial);
			dataIntent.putExtra("haveReport", reportMaterial);
			dataIntent.putExtra("haveCallRecord", callRecordMaterial);
			dataIntent.putExtra("InState", 1);
			dataIntent.putExtra("CreditApplicationId", applyInfo.CreditApplicationId);
			dataIntent.putExtra("CustomerPersonInfoId", applyInfo.CustomerPersonInfoId);
			dataIntent.putExtra("ApproveStatus", applyInfo.ApproveStatus);
			startActivity(dataIntent);
			break;
		// Retries only the loads marked -1. Each retry resets its flag to 0, so refreshUi waits
		// for just those responses.
		case R.id.tv_prompt_empty_refresh:
			emptyView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			if (applyInfoLoaded == -1)
				requestApplyInfo();
			if (authorizeLoaded == -1)
				requestAuthorize();
			if (signLoaded == -1)
				requestSign();
			if (integrityLoaded == -1)
				requestIntegrity();
			if (newsLoaded == -1)
				requestNewsGroupUsers();
			if (contactsLoaded == -1)
				requestContacts();
			break;
		}
	}

	/**
	 * Opens the chat from locally stored group metadata. Without metadata, it asks the task
	 * service for the group's info, keyed by the application id, and does nothing if the service
	 * is not yet connected. The unread tip is hidden in every case.
	 */
	private void openChat() {
		MsgMetadata msgMetadata = msgMetadataDao.findByUserAndGroup(userId, applyInfo.CreditApplicationId);
		if (msgMetadata != null) {
			Intent chatIntent = new Intent(this, ChatActivity.class);
			chatIntent.putExtra("groupId", msgMetadata.GroupId);
			chatIntent.putExtra("title", msgMetadata.GroupName);
			chatIntent.putExtra("companyName", msgMetadata.CompanyName);
			chatIntent.putExtra("ApproveStatus", msgMetadata.ApproveStatus + "");
			chatIntent.putExtra("UnReadMsgCount", msgMetadata.UnReadMsgCount);
			startActivity(chatIntent);
		} else if (taskService != null) {
			try {
				JSONObject jo = new JSONObject();
				jo.put("groupId", applyInfo.CreditApplicationId);
				taskService.sendRequest("chat.chatHandler.getGroupInfo", jo, new ApplyDetailGroupCreateCallback(this));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		newsTipView.setVisibility(View.GONE);
	}

	/**
	 * Checked for null before use in openChat, since it is used only when the service connection
	 * has supplied it.
	 */
	TaskService taskService;

	/**
	 * Shows the loaded terms as HTML in a dialog, with a default title when the file name is
	 * empty. With no terms loaded, it offers to fetch them again.
	 */
	private void showAuthorizeDialog() {
		if (authorize != null) {
			Dialog dialog = new Dialog(this, R.style.Dialog);
			LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.dialog_authrize, null);
			ImageView ivClose = (ImageView) layout.findViewById(R.id.iv_close);
			TextView tvTitle = (TextView) layout.findViewById(R.id.title);
			TextView tvEnabling = (TextView) layout.findViewById(R.id.enabling_clause);
			tvTitle.setText(StringUtils.isEmpty(authorize.FileName) ? "信用档案使用授权条款" : authorize.FileName);
			tvEnabling.setText(Html.fromHtml(authorize.Content));
			ivClose.setOnClickListener(new ApplyDetailDialogCloseListener(this, dialog));
			dialog.setContentView(layout);
			dialog.setOnCancelListener(new ApplyDetailCheckCancelListener(this));
			DialogUtils.setDialogSize(this, dialog, 0.85F, 0.8F);
			dialog.show();
		} else
			askReloadAuthorize();
	}

	private void askReloadAuthorize() {
		String msg = "是否重新获取最新版本的授权条款";
		DialogUtils.showConfirmDialog(this, msg, "否", "是", new ApplyDetailDialogCancelListener(this), new ReloadClickListener(this));
	}

	private void confirmCancel() {
		String msg = "借款申请作废后将无法编辑";
		DialogUtils.showConfirmDialog(this, msg, "取消", "确定", new DismissClickListener(this), new ApplyDetailDialogListener(this));
	}

	private void callConsultant() {
		String phone = applyInfo.OwnerPersonMobilePhone;
		String msg = "借款顾问：\n拨打" + phone;
		DialogUtils.showConfirmDialog(this, msg, "取消", "拨打", new ApplyDetailDismissListener(this), new ApplyDetailCallListener(this));
	}

	/**
	 * Any RESULT_OK, from the sign-info screen (the only request code used here), sends a global
	 * update broadcast and reloads the application info and integrity, so the screen rebinds once
	 * both return.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			loadingView.setVisibility(View.VISIBLE);
			Intent intent = new Intent();
			intent.setAction("com.fenrevan.finaassistant.apply.update");
			sendBroadcast(intent);
			requestApplyInfo();
			requestIntegrity();
		}
	}

	/**
	 * Reloads the terms only when they are required and either unrecorded or not yet loaded. Sign,
	 * chat members and contacts keep their earlier loaded state.
	 */
	@Override
	public void onRefresh() {
		if (applyInfo.IsNeedElectronicAuthorization) {
			if (StringUtils.isEmpty(applyInfo.CreditElectronicFileVersionId) || authorize == null)
				requestAuthorize();
		}
		requestApplyInfo();
		requestIntegrity();
	}
}
