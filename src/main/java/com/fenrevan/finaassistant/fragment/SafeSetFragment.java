/*
 * Activity that lists three security settings: change login password, set gesture password and
 * change phone number. Row clicks go to SafeSetItemClickListener. showCheckPwdDialog opens a
 * non-cancelable dialog that shows the stored username. It passes the stored password, the
 * password field and the dialog to PasswordConfirmClickListener. The title-bar back button
 * finishes the activity.
 */
package com.fenrevan.finaassistant.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.adapter.SettingItemAdapter;
import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.common.SharedPrefs;
import com.fenrevan.finaassistant.common.codec.Base64Codec;
import com.fenrevan.finaassistant.utils.DensityUtils;

public class SafeSetFragment extends BaseActivity implements View.OnClickListener {
	private ListView settingsList;
	private ImageView backButton;
	private TextView titleText;
	private String[] settingItems = new String[] { "修改登录密码", "设置手势密码", "修改手机号码" };
	private ChangePwdFragment changePwdFragment = new ChangePwdFragment();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_savfe_set);
		initViews();
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.top_back);
		backButton.setImageResource(R.drawable.arrow_topback);
		backButton.setPadding(DensityUtils.dpToPx(this, 10.0F),
				DensityUtils.dpToPx(this, 9.0F), DensityUtils.dpToPx(this, 10.0F),
				DensityUtils.dpToPx(this, 11.0F));
		backButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.top_title);
		titleText.setText("安全设置");
		settingsList = (ListView) findViewById(R.id.lv_save_set);
		settingsList.setAdapter(new SettingItemAdapter(this, settingItems,
				R.layout.item_ac_safeset, 2));
		settingsList.setOnItemClickListener(new SafeSetItemClickListener(this));
	}

	/**
	 * Package-visible. Because the dialog is non-cancelable, it closes only through the listeners
	 * bound to its two buttons.
	 */
	final void showCheckPwdDialog() {
		View dialogView = getLayoutInflater().inflate(R.layout.checkgesturepwd,
				null);
		AlertDialog dialog = new AlertDialog.Builder(this).setView(dialogView)
				.setCancelable(false).show();
		EditText nameEditText = (EditText) dialogView
				.findViewById(R.id.et_chkname);
		EditText pwdEditText = (EditText) dialogView
				.findViewById(R.id.et_chkpwd);
		Button okButton = (Button) dialogView.findViewById(R.id.btn_ok);
		Button cancelButton = (Button) dialogView.findViewById(R.id.btn_cancel);
		SharedPrefs prefs = new SharedPrefs(this, "rongyu");
		// Both values come from the "rongyu" preferences and are decoded with Base64Codec, the
		// same store MyAccountFragment reads "username" from.
		String userName = (String) prefs.get("username", new Base64Codec());
		String userPwd = (String) prefs.get("password", new Base64Codec());
		// The buttons are bound before the username check, so the dialog stays usable even when
		// the warning toast appears.
		bindDialogButtons(dialog, userPwd, pwdEditText, okButton, cancelButton);
		// An empty stored username only shows a toast asking the user to log in again. The name
		// field is still filled with the empty value.
		if (userName.equals("")) {
			Toast.makeText(this, "您的登陆信息异常，请重新登陆", Toast.LENGTH_SHORT)
					.show();
		}
		nameEditText.setText(userName);
	}

	private void bindDialogButtons(Dialog dialog, String userPwd,
			EditText pwdEditText, Button okButton, Button cancelButton) {
		okButton.setOnClickListener(new PasswordConfirmClickListener(this,
				pwdEditText, userPwd, dialog));
		cancelButton.setOnClickListener(new DialogCancelClickListener(this,
				dialog));
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
