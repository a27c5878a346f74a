/*
 * Handles member-fee network replies for ArchivesMemberfeeListsActivity and picks the branch by
 * the request tag passed as target, which is cast to int and so must be an Integer. A REQUEST_LIST
 * reply appends the parsed CompanyMemberFeeInfo entries to memberFeeList. A REQUEST_DELETE reply
 * removes the row at tempPosition, which MemberFeeDeleteListener sets before posting, and
 * dismisses the progress dialog that listener opened. Any other tag is ignored.
 */
package com.fenrevan.finaassistant.ui.archives;

import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.ui.archives.bean.CompanyMemberFeeInfo;
import com.fenrevan.finaassistant.ui.archives.bean.SavaResult;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.JsonUtils;

import java.io.IOException;

import okhttp3.Response;

/**
 * 列表请求回调接口 <br/>
 */
class ArchivesMemberFeeCallback extends ResponseCallback {	
	final ArchivesMemberfeeListsActivity activity;
	
	ArchivesMemberFeeCallback(ArchivesMemberfeeListsActivity activity, ResultListener listener) {
		super(listener);
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object target, Response response, String result) {
		
		int tag = (int) target;
		
		if (tag == ArchivesMemberfeeListsActivity.REQUEST_LIST) {
			CompanyMemberFeeInfo[] memberFeeInfos = JsonUtils.fromJson(result, CompanyMemberFeeInfo[].class);
			// A null or empty array skips the adapter refresh, but toggleView still runs, so the
			// loading state ends either way.
			if (memberFeeInfos != null && memberFeeInfos.length > 0) {
				for (CompanyMemberFeeInfo memberFeeInfos2 : memberFeeInfos) {
					this.activity.memberFeeList.add(memberFeeInfos2);						
				}
				this.activity.adapter.notifyDataSetChanged();
			} 
			this.activity.loadingUtil.toggleView(true, true, this.activity.loadingView, this.activity.listView);
		}else if (tag == ArchivesMemberfeeListsActivity.REQUEST_DELETE) {
			SavaResult saveResult = JsonUtils.fromJson(result, SavaResult.class);
			if (saveResult != null) {
				// When Status is false, the server's Message is shown and the row stays in the
				// list.
				if (saveResult.Status) {					
					this.activity.memberFeeList.remove(this.activity.tempPosition);					
					this.activity.adapter.notifyDataSetChanged();/*删除时刷新适配器*/
					DialogUtils.showToast(this.activity, "删除成功");					
				}else {
					DialogUtils.showToast(this.activity, saveResult.Message);
				}
			}else {
				// A body that parses to null is reported as a failed delete, the same as a network
				// failure.
				DialogUtils.showToast(this.activity, "删除失败");
			}
			DialogUtils.dismissProgressDialog();
		}
		
	}

	@Override
	public void onFailure(Object target, IOException e) {
		int tag = (int) target;
		if (tag == ArchivesMemberfeeListsActivity.REQUEST_LIST) {
			this.activity.loadingUtil.toggleView(true, true, this.activity.loadingView, this.activity.listView);
		}else if(tag == ArchivesMemberfeeListsActivity.REQUEST_DELETE) {//删除时失败
			DialogUtils.dismissProgressDialog();
			DialogUtils.showToast(this.activity, "删除失败");
		}
		
	}

}
