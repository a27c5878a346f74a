/*
 * Dialog button handler that deletes the member-fee entry at a fixed list position. It dismisses
 * the dialog, marks the activity result as RESULT_OK, records the position, shows a progress
 * dialog and posts the entry's CustomerCompanyMemberFeeId with tag REQUEST_DELETE.
 * ArchivesMemberFeeCallback then removes the row and closes the progress dialog.
 */
package com.fenrevan.finaassistant.ui.archives;

import com.fenrevan.finaassistant.utils.MyApplication;

import android.app.Activity;
import android.content.DialogInterface;

import com.fenrevan.finaassistant.AppConstants.ApiUrls;
import com.fenrevan.finaassistant.utils.DialogUtils;

import okhttp3.FormBody;

class MemberFeeDeleteListener implements DialogInterface.OnClickListener {
	
	final ArchivesMemberfeeListsActivity activity;
	private final int position;
	
	MemberFeeDeleteListener(ArchivesMemberfeeListsActivity activity, int position) {		
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		
		this.activity.setResult(Activity.RESULT_OK);
		
		// Must be set before the post, because the callback removes the row at tempPosition and
		// does not see this listener's position.
		this.activity.tempPosition = position;/*成功删除时更新适配器*/
	
		DialogUtils.showProgressDialog(this.activity, null, "删除中");
		
		/*创建请求参数*/
		FormBody body = new FormBody.Builder()
			.add("CustomerCompanyMemberFeeId", this.activity.memberFeeList.get(position).CustomerCompanyMemberFeeId)
			.build();
		/*创建请求*/
		MyApplication.getInstance().getNetManager().post(ApiUrls.deleteCreditCompanyMemberFeeUrl(this.activity.ownerId, this.activity.ownerIsCustomer, this.activity.memberFeeList.get(position).CustomerCompanyMemberFeeId), body, ArchivesMemberfeeListsActivity.REQUEST_DELETE, this.activity.requestCallback);

		
	}

}
