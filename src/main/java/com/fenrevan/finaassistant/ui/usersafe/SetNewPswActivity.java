/*
 * Screen for choosing a new login password: the old password arrives as the Oldpassword intent
 * extra and the user types the new one twice. bindListeners registers watchers on both fields and
 * a show-password checkbox; refreshConfirmButton enables the confirm button only while both fields
 * are non-empty, and validateAndSubmit checks equality and format before posting a form under
 * TAG_SET_PSW. The response goes to the SetNewPswCallback built in the constructor, and onDestroy
 * cancels that tag when the screen goes away.
 */
package com.fenrevan.finaassistant.ui.usersafe;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.common.net.callback.JsonCallback;
import com.fenrevan.finaassistant.entity.SetNewPswResultInfo;
import com.fenrevan.finaassistant.utils.DialogUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;

public class SetNewPswActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request tag shared by the post in submitNewPsw and the cancel in onDestroy; the two uses
	 * must stay equal.
	 */
	private static final String TAG_SET_PSW = "SetNewPswActivity.TEN";

	Button confirmButton;
	EditText newPswInput;
	EditText againPswInput;
	private CheckBox showPswCheckBox;
	private String newPsw;
	private String oldPsw;
	private JsonCallback<SetNewPswResultInfo> requestCallback;

	/**
	 * The callback is built when the activity object is constructed, so it exists before any click
	 * can post a request.
	 */
	public SetNewPswActivity() {
		this.requestCallback = new SetNewPswCallback(this, this,
				SetNewPswResultInfo.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_set_new_psw);
		this.initViews();
		this.bindListeners();
		// getStringExtra gives null when the Oldpassword extra is absent.
		this.oldPsw = this.getIntent().getStringExtra("Oldpassword");
	}

	public void initViews() {
		this.newPswInput = (EditText) this.findViewById(R.id.et_new_psw);
		this.againPswInput = (EditText) this.findViewById(R.id.et_again_psw);
		this.confirmButton = (Button) this.findViewById(R.id.bt_confirm);
		this.showPswCheckBox = (CheckBox) this.findViewById(R.id.ck_close_or_open);
		this.confirmButton.setBackgroundColor(Color.parseColor("#dbdbdb"));
		this.confirmButton.setEnabled(false);
		this.confirmButton.setOnClickListener(this);
		this.showPswCheckBox.setEnabled(true);
	}

	public void bindListeners() {
		this.confirmButton.setOnClickListener(this);
		this.showPswCheckBox.setOnCheckedChangeListener(new SetNewPswPasswordVisibilityListener(this));
		this.newPswInput.addTextChangedListener(new SetNewPswTextWatcher(this));
		this.againPswInput.addTextChangedListener(new SetNewPswPasswordTextWatcher(this));
	}

	/**
	 * Keeps the button in step with both fields: each must hold at least one character, otherwise
	 * the button is grey and disabled.
	 */
	final void refreshConfirmButton() {
		String newPsw = this.newPswInput.getText().toString();
		String againPsw = this.againPswInput.getText().toString();
		if (org.apache.commons.lang3.StringUtils.isNotEmpty(newPsw) && org.apache.commons.lang3.StringUtils.isNotEmpty(againPsw)) {
			this.confirmButton.setBackgroundColor(Color.parseColor("#46afff"));
			this.confirmButton.setEnabled(true);
		} else {
			this.confirmButton.setBackgroundColor(Color.parseColor("#dbdbdb"));
			this.confirmButton.setEnabled(false);
		}
	}

	public void validateAndSubmit() {
		this.newPsw = this.newPswInput.getText().toString();
		String againPsw = this.againPswInput.getText().toString();
		// Six to eighteen ASCII letters or digits, not all digits and not all letters: abc123
		// passes, 123456 and abcdef fail, and abc_12 fails on the underscore.
		Pattern p = Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,18}$");
		Matcher m = p.matcher(this.newPsw);
		// Equality is checked first, so a mismatch is reported even when the format is also wrong.
		if (this.newPsw.equals(againPsw)) {
			if (!m.matches()) {
				DialogUtils.showAlert(this, "密码为6到18位字母与数字的组合", "我知道了");
			} else {
				this.submitNewPsw(this.newPsw);
			}
		} else {
			DialogUtils.showAlert(this, "两次密码输入不一致", "我知道了");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_confirm: {
				this.validateAndSubmit();
			}
			default: {
				break;
			}
		}
	}

	private void submitNewPsw(String newPsw) {
		try {
			FormBody body = new FormBody.Builder()
					.add("Oldpassword", this.oldPsw)
					.add("password", newPsw)
					.build();
			// Disabling confirm blocks a second submit while this request is in flight.
			DialogUtils.showProgress(this, null, "正在提交请求中...");
			this.confirmButton.setEnabled(false);
			requestManager.post("http://www.service.example/api_v2/Customer/Self/do/ChangePassword", body,
					TAG_SET_PSW, this.requestCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key code 4 with action 0 is consumed by returning true; any other key or action goes to
		// the superclass.
		if (keyCode != 4 || event.getAction() != 0) {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		// Cancels any pending request tagged TAG_SET_PSW before the activity is torn down.
		requestManager.cancel(TAG_SET_PSW);
		super.onDestroy();
	}
}
