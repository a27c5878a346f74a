/*
 * Edits one company tax record. initViews takes the record from the "CorporateTax" argument, or a
 * new empty one. In person mode it builds the rows right away and marks the screen loaded;
 * otherwise it requests the edit configuration with code 13 through the shared responseListener.
 * fillElements turns the record into rows. Amount rows are decimal inputs in 万元, while date and
 * type rows open pickers. refresh validates and posts every value plus the three ids with code 11.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.fenrevan.finaassistant.AppConstants;
import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.common.archives.ItemViewHolder;
import com.fenrevan.finaassistant.common.net.body.FormBody;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.ui.archives.bean.CorporateTax;
import com.fenrevan.finaassistant.ui.archives.bean.Element;
import com.fenrevan.finaassistant.utils.DensityUtils;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.FormatUtils;

import org.apache.commons.lang3.StringUtils;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 企业缴税信息
 */
public class ArchievsCompanyCTEditFragment extends
		ArchivesFragment<CorporateTax> {

	/**
	 * Set from the record in fillElements. refresh writes the row values into it and posts every
	 * key.
	 */
	private Map<String, String> taxValues;

	private ResponseCallback responseListener = new CorporateTaxResponseHandler(
			this, this);

	/**
	 * Amount fields that already carry a text watcher.
	 */
	private final Set<EditText> watchedEdits = new HashSet<EditText>();

	@Override
	protected void initView() {
		showDatePicker(context);
	}

	@Override
	protected void initViews() {
		info = (CorporateTax) getArguments().getSerializable("CorporateTax");
		// A missing argument falls back to an empty record, so the rows still build with blank
		// values.
		if (info == null) {
			info = new CorporateTax();
		}
		if (fromPersonInfo) {
			fillElements(info);
			setLoadedState(true, true);
		} else {
			requestTaxInfo();
		}
	}

	/**
	 * 请求缴税信息配置表
	 */
	private void requestTaxInfo() {
		String url = AppConstants.ApiUrls.getConfigForEditUrl(creditApplicationId, "CreditCompanyTaxInfo");
		requestManager.get(url, 13, responseListener);
	}

	/**
	 * Hides the refresh view, resets the loaded state and asks for the configuration again.
	 */
	@Override
	public void reload() {
		refreshView.setVisibility(View.GONE);
		setLoadedState(false, false);
		requestTaxInfo();
	}

	@Override
	public void refresh() {
		super.refresh();
		if (loadingLayout.getVisibility() == View.GONE) {
			if (hasUnsavedChanges()) {
				// Checks the first row, which the message treats as the tax date. This runs before
				// the mode check, so it applies in person mode too.
				if (elements.get(0).getValue().isEmpty()) {
					DialogUtils.showMessageDialog(context, "请填写缴税时间", "知道了");
				} else if (!fromPersonInfo
						&& !isAllRequiredFilled(context, elements, container)) {
					DialogUtils.showMessageDialog(context, "必填信息未填写，暂不能保存", "知道了");
				} else if (!validateFields(elements, container, 8)) {
					DialogUtils.showMessageDialog(context, "信息填写有误，请修改", "知道了");
				} else {
					// 将编辑框的值存入表单
					for (Element element : elements) {
						String key = element.getKey();
						taxValues.put(key, element.getValue());
					}
					FormBody.Builder builder = new FormBody.Builder();
					for (String key : taxValues.keySet()) {
						builder.add(key, taxValues.get(key));
					}

					builder.add("CustomerCompanyInfoId", companyInfoId);
					builder.add("CustomerPersonInfoId", personInfoId);
					builder.add("CreditApplicationId", applicationId);
					// 显示提示框
					DialogUtils.showProgressDialog(getActivity(), null, "提交中...");
					// 提交请求并回调
					String url = AppConstants.ApiUrls.getCompanyTaxInfoUrl(applicationId,
							fromPersonInfo, companyInfoId);
					requestManager.post(url, builder.build(), 11, responseListener);
				}
			} else {
				DialogUtils.showMessage(context, "当前信息项未修改");
			}
		}
	}

	protected void fillElements(Object info) {
		String[] taxKeys = getActivity().getResources().getStringArray(
				R.array.ArchivesCompanyCorporateTaxKey);
		String[] taxKeyNames = getActivity().getResources().getStringArray(
				R.array.ArchivesCompanyCorporateTaxKeyName);
		taxValues = FormatUtils.objectToMap(info);
		String key, keyName;
		for (int i = 0, j = taxKeys.length; i < j; i++) {
			key = taxKeys[i];
			keyName = taxKeyNames[i];
			// The tax date keeps only its date part. Other values have null turned into "".
			if ("TaxDate".equals(key)) {
				elements.add(new Element(key, keyName, FormatUtils.getDatePart(taxValues.get(taxKeys[i])),
						FormatUtils.getDatePart(taxValues.get(taxKeys[i]))));
			}
			else {
				elements.add(new Element(key, keyName, FormatUtils.nullToEmpty(taxValues.get(taxKeys[i])),
						FormatUtils.nullToEmpty(taxValues.get(taxKeys[i]))));
			}
		}
		// Template configuration is applied only outside person mode.
		if (!fromPersonInfo) {
			applyTemplateFields(templateFields, elements);
		}
		for (int i = 0; i < elements.size(); i++) {
			ItemViewHolder holder = new ItemViewHolder(inflater);
			holder.setValueId(i);
			// Fixed 165 dp left and 55 dp right padding, converted to pixels for this screen's
			// rows.
			holder.getValueEdit().setPadding(DensityUtils.dpToPx(context, 165.0F), 0, DensityUtils.dpToPx(context, 55.0F), 0);
			bindItem(holder, i);
			holder.getValueEdit().setOnClickListener(new CorporateTaxFieldClickListener(this, holder));
			container.addView(holder.getItemView());
		}
	}

	/**
	 * 绑定单行视图
	 */
	private void bindItem(ItemViewHolder holder, int position) {
		Element element = elements.get(position);
		String key = element.getKey();
		String value = element.getValue();
		boolean required = element.isFlagRequired();
		holder.getKeyText().setText(element.getKeyName());
		// 对于私人版为只读，隐藏标识
		if (!fromPersonInfo) {
			holder.getFlagImage().setVisibility(
					required ? View.VISIBLE : View.INVISIBLE);
		}
		// Blank values are normalised to "" before the key checks.
		if (StringUtils.isEmpty(value)) {
			value = "";
		}
		// Amount rows are reformatted with formatDecimal only when non-empty, so empty amounts
		// show just the hint. The tag "false" makes a click open the keyboard.
		if ("OutPutTax".equals(key) || "SaleAmountBeforeTax".equals(key)
				|| "SaleAmountAfterTax".equals(key)) {
			if (StringUtils.isNotEmpty(value)) {
				value = FormatUtils.formatDecimal(value);
				holder.getValueEdit().setText(value);
			}
			holder.getValueEdit().setHint("请填写");
			holder.getUnitText().setText("万元");
			holder.getValueEdit().setTag("false");
			holder.getArrowImage().setVisibility(View.INVISIBLE);
			holder.getValueEdit().setInputType(
					InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		} else if ("TaxDate".equals(key) || "TaxType".equals(key)) {
			holder.getValueEdit().setText(value);
			holder.getValueEdit().setHint("请选择");
			holder.getValueEdit().setTag("true");
		}
	}

	/**
	 * 处理编辑框的点击
	 */
	void handleFieldClick(int position, EditText editText) {
		final Element element = elements.get(position);
		String type = element.getKey();
		currentEditText = editText;
		// The tag set in bindItem chooses between a picker and keyboard entry.
		if ("true".equals(editText.getTag())) {
			if ("TaxDate".equals(type)) {
				datePickerDialog.show();
			} else if ("TaxType".equals(type)) {
				showTitledChoiceDialog(context, R.array.ArchivesCompanyPaymentTaxType, element, editText, "请输入缴税类别");
			}
		} else {
			editText.setFocusable(true);
			editText.setFocusableInTouchMode(true);
			editText.requestFocus();
			// Set.add is false for an already-watched field, so each EditText gets one watcher.
			if (watchedEdits.add(editText)) {
				editText.addTextChangedListener(new CorporateTaxTextWatcher(this, element));
			}
			showKeyboard(context, editText);
		}
	}
}
