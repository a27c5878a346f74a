/*
 * Handles the reply to a batch save of co-borrowers and guarantors, which the server answers with
 * one result per person. Only replies tagged SignBaseInfoActivity.SVAEBORROWER are acted on. The
 * first failed result is reported with the person's name and message, and that person's row is
 * looked up by name in nameItems so the field at fault can be highlighted. When every result
 * succeeds, the server record for the pending new row, if there is one, is stored in customerMap.
 */
package com.fenrevan.finaassistant.activity;

import android.view.View;

import com.fenrevan.finaassistant.common.net.callback.JsonCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.entity.SignCustomerSaveResult;
import com.fenrevan.finaassistant.utils.DialogUtils;

import java.io.IOException;

import okhttp3.Response;

/**
 * 共借人及担保人保存回调处理
 */
class BorrowerSaveCallback extends JsonCallback<SignCustomerSaveResult[]> {

	final SignBaseInfoActivity activity;

	BorrowerSaveCallback(SignBaseInfoActivity activity, ResultListener listener, Class clazz) {
		super(listener, clazz);
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object tag, Response response, SignCustomerSaveResult[] results) {
		if (tag.equals("SignBaseInfoActivity.SVAEBORROWER")) {
			DialogUtils.dismissLoading();
			boolean isSuccess = true;
			for (SignCustomerSaveResult result : results) {
				if (!result.Status) {
					isSuccess = false;
					DialogUtils.showMessage(activity, new StringBuilder()
							.append(result.Result.UserName)
							.append(result.Message)
							.toString());

					SignBaseInfoActivity.ItemHolder holder =
							(SignBaseInfoActivity.ItemHolder) activity.nameItems.get(result.Result.UserName);
					View child = activity.findErrorField(result.Message, holder);
					if (child != null) {
						activity.highlightError(child);
					}
					// Stops at the first failure, so later failures in the same reply are not
					// reported.
					break;
				}
			}
			if (isSuccess) {
				DialogUtils.showMessage(activity, "保存成功");
				if (activity.newItem != null) {
					for (SignCustomerSaveResult result : results) {
						if (activity.newItem.nameEdit.getText().toString().equals(result.Result.UserName)) {
							// The record goes under key rowCount - 1; if several results share the
							// new row's name, the last one wins.
							activity.customerMap.put(activity.rowCount - 1, result.Result);
						}
					}
					activity.newItem = null;
				}
			}
		}
	}

	@Override
	public void onFailure(Object tag, IOException e) {
		DialogUtils.dismissLoading();
		if (tag.equals("SignBaseInfoActivity.SVAEBORROWER")) {
			DialogUtils.showMessage(activity, "保存失败");
		}
	}
}// end of class
