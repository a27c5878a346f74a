/*
 * Shows an editable form that RobotFormEditor builds from the EvaluateResult passed in the
 * launching intent. Picker results with request code 10 (three ids) or 11 (one id) write the
 * chosen text into the editor's current input and current RobotForm. They also copy the child ids
 * into the editor's value map under that form's table name. When AppGlobals.currentUser is set,
 * the repeat button saves through the editor. Otherwise it shows a progress dialog and fetches a
 * validation-rules script on the first tap only; onDestroy cancels that request by tag.
 */
package com.fenrevan.finaassistant.ui.apply;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrevan.finaassistant.AppGlobals;
import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.common.archives.RobotFormEditor;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.entity.EvaluateResult;
import com.fenrevan.finaassistant.entity.RobotForm;
import com.fenrevan.finaassistant.utils.DialogUtils;

import java.util.List;
import java.util.Map;

public class RobotFormActivity extends BaseActivity implements View.OnClickListener {

	public static final String TAG_REGEXP = "RobotFormActivity.CODE_REGULAR";

	private View topBack;
	
	private TextView titleView;
	
	public EvaluateResult evaluateResult;

	private RobotFormEditor formHelper;

	private LinearLayout container;

	public String companyInfoId;

	public String personInfoId;

	private TextView leftTextView;

	private Button repeatButton;

	/**
	 * Receives the validation-rules reply fetched under TAG_REGEXP.
	 */
	private ResponseCallback regexCallback = new RobotFormCallback(this, this);

	/**
	 * 校验规则只请求一次
	 */
	boolean firstCheck = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.apply_robot_form);

		// initViews must run first, because RobotFormEditor is built on container.
		initViews();
		readIntentData();
	}

	private void readIntentData() {
		Intent intent = getIntent();
		companyInfoId = intent.getStringExtra("CustomerCompanyInfoId");
		personInfoId = intent.getStringExtra("CustomerPersonInfoId");
		// The Data extra must be present, since its Data field is read on the next line.
		evaluateResult = (EvaluateResult) intent.getSerializableExtra("Data");

		formHelper = new RobotFormEditor(container, this ,evaluateResult.Data);

	}
	
	private void initViews() {
		leftTextView = (TextView) findViewById(R.id.tv_toolbar_left);
		topBack = findViewById(R.id.top_back);
		titleView = (TextView) findViewById(R.id.top_title);
		
		leftTextView.setVisibility(View.VISIBLE);
		topBack.setVisibility(View.GONE);
		titleView.setText("完善核心资料");
		
		container = (LinearLayout) findViewById(R.id.ll_container);
		repeatButton = (Button) findViewById(R.id.btn_repeat);
		leftTextView.setOnClickListener(this);
		repeatButton.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// For a result {a0,a1,a2,a3,a4,a5}, the input and form value become a0a2a4, and a1, a3 and
		// a5 become the ids of children 0, 1 and 2.
		if (requestCode == 10 && resultCode == RESULT_OK) {
			String[] pcc = intent.getStringArrayExtra("PCC");
			formHelper.getCurrentInput().setText(new StringBuffer().append(pcc[0]).append(pcc[2]).append(pcc[4]).toString());
			RobotForm form = formHelper.getCurrentForm();
			form.setValue(new StringBuffer().append(pcc[0]).append(pcc[2]).append(pcc[4]).toString()); //全局form对象也要更新
			// The current form must have at least three children, or get(2) throws.
			List<RobotForm.Addr> child = form.getChild();
			child.get(0).setId(pcc[1]); //省
			child.get(1).setId(pcc[3]); //市
			child.get(2).setId(pcc[5]); //区、县
			// The value map must already hold a Map under the form's table name, because the entry
			// is cast and written in place.
			for (RobotForm.Addr child1 : child) { //全局等待提交的数据也要更新
				((Map) formHelper.getValues().get(form.getTableName())).put(child1.getName(), child1.getId());
			}
		} else if (requestCode == 11 && resultCode == RESULT_OK) {
			// Request 11 uses only pcc[0] for display and pcc[1] as the first child's id.
			String[] pcc = intent.getStringArrayExtra("PCC");
			formHelper.getCurrentInput().setText(pcc[0]);
			RobotForm form = formHelper.getCurrentForm();
			form.setValue(pcc[0]); //全局form对象也要更新
			List<RobotForm.Addr> child = form.getChild();
			child.get(0).setId(pcc[1]);
			((Map) formHelper.getValues().get(form.getTableName())).put(child.get(0).getName(), child.get(0).getId()); //全局等待提交的数据也要更新
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The bottom-exit animation plays after the default back handling finishes the screen.
		this.overridePendingTransition(R.anim.empty, R.anim.exit_bottom);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_toolbar_left:
			// If the form has unsaved changes, a confirm dialog is shown instead of leaving.
			if (formHelper.hasChanges())
				formHelper.showConfirmDialog("核心资料已修改，退出前要保存吗？");
			else
				onBackPressed();
			break;
		case R.id.btn_repeat:
			if (AppGlobals.currentUser == null) {
				DialogUtils.showProgress(this, null, "数据校验中...");
				// firstCheck is cleared before the request, so later taps show the progress dialog
				// without sending the fetch again.
				if (firstCheck) {
					firstCheck = false;
					requestManager.get("https://www.loanapp.example/Content2/scripts/CommonRegExpForMobile.js", TAG_REGEXP, regexCallback);
				}
			} else {
				submitForm();
			}
			break;
		default:
			break;
		}
	}

	final void submitForm() {
		formHelper.saveForm();
	}

	public void finishWithResult() {
		// The result is set before onBackPressed so the caller receives RESULT_OK and the same
		// exit animation plays.
		setResult(RESULT_OK);
		onBackPressed();
	}

	@Override
	protected void onDestroy() {
		requestManager.cancel(TAG_REGEXP);
		super.onDestroy();
	}
	
}
