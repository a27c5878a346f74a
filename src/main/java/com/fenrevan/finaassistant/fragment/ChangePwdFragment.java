/*
 * Change-password screen with three password fields and a save button. Each field has a clear
 * button that appears when the field gains focus with text in it and hides when focus leaves.
 * onClick runs its checks in order: old, new and confirm present, then new equal to confirm, then
 * new matching isValidPassword. The first failure is shown in a dialog. Only when every check
 * passes does submitChangePassword show a progress dialog and post the form under CHANGE_PWD_TAG
 * to ChangePwdResponseCallback. onDestroy cancels that tag and dismisses the dialog.
 */
package com.fenrevan.finaassistant.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.base.BaseFragment;
import com.fenrevan.finaassistant.common.SharedPrefs;
import com.fenrevan.finaassistant.common.net.body.FormBody;
import com.fenrevan.finaassistant.common.net.callback.JsonCallback;
import com.fenrevan.finaassistant.entity.LoginInfo;
import com.fenrevan.finaassistant.utils.ClearableTextWatcher;
import com.fenrevan.finaassistant.utils.DensityUtils;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.widget.FinaManagerDialog;

import java.util.regex.Pattern;

/**
 * 修改密码
 */
public class ChangePwdFragment extends BaseFragment implements View.OnClickListener,
		android.view.View.OnFocusChangeListener {

	private ImageView backButton;
	private TextView titleText;
	private EditText oldPwdEdit, newPwdEdit, confirmPwdEdit;
	private ImageButton oldPwdClear, newPwdClear, confirmPwdClear;
	private Button saveButton;
	/**
	 * Null until the first submit. It is kept so that onDestroy can dismiss it.
	 */
	ProgressDialog progressDialog;

	private static final String CHANGE_PWD_TAG = "ChangePwdFragment.Get";
	/**
	 * A single callback instance, created at construction, is reused for every submission.
	 */
	private JsonCallback<LoginInfo> changePwdCallback = new ChangePwdResponseCallback(
			this, this, LoginInfo.class);

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fg_changepwd, null);
		initViews(view);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * 初始化视图
	 */
	private void initViews(View view) {
		backButton = (ImageView) view.findViewById(R.id.top_back);
		backButton.setImageResource(R.drawable.arrow_topback);
		backButton.setPadding(DensityUtils.dpToPx(getActivity(), 10.0F),
				DensityUtils.dpToPx(getActivity(), 9.0F),
				DensityUtils.dpToPx(getActivity(), 10.0F),
				DensityUtils.dpToPx(getActivity(), 11.0F));

		titleText = (TextView) view.findViewById(R.id.top_title);
		backButton.setOnClickListener(this);
		titleText.setText("修改密码");

		oldPwdEdit = (EditText) view.findViewById(R.id.et_old_password);
		newPwdEdit = (EditText) view.findViewById(R.id.et_newPassword);
		confirmPwdEdit = (EditText) view.findViewById(R.id.et_new_re_edit_pwd);
		oldPwdClear = (ImageButton) view.findViewById(R.id.ib_old_password);
		newPwdClear = (ImageButton) view.findViewById(R.id.ib_newPassword);
		confirmPwdClear = (ImageButton) view
				.findViewById(R.id.ib_new_re_edit_pwd);
		saveButton = (Button) view.findViewById(R.id.btn_save);
		saveButton.setOnClickListener(this);

		// Focus listeners manage the clear buttons when focus changes. ClearableTextWatcher is
		// given each field with its clear button for text changes.
		bindFocusListeners();
		bindTextWatchers();
	}

	final void showDialog(String btn, String msg) {
		FinaManagerDialog.Builder btnBuilder = new FinaManagerDialog.Builder(
				getActivity());
		btnBuilder.setPositiveButton(btn, new ChangePwdDismissClickListener(
				this));
		btnBuilder.setMessage(msg);
		btnBuilder.create().show();
	}

	private void bindTextWatchers() {
		oldPwdEdit.addTextChangedListener(new ClearableTextWatcher(oldPwdEdit,
				oldPwdClear));
		newPwdEdit.addTextChangedListener(new ClearableTextWatcher(newPwdEdit,
				newPwdClear));
		confirmPwdEdit.addTextChangedListener(new ClearableTextWatcher(
				confirmPwdEdit, confirmPwdClear));
	}

	private void bindFocusListeners() {
		oldPwdEdit.setOnFocusChangeListener(this);
		newPwdEdit.setOnFocusChangeListener(this);
		confirmPwdEdit.setOnFocusChangeListener(this);
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// Only the three password fields register this listener. Each case pairs a field with its
		// own clear button.
		switch (view.getId()) {
		case R.id.et_old_password:
			toggleClearButton(view, oldPwdEdit, oldPwdClear);
			break;
		case R.id.et_newPassword:
			toggleClearButton(view, newPwdEdit, newPwdClear);
			break;
		case R.id.et_new_re_edit_pwd:
			toggleClearButton(view, confirmPwdEdit, confirmPwdClear);
			break;
		}
	}

	private void toggleClearButton(View view, final EditText editText,
			ImageButton clearButton) {
		// When the field gains focus with text, the button is shown and its listener is rebound to
		// this field. When the field is focused but empty, the visibility is left unchanged.
		// Losing focus always hides the button.
		if (view.hasFocus()) {
			String txt = editText.getText().toString();
			if (!TextUtils.isEmpty(txt)) {
				clearButton.setVisibility(View.VISIBLE);
				clearButton
						.setOnClickListener(new ClearTextClickListener(this,editText));
			}
		} else {
			clearButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Only backButton and saveButton use this listener, so the default branch is the save
		// action.
		switch (v.getId()) {
		case R.id.top_back:
			InputMethodManager imm1 = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// getCurrentFocus returns null when no view has focus, so the keyboard is hidden only
			// when there is a focused window token.
			if (getActivity().getCurrentFocus() != null) {
				imm1.hideSoftInputFromWindow(getActivity().getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			getActivity().onBackPressed();
			break;

		default:
			String oldPwd = oldPwdEdit.getText().toString();
			String newPwd = newPwdEdit.getText().toString();
			String confirmPwd = confirmPwdEdit.getText().toString();

			// Checks run in order and stop at the first failure. For example, new "abc123" with
			// confirm "abc124" reports the mismatch before the format is ever checked.
			if (TextUtils.isEmpty(oldPwd)) {
				showDialog("知道了", "请输入原密码");
			} else if (TextUtils.isEmpty(newPwd)) {
				showDialog("知道了", "请输入新密码");
			} else if (TextUtils.isEmpty(confirmPwd)) {
				showDialog("知道了", "请输入确认密码");
			} else if (!newPwd.equals(confirmPwd)) {
				showDialog("知道了", "两次输入密码不一致");
			} else if (isValidPassword(newPwd)) {
				// 提交修改密码
				submitChangePassword(oldPwd, newPwd, confirmPwd);
			} else {
				DialogUtils.showTipDialog(getActivity(), "密码为6到18位的字母与数字组合",
						"我知道了");
			}

			break;
		}
	}

	public boolean isValidPassword(String pwd) {
		boolean valid = false;

		try {
			// ^ : 匹配输入字符串开始的位置
			// $: 匹配输入字符串结尾的位置。
			// (?!pattern) : 负向先行断言，排除纯数字或纯字母
			Pattern p = Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,18}$");
			valid = p.matcher(pwd).matches();
		} catch (Exception e) {
		}

		return valid;
	}

	/**
	 * 提交修改密码
	 */
	public void submitChangePassword(String oldPwd,String newPwd,String confirmPwd) {
		progressDialog = showProgressDialog();

		// The form carries only the oldpassword and password fields.
		FormBody form = new FormBody.Builder().add("oldpassword", oldPwd)
				.add("password", newPwd).build();

		// Posted under CHANGE_PWD_TAG so that onDestroy can cancel it. The result goes to
		// changePwdCallback.
		requestManager.post("https://www.loanservice.example/api_v2/Customer/Self/do/ChangePassword",
				form, CHANGE_PWD_TAG,
				changePwdCallback);
	}

	/**
	 * 显示进度条
	 */
	private ProgressDialog showProgressDialog() {
		ProgressDialog dialog = new ProgressDialog(getActivity());
		// requestWindowFeature must be called before the dialog is shown, because show is where
		// its content is installed.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setMessage("提交数据中，请稍后。。。");
		// Cancelable means the back key closes the dialog. Nothing in this class cancels the
		// request when that happens.
		dialog.setCancelable(true);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setIndeterminate(false);
		dialog.show();

		return dialog;
	}

	/**
	 * 清除保存的密码
	 */
	final void clearSavedPassword() {
		// Writes null under the "password" key in the "rongyu" preferences through SharedPrefs.
		SharedPrefs prefs = new SharedPrefs(getActivity(), "rongyu");
		prefs.putString("password", null);
	}

	@Override
	public void onDestroy() {
		// The request is cancelled and any progress dialog dismissed before the fragment is
		// destroyed, so the dialog does not outlive its window.
		requestManager.cancel(CHANGE_PWD_TAG);
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

}
