/*
 * Routes network replies for the application detail screen by request tag and writes the parsed
 * data into the activity's fields. The contacts, integrity, sign, authorize, apply-info and
 * group-user tags set their Loaded flag to 1 on success or -1 on failure, then call refreshUi. The
 * cancel, commit and repeat-authorize tags dismiss the loading dialog on both paths and report the
 * outcome by message or toast. The apply-result tag fills or hides the result text. Tags matching
 * none of these are ignored.
 */
package com.fenrevan.finaassistant.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.entity.Apply;
import com.fenrevan.finaassistant.entity.ApplyCancelResult;
import com.fenrevan.finaassistant.entity.Authorize;
import com.fenrevan.finaassistant.entity.CreditResult;
import com.fenrevan.finaassistant.entity.Material;
import com.fenrevan.finaassistant.entity.RelateInfo;
import com.fenrevan.finaassistant.ui.message.entity.GroupUser;
import com.fenrevan.finaassistant.ui.product.bean.ProductList;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.FormatUtils;
import com.fenrevan.finaassistant.utils.JsonUtils;
import com.fenrevan.finaassistant.widget.FinaManagerDialog;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Response;

class ApplyDetailRequestCallback extends ResponseCallback {
	final ApplyDetailActivity activity;
	ApplyDetailRequestCallback(ApplyDetailActivity activity,ResultListener listener){
		super(listener);
		this.activity = activity;
	}
	@Override
	public void onSuccess(Object tag, Response response, String result) {
		// A material whose DisplayName exactly matches one of three fixed names is kept in the
		// matching activity field. When a name appears twice, the later array entry wins, and
		// unmatched entries are skipped.
		if(tag.equals("ApplyDetailActivity.GET_CONTACTS")){
			activity.contactsLoaded = 1;
			Material[] array = JsonUtils.fromJson(result, Material[].class);
			
			
			for(int j=0;j<array.length;j++){
				if(array[j].DisplayName.equals("App获取简版央行征信报告")){
					activity.reportMaterial = array[j];
				}else if(array[j].DisplayName.equals("App获取申请人本机通讯录")){
				    activity.contactMaterial = array[j];
				}
				else if(array[j].DisplayName.equals("App通过运营商获取申请人通话记录")){
				    activity.callRecordMaterial = array[j];
				}
			}
			activity.refreshUi();
		}else if(tag.equals("ApplyDetailActivity.INTEGRITY_DEGREE")){
			activity.relateInfo = JsonUtils.fromJson(result,RelateInfo.class);
			activity.integrityLoaded = 1;
			activity.refreshUi();
		}else if(tag.equals("ApplyDetailActivity.SIGN")){
			JSONObject sign;
			try {
				sign = new JSONObject(result);
				// A false Status hides singleLayout. When Status is true, Result is reparsed as a
				// ProductItem and its IsNeedContractInfo decides the visibility.
				if(sign.getBoolean("Status")){
					String signInfo = sign.getJSONObject("Result").toString();
					activity.product = JsonUtils.fromJson(signInfo,ProductList.ProductItem.class);
					activity.singleLayout.setVisibility((activity.product.IsNeedContractInfo) ? View.VISIBLE : View.GONE);					
				}else{
					activity.singleLayout.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}	
			// Reached even after a JSONException, so signLoaded becomes 1 whatever the reply held.
			activity.signLoaded = 1;
			activity.refreshUi();
		}else if(tag.equals("ApplyDetailActivity.AUTHORIZA")){
			activity.authorize = JsonUtils.fromJson(result,Authorize.class);
			activity.authorizeLoaded = 1;
			activity.refreshUi();
		}else if(tag.equals("ApplyDetailActivity.CANCELAPPLY")){
			// Closed first, so the loading dialog goes away whether or not the reply parses.
			DialogUtils.dismissLoading();
			ApplyCancelResult cancelResult = JsonUtils.fromJson(result,ApplyCancelResult.class);
			// A reply that parses to null changes nothing on screen.
			if(cancelResult != null){
				if(cancelResult.Status){
					DialogUtils.showMessage(activity,"作废成功");
					activity.applyInfo.ApproveStatus = cancelResult.Result.ApproveStatus;
					
					Intent it = new Intent();
					// The update broadcast goes out before bindApplyInfo redraws this screen with
					// the new ApproveStatus.
					it.setAction("com.fenrevan.finaassistant.apply.update");
					activity.sendBroadcast(it);
					
					activity.bindApplyInfo();
				}else {
					DialogUtils.showMessage(activity,cancelResult.Message);
				}
			}
		}else if(tag.equals("ApplyDetailActivity.APPLY_RESULT")){
			CreditResult creditResult = JsonUtils.fromJson(result,CreditResult.class);
			if(creditResult == null){
				return;
			}
			StringBuilder sb = new StringBuilder();
			// Builds the text as amount, unit and period count. If formatDecimal gives "50" and
			// CreditPeriod is 12, the text is "50万元/12期", which then replaces resultsGetView on
			// screen.
			sb.append(FormatUtils.formatDecimal(creditResult.LineOfCredit)).append("万元/").append(creditResult.CreditPeriod).append("期");
			activity.applyInfo.ApplyResult = sb.toString();
			activity.resultsGetView.setVisibility(View.GONE);
			activity.resultsView.setVisibility(View.VISIBLE);
			activity.resultsView.setText(activity.applyInfo.ApplyResult);
		}else if(tag.equals("ApplyDetailActivity.COMMIT")){
			DialogUtils.dismissLoading();
			ApplyCancelResult commitResult = JsonUtils.fromJson(result,ApplyCancelResult.class);
			if(commitResult == null){
				return;
			}
			if(commitResult.Status){
				DialogUtils.showMessage(activity,"恭喜,提交成功!");
				activity.applyInfo.ApproveStatus = commitResult.Result.ApproveStatus;
				// The authorization version is copied only when the application needs electronic
				// authorization; it comes from the authorize object most recently loaded or
				// re-fetched.
				if(activity.applyInfo.IsNeedElectronicAuthorization){
					activity.applyInfo.CreditElectronicFileVersionId = activity.authorize.CreditElectronicFileVersionId;
				}
				
				Intent it = new Intent();
				it.setAction("com.fenrevan.finaassistant.apply.update");
				activity.sendBroadcast(it);
				
				activity.bindApplyInfo();
			}else{
				// For this status code, both the dialog's button and any cancel, including a touch
				// outside, run AuthorizeCancelListener, which re-fetches the authorization terms.
				// Every other failure only shows the message.
				if ("CreditApplicationMain_NotLatestElectronicAuthorization".equals(commitResult.StatusCode))
	            {
	              FinaManagerDialog.Builder builder = new FinaManagerDialog.Builder(activity);
	              builder.setMessage(commitResult.Message)
	            		  .setPositiveButton("知道了", new ApplyDetailOkClickListener(this));
	              Dialog dialog = builder.create();
	              dialog.setOnCancelListener(new AuthorizeCancelListener(this));
	              dialog.setCanceledOnTouchOutside(true);
	              dialog.show();
	            }else{
	            	DialogUtils.showMessageDialog(activity,commitResult.Message, "知道了");
	            }
			}
		}else if(tag.equals("ApplyDetailActivity.APPLY_INFO")){
			Apply applyList = JsonUtils.fromJson(result,Apply.class);
			if(applyList.Data != null && !applyList.Data.isEmpty()){
				// Only the first entry of Data is used; when Data is null or empty, the previous
				// applyInfo is kept.
				activity.applyInfo = applyList.Data.get(0);
			}
			activity.applyInfoLoaded = 1;
			activity.refreshUi();
		}else if(tag.equals("ApplyDetailActivity.REPAT_AUTHORIZA")){
			// The loading dialog was shown by AuthorizeCancelListener before this request; this
			// branch and its failure counterpart both close it.
			DialogUtils.dismissLoading();
			activity.authorize = JsonUtils.fromJson(result,Authorize.class);
			DialogUtils.showMessage(activity,"授权条款获取成功");
		}else if(tag.equals("ApplyDetailActivity.GET_NEWS_GROUPUSER")){
			activity.groupUsers = JsonUtils.fromJson(result, GroupUser[].class);
			activity.newsLoaded = 1;
			activity.refreshUi();
		}
	}
	
	/**
	 * Mirrors onSuccess by tag: loading tags record -1 and refresh, while action tags close the
	 * loading dialog and show a failure message.
	 */
	@Override
	public void onFailure(Object tag, IOException exception) {
		if(tag.equals("ApplyDetailActivity.GET_CONTACTS")){
			activity.contactsLoaded = -1;
			activity.refreshUi();
		}else if(tag.equals("ApplyDetailActivity.INTEGRITY_DEGREE")){
			activity.integrityLoaded = -1;
			activity.refreshUi();
		}else if(tag.equals("ApplyDetailActivity.SIGN")){
			activity.signLoaded = -1;
			activity.refreshUi();
		}else if(tag.equals("ApplyDetailActivity.AUTHORIZA")){
			activity.authorizeLoaded = -1;
			activity.refreshUi();
		}else if(tag.equals("ApplyDetailActivity.CANCELAPPLY")){
			DialogUtils.dismissLoading();
			DialogUtils.showToast(activity, R.string.fail_message);
		}else if(tag.equals("ApplyDetailActivity.APPLY_RESULT")){
			DialogUtils.showToast(activity, R.string.fail_message);
			// Swaps back to resultsGetView, the reverse of the success branch.
			activity.resultsView.setVisibility(View.GONE);
			activity.resultsGetView.setVisibility(View.VISIBLE);
		}else if(tag.equals("ApplyDetailActivity.COMMIT")){
			DialogUtils.dismissLoading();
			DialogUtils.showToast(activity, R.string.fail_message);
		}else if(tag.equals("ApplyDetailActivity.APPLY_INFO")){
			activity.applyInfoLoaded = -1;
			activity.refreshUi();
		}else if(tag.equals("ApplyDetailActivity.REPAT_AUTHORIZA")){
			DialogUtils.dismissLoading();
			DialogUtils.showMessage(activity,"授权条款获取失败，请刷新重试");
		}else if(tag.equals("ApplyDetailActivity.GET_NEWS_GROUPUSER")){
			activity.newsLoaded = -1;
			activity.refreshUi();
		}
	}
}
