package com.fenrevan.finaassistant.activity;

import android.view.View;

class LoginClearPasswordListener implements View.OnClickListener {
	final LoginActivity activity;

	LoginClearPasswordListener(LoginActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.passwordEdit.setText("");
	}
}
