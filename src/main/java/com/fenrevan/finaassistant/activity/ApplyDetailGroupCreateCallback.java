/*
 * Handles the reply to a group-create request. Only when result is 1 and code is 200 does it store
 * the returned group as a local MsgMetadata record and open ChatActivity on that group; any other
 * reply changes nothing. A JSONException is only printed.
 */
package com.fenrevan.finaassistant.activity;

import android.content.Intent;

import com.fenrevan.finaassistant.common.db.message.model.MsgMetadata;
import com.fenrevan.finaassistant.ui.message.ChatActivity;
import com.fenrevan.finaassistant.ui.message.JsonResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

class ApplyDetailGroupCreateCallback implements JsonResultCallback {
	final ApplyDetailActivity activity;
	ApplyDetailGroupCreateCallback(ApplyDetailActivity activity){
		this.activity = activity;
	}
	@Override
	public void onResult(int result, JSONObject data) {
		try {
			if (result ==1 ) {
				int code = data.getInt("code");
				if(code ==200 ){
					JSONObject obj = data.getJSONObject("groupInfo");
					
					String groupId = obj.getString("groupId");
			    	String createTime = obj.getString("createTime");
			    	String groupName = obj.getString("groupName");
			    	String company = obj.getString("companyName");
			    	int status = obj.getInt("approveStatus");
			    	int creator = obj.getInt("groupType");
			    	
			    	MsgMetadata msgMetadata = new MsgMetadata(activity.userId, groupId, groupName, creator,
							company, status, null, null, null, 0, createTime );
					// Reached only after every groupInfo key has been read, so a missing key
					// throws before anything is stored or started.
					activity.msgMetadataDao.insert(msgMetadata);
					Intent intent = new Intent(activity, ChatActivity.class);
					intent.putExtra("groupId", groupId);
					intent.putExtra("title", groupName);
					intent.putExtra("companyName", company);
					// ApproveStatus is passed as a string, e.g. status 2 becomes "2".
					// UnReadMsgCount is passed as the int 0, matching the new record.
					intent.putExtra("ApproveStatus", status+"");
					intent.putExtra("UnReadMsgCount", 0);
					activity.startActivity(intent);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
}
