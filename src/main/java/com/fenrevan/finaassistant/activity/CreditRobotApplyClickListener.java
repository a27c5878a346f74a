/*
 * Starts a credit application on click: shows a loading dialog, builds a form from the activity's
 * person, company and recommended product ids, and posts it under a tag that
 * CreditRobotNetCallback uses to route the reply.
 */
package com.fenrevan.finaassistant.activity;

import android.view.View;

import com.fenrevan.finaassistant.common.net.body.FormBody;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.MyApplication;

class CreditRobotApplyClickListener implements View.OnClickListener {
	final CreditRobotActivity activity;

	CreditRobotApplyClickListener(CreditRobotActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 开始创建申请
		DialogUtils.showLoading(activity, null, "申请中...");
		// evaluateResult must already hold a loaded reply, since its product id is read here;
		// CreateChannel is always sent as 1.
		FormBody body = new FormBody.Builder().add("CustomerPersonInfoId", activity.personInfoId)
				.add("CustomerCompanyInfoId", activity.companyInfoId).add("FundProductId", activity.evaluateResult.Data.Product.FundProductId)
				.add("CreateChannel", "1").build();
		MyApplication.getInstance().getNetManager().post("http://www.api-host.example/api_v2/CreditApplication/CreateForCustomer", body, "CreditRobotActivity.CreateApply", activity.netCallback);
	}
}
