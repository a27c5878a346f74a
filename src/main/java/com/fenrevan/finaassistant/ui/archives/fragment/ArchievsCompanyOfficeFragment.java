/*
 * Shows and saves one company's office details as a list of editable rows. initViews fetches the
 * saved record and initData the edit configuration, both through one OfficeCallback, with request
 * codes 10 and 13. refreshElements then rebuilds the element list and its rows. buildElements
 * folds three groups of three region keys into single picker rows, keeping the raw keys as
 * children, and onEditClick sends each tap to a region screen, a choice dialog or the keyboard.
 * refresh writes the rows back into infoMap, expanding region rows into their children, and posts
 * the whole map with request code 11.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.app.Activity;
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
import com.fenrevan.finaassistant.ui.archives.bean.CompanyOfficeInfo;
import com.fenrevan.finaassistant.ui.archives.bean.Element;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.FormatUtils;
import com.fenrevan.finaassistant.widget.SingleChoiceDialog;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ArchievsCompanyOfficeFragment extends ArchivesFragment<CompanyOfficeInfo> {

	/**
	 * Every field of info as a key-value map, built in buildElements and reused by refresh, so
	 * fields without a row are still posted back unchanged.
	 */
	private Map<String, String> infoMap;
	/**
	 * One callback serves the record GET (10), the configuration GET (13) and the save POST (11),
	 * which it tells apart by request code.
	 */
	private ResponseCallback responseListener = new OfficeCallback(this, this);
	/**
	 * Edits that already carry an OfficeTextWatcher, so repeated taps never add a second watcher;
	 * cleared in refreshElements because the old edits are thrown away with their rows.
	 */
	private List<EditText> watchedEdits = new ArrayList<EditText>();

	@Override
	protected void initView() {
		showDatePicker(context);
	}

	@Override
	protected void initViews() {

		String url = ApiUrls.getCreditApplicationExtUrlWithCompany(applicationId,
				fromPersonInfo, "CreditCompanyOfficeInfo", companyInfoId, "GET");
		requestManager.get(url,
				10, responseListener);
	}

	@Override
	protected void initData() {
		String url = ApiUrls.getConfigForEditUrl(
				applicationId, "CreditCompanyOfficeInfo");
		requestManager.get(url, 13,
				responseListener);
	}

	/**
	 * The element list, row views and watched edits are all cleared before buildElements, so the
	 * positions stored on the new rows match the new element list.
	 */
	final void refreshElements() {
		// 把新的内容填充进去，有些字段可能需要注意。
		elements.clear();
		container.removeAllViews();
		watchedEdits.clear();
		buildElements();
		setLoaded(true);
	}

	private void buildElements() {
		// 把信息转换成键值对，并构造元素列表
		String[] keys = getActivity().getResources().getStringArray(
				R.array.ArchivesCompanyOfficeInfoKey);
		String[] keyNames = getActivity().getResources().getStringArray(
				R.array.ArchivesCompanyOfficeInfoKeyName);
		infoMap = FormatUtils.objectToMap(info);

		// First pass: one element per raw key in key-array order, with missing map values turned
		// into empty strings; the second pass reads these by index.
		for (int i = 0; i < keys.length; i++) {
			elements.add(new Element(keys[i], FormatUtils.nullToEmpty(infoMap
					.get(keys[i]))));
		}
		List<Element> copy1 = new ArrayList<Element>();
		Element element = null;
		// 名称索引 0、4、12 各把三个地区键合并为一个元素
		for (int i = 0; i < keyNames.length; i++) {
			if (i == 0) {
				element = new Element();
				element.setKeyName(keyNames[i]);
				element.setKey(keys[i]);
				// The row shows a region name composed from the three raw values, and the raw
				// elements are kept as children so refresh and onActivityResult can handle them
				// separately.
				element.setValue(FormatUtils.getRegionName(elements.get(0)
						.getValue(), elements.get(1).getValue(), elements.get(2)
						.getValue()));
				element.setRawValue(element.getValue());
				List<Element> copy = new ArrayList<Element>();
				copy.add(elements.get(0));
				copy.add(elements.get(1));
				copy.add(elements.get(2));
				element.setChildEle(copy);
			} else if (i < 4) {
				element = new Element(keys[i + 2], keyNames[i], elements.get(
						i + 2).getValue(), elements.get(i + 2).getValue());
			} else if (i == 4) {
				element = new Element();
				element.setKeyName(keyNames[i]);
				element.setKey(keys[6]);
				element.setValue(FormatUtils.getRegionName(elements.get(6)
						.getValue(), elements.get(7).getValue(), elements.get(8)
						.getValue()));
				element.setRawValue(FormatUtils.getRegionName(elements.get(6)
						.getValue(), elements.get(7).getValue(), elements.get(8)
						.getValue()));
				List<Element> copy = new ArrayList<Element>();
				copy.add(elements.get(6));
				copy.add(elements.get(7));
				copy.add(elements.get(8));
				element.setChildEle(copy);
			} else if (i < 12) {
				element = new Element(keys[i + 4], keyNames[i], elements.get(
						i + 4).getValue(), elements.get(i + 4).getValue());
			} else if (i == 12) {
				element = new Element();
				element.setKeyName(keyNames[i]);
				element.setKey(keys[16]);
				element.setValue(FormatUtils.getRegionName(elements.get(16)
						.getValue(), elements.get(17).getValue(), elements.get(18)
						.getValue()));
				element.setRawValue(element.getValue());
				List<Element> copy = new ArrayList<Element>();
				copy.add(elements.get(16));
				copy.add(elements.get(17));
				copy.add(elements.get(18));
				element.setChildEle(copy);
			} else {
				element = new Element(keys[i + 6], keyNames[i], elements.get(
						i + 6).getValue(), elements.get(i + 6).getValue());
			}
			copy1.add(element);
		}
		// The raw list is replaced by the merged one, so from here a position in elements is a row
		// position.
		elements.clear();
		elements.addAll(copy1);
		if (!fromPersonInfo) {
			// Template configuration is applied only when not opened from person info;
			// bindElementView likewise shows the required flag only in that case.
			applyTemplateFields(templateFields, elements);
		}
		for (int i = 0; i < elements.size(); i++) {
			ItemViewHolder holder = new ItemViewHolder(this.inflater);
			// The row index is stored on the holder so the click listener, and later
			// onActivityResult, can map a view back to its element.
			holder.setValueId(i);
			bindElementView(holder, i);
			holder.getValueEdit().setOnClickListener(
					new OfficeClickListener(this, holder));
			container.addView(holder.getItemView());
		}
	}

	private void bindElementView(ItemViewHolder holder, int position) {
		Element currElement = elements.get(position);
		String value = currElement.getValue(), keyName = currElement
				.getKeyName(), key = currElement.getKey();
		boolean flagRequired = currElement.isFlagRequired();
		holder.setKey(keyName);
		if (!fromPersonInfo) {
			holder.getFlagImage().setVisibility(flagRequired ? View.VISIBLE : View.INVISIBLE);
		}
		holder.getValueEdit().setText(
				StringUtils.isEmpty(value) ? "" : value);
		// Tag "true" marks rows filled through a picker or dialog and "false" marks typed rows;
		// onEditClick branches on this tag.
		if ("BusinessLicenseProvince".equals(key)
				|| "OfficeProvince".equals(key)
				|| "OtherOfficeProvince".equals(key)) { // 地区选择
			holder.getArrowImage().setVisibility(View.VISIBLE);
			holder.getValueEdit().setHint("请选择");
			holder.getValueEdit().setTag("true");
		} else if ("OfficeAddressType".equals(key)
				|| "OtherOfficeAddressType".equals(key)
				|| "OtherPlaceOfBusinessCategory".equals(key)) {
			holder.getArrowImage().setVisibility(View.VISIBLE);
			holder.getValueEdit().setHint("请选择");
			holder.getValueEdit().setTag("true");
		} else if ("IsSameOfficeAndRegistrationAddress".equals(key)) { // 营业执照和办公地址是否一致
			holder.getArrowImage().setVisibility(View.VISIBLE);
			holder.getValueEdit().setHint("请选择");
			holder.getValueEdit().setTag("true");
			// The element keeps the raw value, but the row shows 是 for "true" and 否 for any other
			// non-empty value.
			holder.getValueEdit().setText(
					StringUtils.isEmpty(value) ? ""
							: (value.equals("true") ? "是" : "否"));
		} else if ("IsAnyOtherOffice".equals(key)) { // 是否有其他经营场所
			holder.getArrowImage().setVisibility(View.VISIBLE);
			holder.getValueEdit().setHint("请选择");
			holder.getValueEdit().setTag("true");
			holder.getValueEdit().setText(
					StringUtils.isEmpty(value) ? ""
							: (value.equals("true") ? "有" : "无"));
		} else {
			// Address rows may wrap to three lines; zip code and phone rows get a numeric
			// keyboard.
			if("BusinessLicenseAddress".equals(key) || "OfficeAddress".equals(key)){
				// 营业地址、办公地址
				holder.getValueEdit().setSingleLine(false);
				holder.getValueEdit().setMaxLines(3);
			} else if("OfficeZipCode".equals(key) || "OfficeLandlordPhone".equals(key)
					|| "OfficePropertyPhone".equals(key)){
				holder.getValueEdit().setInputType(InputType.TYPE_CLASS_NUMBER);
			}
			holder.getValueEdit().setHint("请填写");
			holder.getValueEdit().setTag("false");
			holder.getArrowImage().setVisibility(View.INVISIBLE);
		}
	}

	// 供点击监听器调用
	static void performEditClick(ArchievsCompanyOfficeFragment fragment, int position, EditText view) {
		fragment.onEditClick(position, view);
	}

	private void onEditClick(int position, EditText view) {
		Element element = elements.get(position);
		String key = element.getKey();
		currentEditText = view;
		if ("true".equals(currentEditText.getTag())) {
			// Region rows open CommonActivity for a result with request code 15, which
			// onActivityResult handles; the other picker rows open single-choice dialogs built
			// from string arrays.
			if ("BusinessLicenseProvince".equals(key)
					|| "OfficeProvince".equals(key)
					|| "OtherOfficeProvince".equals(key)) {
				// 启动地址选择界面
				Intent intent = new Intent(context, CommonActivity.class);
				intent.putExtra("fg_key", 0);
				startActivityForResult(intent, 15);
			} else if ("IsSameOfficeAndRegistrationAddress".equals(key)) {
				// 营业执照和办公地址是否一致
				showResourceChoiceReversed(R.array.isNo, element, view);
			} else if ("IsAnyOtherOffice".equals(key)) { // 是否有其他经营场所
				showChoiceDialog(R.array.DoHave, element, view);
			} else if ("OfficeAddressType".equals(key)
					|| "OtherOfficeAddressType".equals(key)) {
				showTitledChoiceDialog(context,
						R.array.OfficeType, element, view, "请输入"
								+ elements.get(position).getKeyName());
			} else if ("OtherPlaceOfBusinessCategory".equals(key)) {
				showTitledChoiceDialog(context, R.array.HousingSituation,
						element, view, "请输入" + elements.get(position).getKeyName());
			}
		} else { // 处理其他需要填写的项目
			// Typed rows become focusable only when tapped. On the first tap they get a watcher
			// bound to their element, so typed text can reach that element.
			view.setFocusable(true);
			view.setFocusableInTouchMode(true);
			view.requestFocus();
			view.setTextColor(Color.parseColor("#666666"));
			if (!watchedEdits.contains(view)) {
				watchedEdits.add(view);
				view.addTextChangedListener(new OfficeTextWatcher(
						ArchievsCompanyOfficeFragment.this, element));
			}
			showKeyboard(context, view);
		}
	}

	/**
	 * OfficeDialogListener receives the element, the edit and the item array so it can apply the
	 * chosen item.
	 */
	public void showChoiceDialog(int resId, Element element, EditText input) {
		String[] tempArgs = getActivity().getResources().getStringArray(
				resId);
		SingleChoiceDialog dialog = new SingleChoiceDialog(getActivity());
		dialog.setItems(tempArgs,
				new OfficeDialogListener(this, element, input, tempArgs));
		dialog.show();
	}

	@Override
	public void refresh() {
		super.refresh();
		// Saving needs loading to be finished (loading layout gone), unsaved changes and a
		// logged-in user. The required-field check is skipped when opened from person info, but
		// validateFields always runs.
		if (loadingLayout.getVisibility() == LinearLayout.GONE) {
			if (hasUnsavedChanges()) {
				if (AppGlobals.currentUser != null) {
					if (fromPersonInfo
							|| isAllRequiredFilled(context, elements, container)) {
						if (validateFields(elements, container, 6)) {

							for (Element ele : elements) {
								// Region rows are not written under their own key. Their three
								// children supply the raw values, including the one under the
								// row's key, so the composed display name is never posted.
								if ("BusinessLicenseProvince".equals(ele.getKey())
										|| "OfficeProvince".equals(ele.getKey())
										|| "OtherOfficeProvince".equals(ele.getKey())) {
									List<Element> copy = ele.getChildEle();
									for (Element child : copy) {
										infoMap.put(child.getKey(),
												child.getValue());
									}
								} else {
									infoMap.put(ele.getKey(), ele.getValue());
								}
							}
							// The form carries every entry of infoMap, not just the rows, plus the
							// person, application and company ids.
							FormBody.Builder builder = new FormBody.Builder();
							for (String key : infoMap.keySet()) {
								builder.add(key, infoMap.get(key));
							}
							builder.add("CustomerPersonInfoId", personInfoId);
							builder.add("CreditApplicationId", applicationId);
							builder.add("CustomerCompanyInfoId", companyInfoId);
							DialogUtils.showProgress(
									getActivity(),
									null,
									"提交中...");
							String url = ApiUrls
									.getCreditApplicationExtUrlWithCompany(
											applicationId,
											fromPersonInfo,
											"CreditCompanyOfficeInfo",
											companyInfoId, "POST");
							// 把新的构造成实体对象,以发送至服务器保存
							requestManager.post(url, builder.build(),
									11,
									responseListener);
						} else {
							DialogUtils.showAlert(
									context,
									"信息填写有误，请修改", "我知道了");
						}
					} else {
						DialogUtils.showAlert(
								context,
								"必填信息未填写，暂不能保存", "我知道了");
					}
				}
			} else {
				// Nothing changed, so only a toast is shown and no request is sent.
				DialogUtils.showToast(context, R.string.prompt_notSava);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 15:
			if (resultCode == Activity.RESULT_OK) {
				// Indices 0, 2 and 4 of the PCC array are joined for the row's text and indices 1,
				// 3 and 5 go into the three children, so the array needs at least six entries.
				String[] selectedReg = data.getStringArrayExtra("PCC");
				currentEditText
						.setText(new StringBuilder()
								.append(selectedReg[0]).append(selectedReg[2])
								.append(selectedReg[4]).toString());
				// The element is found by the edit's view id, so that id must equal the row's
				// position in elements.
				Element pccEle = super.elements.get(currentEditText.getId());
				pccEle.setValue(new StringBuilder().append(selectedReg[0])
						.append(selectedReg[2]).append(selectedReg[4])
						.toString());
				List<Element> children = pccEle.getChildEle();
				children.get(0).setValue(selectedReg[1]);
				children.get(1).setValue(selectedReg[3]);
				children.get(2).setValue(selectedReg[5]);
			}
			break;

		default:
			break;
		}
	}

}
