/*
 * Screen for changing a customer's name. It fills the field from the arguments and turns the
 * activity's top-right view into a save button. On tap it checks the trimmed text against a rule
 * of 2 to 30 CJK ideographs, dots or middle dots, then posts the new name together with the
 * customer id. The reply goes to ModifyNameResponseHandler. The keyboard gets a delayed task after
 * start and is hidden on stop.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.base.BaseFragment;
import com.fenrevan.finaassistant.common.CommonActivity;
import com.fenrevan.finaassistant.common.net.callback.JsonCallback;
import com.fenrevan.finaassistant.entity.LoginInfo;
import com.fenrevan.finaassistant.utils.DensityUtils;
import com.fenrevan.finaassistant.utils.DialogUtils;

import org.apache.commons.lang3.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ModifyNameFragment extends BaseFragment implements View.OnClickListener {
	private View rootView;
	CommonActivity activity;
	EditText nameEdit;
	private TextView saveButton;
	private String customerId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast happens here, so a host that is not a CommonActivity fails at creation with a
		// ClassCastException.
		activity = (CommonActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fg_modifyname, container, false);
		nameEdit = (EditText) rootView.findViewById(R.id.et_modify_name);
		activity.setTopTitle("姓名");
		// The save view is looked up on the activity, not on rootView. Its width becomes 68 dp
		// converted to pixels, and its height fills its parent.
		saveButton = (TextView) activity.findViewById(R.id.tv_top_right);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) saveButton
				.getLayoutParams();
		params.width = DensityUtils.dpToPx(this.getActivity(), 68.0F);
		params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
		saveButton.setLayoutParams(params);
		saveButton.setVisibility(View.VISIBLE);
		saveButton.setText("保存");
		saveButton.setOnClickListener(this);

		Bundle b = this.getArguments();
		// Arguments must be set; if getArguments() returned null this line would throw. The
		// customer id is later appended to the request path.
		customerId = b.getString("CustomerPersonInfoId");
		String name = b.getString("name");
		if (StringUtils.isNotEmpty(name)) {
			nameEdit.setText(name);
			// Puts the caret after the prefilled name.
			nameEdit.setSelection(name.length());
		}
		return rootView;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Posted on the calling thread's looper, 50 ms after start.
		new Handler().postDelayed(new ModifyNameRetryTask(this), 50);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		hideKeyboard(activity, nameEdit);
	}

	public void showKeyboard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, 0);
	}

	public void hideKeyboard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Built once with the fragment and reused for every save request.
	 */
	private JsonCallback<LoginInfo> renameCallback = new ModifyNameResponseHandler(this, this, LoginInfo.class);

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_top_right) {
			String nameStr = nameEdit.getText().toString().trim();
			if (StringUtils.isEmpty(nameStr)) {
				DialogUtils.showAlertDialog(activity, "姓名不能为空，请输入", "我知道了");
			} else {
				try {
					Pattern pat = Pattern
							.compile("^[\\u4e00-\\u9fa5\\.\\·]{2,30}$");
					Matcher mat = pat.matcher(nameStr);
					if (mat.matches()) {
						// The progress dialog is shown before the post, so it stays up until the
						// callback handles the reply. Request tag 11 marks this call.
						DialogUtils.showProgressDialog(getActivity(), null, "保存中...");
						requestManager.post("http://www.loanportal.example/api_v2/Customer/ChangeCustomerName/" + customerId	+ "?newName=" + nameStr, null, 11, renameCallback);
					} else {
						DialogUtils.showAlertDialog(activity,"姓名不符合规则，请重新输入", "我知道了");
					}
				} catch (Exception e) {
					e.printStackTrace();
				} 
			}

		}
	}



}
