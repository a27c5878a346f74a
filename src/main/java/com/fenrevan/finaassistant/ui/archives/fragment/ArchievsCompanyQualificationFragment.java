/*
 * Shows and saves one company qualification record as six editable rows. initView takes the record
 * from the fragment arguments, then builds the rows at once when opened from person info, or else
 * first requests the edit configuration with code 13 through QualificationCallback. The two date
 * rows open the shared date picker, while the other rows take typed text with a watcher. refresh
 * posts each row, along with the record and owner ids, using code 11.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fenrevan.finaassistant.AppGlobals;
import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.AppConstants.ApiUrls;
import com.fenrevan.finaassistant.common.archives.ItemViewHolder;
import com.fenrevan.finaassistant.common.net.body.FormBody;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.ui.archives.bean.CompanyQualificationsInfo;
import com.fenrevan.finaassistant.ui.archives.bean.Element;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.FormatUtils;

import org.apache.commons.lang3.StringUtils;

import java.util.HashSet;
import java.util.Set;

public class ArchievsCompanyQualificationFragment  extends ArchivesFragment<CompanyQualificationsInfo>{
	
	/**
	 * Argument key under which the caller passes the CompanyQualificationsInfo; if it is missing,
	 * initView starts from a new empty record.
	 */
	public static final String ARG_KEY_OBJECT = "key_object"; // Fragment传输的键
	
	/**
	 * One callback for both the configuration response (13) and the save response (11).
	 */
	private ResponseCallback responseListener = new QualificationCallback(this, this);
	/**
	 * A set, so add returns true only on an edit's first tap, and only then is its single text
	 * watcher added.
	 */
	private final Set<EditText> watchedEdits = new HashSet<EditText>();

	@Override
	protected void initView() {
		info = (CompanyQualificationsInfo) getArguments().getSerializable(ARG_KEY_OBJECT);
		if(info == null){
			info = new CompanyQualificationsInfo();
		}
		dirty = true;
		showDatePicker(context);
		// Opened from person info, no template is applied, so the rows are built at once;
		// otherwise the configuration request is sent first.
		if(fromPersonInfo){
			refreshElements();
		} else {
			initData();
		}
	}

	@Override
	protected void initData() {
		String url = ApiUrls.getConfigForEditUrl(
				applicationId, "CreditCompanyQualificationsInfo");
		requestManager.get(url, 13,
				responseListener);
	}

	final void refreshElements() {
		// 把新的内容填充进去，有些字段可能需要注意。
		elements.clear();
		container.removeAllViews();
		buildElements();
		// refresh saves only once loadingLayout is gone, so this switch from loading view to row
		// container must follow the build.
		loadingUtil.toggleView(true, false, loadingLayout, container);
	}

	private void buildElements() {
		// 构造元素列表
		String[] keys = getResources().getStringArray(
				R.array.QualificationKey);
		String[] keyNames = getResources().getStringArray(
				R.array.QualificationKeyName);
		
		// Rows follow the fixed order of QualificationKey. Null or empty text becomes "", the two
		// dates are cut to their date part by FormatUtils.getDatePart, and value and raw value
		// start out equal.
		elements.add(new Element(keys[0], keyNames[0],  StringUtils.isEmpty(info.CertificateName) ? "" : info.CertificateName,  StringUtils.isEmpty(info.CertificateName) ? "" : info.CertificateName));
		elements.add(new Element(keys[1], keyNames[1],  StringUtils.isEmpty(info.CertificateCode) ? "" : info.CertificateCode,  StringUtils.isEmpty(info.CertificateCode) ? "" : info.CertificateCode));
		elements.add(new Element(keys[2], keyNames[2],  StringUtils.isEmpty(info.Authority) ? "" : info.Authority,  StringUtils.isEmpty(info.Authority) ? "" : info.Authority));
		elements.add(new Element(keys[3], keyNames[3],  FormatUtils.getDatePart(info.IssueDate),  FormatUtils.getDatePart(info.IssueDate)));
		elements.add(new Element(keys[4], keyNames[4],  FormatUtils.getDatePart(info.ExpirationDate),  FormatUtils.getDatePart(info.ExpirationDate)));
		elements.add(new Element(keys[5], keyNames[5],  StringUtils.isEmpty(info.Remark) ? "" : info.Remark,  StringUtils.isEmpty(info.Remark) ? "" : info.Remark));
		if (!fromPersonInfo) {
			applyTemplateFields(templateFields, elements);
		}
		for (int i = 0; i < elements.size(); i++) {
			ItemViewHolder holder = new ItemViewHolder(inflater);
			holder.setValueId(i);
			bindElementView(holder, i);
			holder.getValueEdit().setOnClickListener(
					new QualificationClickListener(this, holder));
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
		holder.getArrowImage().setVisibility(View.INVISIBLE);
		// Date rows are matched by display name, so these strings must equal entries of
		// QualificationKeyName exactly. Their tag "true" makes a tap open the date picker.
		if("颁发日期".equals(keyName)){
			holder.getValueEdit().setHint("请选择");
			holder.getValueEdit().setTag("true");
			holder.getArrowImage().setVisibility(View.VISIBLE);
		} else if("有效期限".equals(keyName)){
			holder.getValueEdit().setHint("请选择");
			holder.getValueEdit().setTag("true");
			holder.getArrowImage().setVisibility(View.VISIBLE);
		} else {
			holder.getValueEdit().setHint("请填写");
			holder.getValueEdit().setTag("false");
		}
		holder.getValueEdit().setText(value);
	}
	
	// 供点击监听器调用
	static void performEditClick(ArchievsCompanyQualificationFragment fragment, int position, EditText view) {
		fragment.onEditClick(position, view);
	}

	private void onEditClick(int position, EditText view) {
		Element element = elements.get(position);
		currentEditText = view;
		// Both date rows share one datePickerDialog; currentEditText is set before it is shown.
		if ("true".equals(currentEditText.getTag())) {
			datePickerDialog.show();
		} else { // 处理其他需要填写的项目
			view.setFocusable(true);
			view.setFocusableInTouchMode(true);
			view.requestFocus();
			// Set.add returns false for an edit that is already watched, so each edit gets only
			// one watcher, bound to its element.
			if (watchedEdits.add(view)) {
				view.addTextChangedListener(new QualificationTextWatcher(ArchievsCompanyQualificationFragment.this, element));
			}
			showKeyboard(context, view);
		}
	}
	
	@Override
	public void refresh() {
		super.refresh();
		if (loadingLayout.getVisibility() == LinearLayout.GONE) {
			if (hasUnsavedChanges()) {
				if (AppGlobals.currentUser != null) {
					if (fromPersonInfo
							|| isAllRequiredFilled(context, elements, container)) {
						if (validateFields(elements, container, 9)) {
							// Only the six rows are posted, plus the person, application and
							// company ids and the record id taken from the passed-in info.
							FormBody.Builder builder = new FormBody.Builder();
							for (Element ele : elements) {
								builder.add(ele.getKey(), ele.getValue());
							}
							builder.add("CustomerPersonInfoId", personInfoId);
							builder.add("CreditApplicationId", applicationId);
							builder.add("CustomerCompanyInfoId", companyInfoId);
							builder.add("CustomerCompanyQualificationsInfoId",info.CustomerCompanyQualificationsInfoId);
							DialogUtils.showProgress(
									getActivity(),
									null,
									"提交中...");
							String url = ApiUrls
									.getCreditApplicationExtUrlWithCompany(
											applicationId,
											fromPersonInfo,
											"CreditCompanyQualificationsInfo",
											companyInfoId, "POST");
							// 把新的构造成实体对象,以发送至服务器保存
							requestManager.post(url, builder.build(),
									11,
									responseListener);
						} else {
							DialogUtils.showAlert(
									context,
									"信息填写有误，请修改",
									"我知道了");
						}
					} else {
						DialogUtils.showAlert(
								context,
								"必填信息未填写，暂不能保存",
								"我知道了");
					}
				} 
			} else {
				// Nothing changed, so a message is shown and no request is sent.
				DialogUtils.showMessage(context, "当前信息项未修改");
			}
		}
	}

}
