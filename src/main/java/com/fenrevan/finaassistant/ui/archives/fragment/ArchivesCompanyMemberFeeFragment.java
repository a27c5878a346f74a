/*
 * Shows and saves one company's network-platform membership-fee record, which has three rows:
 * platform name, payment year and fee amount. initView reads the record from the arguments and
 * hides part of the date picker. In personal-info mode it builds the rows at once; otherwise it
 * first requests the edit config. rebuildView turns the record into Element rows and binds each
 * one to an ItemViewHolder whose click listener leads to focusInput: the year row opens the date
 * dialog, whose onDateSet writes the year back, and the amount row gets a text watcher. refresh
 * checks the rows and posts them, with the record's ids, as a form through the shared netCallback.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;

import com.fenrevan.finaassistant.AppConstants;
import com.fenrevan.finaassistant.AppGlobals;
import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.common.archives.ItemViewHolder;
import com.fenrevan.finaassistant.common.net.body.FormBody;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.ui.archives.bean.CompanyMemberFeeInfo;
import com.fenrevan.finaassistant.ui.archives.bean.Element;
import com.fenrevan.finaassistant.utils.DensityUtils;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.FormatUtils;

import org.apache.commons.lang3.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 档案-公司信息-网络平台缴纳的详细信息
 */
public class ArchivesCompanyMemberFeeFragment extends
		ArchivesFragment<CompanyMemberFeeInfo> {
	/**
	 * Argument key for the Serializable CompanyMemberFeeInfo; if it is absent, an empty record is
	 * used instead.
	 */
	public static final String KEY_OBJECT = "key_object";

	/**
	 * One callback serves both the config request and the save post; it is given this fragment for
	 * both of its arguments.
	 */
	private ResponseCallback netCallback = new CompanyMemberFeeCallback(this,
			this);

	/**
	 * Remembers the watcher attached to each edit text so a later click replaces it rather than
	 * adding a second; rebuildView clears it along with the views.
	 */
	private final Map<EditText, TextWatcher> textWatchers = new HashMap<EditText, TextWatcher>();

	@Override
	protected void initView() {
		info = (CompanyMemberFeeInfo) getArguments().getSerializable(KEY_OBJECT);
		if (info == null) info = new CompanyMemberFeeInfo();
		// With dirty set, the refresh button's reload calls initData to re-request the config
		// instead of rebuilding views.
		dirty = true;

		// Runs before datePickerDialog is read on the next lines and before focusInput can show
		// it.
		showDatePicker(context);

		// 屏蔽日期控件
		DatePicker dp = datePickerDialog.getDatePicker();
		((ViewGroup) ((ViewGroup) dp.getChildAt(0)).getChildAt(0)).getChildAt(2)
				.setVisibility(View.GONE);
		((ViewGroup) ((ViewGroup) dp.getChildAt(0)).getChildAt(0)).getChildAt(1)
				.setVisibility(View.GONE);
		// Personal-info mode builds rows straight from info; credit-application mode first fetches
		// the edit config through initData.
		if(fromPersonInfo){
			rebuildView();
		}else{
			initData();
		}
	}

	@Override
	protected void initData() {
		// Requests the "CreditCompanyMemberFee" edit config for applicationId with request code
		// 13, and the reply goes to netCallback.
		requestManager.get(AppConstants.ApiUrls.getConfigForEditUrl(applicationId,
				"CreditCompanyMemberFee"), 13,
				netCallback);
	}

	/**
	 * Clears elements, views and tracked watchers before building, so calling it again does not
	 * duplicate rows, then shows the container without animation.
	 */
	final void rebuildView() {
		elements.clear();
		container.removeAllViews();
		textWatchers.clear();

		buildElements();

		loadingUtil.toggleView(true, false, loadingLayout, container);
	}

	private void buildElements() {
		String[] keys = getResources().getStringArray(R.array.memberfeeKey);
		String[] keyNames = getResources().getStringArray(R.array.memberfeeKeyName);

		// The resource arrays must list at least three keys and names in this order: platform
		// name, year, amount. A null or empty field becomes "" for both value arguments.
		elements.add(new Element(keys[0], keyNames[0],
				StringUtils.isEmpty(info.NetworkPlatformName) ? "" : info.NetworkPlatformName,
				StringUtils.isEmpty(info.NetworkPlatformName) ? "" : info.NetworkPlatformName));
		elements.add(new Element(keys[1], keyNames[1],
				StringUtils.isEmpty(info.PaymentYear) ? "" : info.PaymentYear,
				StringUtils.isEmpty(info.PaymentYear) ? "" : info.PaymentYear));
		elements.add(new Element(keys[2], keyNames[2],
				StringUtils.isEmpty(info.MembershipFeeAmount) ? "" : info.MembershipFeeAmount,
				StringUtils.isEmpty(info.MembershipFeeAmount) ? "" : info.MembershipFeeAmount));

		int index = 0;
		if (!fromPersonInfo) {
			// Template fields from the edit config are applied only in credit-application mode,
			// before any row is bound.
			applyTemplateFields(templateFields, elements);
		}
		for (; index < elements.size(); index++) {
			ItemViewHolder itemViewHolder = new ItemViewHolder(inflater);
			// onDateSet uses currentEditText.getId() as an index into elements, so this value id
			// is taken to be the row index.
			itemViewHolder.setValueId(index);
			// 165dp of left padding and 55dp of right padding, converted to pixels for the screen
			// density.
			itemViewHolder.getValueEdit().setPadding(
					DensityUtils.dpToPx(context, 165.0F), 0,
					DensityUtils.dpToPx(context, 55.0F), 0);
			bindItemView(itemViewHolder, index);
			itemViewHolder.getValueEdit().setOnClickListener(
					new CompanyMemberFeeClickListener(this, itemViewHolder));
			container.addView(itemViewHolder.getItemView());
		}
	}

	/**
	 * Rows are matched by display name, not key. The year row gets tag "true" and an arrow, so
	 * focusInput opens the date dialog. The amount row gets a decimal number keypad, tag "false"
	 * and a value reformatted by formatDecimal unless it is empty. Any other row keeps the default
	 * look and its raw value.
	 */
	private void bindItemView(ItemViewHolder itemViewHolder, int index) {
		Element item = elements.get(index);
		String value = item.getValue();
		String keyName = item.getKeyName();
		String key = item.getKey();
		boolean flagRequired = item.isFlagRequired();
		itemViewHolder.setKey(keyName);
		if (!fromPersonInfo) {
			// The required-flag image is touched only in credit-application mode.
			itemViewHolder.getFlagImage().setVisibility(
					flagRequired ? View.VISIBLE : View.INVISIBLE);
		}
		itemViewHolder.getArrowImage().setVisibility(View.INVISIBLE);

		// 网络平台缴费年份
		if ("网络平台缴费年份".equals(keyName)) {
			itemViewHolder.getUnitText().setText("年");
			itemViewHolder.getValueEdit().setHint("请选择");
			itemViewHolder.getValueEdit().setTag("true");
			itemViewHolder.getArrowImage().setVisibility(View.VISIBLE);
		}

		// 网络平台缴费金额
		else if ("网络平台缴费金额".equals(keyName)) {
			itemViewHolder
					.getValueEdit()
					.setInputType(
							InputType.TYPE_CLASS_NUMBER
									| InputType.TYPE_NUMBER_FLAG_DECIMAL);
			itemViewHolder.getUnitText().setText("元");
			itemViewHolder.getValueEdit().setHint("请填写");
			itemViewHolder.getValueEdit().setTag("false");
			value = StringUtils.isEmpty(value) ? "" : FormatUtils
					.formatDecimal(value);
		}
		itemViewHolder.getValueEdit().setText(value);
	}

	/**
	 * Stores editText for onDateSet. The tag "true" opens the date dialog. Any other tag makes the
	 * field focusable, attaches a new CompanyMemberFeeTextWatcher bound to this row's Element and
	 * shows the keyboard.
	 */
	void focusInput(int index, EditText editText) {
		Element item = elements.get(index);

		currentEditText = editText;
		// 网络平台缴费年份
		if ("true".equals(editText.getTag())) {
			datePickerDialog.show();
			// 网络平台缴费金额
		} else {
			editText.setFocusable(true);
			editText.setFocusableInTouchMode(true);
			editText.requestFocus();
			TextWatcher watcher = new CompanyMemberFeeTextWatcher(this, item);
			// put returns the watcher stored earlier for this field, which is then detached, so
			// repeated clicks leave one watcher.
			TextWatcher previous = textWatchers.put(editText, watcher);
			if (previous != null) editText.removeTextChangedListener(previous);
			editText.addTextChangedListener(watcher);
			showKeyboard(context, editText);
		}
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// Only the year is kept and the month and day are dropped. The same string goes to the
		// field and to its Element.
		currentEditText.setText(String.valueOf(year));
		elements.get(currentEditText.getId()).setValue(String.valueOf(year));
	}

	@Override
	public void refresh() {
		// The parent refresh runs first, and nothing else happens while the loading layout is
		// still visible.
		super.refresh();
		if (loadingLayout.getVisibility() != View.GONE)
			return;
		if (hasUnsavedChanges()) {
			if (AppGlobals.currentUser == null) return;
			// Save order: changes present, user logged in, required rows filled
			// (credit-application mode only), field validation, then the post.
			if (!fromPersonInfo && !isAllRequiredFilled(context, elements, container)) {
				DialogUtils.showAlertDialog(context, "必填信息未填写，暂不能保存", "我知道了");
				return;
			}

			if (validateFields(elements, container, 12)) {
				// The form holds every element's key and value plus four ids;
				// CustomerCompanyMemberFeeId comes from info as loaded.
				FormBody.Builder requestBody = new FormBody.Builder();
				for (Element item : elements)
					requestBody.add(item.getKey(), item.getValue());
				requestBody.add("CustomerPersonInfoId", personInfoId);
				requestBody.add("CreditApplicationId", applicationId);
				requestBody.add("CustomerCompanyInfoId", companyInfoId);
				requestBody.add("CustomerCompanyMemberFeeId", info.CustomerCompanyMemberFeeId);

				DialogUtils.showProgressDialog(getActivity(), null, "提交中...");
				// A progress dialog is shown first. The URL is built from the form name, mode,
				// companyInfoId and "POST", the request code is 11, and the reply goes to
				// netCallback.
				requestManager.post(
						AppConstants.ApiUrls.getCreditApplicationExtUrlWithCompany(
								applicationId, fromPersonInfo, "CreditCompanyMemberFee",
								companyInfoId, "POST"), requestBody.build(),
						11, netCallback);
			} else {
				DialogUtils.showAlertDialog(context, "信息填写有误，请修改", "我知道了");
			}

		} else {
			DialogUtils.showToast(context, "当前信息项未修改");
		}
	}
}
