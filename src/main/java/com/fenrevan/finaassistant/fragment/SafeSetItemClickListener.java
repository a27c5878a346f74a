/*
 * Item click handler for the security settings list that acts by row position. Row 0 opens
 * ForgetPasswodActivity, row 1 shows the lock password check dialog and row 2 opens
 * ChceckPSDActivity. Any other position does nothing, so the list order must match these cases.
 */
package com.fenrevan.finaassistant.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fenrevan.finaassistant.ui.usersafe.ChceckPSDActivity;
import com.fenrevan.finaassistant.ui.usersafe.ForgetPasswodActivity;

/**
* 安全设置item条目点击事件监听器
*/
class SafeSetItemClickListener implements AdapterView.OnItemClickListener{

	final SafeSetFragment safeSetFragment;
	
	SafeSetItemClickListener(SafeSetFragment safeSetFragment){
		this.safeSetFragment = safeSetFragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		
		switch (position) {
		case 0:
			Intent intent = new Intent(safeSetFragment,
					ForgetPasswodActivity.class);
			safeSetFragment.startActivity(intent);
			break;
		case 1:
			//锁屏密码
			safeSetFragment.showCheckPwdDialog();
			break;
		case 2:
			Intent intent01 = new Intent(safeSetFragment,ChceckPSDActivity.class);
			safeSetFragment.startActivity(intent01);
			break;
		}
		
	}
	
	
}
