/*
 * Click handler that empties the login screen's username field, leaving the password as typed.
 */
package com.fenrevan.finaassistant.activity;

import android.view.View;

class LoginClearUserListener implements View.OnClickListener {
	final LoginActivity activity;

	LoginClearUserListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.usernameEdit.setText("");
	}
}
