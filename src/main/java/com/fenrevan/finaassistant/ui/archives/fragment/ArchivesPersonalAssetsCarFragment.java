/*
 * Shows and saves the car-asset rows of a personal asset record, following the same flow as the
 * base asset form but without a bank list. initViews or initData fetch the record (code 10) or the
 * edit config (code 13) through one shared callback. loadAndBind then builds the rows from info,
 * bindRow formats each row by key, and onFieldClicked opens a choice dialog, the date picker or
 * the keyboard. refresh validates the rows and posts every value of the record, edited or not,
 * with code 11.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.content.Intent;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.fenrevan.finaassistant.AppGlobals;
import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.AppConstants.ApiUrls;
import com.fenrevan.finaassistant.common.archives.ItemViewHolder;
import com.fenrevan.finaassistant.common.net.body.FormBody;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.ui.archives.bean.Element;
import com.fenrevan.finaassistant.ui.archives.bean.PersonalAssetsInfo;
import com.fenrevan.finaassistant.utils.DensityUtils;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.FormatUtils;
import com.fenrevan.finaassistant.widget.SingleChoiceDialog;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ArchivesPersonalAssetsCarFragment extends
		ArchivesFragment<PersonalAssetsInfo> {
	private static final Class fragmentClass = ArchivesPersonalAssetsCarFragment.class;


	/**
	 * Created from info in buildRows; refresh writes the element values over it and posts every
	 * entry, so fields without a row go back unchanged.
	 */
	private Map<String, String> valueMap;

	/**
	 * Holds the current text watcher for each EditText, so a new tap can remove the previous
	 * watcher before it adds one for the row's element.
	 */
	private Map<EditText, TextWatcher> textWatchers = new HashMap<EditText, TextWatcher>();

	/**
	 * Shared by the record, save and config requests, which it tells apart by request code.
	 */
	private ResponseCallback netCallback = new CarFragmentCallback(this,this);


	@Override
	protected void initView() {
		// Only the date picker is set up here; the field keys are read later, in buildRows.
		showDatePicker(context);
	}
	@Override
	protected void initViews() {
		// Record request, code 10; the URL depends on whether the form belongs to the person-info
		// flow or the credit-application flow.
		requestManager.get(ApiUrls.getCreditApplicationExtUrl(
				this.applicationId, this.fromPersonInfo,
				"CreditAssetsInfo"),
				10, this.netCallback);
	}

	@Override
	protected void initData() {
		// Config request, code 13, used instead of the record request.
		requestManager.get(ApiUrls.getConfigForEditUrl(applicationId, "CreditAssetsInfo"),
				13, this.netCallback);
	}


	@Override
	public void refresh() {
		super.refresh();
		// Save is ignored while the loading layout is visible.
		if(loadingLayout.getVisibility() == View.GONE){
			if (hasUnsavedChanges()) {
				if (AppGlobals.currentUser != null) {
					// The required-field check runs only outside the person-info flow.
					if (!this.fromPersonInfo && !isAllRequiredFilled(context, elements, container)) {
						DialogUtils.showAlert(context, "必填信息未填写，暂不能保存", "我知道了");
						return;
					}
					if (validateFields(elements,
							container, 3)) {
						// Edited values replace the loaded ones before the whole map is posted.
						for (Element element : elements) {
							valueMap.put(element.getKey(), element.getValue());
						}
						Set<String> keySet = valueMap.keySet();
						FormBody.Builder builder = new FormBody.Builder();
						for (String key : keySet) {
							builder.add(key, valueMap.get(key));
						}
						builder.add("CustomerPersonInfoId", this.personInfoId);
						DialogUtils.showProgress(getActivity(), null,
								"提交中...");
						// The credit application id is added only outside the person-info flow;
						// the person id is always added.
						if (!this.fromPersonInfo) {
							builder.add("CreditApplicationId",
									this.creditApplicationId);
						}
						requestManager.post(ApiUrls.getCreditApplicationExtUrl(
								this.applicationId, this.fromPersonInfo,
								"CreditAssetsInfo"), builder.build(),
								11, this.netCallback);
					} else {
						DialogUtils.showAlert(context, "信息填写有误，请修改", "我知道了");
					}
				}
			} else {
				// When hasUnsavedChanges reports nothing, a toast is shown and no request is sent.
				DialogUtils.showToast(context, R.string.prompt_notSava);
			}
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 15 returns a six-entry string array under "PCC": positions 0, 2 and 4 are
		// joined for the display text and the element value, while positions 1, 3 and 5 go to the
		// first three child elements. For example, {"a","b","c","d","e","f"} shows "ace" and sets
		// the children to b, d and f.
		if (requestCode == 15
				&& resultCode == getActivity().RESULT_OK) {
			Element element;
			String[] names = data.getStringArrayExtra("PCC");
			currentEditText
					.setText(new StringBuilder().append(names[0])
							.append(names[2]).append(names[4]).toString());
			// The element index is taken from the EditText id, matching the setValueId index set
			// in buildRows.
			element = this.elements.get(currentEditText.getId());
			element.setValue(new StringBuilder().append(names[0]).append(names[2])
					.append(names[4]).toString());
			// Assumes the element already has at least three child elements.
			List<Element> mList = element.getChildEle();
			mList.get(0).setValue(names[1]);
			mList.get(1).setValue(names[3]);
			mList.get(2).setValue(names[5]);
		}
	}

	/**
	 * Rows are built first, and the fragment is marked loaded only after that.
	 */
	final void loadAndBind() {
		buildRows();
		setLoaded(true);
	}
	/**
	 * 构建
	 */
	protected void buildRows() {
		// Keys and labels are read from resources on every build rather than kept in fields.
		String[] keys = getActivity().getResources().getStringArray(
				R.array.ArchivesPersonalAssetsCarKey);
		String[] keyNames = getActivity().getResources().getStringArray(
				R.array.ArchivesPersonalAssetsCarKeyName);
		List<Element> mlist = new ArrayList<Element>();
		this.valueMap = FormatUtils.objectToMap(info);
		for (int i = 0; i < keys.length; i++) {
			// The four date keys keep only their date part. The other rows are first created
			// without a label, which the next loop adds.
			if("CarBuyDate".equals(keys[i])||"CarLoanSettlementDate".equals(keys[i])
					||"CarAnnualInspectionValidity".equals(keys[i])||"CarAutoInsurancePeriod".equals(keys[i])){
				elements.add(new Element(keys[i], keyNames[i],FormatUtils.getDatePart(valueMap.get(keys[i]))));
			}else{
				elements.add(new Element(keys[i],FormatUtils.nullToEmpty(valueMap.get(keys[i]))));
			}
		}
		// Pairs keys and keyNames by index, so both arrays must be the same length. It reads
		// elements from index 0, so elements must hold only the rows just added.
		for (int i = 0; i < keyNames.length; i++) {
			mlist.add(new Element(keys[i], keyNames[i], this.elements.get(i)
					.getValue(), this.elements.get(i).getValue()));
		}
		this.elements.clear();
		this.elements.addAll(mlist);
		// Template fields are applied only in the credit-application flow.
		if (!this.fromPersonInfo) {
			applyTemplateFields(templateFields, elements);
		}
		for (int i = 0; i < this.elements.size(); i++) {
			ItemViewHolder holder = new ItemViewHolder(inflater);
			// Index later read back through the EditText id in onActivityResult.
			holder.setValueId(i);
			holder.getValueEdit().setPadding(
					DensityUtils.dpToPx(context, 165.0F), 0,
					DensityUtils.dpToPx(context, 55.0F), 0);
			bindRow(holder, i);
			holder.getValueEdit().setOnClickListener(
					new CarFragmentClickListener(this, holder));
			container.addView(holder.getItemView());
		}
	}



	/**
	 * 绑定显示
	 */
	private void bindRow(ItemViewHolder holder, int i) {
		Element ele = this.elements.get(i);
		String value = ele.getValue();
		String key = ele.getKey();
		String keyName = ele.getKeyName();
		boolean flagRequired = ele.isFlagRequired();
		holder.getKeyText().setText(keyName);
		if (!this.fromPersonInfo) {
			holder.getFlagImage().setVisibility(
					flagRequired ? View.VISIBLE
							: View.INVISIBLE);
		}
		// 金额 0.00
		if ("CarPrice".equals(key)
				|| "CarTotalValue".equals(key)	|| "CarLoanAmount".equals(key)
				|| "RestCarLoan".equals(key)) {
			// Money fields are formatted with formatDecimal, and both value and raw value take the
			// formatted text so the two stay equal.
			value = StringUtils.isEmpty(value) ? "" : FormatUtils
					.formatDecimal(value);
			ele.setValue(value);
			ele.setRawValue(value);
			holder.getValueEdit().setText(value);
			holder.getValueEdit().setInputType(
					InputType.TYPE_NUMBER_FLAG_DECIMAL
							| InputType.TYPE_CLASS_NUMBER);
			holder.getUnitText().setText("元");
		}
		else if ("CarLoanRepayPeriods".equals(key)||"CarAge".equals(key)) { // 月
			holder.getValueEdit().setText(
					StringUtils.isEmpty(value) ? "" : value);
			holder.getValueEdit().setInputType(InputType.TYPE_CLASS_NUMBER);
			holder.getUnitText().setText("月");
		}
		else if ("CarNumber".equals(key)) { // 辆
			holder.getValueEdit().setText(
					StringUtils.isEmpty(value) ? "" : value);
			holder.getValueEdit().setInputType(InputType.TYPE_CLASS_NUMBER);
			holder.getUnitText().setText("辆");
		}
		else if ("DoHaveCar".equals(key)|| "HasCarLoan".equals(key)|| "CarHasMortgag".equals(key)) {
			// Yes/no fields show 有 for "true", 无 for any other non-empty value, and stay blank
			// when empty.
			holder.getValueEdit().setText(StringUtils.isEmpty(value) ? "" : "true".equals(value) ? "有":"无");
		}

		else {
			holder.getValueEdit().setText(StringUtils.isEmpty(value) ? "" : value);
		}

		// These rows are tagged "true", so onFieldClicked opens a dialog or the date picker for
		// them instead of the keyboard.
		if ("DoHaveCar".equals(key)
				|| "HasCarLoan".equals(key)
				|| "CarHasMortgag".equals(key)
				|| "CarBuyInfo".equals(key)
				|| "CarSpaceType".equals(key)
				|| "CarUse".equals(key)
				|| "CarBuyDate".equals(key)
				|| "CarLoanSettlementDate".equals(key)
				|| "CarAnnualInspectionValidity".equals(key)
				|| "CarAutoInsurancePeriod".equals(key)
				) {
			holder.getArrowImage().setVisibility(View.VISIBLE);
			holder.getValueEdit().setHint("请选择");
			holder.getValueEdit().setTag("true");
		} else {
			holder.getValueEdit().setHint("请填写");
			holder.getValueEdit().setTag("false");
			holder.getArrowImage().setVisibility(View.INVISIBLE);
		}
	}





	/**
	 * 点击VALUE事件
	 */
	void onFieldClicked(int i, EditText v) {
		Element ele = this.elements.get(i);
		String keyName = ele.getKeyName();
		String key = ele.getKey();
		// Remembered so that the date picker and onActivityResult write into this row.
		this.currentEditText = v;
		if ("true".equals(v.getTag())) {
			if ("CarUse".equals(key)) {
				showResourceChoice(R.array.UsingNature,
						ele, v);
			} else if ("CarBuyInfo".equals(key)) {
				showResourceChoice(R.array.VehicleInformation,
						ele, v);
			} else if ("CarSpaceType".equals(key)) {
				showResourceChoice(R.array.VehicleType, ele,
						v);
			} else if ("CarHasMortgag".equals(key)||"DoHaveCar".equals(key)||"HasCarLoan".equals(key)) {
				showResourceChoiceReversed(R.array.DoHave,
						ele, v);
			}else if("CarBuyDate".equals(key)||"CarLoanSettlementDate".equals(key)
					||"CarAnnualInspectionValidity".equals(key)||"CarAutoInsurancePeriod".equals(key)){
				// All four date keys share the one date picker; currentEditText, set above, tells
				// which row it fills.
				datePickerDialog.show();
			}
		} else {
			v.setFocusable(true);
			v.setFocusableInTouchMode(true);
			v.requestFocus();
			// Each tap installs a fresh watcher bound to this element and removes the watcher from
			// the previous tap, so only one watcher edits the row.
			TextWatcher watcher = new CarFragmentTextWatcher(this,ele);
			TextWatcher oldWatcher = this.textWatchers.put(v, watcher);
			if (oldWatcher != null) {
				v.removeTextChangedListener(oldWatcher);
			}
			v.addTextChangedListener(watcher);
			showKeyboard(context, v);
		}
	}

	/**
	 * 单选对话框
	 *
	 */
	@Override
	public void showResourceChoiceReversed(final int resourceId,
											  final Element element, final EditText edittext) {
		// The dialog items come from the resource array and are also passed to the listener with
		// the element and the EditText.
		String[] stringArray = getActivity().getResources().getStringArray(resourceId);
		SingleChoiceDialog singleChoiceDialog = new SingleChoiceDialog(getActivity());
		singleChoiceDialog.setItems(stringArray, new CarFragmentDialogListener(this,element,edittext,stringArray));
		singleChoiceDialog.show();

	}

}
