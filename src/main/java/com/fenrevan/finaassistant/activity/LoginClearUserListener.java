package com.fenrevan.finaassistant.activity;

import android.view.View;

class LoginClearUserListener implements View.OnClickListener {
	final LoginActivity activity;

	LoginClearUserListener(LoginActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.usernameEdit.setText("");
	}
}
