/*
 * Shows and saves the general section of a credit application as a list of editable rows. initView
 * sends the bank-list and field-template requests, initViews fetches the stored application
 * values, and every request hands its response to one shared callback. Once bankLoaded, dirty and
 * submitting are all true, rebuildWhenLoaded turns info into Element rows, filters them through
 * the template fields unless fromPersonInfo is set, and inflates one row view per element. Clicks
 * open pickers, sub-activities or the keyboard, and refresh checks the rows, merges them into
 * valueMap and posts the whole map back.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fenrevan.finaassistant.AppGlobals;
import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.AppConstants.ApiUrls;
import com.fenrevan.finaassistant.common.CommonActivity;
import com.fenrevan.finaassistant.common.archives.ItemViewHolder;
import com.fenrevan.finaassistant.common.net.body.FormBody;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.ui.archives.ElementValidator;
import com.fenrevan.finaassistant.ui.archives.SearchBankActivity;
import com.fenrevan.finaassistant.ui.archives.bean.ApplicationGeneralInfo;
import com.fenrevan.finaassistant.ui.archives.bean.Element;
import com.fenrevan.finaassistant.ui.archives.bean.SearchBack;
import com.fenrevan.finaassistant.ui.archives.bean.Template;
import com.fenrevan.finaassistant.utils.DensityUtils;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.FormatUtils;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 申请综合信息
 */
public class ArchievsApplicationGeneralFragment extends ArchivesFragment<ApplicationGeneralInfo> {

	// 金融产品Id
	private String FundProductId;
	/**
	 * Request codes go with each request to the shared callback: 14 for the bank list, 60 for
	 * credit steps, and the literals 10 for application data, 13 for the field template and 11 for
	 * the save.
	 */
	static final int REQUEST_BANK_LIST = 14;
	static final int REQUEST_FUND_LIMIT = 60;
	/**
	 * Parallel arrays in which bankIds[j] pairs with bankNames[j]; bindRow maps a stored id to its
	 * name, and both arrays go to SearchBankActivity.
	 */
	String[] bankNames;
	String[] bankIds;
	/**
	 * While null, clicking 申请额度 sends the credit-steps request instead of showing the choice
	 * dialog.
	 */
	String[] creditLimits;
	/**
	 * Labels for stored 1-based codes: a stored value n shows entry n - 1.
	 */
	private String[] mortgageWays;
	private String[] repaymentWays;

	/**
	 * One callback instance receives the response of every request this fragment sends.
	 */
	private ResponseCallback requestCallback = new ApplicationGeneralCallback(this, this);
	/**
	 * Edit boxes that already carry a text watcher; Set.add returning false stops a second watcher
	 * being attached when the same row is clicked again.
	 */
	private final Set<EditText> watchedEdits = new HashSet<EditText>();
	
	/**
	 * Built from info on each rebuild; refresh writes row values into it and posts every entry, so
	 * keys with no row keep the values loaded at build time.
	 */
	private Map<String, String> valueMap;
	/**
	 * Checked by reload, which resends the bank list while it is false, and by rebuildWhenLoaded,
	 * which needs it true.
	 */
	boolean bankLoaded;

	/**
	 * 初始化数据
	 */
	@Override
	protected void initView() {
		repaymentWays = context.getResources().getStringArray(R.array.AcceptableRepaymentWay);
		mortgageWays = context.getResources().getStringArray(R.array.AcceptableMortgageWay);
		// Only used to build the credit-steps URL when 申请额度 is first clicked.
		FundProductId = getArguments().getString("FundProductId");
		loadBankList();
		initData();
	}

	private void loadBankList() {
		// Sent from initView and again from reload while bankLoaded is still false.
		requestManager.get("http://www.finance-portal.example/CommonData/SelectBank", REQUEST_BANK_LIST, requestCallback);
	}
	
	/**
	 * Fetches the stored general-application values with code 10; reload resends it only while
	 * dirty is false.
	 */
	@Override
	protected void initViews() {
		requestManager.get(ApiUrls.getCreditApplicationExtUrl(applicationId, fromPersonInfo, "CreditApplicationGeneral"), 10,
				requestCallback);
	}

	/**
	 * Fetches the field template with code 13; reload resends it only while submitting is false.
	 */
	@Override
	protected void initData() {
		requestManager.get(ApiUrls.getConfigForEditUrl(applicationId, "CreditApplicationGeneral"), 13, requestCallback);
	}

	@Override
	public void reload() {
		// Hides the refresh view and clears loaded state before any request is resent.
		refreshView.setVisibility(View.GONE);
		setLoadedState(false, false);
		
		// Only the requests whose flag is still false are sent again.
		if(!dirty) {
			initViews();
		}
		
		if(!submitting) {
			initData();
		}
		
		if(!bankLoaded) {
			loadBankList();
		}
	}
	
	/**
	 * Calling this after each response builds the form exactly when the last of the three flags
	 * has become true; earlier calls do nothing.
	 */
	final void rebuildWhenLoaded() {
		if(bankLoaded && dirty && submitting) {
			rebuildView();
		}
	}

	/**
	 * 刷新当前界面
	 */
	private void rebuildView() {
		// Both lists are cleared first because buildElementList appends to them.
		elements.clear();
		container.removeAllViews();
		buildElementList();
		setLoaded(true);
	}

	/**
	 * 初始化数据
	 */
	private void buildElementList() {
		// keys must hold at least two more entries than keyNames, since the later labels read
		// keys[i + 2].
		String[] keys = context.getResources().getStringArray(R.array.ArchievsApplicationGeneralKey);
		String[] keyNames = context.getResources().getStringArray(R.array.ArchievsApplicationGeneralKeyName);

		// Missing map entries become empty strings in the loop below, so each element value is
		// non-null.
		valueMap = FormatUtils.objectToMap(info);
		for (int i = 0; i < keys.length; i++) {
			elements.add(new Element(keys[i], FormatUtils.nullToEmpty(valueMap.get(keys[i]))));
		}

		// Remaps by label index: labels 0–15 pair with keys 0–15, label 16 merges keys 16–18 into
		// one region row, and any later label i pairs with key i + 2, so label 17 takes key 19.
		List<Element> tempElements = new ArrayList<Element>();
		for (int i = 0; i < keyNames.length; i++) {
			Element element;
			if (i < 16) {
				element = new Element(keys[i], keyNames[i], elements.get(i).getValue(), elements.get(i).getValue());
			} else {
				if (i == 16) {
					element = new Element();
					element.setKeyName(keyNames[i]);
					element.setKey(keys[i]);
					// The region row shows the three values joined by getRegionName and keeps the
					// three originals as children, which refresh expands back into separate
					// fields.
					element.setValue(FormatUtils.getRegionName(elements.get(i).getValue(), elements.get(i + 1).getValue(), elements.get(i + 2).getValue()));
					element.setRawValue(FormatUtils.getRegionName(elements.get(i).getValue(), elements.get(i + 1).getValue(), elements.get(i + 2).getValue()));

					List<Element> childEle = new ArrayList<Element>();
					childEle.add(elements.get(i));
					childEle.add(elements.get(i + 1));
					childEle.add(elements.get(i + 2));
					element.setChildEle(childEle);
				} else {
					element = new Element(keys[i + 2], keyNames[i], elements.get(i + 2).getValue(), elements.get(i + 2).getValue());
				}
			}
			tempElements.add(element);
		}
		
		// The per-key list is replaced by the per-label list, so element index now equals row
		// index.
		elements.clear();
		elements.addAll(tempElements);
		// On the person-info path every row is kept; otherwise the template drops rows and sets
		// required flags.
		if (!fromPersonInfo) {
			applyTemplateFields(templateFields, elements);
		}

		for (int i = 0; i < elements.size(); i++) {
			ItemViewHolder item = new ItemViewHolder(inflater);
			// The row index doubles as a lookup key: onActivityResult uses currentEditText.getId() and
			// validateFields uses findViewById(i) as element indexes.
			item.setValueId(i);
			bindRow(item, i);
			// Pads 165dp left and 53dp right, converted to pixels for the screen density.
			item.getValueEdit().setPadding(DensityUtils.dpToPx(context, 165.0F), 0, DensityUtils.dpToPx(context, 53.0F), 0);
			item.getValueEdit().setOnClickListener(new ApplicationGeneralClickListener(this, item));
			container.addView(item.getItemView());
		}
	}

	/**
	 * Labels in the first branch become picker rows tagged "true" with an arrow and the 请选择 hint;
	 * all others become typed rows tagged "false" with the 请填写 hint, and only those are checked by
	 * validateFields.
	 */
	private void bindRow(ItemViewHolder item, int i) {
		Element element = elements.get(i);
		String value = element.getValue();
		String keyName = element.getKeyName();
		boolean flagRequired = element.isFlagRequired();
		item.getKeyText().setText(keyName);
		item.getFlagImage().setVisibility(flagRequired ? View.VISIBLE : View.INVISIBLE);
		if ("申请期限".equals(keyName) || "可接受的还款方式".equals(keyName) || "可接受的抵押方式".equals(keyName) || "申请用途".equals(keyName) || "告知书地址".equals(keyName)
				|| "申请额度".equals(keyName) || "接受借款的银行卡开户行".equals(keyName)) {
			// The raw value is shown first and the branches below replace it with a display label,
			// so a bank id with no match in bankIds stays shown as the id.
			item.getValueEdit().setText(value);
			if ("申请期限".equals(keyName)) {
				item.getUnitText().setText("月");
			} else if ("可接受的还款方式".equals(keyName)) {
				// A stored value "2" shows repaymentWays[1]; an empty value shows nothing.
				item.getValueEdit().setText(StringUtils.isEmpty(value) ? "" : repaymentWays[Integer.parseInt(value) - 1]);
			} else if ("可接受的抵押方式".equals(keyName)) {
				item.getValueEdit().setText(StringUtils.isEmpty(value) ? "" : mortgageWays[Integer.parseInt(value) - 1]);
			} else if ("申请额度".equals(keyName)) {
				item.getUnitText().setText("万元");
				item.getValueEdit().setText(StringUtils.isEmpty(value) ? "" : FormatUtils.formatDecimal(value));
			} else if ("接受借款的银行卡开户行".equals(keyName)) {
				if (StringUtils.isNotEmpty(value)) {
					// Reads bankNames and bankIds, so they must be filled before a non-empty bank
					// value is bound.
					for (int j = 0, length = bankNames.length; j < length; j++) {
						if (bankIds[j].equals(value)) {
							item.getValueEdit().setText(bankNames[j]);
							break;
						}
					}
				} else {
					item.getValueEdit().setText("");
				}
			}

			item.getArrowImage().setVisibility(View.VISIBLE);
			item.getValueEdit().setHint("请选择");
			// onElementClicked reads this tag to choose between opening a picker and opening the
			// keyboard.
			item.getValueEdit().setTag("true");
		} else {
			item.getValueEdit().setText(value);
			if ("备注".equals(keyName)) {
				item.getValueEdit().setSingleLine(false);
				item.getValueEdit().setMaxLines(3);
			} else if ("可接受的月还款额".equals(keyName)) {
				item.getUnitText().setText("元");
				// Decimal numeric keypad for amount-style rows.
				item.getValueEdit().setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
			} else if ("可接受的最低借款月份".equals(keyName)) {
				item.getUnitText().setText("月");
				item.getValueEdit().setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
			} else if ("告知书地址（号）".equals(keyName)) {
				item.getUnitText().setText("号");
				item.getValueEdit().setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
			} else if ("可接受的最高月息/费率".equals(keyName)) {
				item.getUnitText().setText("%");
				item.getValueEdit().setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
				// A non-empty rate is shown through formatDecimal, overriding the raw text set
				// above.
				item.getValueEdit().setText(StringUtils.isEmpty(value) ? "" : FormatUtils.formatDecimal(value));
			}
			item.getValueEdit().setHint("请填写");
			item.getValueEdit().setTag("false");
			item.getArrowImage().setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * which is the row index; rows 0 and 1 never react. currentEditText is stored so
	 * onActivityResult can find the row again through its id.
	 */
	void onElementClicked(int which, EditText item) {
		if (which == 0 || which == 1) {
			return;
		}

		Element element = elements.get(which);
		String keyName = element.getKeyName();
		currentEditText = item;
		if ("true".equals(item.getTag())) {
			if ("申请期限".equals(keyName)) {
				showResourceChoice(R.array.ApplicationDeadlineNumber, element, item);
			} else if ("可接受的还款方式".equals(keyName)) {
				showToggleChoice(R.array.AcceptableRepaymentWay, element, true, item);
			} else if ("可接受的抵押方式".equals(keyName)) {
				showToggleChoice(R.array.AcceptableMortgageWay, element, true, item);
			} else if ("申请用途".equals(keyName)) {
				// "1" picks ApplicationUse1; any other ProductType, null included, picks
				// ApplicationUse0.
				if ("1".equals(info.ProductType)) {
					showTitledChoiceDialog(context, R.array.ApplicationUse1, element, item, "请输入申请用途");
				} else {
					showTitledChoiceDialog(context, R.array.ApplicationUse0, element, item, "请输入申请用途");
				}
			} else if ("申请额度".equals(keyName)) {
				// The first click only sends the request; a later click with creditLimits set
				// shows the dialog.
				if (creditLimits == null) {
					requestManager.get(ApiUrls.getCreditStepsUrl(FundProductId), REQUEST_FUND_LIMIT, requestCallback);
				} else {
					showChoiceDialog(creditLimits, element, item);
				}
			} else if ("告知书地址".equals(keyName)) {
				// The region picker returns with request code 15.
				Intent intent = new Intent(context, CommonActivity.class);
				intent.putExtra("fg_key", 0);
				startActivityForResult(intent, 15);
			} else if ("接受借款的银行卡开户行".equals(keyName)) {
				// Both parallel arrays go to the search screen, which returns a SearchBack with
				// request code 20.
				Intent intent = new Intent(context, SearchBankActivity.class);
				intent.putExtra("name", bankNames);
				intent.putExtra("id", bankIds);
				startActivityForResult(intent, 20);
			}
		} else {
			// Typed rows become focusable only on click, then the keyboard is shown for them.
			item.setFocusable(true);
			item.setFocusableInTouchMode(true);
			item.requestFocus();
			// Attaches the watcher only the first time this EditText is clicked.
			if (watchedEdits.add(item)) {
				item.addTextChangedListener(new ApplicationGeneralTextWatcher(this, element));
			}
			showKeyboard(context, item);
		}
	}

	/**
	 * Both branches rely on currentEditText, set in onElementClicked before the activity was
	 * started.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == 15 && getActivity().RESULT_OK == resultCode) {
			// PCC holds six strings: entries 0, 2 and 4 are joined for display and the row value,
			// and entries 1, 3 and 5 go into the three child elements that refresh submits.
			String[] sl = data.getStringArrayExtra("PCC");
			currentEditText.setText(sl[0] + sl[2] + sl[4]);
			// currentEditText.getId() is the row index assigned in buildElementList.
			Element element = elements.get(currentEditText.getId());
			element.setValue(sl[0] + sl[2] + sl[4]);
			List<Element> childEle = element.getChildEle();
			childEle.get(0).setValue(sl[1]);
			childEle.get(1).setValue(sl[3]);
			childEle.get(2).setValue(sl[5]);
		} else if (requestCode == 20 && getActivity().RESULT_OK == resultCode) {
			SearchBack sb = (SearchBack) data.getSerializableExtra("data");
			currentEditText.setText(sb.BankName);
			// The row shows the bank name but stores the bank id, matching how bindRow maps ids
			// back to names.
			elements.get(currentEditText.getId()).setValue(sb.BankId);
		}

	}

	/**
	 * 校验并提交保存当前信息
	 */
	@Override
	public void refresh() {
		// Saving only proceeds once the loading layout is gone.
		super.refresh();
		if (loadingLayout.getVisibility() == View.GONE) {
			// With no unsaved change a toast says nothing was modified.
			if (hasUnsavedChanges()) {
				// With AppGlobals.currentUser null the save stops without any message.
				if (AppGlobals.currentUser == null) {
					return;
				}
				// 获取编辑框的结果
				if (fromPersonInfo || isAllRequiredFilled(context, elements, container)) {
					if (validateFields(elements, container, 13)) {
						for (Element element : elements) {
							// The region row is expanded into its three child keys, so the server
							// gets separate fields rather than the joined display text.
							if ("告知书地址".equals(element.getKeyName())) {
								for (Element ele : element.getChildEle()) {
									valueMap.put(ele.getKey(), ele.getValue());
								}
							} else {
								valueMap.put(element.getKey(), element.getValue());	
							}
						}

						// Posts every valueMap entry plus the person and application ids, under
						// code 11, after showing a progress dialog.
						FormBody.Builder builder = new FormBody.Builder();
						for (String key : valueMap.keySet()) {
							builder.add(key, valueMap.get(key));
						}

						builder.add("CustomerPersonInfoId", personInfoId);
						builder.add("CreditApplicationId", applicationId);
						DialogUtils.showProgressDialog(getActivity(), null, "提交中...");
						requestManager.post(ApiUrls.getCreditApplicationExtUrl(applicationId, fromPersonInfo, "CreditApplicationGeneral"), builder.build(),
								11, requestCallback);
					} else {
						DialogUtils.showAlertDialog(context, "信息填写有误，请修改", "我知道了");
					}
				} else {
					DialogUtils.showAlertDialog(context, "必填信息未填写，暂不能保存", "我知道了");
				}
			} else {
				DialogUtils.showToast(context, "当前信息项未修改");
			}
		}
	}

	/**
	 * A null or empty template clears every element, so no rows are built. Otherwise each field
	 * marks the first element whose key equals its FieldName with the required flag and field
	 * name. Only marked elements survive, in their original order, plus FundProductName and
	 * FundCompanyName, which stay even when the template omits them. The region row survives only
	 * if some FieldName equals its key, keys[16].
	 */
	@Override
	public void applyTemplateFields(List<Template.Field> templateFields, List<Element> elements) {
		if (templateFields == null || templateFields.size() <= 0) {
			elements.clear();
			return;
		}

		for (Template.Field field : templateFields) {
			for (Element element : elements) {
				if (field.getFieldName().equals(element.getKey())) {
					element.setFlagRequired(field.isFlagRequired());
					element.setFieldName(field.getFieldName());
					break;
				}
			}
		}

		List<Element> templateFieldsElements = new ArrayList<Element>();
		for (Element element : elements) {
			if (StringUtils.isNotEmpty(element.getFieldName())) {
				templateFieldsElements.add(element);
			} else if ("FundProductName".equals(element.getKey()) || "FundCompanyName".equals(element.getKey())) {
				templateFieldsElements.add(element);
			}
		}

		elements.clear();
		elements.addAll(templateFieldsElements);
	}

	/**
	 * Container child i, the EditText with id i inside it, and elements[i] must describe the same
	 * row. Only visible typed rows are checked, and 金融产品 and 金融机构 are skipped.
	 */
	@Override
	public boolean validateFields(List<Element> elements, LinearLayout container, int formId) {
		boolean result = true;
		for (int i = 0; i < elements.size(); i++) {
			View itemView = container.getChildAt(i);
			EditText editText = (EditText) itemView.findViewById(i);
			if ("false".equals(editText.getTag()) && itemView.getVisibility() == View.VISIBLE) {
				Element element = elements.get(i);
				if ("金融产品".equals(element.getKeyName()) || "金融机构".equals(element.getKeyName())) {
					continue;
				}

				// Empty values are never checked here; a failing row turns red and the loop keeps
				// going, so every bad row is marked before false is returned.
				if (StringUtils.isNotEmpty(element.getValue()) && !ElementValidator.getInstance().isValid(formId, element)) {
					editText.setTextColor(Color.RED);
					result = false;
				}
			}
		}
		return result;

	}

}
