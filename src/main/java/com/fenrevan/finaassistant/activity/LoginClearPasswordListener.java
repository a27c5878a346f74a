/*
 * Click handler that empties the login screen's password field, leaving the username as typed.
 */
package com.fenrevan.finaassistant.activity;

import android.view.View;

class LoginClearPasswordListener implements View.OnClickListener {
	final LoginActivity activity;

	LoginClearPasswordListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.passwordEdit.setText("");
	}
}
