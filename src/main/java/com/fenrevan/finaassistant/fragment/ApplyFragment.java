/*
 * Lists loan applications in a pull-to-refresh ListView that fetches 20 records per page, with a
 * popup menu that swaps the StatusRange filter in the query. Every list fetch goes through
 * loadPage under GET_INFO_TAG with a mode (load, refresh or append) passed to ApplyListCallback.
 * onDataLoaded appends a parsed Apply page to applyList, sets hasNextPage and the footer from the
 * paging data, and notifies the adapter. statusFilter and currentPage are shared state: filter
 * taps, pull-to-refresh and OK activity results reset the page to 1, while scrolling to the end
 * increments it. A broadcast receiver is registered in onCreate and unregistered in onDestroy,
 * which also cancels the request tags.
 */
package com.fenrevan.finaassistant.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.adapter.ApplyListAdapter;
import com.fenrevan.finaassistant.base.BaseFragment;
import com.fenrevan.finaassistant.entity.Apply;
import com.fenrevan.finaassistant.utils.DensityUtils;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.LoadingUtil;
import com.fenrevan.finaassistant.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的申请
 */
public class ApplyFragment extends BaseFragment implements
		SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AbsListView.OnScrollListener {
	private View rootView;
	private ImageView backButton;
	ImageView helpButton;
	private TextView titleText;
	TextView applyStateText;// 申请状态

	SwipeRefreshLayout refreshLayout;
	private TextView popAllText, popNoFinishText, popPassText, popNoText;

	private static final String APPLY_LIST_URL = "http://www.loanservice.example/api_v2/"
			+ "CreditApplication/AppCustomer?";
	ListView listView;
	/**
	 * Backing list shared with ApplyListAdapter. onDataLoaded only appends to this same instance,
	 * so replacing the reference would leave the adapter showing a stale list.
	 */
	List<Apply.ApplyInfo> applyList = new ArrayList<Apply.ApplyInfo>();
	/**
	 * Label of the chosen filter, set in onClick. It stays empty for the "all" filter.
	 */
	String filterLabelText = "";// 筛选标签
	private ApplyListAdapter applyAdapter;

	private View footerView;
	ProgressBar footerProgress;
	TextView footerText;
	/**
	 * True only when the last loaded page reported CurrentPage < PageCount. onScroll requests
	 * another page only while this is set.
	 */
	private boolean hasNextPage = false;
	/**
	 * Cleared in onScroll as soon as an append request is issued, so repeated scroll callbacks at
	 * the bottom do not request the same page twice.
	 */
	boolean canLoadMore = true;

	/**
	 * Load modes handed to ApplyListCallback through loadPage, telling it how the response was
	 * requested.
	 */
	static final int MODE_LOAD = 1;
	static final int MODE_REFRESH = 2;
	static final int MODE_APPEND = 3;
	static final int MSG_EMPTY = 4;
	static final int MSG_FAILED = 500;

	// 列表请求参数
	private String statusFilter = "StatusRange=0,1,2,3,4,5,6,-2,-3";
	private String pageParamPrefix = "Paging.CurrentPage=";
	/**
	 * One-based page index that is appended to every list URL.
	 */
	private int currentPage = 1;

	// Popup
	private View popupView;
	private PopupWindow filterPopup;
	private View popAllItem;
	View popNoFinishItem;
	private View popPassItem, popNoItem;

	LoadingUtil loadingUtil;
	Button createApplyButton;

	View loadingView;
	View noResultView;

	private static final String CREATE_APPLY_TAG = "ApplyFragment.CODE_CREATE_APPLY";
	private static final String GET_INFO_TAG = "ApplyFragment.GET_INFO";// 列表获取Tag
	/**
	 * Integer tag that onDestroy cancels alongside the two string tags.
	 */
	private static final int CANCEL_CODE = 12;

	Handler handler = new ApplyFragmentHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		IntentFilter updatesFilter = new IntentFilter(
				"com.fenrevan.finaassistant.apply.update");
		// The receiver is registered on the hosting activity, so it must be unregistered in
		// onDestroy while getActivity() is still available.
		getActivity().registerReceiver(updateReceiver, updatesFilter);
	}

	/**
	 * Field initializers run at construction, so the receiver already exists when onCreate
	 * registers it.
	 */
	private BroadcastReceiver updateReceiver = new ApplyUpdateReceiver(this);

	@Override
	public void onDestroy() {
		// Cancels every request tag this class uses, then unregisters the receiver that onCreate
		// registered.
		requestManager.cancel(CREATE_APPLY_TAG);
		requestManager.cancel(GET_INFO_TAG);
		requestManager.cancel(CANCEL_CODE);
		getActivity().unregisterReceiver(updateReceiver);
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The inflated tree, adapter and popup are built only once and reused when the fragment's
		// view is recreated. resetFilter also runs only on this first pass.
		if (rootView == null) {
			rootView = inflater.inflate(
					R.layout.fg_my_credit_apply,
					container, false);
			popupView = inflater.inflate(R.layout.view_pop,
					null);

			initTitleBar();
			initListView();
			initPopupViews();

			resetFilter();
		}

		// 防止重复放置已存在的视图
		ViewGroup parent = (ViewGroup) rootView.getParent();
		// A View can have only one parent, so the cached root is detached from its previous
		// container before it is returned again.
		if (parent != null) {
			parent.removeView(rootView);
		}

		loadingUtil.toggleView(false, false, loadingView, listView);

		// For example, with statusFilter "StatusRange=" and page 1, this gives
		// "...AppCustomer?StatusRange=&Paging.CurrentPage=1&Paging.PageSize=20".
		String url = APPLY_LIST_URL + statusFilter + "&" + pageParamPrefix
				+ String.valueOf(currentPage) + "&Paging.PageSize=20";
		loadPage(url, MODE_LOAD);

		return rootView;
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		backButton = (ImageView) rootView.findViewById(R.id.top_back);
		backButton.setPadding(
				DensityUtils.dpToPx(getActivity(), 10.0F),
				DensityUtils.dpToPx(getActivity(), 18.0F),
				DensityUtils.dpToPx(getActivity(), 10.0F),
				DensityUtils.dpToPx(getActivity(), 18.0F));

		helpButton = (ImageView) rootView.findViewById(R.id.iv_help);
		titleText = (TextView) rootView.findViewById(R.id.top_title);
		titleText.setText("我的借款申请");

		helpButton.setPadding(
				DensityUtils.dpToPx(getActivity(), 10.0F),
				DensityUtils.dpToPx(getActivity(), 10.0F),
				DensityUtils.dpToPx(getActivity(), 10.0F),
				DensityUtils.dpToPx(getActivity(), 10.0F));
		helpButton.setImageResource(R.drawable.ic_apply_more);

		backButton.setOnClickListener(new ApplyMainActivityClickListener(this));
		helpButton.setOnClickListener(new ApplyRefreshClickListener(this));
	}

	/**
	 * 初始化ListView
	 */
	private void initListView() {
		applyStateText = (TextView) rootView.findViewById(R.id.apply_state_text);
		refreshLayout = (SwipeRefreshLayout) rootView
				.findViewById(R.id.srl_apply_refresh);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
				android.R.color.holo_blue_dark,
				android.R.color.holo_blue_bright);
		listView = (ListView) rootView.findViewById(R.id.lv_apply_list);
		loadingView = rootView.findViewById(R.id.rl_apply_loading);
		noResultView = rootView.findViewById(R.id.rl_apply_no_res);

		// The footer is added before setAdapter, which older ListView versions require. It also
		// counts in the totalItemCount that onScroll compares against.
		footerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.lv_footer, null);
		footerProgress = (ProgressBar) footerView
				.findViewById(R.id.pb_footer);
		footerText = (TextView) footerView.findViewById(R.id.tv_footer);
		applyAdapter = new ApplyListAdapter(getActivity(), applyList, this);

		listView.setOnScrollListener(this);
		listView.addFooterView(footerView);
		listView.setAdapter(applyAdapter);

		createApplyButton = (Button) rootView.findViewById(R.id.btn_create_apply);
		createApplyButton.setOnClickListener(createClickListener);

		// onCreateView and onClick both use loadingUtil, so initListView must run before either of
		// them does.
		loadingUtil = new LoadingUtil(getActivity());
	}

	private void initPopupViews() {
		// popup view
		popAllItem = popupView.findViewById(R.id.rl_pop_all);
		popNoFinishItem = popupView.findViewById(R.id.rl_pop_no_finish);
		popPassItem = popupView.findViewById(R.id.rl_pop_pass);
		popNoItem = popupView.findViewById(R.id.rl_pop_no);

		popAllText = (TextView) popupView.findViewById(R.id.tv_pop_all);
		popNoFinishText = (TextView) popupView
				.findViewById(R.id.tv_pop_nofinish);
		popPassText = (TextView) popupView.findViewById(R.id.tv_pop_pass);
		popNoText = (TextView) popupView.findViewById(R.id.tv_pop_no);

		// 默认选中全部
		popAllText.setTextColor(Color.parseColor("#2396F3"));
		popAllItem.setBackgroundColor(Color.parseColor("#EEEEEE"));

		popAllItem.setOnClickListener(this);
		popNoFinishItem.setOnClickListener(this);
		popPassItem.setOnClickListener(this);
		popNoItem.setOnClickListener(this);
	}

	public void setUpdating(boolean updating) {
		this.updating = updating;
	}

	/**
	 * An empty StatusRange is the "all" filter, the same one the rl_pop_all item sends.
	 */
	private void resetFilter() {
		statusFilter = "StatusRange=";
		currentPage = 1;
	}

	/**
	 * 下拉刷新触发
	 */
	@Override
	public void onRefresh() {
		// A refresh always restarts at page 1 and keeps the current filter.
		currentPage = 1;
		String url = APPLY_LIST_URL + statusFilter + "&" + pageParamPrefix
				+ String.valueOf(currentPage) + "&Paging.PageSize=20";
		loadPage(url, MODE_REFRESH);
	}

	private void loadPage(String url, int loadMode) {
		// All list requests share GET_INFO_TAG, so the single cancel in onDestroy covers loads,
		// refreshes and appends. Apply.class is the type the response is parsed into.
		requestManager.get(url, GET_INFO_TAG, new ApplyListCallback(this,
				this, Apply.class, loadMode));
	}

	public void showFilterPopup(View view) {
		// Works as a toggle: a second tap on the anchor dismisses the popup that is already open.
		if (filterPopup != null && filterPopup.isShowing()) {
			// 显示时隐藏
			filterPopup.dismiss();
		} else {
			if (filterPopup == null) {
				// Created lazily at 150x200dp on first use and reused on every later call.
				filterPopup = new PopupWindow(popupView,
						DensityUtils.dpToPx(getActivity(), 150.0F),
						DensityUtils.dpToPx(getActivity(), 200.0F));
				filterPopup.setOutsideTouchable(true);
				filterPopup.setFocusable(true);
				// Setting a background drawable together with outside-touchable and focusable lets
				// a touch outside the window dismiss it.
				filterPopup.setBackgroundDrawable(new BitmapDrawable());
			}
			// The -10dp vertical offset pulls the popup up so it overlaps the anchor's bottom
			// edge.
			filterPopup.showAsDropDown(view, 0,
					DensityUtils.dpToPx(getActivity(), -10.0F));

		}
	}

	/**
	 * Public flag; within this class it is only written, by setUpdating.
	 */
	public boolean updating = false;

	/**
	 * 
	 * 弹出菜单的item的触发
	 */
	@Override
	public void onClick(View v) {

		String url;

		// A filter tap replaces any popup, pull-to-refresh spinner or empty-result view before the
		// new load starts.
		if (filterPopup != null && filterPopup.isShowing()) {
			filterPopup.dismiss();
		}
		
		if (refreshLayout.isRefreshing()) {
			// 停止刷新状态
			refreshLayout.setRefreshing(false);
		}
		
		loadingUtil.toggleView(false, false, loadingView, listView);
		noResultView.setVisibility(View.GONE);

		// 重置所有筛选选项
		popAllText.setTextColor(Color.parseColor("#000000"));
		popNoFinishText.setTextColor(Color.parseColor("#000000"));
		popPassText.setTextColor(Color.parseColor("#000000"));
		popNoText.setTextColor(Color.parseColor("#000000"));

		popAllItem.setBackgroundResource(R.drawable.selector_pop_bg);// 设置背景图片
		popNoFinishItem
				.setBackgroundResource(R.drawable.selector_pop_bg);
		popPassItem.setBackgroundResource(R.drawable.selector_pop_bg);
		popNoItem.setBackgroundResource(R.drawable.selector_pop_bg);

		// The page is reset before the switch. For an unknown id, the default branch sends no
		// request but the page stays at 1.
		currentPage = 1;

		// For example, tapping the "已通过的" item sets statusFilter to "StatusRange=7" and loads page
		// 1 in MODE_LOAD.
		switch (v.getId()) {
		case R.id.rl_pop_all:
			popAllText.setTextColor(Color.parseColor("#2396F3"));
			popAllItem.setBackgroundColor(Color.parseColor("#EEEEEE"));
			filterLabelText = "";
			// 所有
			statusFilter = "StatusRange=";
			url = APPLY_LIST_URL + statusFilter + "&" + pageParamPrefix
					+ String.valueOf(currentPage) + "&Paging.PageSize=20";
			loadPage(url, MODE_LOAD);
			break;
		case R.id.rl_pop_no_finish:
			popNoFinishText.setTextColor(Color.parseColor("#2396F3"));
			popNoFinishItem.setBackgroundColor(Color.parseColor("#EEEEEE"));
			filterLabelText = "未完成的";
			// 未完成的项
			statusFilter = "StatusRange=0,1,2,3,4,5,6,-2,-3";
			url = APPLY_LIST_URL + statusFilter + "&" + pageParamPrefix
					+ String.valueOf(currentPage) + "&Paging.PageSize=20";
			loadPage(url, MODE_LOAD);
			break;
		case R.id.rl_pop_pass:
			popPassText.setTextColor(Color.parseColor("#2396F3"));
			popPassItem.setBackgroundColor(Color.parseColor("#EEEEEE"));
			filterLabelText = "已通过的";
			// 已通过的项
			statusFilter = "StatusRange=7";
			url = APPLY_LIST_URL + statusFilter + "&" + pageParamPrefix
					+ String.valueOf(currentPage) + "&Paging.PageSize=20";
			loadPage(url, MODE_LOAD);
			break;
		case R.id.rl_pop_no:
			popNoText.setTextColor(Color.parseColor("#2396F3"));
			popNoItem.setBackgroundColor(Color.parseColor("#EEEEEE"));
			filterLabelText = "已作废的";
			// "已作废的"
			statusFilter = "StatusRange=-1,-5,-6";
			url = APPLY_LIST_URL + statusFilter + "&" + pageParamPrefix
					+ String.valueOf(currentPage) + "&Paging.PageSize=20";
			loadPage(url, MODE_LOAD);
			break;
		default:
			break;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// For example, 20 rows plus the footer give 21 items. When firstVisibleItem is 15 and 6
		// items are visible, 15 + 6 == 21, so page 2 is requested if more pages exist.
		if (firstVisibleItem + visibleItemCount == totalItemCount
				&& hasNextPage && canLoadMore) {
			canLoadMore = false;
			currentPage++;
			String url = APPLY_LIST_URL + statusFilter + "&" + pageParamPrefix
					+ String.valueOf(currentPage) + "&Paging.PageSize=20";
			loadPage(url, MODE_APPEND);
		}
	}

	void onDataLoaded(Object data) {
		Apply infos = (Apply) data;
		// Rows are appended and never replaced here. Any clearing of the list for load or refresh
		// modes does not happen in this method.
		for (Apply.ApplyInfo info : infos.Data) {
			applyList.add(info);
		}

		Apply.ApplyInfo applyState = applyList.get(applyList.size() - 1);

		LogUtil.log(ApplyFragment.class,
				"infos.CurrentPage" + infos.Paging.CurrentPage + " "
						+ "infos.PageCount" + infos.Paging.PageCount + " "
						+ "PageSize" + infos.Paging.PageSize + " "
						+ "TotalCount" + infos.Paging.TotalCount);

		// For example, CurrentPage 1 of PageCount 3 keeps the spinner footer and allows more
		// appends. Page 3 of 3 shows "已加载全部", and onScroll then stops requesting.
		if (infos.Paging.CurrentPage < infos.Paging.PageCount) {
			hasNextPage = true;
			footerProgress.setVisibility(View.VISIBLE);
			footerText.setText("加载中...");
		} else {
			hasNextPage = false;
			footerProgress.setVisibility(View.GONE);
			footerText.setText("已加载全部");
		}

		applyAdapter.notifyDataSetChanged();

		LogUtil.log(ApplyFragment.class, "isNextPage =" + hasNextPage);
	}

	/**
	 * Built at construction and attached to createApplyButton in initListView.
	 */
	private View.OnClickListener createClickListener = new ApplyCheckClickListener(this);

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Activity context = getActivity();

		// Only RESULT_OK triggers a reload: page 1 with the current filter, with the refresh
		// spinner shown programmatically. Other result codes are ignored.
		if (resultCode == context.RESULT_OK) {
			refreshLayout.setRefreshing(true);
			currentPage = 1;
			String url = APPLY_LIST_URL + statusFilter + "&" + pageParamPrefix
					+ String.valueOf(currentPage) + "&Paging.PageSize=20";
			loadPage(url, MODE_REFRESH);
		}
	}

	final void createApply() {
		// The button is disabled and a loading dialog is shown so that repeat taps cannot start a
		// second check while the request runs.
		createApplyButton.setEnabled(false);
		DialogUtils.showLoadingDialog(getActivity(), null, "加载中...");

		// Requests at most one record (PageSize 1) within its own StatusRange, under
		// CREATE_APPLY_TAG. ApplyCheckResponseCallback handles the reply.
		requestManager.get(
				"http://www.loanservice.example/api_v2/"
						+ "CreditApplication/AppCustomer?StatusRange=-3,-2,0,1,2&"
						+ "Paging.PageSize=1&Paging.CurrentPage=1",
				CREATE_APPLY_TAG, new ApplyCheckResponseCallback(this,
						this, Apply.class));
	}

	final void showConfirm(String message, String content, String negative,
			int runType) {
		// runType is forwarded to the positive-button listener. The negative button uses
		// ApplyDismissClickListener.
		DialogUtils.showConfirmDialog(getActivity(), message, content,
				negative, new ApplyDismissClickListener(this),
				new ApplyDialogClickListener(this, runType));
	}

}
