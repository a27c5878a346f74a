/*
 * Receives a PersonalBorrowMan array that JsonCallback has already parsed and fills
 * ArchivesSelectBorrowManActivity with it. It stores the array in borrowMen, wraps each UserName
 * in a new CompanyInfo appended to companies, and switches between the list and the empty layout.
 * Success and failure both hide the loading view; a failure shows the empty layout without
 * changing its text.
 */
package com.fenrevan.finaassistant.ui.archives;

import android.view.View;

import com.fenrevan.finaassistant.common.net.callback.JsonCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.entity.CompanyInfo;
import com.fenrevan.finaassistant.ui.archives.bean.PersonalBorrowMan;

import java.io.IOException;

import okhttp3.Response;

/**
 * 列表请求回调接口 <br/>
 */
class BorrowManCallback extends JsonCallback<PersonalBorrowMan[]> {	
	final ArchivesSelectBorrowManActivity activity;
	
	BorrowManCallback(ArchivesSelectBorrowManActivity activity, ResultListener resultListener, Class clz) {
		super(resultListener, clz);
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object target, Response response, PersonalBorrowMan[] result) {
		this.activity.borrowMen = result;
		// An empty array shows the empty layout with a fixed message and hides emptyRefreshView.
		// Only CompanyInfo.Name is filled from each entry.
		if (this.activity.borrowMen.length > 0) {
			for (PersonalBorrowMan man : this.activity.borrowMen) {
				CompanyInfo company = new CompanyInfo();
				company.Name = man.UserName;
				this.activity.companies.add(company);
			}
			this.activity.adapter.notifyDataSetChanged();
			this.activity.emptyLayout.setVisibility(View.GONE);
		} else {
			this.activity.emptyLayout.setVisibility(View.VISIBLE);
			this.activity.emptyTextView.setText("暂无历史共借人或担保人");
			this.activity.emptyRefreshView.setVisibility(View.GONE);
		}
		this.activity.loadingView.setVisibility(View.GONE);
	}

	@Override
	public void onFailure(Object target, IOException e) {
		this.activity.emptyLayout.setVisibility(View.VISIBLE);
		this.activity.loadingView.setVisibility(View.GONE);
	}
}
