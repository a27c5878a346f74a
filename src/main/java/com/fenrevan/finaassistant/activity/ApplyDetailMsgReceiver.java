/*
 * Receives message broadcasts for the open application detail screen and updates its message
 * widgets. The history, new-message and approve-status actions re-read this group's metadata to
 * show or hide the unread tip. The remove-user action hides the whole message area, but only for
 * this application's group.
 */
package com.fenrevan.finaassistant.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fenrevan.finaassistant.common.db.message.model.MsgMetadata;

class ApplyDetailMsgReceiver extends BroadcastReceiver{
      final ApplyDetailActivity activity;
      ApplyDetailMsgReceiver(ApplyDetailActivity activity){
    	  this.activity = activity;
      }
	  @Override
	public void onReceive(Context context, Intent intent) {
		 String action = intent.getAction();
	        if ("com.fenrevan.rh_app.msg.history.message".equals(action) || "com.fenrevan.rh_app.msg.new.message".equals(action) 
	        		|| "com.fenrevan.rh_app.msg.approve.status.change.toapply".equals(action))
	        {
						
			// The group id is the application's CreditApplicationId; no record, or zero unread
			// messages, hides the tip.
			MsgMetadata msgMetadata = activity.msgMetadataDao.findByUserAndGroup(activity.userId, activity.applyInfo.CreditApplicationId);
			
			if (null != msgMetadata && msgMetadata.UnReadMsgCount > 0) {		
				activity.newsTipView.setVisibility(View.VISIBLE);
			} 
			else {			
				activity.newsTipView.setVisibility(View.GONE);
			}
	        }else if("com.fenrevan.rh_app.msg.remove.user".equals(action)){	        	
	        	String groupId = intent.getStringExtra("groupId");	
	        	// isNotEmpty rejects a null or empty extra before the comparison.
	        	if(org.apache.commons.lang3.StringUtils.isNotEmpty(groupId) && groupId.equals(activity.applyInfo.CreditApplicationId)){
	        		activity.newsLayout.setVisibility(View.GONE);
	        	}
	        	
	        }
	}
}
