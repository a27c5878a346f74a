/*
 * Dialog button listener that closes the dialog, then opens the core data screen from the
 * fragment's activity with a back type of 1 and the stored user id, and slides it in from the
 * bottom.
 */
package com.fenrevan.finaassistant.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.activity.CoreDataActivity;
import com.fenrevan.finaassistant.utils.PreferenceUtils;

class OpenCoreDataClickListener implements DialogInterface.OnClickListener
{
	final MineFragment mineFragment;
	OpenCoreDataClickListener(MineFragment mineFragment)
	{
		this.mineFragment=mineFragment;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent(this.mineFragment.getActivity(), CoreDataActivity.class);
		intent.putExtra("backType", 1);
		// The user id is read from the UserInfo preferences under USERID, with an empty string as
		// the default argument.
		intent.putExtra("CustomerPersonInfoId", PreferenceUtils.getString(this.mineFragment.getActivity(), "UserInfo", "USERID", ""));
		this.mineFragment.startActivity(intent);
		// Called right after startActivity so the enter and exit animations apply to that launch.
		this.mineFragment.getActivity().overridePendingTransition(R.anim.enter_bottom, R.anim.exit_bottom);
	}
}
