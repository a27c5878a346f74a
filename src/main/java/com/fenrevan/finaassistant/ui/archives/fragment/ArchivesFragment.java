/*
 * Base for archive edit fragments that each hold one record of type T. onCreateView inflates a
 * shared layout and then calls findViews, initParams (which itself calls initViews) and initView,
 * in that order. initParams chooses the mode: credit-application mode when a CreditApplicationId
 * argument is present, otherwise personal-info mode. The refresh view triggers reload, and
 * onSaveResult handles the save reply.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.ui.archives.bean.SavaResult;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.LoadingUtil;

import org.apache.commons.lang3.StringUtils;

public abstract class ArchivesFragment<T> extends
		BaseArchivesFragment {
	@SuppressWarnings("rawtypes")
	private static final Class TAG = ArchivesFragment.class;

	protected View rootView;
	protected LinearLayout container;
	protected View loadingLayout;

	protected Context context;
	protected LoadingUtil loadingUtil;
	protected View refreshView;
	protected LayoutInflater inflater;

	protected T info; // 数据对象
	protected String personInfoId;
	protected String companyInfoId;
	protected String creditApplicationId;
	protected String applicationId;
	protected boolean fromPersonInfo = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fg_archivespersonalbasic,
				container, false);

		// The order matters: findViews sets the views that initParams and initView use, and
		// initParams sets the context and ids that initView needs.
		findViews();
		initParams();
		initView();

		return rootView;
	}

	public void findViews() {

		loadingLayout = rootView.findViewById(R.id.rl_apply_loading);
		refreshView = rootView.findViewById(R.id.tv_archives_refresh);
		container = (LinearLayout) rootView
				.findViewById(R.id.ll_base_archives_container);
		refreshView.setOnClickListener(this);
	}

	public void initParams() {
		context = getActivity();
		loadingUtil = new LoadingUtil(context);
		inflater = LayoutInflater.from(context);

		personInfoId = getArguments().getString("CustomerPersonInfoId");
		creditApplicationId = getArguments().getString("CreditApplicationId");
		companyInfoId = getArguments().getString("CustomerCompanyInfoId");
		// For example, with CreditApplicationId "A" applicationId becomes "A"; with it empty,
		// applicationId becomes the person id and fromPersonInfo is true.
		if (StringUtils.isNotEmpty(creditApplicationId)) {
			applicationId = creditApplicationId;
			fromPersonInfo = false;
		} else {
			applicationId = personInfoId;
			fromPersonInfo = true;
		}
		initViews();
	}

	/**
	 * 加载表格
	 */
	protected void reload() {
		refreshView.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		// When dirty is false, the views are rebuilt from current data; when it is true, the data
		// is requested again through initData.
		if (!dirty) {
			initViews();
		} else {
			initData();
		}

	}

	protected abstract void initView();

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.tv_archives_refresh) {
			reload();

		}
	}

	/**
	 * 控制加载表格
	 */

	public void setLoadedState(boolean loaded, boolean animate) {
		loadingUtil.toggleView(loaded, animate, loadingLayout,
				container);
	}

	public void setLoaded(boolean loaded) {
		setLoadedState(loaded, true);
	}

	protected void onSaveResult(Object result) {

		// A null result only closes the progress dialog. A false Status shows the server's
		// Message. The dialog is dismissed in every case.
		SavaResult res = (SavaResult) result;
		if (res != null) {
			if (res.Status) {

				DialogUtils.showToast(context, "保存成功");
				finishWithResult(elements);
			} else {

				DialogUtils.showToast(context, res.Message);
			}
		}
		DialogUtils.dismissProgressDialog();

	}
}
