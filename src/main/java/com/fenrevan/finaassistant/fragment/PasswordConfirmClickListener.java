/*
 * Confirm button of the lock password check dialog, which compares the typed text with the stored
 * lock password. On an exact match it closes the dialog and opens BuildLockActivity with reset=0.
 * On any mismatch the dialog stays open and a retry toast is shown.
 */
package com.fenrevan.finaassistant.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.fenrevan.finaassistant.activity.BuildLockActivity;

/**
* 验证锁屏密码确认按钮点击事件监听器
 */
class PasswordConfirmClickListener implements View.OnClickListener{

	private final EditText editText;
	private final String lockpasswordString;
	private final Dialog dialog;
	final SafeSetFragment safeSetFragment;
	
	PasswordConfirmClickListener(SafeSetFragment safeSetFragment,final EditText editText,String lockpasswordString,Dialog dialog){
		this.safeSetFragment =  safeSetFragment;
		this.editText = editText;
		this.lockpasswordString = lockpasswordString;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		
		String btnTwo = editText
				.getText()
				.toString();
		// Plain String.equals, so case and spaces must match exactly; if lockpasswordString is
		// null, no input matches.
		if (btnTwo
				.equals(lockpasswordString)) {
			dialog.cancel();
			Intent intentflag = new Intent(
					safeSetFragment,
					BuildLockActivity.class);
			intentflag.putExtra("reset", 0);
			safeSetFragment.startActivity(intentflag);
			
			} else {
				Toast.makeText(
						safeSetFragment,
						"密码输入不正确，请重新输入", Toast.LENGTH_SHORT).show();
		}
		
	}

}
