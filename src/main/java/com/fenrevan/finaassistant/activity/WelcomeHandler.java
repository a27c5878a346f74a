/*
 * Drives WelcomeActivity's next screen from handler messages: guidance, the main screen, unlock
 * after a good auto-login, or login after a failed one. In every case except guidance,
 * WelcomeActivity finishes after starting the next activity, so it leaves the back stack. Any
 * other message code does nothing.
 */
package com.fenrevan.finaassistant.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.fenrevan.finaassistant.utils.PreferenceUtils;

class WelcomeHandler extends Handler {
	final WelcomeActivity activity;
	WelcomeHandler(WelcomeActivity activity){
		this.activity = activity;
	}
	public void handleMessage(Message msg){
		switch (msg.what)
        {
        case WelcomeActivity.MSG_GUIDANCE:
          // UserFirst is stored as false before goToGuidance runs, so the flag is already cleared
          // when the guidance starts.
          PreferenceUtils.putBoolean(activity, "UserFirst", "UserFirst", false);
          activity.goToGuidance();
          break;
        case WelcomeActivity.MSG_OPEN_MAIN:
        	Intent intent = new Intent(activity, MainActivity.class);
  			 activity.startActivity(intent);
  			 activity.finish();
  			 break;
        case WelcomeActivity.MSG_LOGIN_OK:
        	Intent intent1 = new Intent(activity, UnlockActivity.class);
        	activity.startActivity(intent1);
        	activity.finish();
        	break;
        // After a failed auto-login the extra "forget" = 1 is passed to LoginActivity.
        case WelcomeActivity.MSG_LOGIN_FAILED:
        	 Intent intent2 = new Intent(activity, LoginActivity.class);
        	 intent2.putExtra("forget", 1);
			  activity.startActivity(intent2);
			  activity.finish();
			 break;
        }
	}
}
