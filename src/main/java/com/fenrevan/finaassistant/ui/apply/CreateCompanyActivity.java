/*
 * Collects a new company's name, office address and main industry in a form whose rows are built
 * from a string-array resource, then posts the form to the company endpoint. Rows 1 and 3 cannot
 * be typed into. Tapping one opens a CommonActivity picker, and the result refills the tapped
 * field and is stored in officeAddressParts or industryParts. Picker results re-run
 * updateNextButtonState, which enables the submit button only when every row has text.
 * createApplication posts a credit application for companyResult. Both requests share one callback
 * and are told apart by tag, and onDestroy cancels both.
 */
package com.fenrevan.finaassistant.ui.apply;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.common.CommonActivity;
import com.fenrevan.finaassistant.common.net.body.FormBody;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.entity.CreateCompanyResult;
import com.fenrevan.finaassistant.utils.DensityUtils;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.PreferenceUtils;

import org.apache.commons.lang3.StringUtils;

public class CreateCompanyActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Tag for the application post from createApplication.
	 */
	private static final String TAG_CREATE_APPLY = "CreateCompanyActivity.CREATEAPPLY";
	/**
	 * Tag for the company post from submitCompanyInfo, despite the name.
	 */
	private static final String TAG_GET = "CreateCompanyActivity.Get";
	private ImageView backButton;
	private TextView titleView;
	Button nextButton;
	private LinearLayout container;
	private EditText currentEditText;

	public static final int REQUEST_SELECT_ADDRESS = 11;
	public static final int REQUEST_SELECT_INDUSTRY = 12;
	/**
	 * One callback instance receives the replies to both posts.
	 */
	private ResponseCallback responseCallback = new CreateCompanyCallback(this, this);
	/**
	 * Form keys indexed by row position, so the form must have at most four rows. Row 0 posts as
	 * CompanyName and row 2 as OfficeAddress. Rows matched by label in submitCompanyInfo use the
	 * keys chosen there instead.
	 */
	private final String[] fieldKeys = {
		"CompanyName",
		"OfficeAddress",
		"OfficeAddress",
		"MainIndustry" };
	private String[] labels;
	/**
	 * Address picker result. The even indexes 0, 2 and 4 are joined for display, and the odd
	 * indexes 1, 3 and 5 are posted as province, city and district.
	 */
	private String[] officeAddressParts;
	/**
	 * Industry picker result: index 0 is shown in the field and index 1 is posted.
	 */
	private String[] industryParts;
	private String createChannel;
	boolean isRobot;
	CreateCompanyResult companyResult;
	View emptyPromptLayout;
	private TextView emptyPromptText;
	TextView emptyRefreshText;
	/**
	 * Copy of row 0's text, refreshed by updateNextButtonState whenever its scan reaches row 0.
	 */
	private String companyName;
	View rootView;
	private String pendingValue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The inflated root is kept so addLayoutListener can observe its layout passes.
		rootView = LayoutInflater.from(this).inflate(R.layout.apply_create_company, null);
		setContentView(rootView);

		// initViews must run first, because buildFormItems uses nextButton and container.
		initViews();
		buildFormItems();
		addLayoutListener();
	}

	private void addLayoutListener() {
		// The listener is attached to the root view's tree observer, so it runs on every global
		// layout pass of the screen.
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this));
    }

	private void buildFormItems() {
		Intent intent = getIntent();
		// isRobot only changes the button caption in this class.
		isRobot = intent.getBooleanExtra("isRobot", false);
		createChannel = intent.getStringExtra("CreateChannel");

		if (isRobot) {
			nextButton.setText("保存，且机器人智能推荐");

		} else {
			nextButton.setText("保存，且创建借款申请");

		}
		// The button starts disabled and grey until updateNextButtonState finds every row filled.
		nextButton.setEnabled(false);
		nextButton.setBackgroundColor(Color.parseColor("#DBDBDB"));
		labels = getResources().getStringArray(R.array.buildCompanyName);
		LayoutInflater inflater = LayoutInflater.from(this);
		View item;
		TextView tv_item_dialog_build_name;
		EditText et_item_dialog_build_value;
		ImageView iv_item_dialog_build_arrow;
		for (int i = 0 ; i < labels.length ; i++) {
			item = inflater.inflate(R.layout.item_dialog_build, null);
			tv_item_dialog_build_name = (TextView) item.findViewById(R.id.tv_item_dialog_build_name);
			et_item_dialog_build_value = (EditText) item.findViewById(R.id.et_item_dialog_build_value);
			iv_item_dialog_build_arrow = (ImageView) item.findViewById(R.id.iv_item_dialog_build_arrow);

			tv_item_dialog_build_name.setText(labels[i]);
			// The row index becomes the field's view id, so onClick can route taps on rows 1 and 3
			// through case 1 and case 3.
			et_item_dialog_build_value.setId(i);
			if (i == 1 || i == 3) {
				et_item_dialog_build_value.setHint("请选择");
				// Without focus the keyboard never opens, so these fields get text only from
				// onActivityResult.
				et_item_dialog_build_value.setFocusable(false);
				et_item_dialog_build_value.setOnClickListener(this);
				et_item_dialog_build_value.setPadding(DensityUtils.dpToPx(this, 70.0F), 0, DensityUtils.dpToPx(this, 20.0F), 0);
				iv_item_dialog_build_arrow.setVisibility(View.VISIBLE);
			} else {
				if (i == 0) {
					et_item_dialog_build_value.setHint("请输入" + labels[i]);
					// Row 0 takes the initial focus.
					et_item_dialog_build_value.requestFocus();
					et_item_dialog_build_value.requestFocusFromTouch();
				} else {
					et_item_dialog_build_value.setHint("请填写");
				}
				iv_item_dialog_build_arrow.setVisibility(View.GONE);
			}
			et_item_dialog_build_value.addTextChangedListener(new RefreshTextWatcher(this));

			container.addView(item);
		}
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.top_back);
		titleView = (TextView) findViewById(R.id.top_title);
		
		backButton.setImageResource(R.drawable.arrow_topback);
		backButton.setPadding(DensityUtils.dpToPx(this, 10.0F), DensityUtils.dpToPx(this, 9.0F), DensityUtils.dpToPx(this, 10.0F), DensityUtils.dpToPx(this, 11.0F));
		backButton.setOnClickListener(this);
		
		titleView.setText("创建新公司");
		nextButton = (Button) findViewById(R.id.next);
		nextButton.setOnClickListener(this);
		container = (LinearLayout) findViewById(R.id.ll_create_container);
		emptyPromptLayout = findViewById(R.id.layout_prompt_empty2);
		emptyPromptText = (TextView) findViewById(R.id.tv_prompt_empty_text2);
		emptyRefreshText = (TextView) findViewById(R.id.tv_prompt_empty_refresh);
		emptyPromptText.setText("借款申请创建失败，点击按钮重新创建");
		emptyRefreshText.setText("重新创建");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case 1:
			// Both pickers fill this one remembered field when their result returns.
			currentEditText = (EditText) v;
			openOfficeAddressPicker();
			break;
		case 3:
			currentEditText = (EditText) v;
			openIndustryPicker();
			break;
		case R.id.next:
			submitCompanyInfo();
			break;
		default:
			break;
		}
	}

	private void openOfficeAddressPicker() {
		Intent intent = new Intent(this, CommonActivity.class);
		// CommonActivity receives fg_key 0 here and 1 in openIndustryPicker. The request code then
		// tells the two results apart.
		intent.putExtra("fg_key", 0);
		startActivityForResult(intent, REQUEST_SELECT_ADDRESS);
	}

	private void openIndustryPicker() {
		Intent intent = new Intent(this, CommonActivity.class);
		intent.putExtra("fg_key", 1);
		startActivityForResult(intent, REQUEST_SELECT_INDUSTRY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == REQUEST_SELECT_ADDRESS && resultCode == RESULT_OK) {
			String[] pcc = intent.getStringArrayExtra("PCC");
			// For a result {a0,a1,a2,a3,a4,a5}, the field shows a0a2a4 and the whole array is kept
			// for submission.
			currentEditText.setText(new StringBuffer().append(pcc[0]).append(pcc[2]).append(pcc[4]).toString());
			officeAddressParts = pcc;
			updateNextButtonState();
		} else if (requestCode == REQUEST_SELECT_INDUSTRY && resultCode == RESULT_OK) {
			String[] pcc = intent.getStringArrayExtra("PCC");
			currentEditText.setText(pcc[0]);
			industryParts = pcc;
			updateNextButtonState();
		}
	}
	
	private void submitCompanyInfo() {
		DialogUtils.showProgress(this, null, "公司创建中...");

		FormBody.Builder builder = new FormBody.Builder();
		RelativeLayout l;
		EditText et_item_dialog_build_value;
		TextView tv_item_dialog_build_name;
		// Each row's layout is assumed to have the label at child 0 and the value field at child
		// 2.
		for (int i = 0; i < container.getChildCount(); i++) {
			l = (RelativeLayout) container.getChildAt(i);
			et_item_dialog_build_value = (EditText) l.getChildAt(2);
			tv_item_dialog_build_name = (TextView) l.getChildAt(0);

			// Rows are matched by label text, not by index. The address row is expanded into three
			// separate form fields.
			if ("办公地址".equals(tv_item_dialog_build_name.getText())) {
				// officeAddressParts is set here because the address field can only get text from
				// the picker, and the button stays disabled while that field is empty.
				builder.add("OfficeProvince", officeAddressParts[1]);
				builder.add("OfficeCity", officeAddressParts[3]);
				builder.add("OfficeDistrictCounty", officeAddressParts[5]);

			} else if ("主营行业".equals(tv_item_dialog_build_name.getText())) {
				builder.add(fieldKeys[i], industryParts[1]);

			} else {
				builder.add(fieldKeys[i], et_item_dialog_build_value.getText().toString());

			}
		}
		// The user id comes from saved preferences, or an empty string if none is stored.
		builder.add("CustomerPersonId", PreferenceUtils.getString(CreateCompanyActivity.this, "UserInfo", "USERID", ""));
		// The reply goes to responseCallback under TAG_GET.
		requestManager.post("https://www.loanapp.example/api_v2/CreditApplicationExt/app/CreditCompanyInfo",
				builder.build(), TAG_GET, responseCallback);
	}

	final void createApplication() {

		DialogUtils.showProgress(this, null, "申请创建中");
		
		FormBody.Builder builder = new FormBody.Builder();
		builder.add("CustomerPersonInfoId", PreferenceUtils.getString(this, "UserInfo", "USERID", ""));
		// companyResult must be set before this runs, or getData is called on null.
		builder.add("CustomerCompanyInfoId", companyResult.getData().getCustomerCompanyInfoId());
		// The fund product comes from the launching intent, alongside createChannel, which was
		// read in buildFormItems.
		builder.add("FundProductId", getIntent().getStringExtra("FundProductId"));
		builder.add("CreateChannel", createChannel);
		
		requestManager.post("https://www.loanapp.example/api_v2/CreditApplication/CreateForCustomer",
				builder.build(), TAG_CREATE_APPLY, responseCallback);
	}

	@Override
	protected void onDestroy() {
		// Both tagged requests are cancelled so their replies do not reach this finished
		// activity's views.
		requestManager.cancel(TAG_CREATE_APPLY);
		requestManager.cancel(TAG_GET);
		super.onDestroy();
	}

	/**
	 * Recomputes the button state from all rows. It stops at the first row whose text
	 * StringUtils.isEmpty flags, so companyName is updated only while row 0 passes that check.
	 */
	public void updateNextButtonState() {
		boolean enabled = true;
		RelativeLayout l;
		EditText value;
		for (int i = 0; i < container.getChildCount() ; i++) {
			l = (RelativeLayout) container.getChildAt(i);
			value = (EditText) l.getChildAt(2);
			if (StringUtils.isEmpty(value.getText().toString())) {
				enabled = false;
				break;
			} else {
				if (i == 0) {
					companyName = value.getText().toString();
				}
			}
		}
		if (enabled) {
			nextButton.setBackgroundColor(Color.parseColor("#46AFFF"));
			nextButton.setEnabled(true);
		} else {
			nextButton.setEnabled(false);
			nextButton.setBackgroundColor(Color.parseColor("#DBDBDB"));
		}
	}
	
}
