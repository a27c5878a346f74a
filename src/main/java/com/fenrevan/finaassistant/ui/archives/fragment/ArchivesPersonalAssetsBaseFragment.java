/*
 * Builds and saves an editable form of personal asset fields, for either a credit application or a
 * person record. initView reads the field keys and labels from resources and starts the bank-list
 * request. initViews or initData then fetch the stored record or the edit config, and every
 * response goes through one shared callback keyed by request code. Once bankListLoaded, dirty and
 * submitting are all set, loadWhenVisible turns the record into Element rows and bindRow formats
 * each row; onFieldClicked opens the matching picker or the keyboard, and refresh validates the
 * rows and posts all values back.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.fenrevan.finaassistant.AppGlobals;
import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.AppConstants.ApiUrls;
import com.fenrevan.finaassistant.common.archives.ItemViewHolder;
import com.fenrevan.finaassistant.common.net.body.FormBody;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.ui.archives.SearchBankActivity;
import com.fenrevan.finaassistant.ui.archives.bean.Element;
import com.fenrevan.finaassistant.ui.archives.bean.PersonalAssetsInfo;
import com.fenrevan.finaassistant.ui.archives.bean.SearchBack;
import com.fenrevan.finaassistant.utils.DensityUtils;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.FormatUtils;
import com.fenrevan.finaassistant.widget.SingleChoiceDialog;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ArchivesPersonalAssetsBaseFragment extends
		ArchivesFragment<PersonalAssetsInfo> {
	private static final Class fragmentClass = ArchivesPersonalAssetsBaseFragment.class;

	/**
	 * Request code for the bank-list GET, passed to the shared callback; it is separate from
	 * activity request code 20, which is used for the bank search screen.
	 */
	static final int BANK_REQUEST_CODE = 14;

	/**
	 * Parallel to bankIds: bankNames[j] is the label shown for bankIds[j], which is how bindRow
	 * turns a stored id into text. Neither array is assigned in this class, so both must be set
	 * before a BankId row is bound or clicked.
	 */
	String[] bankNames;

	String[] bankIds;

	/**
	 * Field keys and their labels come from string-array resources and are matched by index, so
	 * the two arrays must have the same length and order.
	 */
	private String[] keys;

	private String[] keyNames;

	/**
	 * Built from the loaded record in fillFields; refresh writes the edited element values over it
	 * and posts the whole map, so record fields that have no row are sent back unchanged.
	 */
	private Map<String, String> valueMap;

	/**
	 * One callback serves the record (10), save (11), config (13) and bank-list (14) requests and
	 * tells them apart by request code.
	 */
	private ResponseCallback netCallback = new BaseFragmentCallback(this,this);

	/**
	 * EditTexts that already carry a BaseFragmentTextWatcher, so repeated taps on a row do not
	 * stack watchers.
	 */
	private final Set<EditText> watchedEdits = new HashSet<EditText>();


	boolean bankListLoaded;

	/**
	 * Binds only after the bank list has arrived, because bindRow reads bankNames and bankIds for
	 * the BankId row; dirty and submitting must also be set.
	 */
	final void loadWhenVisible() {
		if (bankListLoaded && dirty && submitting) {
			fillFields(info);
			setLoadedState(true, true);
		}
	}


	@Override
	protected void initView() {
		keys = getActivity().getResources().getStringArray(
				R.array.ArchivesPersonalAssetsBaseKey);
		keyNames = getActivity().getResources().getStringArray(
				R.array.ArchivesPersonalAssetsBaseKeyName);
		// Prepares datePickerDialog, which onFieldClicked later shows for the life insurance
		// commencement date row.
		showDatePicker(context);
		requestBankList();
	}
	@Override
	protected void initViews() {
		// Fetches the stored asset record (code 10); the URL depends on whether the form belongs
		// to the person-info flow or the credit-application flow.
		requestManager.get(ApiUrls.getCreditApplicationExtUrl(
				this.applicationId, this.fromPersonInfo,
				"CreditAssetsInfo"),
				10, this.netCallback);
	}

	@Override
	protected void initData() {
		// Fetches the edit configuration for this section (code 13) instead of the record.
		requestManager.get(ApiUrls.getConfigForEditUrl(applicationId, "CreditAssetsInfo"),
				13, this.netCallback);
	}

	/**
	 * 拉取银行列表
	 */
	private void requestBankList() {
		requestManager.get("http://www.lending-service.example/CommonData/SelectBank", BANK_REQUEST_CODE, this.netCallback);
	}

	@Override
	public void reload() {
		// Clears the loaded state before re-requesting, then chooses the record or the config
		// request according to dirty, in the same way initViews and initData do.
		refreshView.setVisibility(View.GONE);
		setLoadedState(false, false);
		if (!dirty) {
			initViews();
		} else {
			initData();
		}
		// The bank list is requested again only if no earlier response marked it loaded.
		if(!bankListLoaded){
			requestBankList();
		}
	}

	@Override
	public void refresh() {
		super.refresh();
		// Save does nothing while the loading layout is visible.
		if(loadingLayout.getVisibility() == View.GONE){
			// When hasUnsavedChanges reports nothing, the user only gets a tip and no request is
			// sent.
			if (hasUnsavedChanges()) {
				if (AppGlobals.currentUser != null) {
					// Required-field checking applies only in the credit-application flow; the
					// person-info flow skips it.
					if (!fromPersonInfo
							&& !isAllRequiredFilled(context, elements, container)) {
						DialogUtils.showAlert(context, "必填信息未填写，暂不能保存", "我知道了");
						return;
					}
					if (validateFields(elements,
							container, 3)) {
						// Copies the edited values over the loaded record, so the post carries
						// both the edited fields and the untouched record fields.
						for (Element element : elements) {
							valueMap.put(element.getKey(), element.getValue());
						}
						Set<String> keySet = valueMap.keySet();
						for (String key : keySet) {
							valueMap.put(key, valueMap.get(key));
						}
						FormBody.Builder builder = new FormBody.Builder();
						for (String key : keySet) {
							builder.add(key, valueMap.get(key));
						}
						// The identifiers come from the fragment and are added after the map
						// entries; CreditApplicationId is sent only outside the person-info flow.
						builder.add("CustomerPersonInfoId", this.personInfoId);
						DialogUtils.showProgress(getActivity(), null,
								"提交中...");
						if (!this.fromPersonInfo) {
							builder.add("CreditApplicationId",
									this.creditApplicationId);
						}
						// Save request, code 11, sent to the same URL the record was loaded from.
						requestManager.post(ApiUrls.getCreditApplicationExtUrl(
								this.applicationId, this.fromPersonInfo,
								"CreditAssetsInfo"), builder.build(),
								11, this.netCallback);
					} else {
						DialogUtils.showAlert(context, "信息填写有误，请修改", "我知道了");
					}
				}
			} else {
				DialogUtils.showTip(context, "当前信息项未修改");
			}
		}
	}


	/**
	 * 填充页面视图
	 */
	protected void fillFields(Object data) {
		// mlist rebuilds each row with the loaded value passed twice to Element, alongside the key
		// and label.
		List<Element> mlist = new ArrayList<Element>();
		this.valueMap = FormatUtils.objectToMap(data);
		for (int i = 0; i < this.keys.length; i++) {
			// The commencement date keeps only its date part; for every other key a null value
			// becomes an empty string.
			if ("LifeInsuranceCommencementDate".equals(this.keys[i])) {
				elements.add(new Element(this.keys[i], this.keyNames[i], FormatUtils.getDatePart(valueMap.get(this.keys[i]))));
			}else {
				elements.add(new Element(this.keys[i], this.keyNames[i],
						FormatUtils.nullToEmpty(valueMap.get(this.keys[i]))));
			}
		}
		// Reads elements by index starting at 0, so the rows added just above must be the only
		// ones in elements.
		for (int i = 0; i < this.keyNames.length; i++) {
			mlist.add(new Element(this.keys[i], this.keyNames[i], this.elements
					.get(i).getValue(), this.elements.get(i).getValue()));
		}
		this.elements.clear();
		this.elements.addAll(mlist);
		if (!fromPersonInfo) {
			// Template fields are applied to the rows only in the credit-application flow.
			applyTemplateFields(templateFields, elements);
		}
		for (int i = 0; i < this.elements.size(); i++) {
			ItemViewHolder holder = new ItemViewHolder(inflater);
			// Row position in elements; onActivityResult looks the element up by
			// currentEditText.getId(), so it depends on that id matching this index.
			holder.setValueId(i);
			holder.getValueEdit().setPadding(
					DensityUtils.dpToPx(context, 165.0F), 0,
					DensityUtils.dpToPx(context, 55.0F), 0);
			// Binding happens before the click listener is attached, so the tag set in bindRow is
			// ready when the row is first tapped.
			bindRow(holder, i);
			holder.getValueEdit().setOnClickListener(
					new BaseFragmentClickListener(this, holder));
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
		if ("AveragePersonalMonthlyIncome".equals(key)
				|| "AverageMonthlyFamilyIncome".equals(key)
				|| "AverageMonthlyIncomeLastSixMonths".equals(key)
				|| "AverageMonthlyPayLastSixMonths".equals(key)
				|| "MaxQuataCreditCard".equals(key)) {
			// Money fields are normalised with formatDecimal, and both value and raw value are set
			// to the formatted text so the two stay equal after formatting.
			value = StringUtils.isEmpty(value) ? "" : FormatUtils
					.formatDecimal(value);
			ele.setValue(value);
			ele.setRawValue(value);
			holder.getValueEdit().setText(value);
			holder.getValueEdit().setInputType(
					InputType.TYPE_NUMBER_FLAG_DECIMAL
							| InputType.TYPE_CLASS_NUMBER);
			holder.getUnitText().setText("元");
			// The credit-card limit row is hidden when the row just before it is DoHaveCreditCard
			// and that row's value is not "true", including when it is empty. This depends on that
			// row order in the key resource.
			if ("MaxQuataCreditCard".equals(key)) {
				if ("DoHaveCreditCard".equals(this.elements.get(i - 1).getKey())
						&& !"true".equals(this.elements.get(i - 1).getValue())) {
					((View) holder.getValueEdit().getParent())
							.setVisibility(View.GONE);
				}
			}
		}
		// 面积，平方米
		else if ("HousingArea".equals(key)) {
			value = StringUtils.isEmpty(value) ? "" : FormatUtils
					.formatDecimal(value);
			ele.setValue(value);
			ele.setRawValue(value);
			holder.getValueEdit().setText(value);
			holder.getValueEdit().setInputType(
					InputType.TYPE_NUMBER_FLAG_DECIMAL
							| InputType.TYPE_CLASS_NUMBER);
			holder.getUnitText().setText("米²");
		} else if ("LivingYears".equals(key)) {
			value = StringUtils.isEmpty(value) ? "" : FormatUtils
					.formatDecimal(value);
			ele.setValue(value);
			ele.setRawValue(value);
			holder.getValueEdit().setText(value);
			holder.getValueEdit().setInputType(
					InputType.TYPE_NUMBER_FLAG_DECIMAL
							| InputType.TYPE_CLASS_NUMBER);
			holder.getUnitText().setText("年");
		} else if ("Months12OverdueNumber".equals(key)) {
			// Count fields accept digits only (no decimal flag) and are shown as loaded, without
			// formatting.
			holder.getValueEdit().setText(
					StringUtils.isEmpty(value) ? "" : value);
			holder.getValueEdit().setInputType(InputType.TYPE_CLASS_NUMBER);
			holder.getUnitText().setText("次");
		} else if ("MaxOverdueDays".equals(key)) {
			holder.getValueEdit().setText(
					StringUtils.isEmpty(value) ? "" : value);
			holder.getValueEdit().setInputType(InputType.TYPE_CLASS_NUMBER);
			holder.getUnitText().setText("天");
		} else if ("HaveLifeInsurance".equals(key)
				|| "CreditWithoutBad".equals(key)
				|| "WhetherSmallLoan".equals(key)
				|| "DoHaveCreditCard".equals(key)) {
			// Yes/no fields show 有 for "true", 无 for any other non-empty value, and stay blank
			// when empty.
			holder.getValueEdit().setText(StringUtils.isEmpty(value) ? "" :  "true".equals(value) ? "有":"无");
		}else if("BankId".equals(key)) {
			if (StringUtils.isEmpty(value)) {
                holder.getValueEdit().setText("");
            } else {
                // Looks up the bank name by matching id; if no id matches, the row text is left
                // unset.
                for (int j = 0, len = bankNames.length; j < len; j++) {
                    if (bankIds[j].equals(value)) {
                        holder.getValueEdit().setText(bankNames[j]);
                        break;
                    }
                }
            }
		} else {
			holder.getValueEdit().setText(StringUtils.isEmpty(value) ? "" : value);
		}

		// Rows listed here are picked rather than typed: onFieldClicked checks the "true" tag to
		// open a picker instead of the keyboard.
		if ("IncomeMethod".equals(key) || "BankId".equals(key)
				|| "HousingSituation".equals(key)
				|| "HaveLifeInsurance".equals(key)
				|| "LifeInsurancePaymentMethod".equals(key)
				|| "LifeInsuranceCommencementDate".equals(key)
				|| "WhetherSmallLoan".equals(key)
				|| "CreditWithoutBad".equals(key)
				|| "DoHaveCreditCard".equals(key)) {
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
		// Remembered so that the date picker and onActivityResult know which row to write into.
		this.currentEditText = v;
		if ("true".equals(v.getTag())) {
			if ("IncomeMethod".equals(key)) {
				showTitledChoiceDialog(context,
						R.array.IncomeWay, ele, v, "请输入收入方式");
			}
			else if ("HousingSituation".equals(key)) {
				showTitledChoiceDialog(context,
						R.array.HousingSituation_apply, ele, v, "请输入住房情况");
			}
			else if ("LifeInsurancePaymentMethod".equals(key)) {
				showResourceChoice(R.array.LifeInsurancePaymentMethod,
						ele, v);
			}
			else if ("HaveLifeInsurance".equals(key)
					|| "CreditWithoutBad".equals(key)
					|| "WhetherSmallLoan".equals(key)
					|| "DoHaveCreditCard".equals(key)) {
				showResourceChoiceReversed(R.array.DoHave,
						ele, v);
			}
			else if ("LifeInsuranceCommencementDate".equals(key)) {
				datePickerDialog.show();
			}
			else if ("BankId".equals(key)) {
				// Bank choice happens in a separate screen that receives both arrays; request code
				// 20 is matched in onActivityResult.
				Intent intent = new Intent(context, SearchBankActivity.class);
				intent.putExtra("name", bankNames);
				intent.putExtra("id", bankIds);
				startActivityForResult(intent, 20);
			}
		} else {
			// Typed rows become focusable only when clicked; each EditText gets its watcher on the
			// first click, bound to the element of that moment.
			v.setFocusable(true);
			v.setFocusableInTouchMode(true);
			v.requestFocus();
			if (watchedEdits.add(v)) {
				v.addTextChangedListener(new BaseFragmentTextWatcher(this,ele));
			}
			showKeyboard(context, v);
		}
	}




	/**
	 * 返回数据
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 20 && resultCode == getActivity().RESULT_OK) {
			Element element;
			SearchBack des = (SearchBack) data
					.getSerializableExtra("data");
			// The row shows the bank name, but the element stores the bank id, the same split that
			// bindRow uses when it displays the row.
			currentEditText.setText(des.BankName);
			element = this.elements.get(currentEditText.getId());
			element.setValue(des.BankId);
		}
	}


	/**
	 * 单选对话框
	 *
	 */
	@Override
	public void showResourceChoiceReversed(final int resourceId,
											  final Element ele, final EditText v) {
		// Items come from the resource array and are also handed to the listener together with the
		// element and the EditText.
		String[] items = getActivity().getResources().getStringArray(resourceId);
		SingleChoiceDialog singleChoiceDialog = new SingleChoiceDialog(getActivity());
		singleChoiceDialog.setItems(items, new BaseFragmentDialogListener(this,ele,v,items));
		singleChoiceDialog.show();

	}


}
