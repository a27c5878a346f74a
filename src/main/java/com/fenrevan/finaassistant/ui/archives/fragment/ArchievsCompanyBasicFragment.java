/*
 * Edits a company's basic information record. Three GET requests go out through one shared
 * responseListener: bank list (code 14), the record (10) and the edit configuration (13). Once
 * infoLoaded, dirty and submitting are all true, tryRender rebuilds every row from the record,
 * pairing each Element with an ItemViewHolder. A row tagged "true" opens a picker in
 * handleFieldClick, while any other row gets the keyboard and one text watcher. onActivityResult
 * writes back industry (15) and bank (20) picks, and refresh validates the rows and posts the
 * whole record with code 11.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.fenrevan.finaassistant.AppConstants;
import com.fenrevan.finaassistant.AppGlobals;
import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.common.CommonActivity;
import com.fenrevan.finaassistant.common.archives.ItemViewHolder;
import com.fenrevan.finaassistant.common.net.body.FormBody;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.ui.archives.SearchBankActivity;
import com.fenrevan.finaassistant.ui.archives.bean.CompanyBasicInfo;
import com.fenrevan.finaassistant.ui.archives.bean.Element;
import com.fenrevan.finaassistant.ui.archives.bean.SearchBack;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.FormatUtils;
import com.fenrevan.finaassistant.widget.SingleChoiceDialog;

import org.apache.commons.lang3.StringUtils;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 企业基本信息编辑界面
 */
public class ArchievsCompanyBasicFragment extends ArchivesFragment<CompanyBasicInfo> {
    /**
     * Filled from the record in buildElements. refresh overwrites only the keys that have rows and
     * then posts every key, so fields without a row go back with their loaded values.
     */
    private Map<String, String> companyInfo;

    boolean infoLoaded;

    /**
     * Parallel arrays where bankIds[i] is the id of bankNames[i]. bindItem reads bankNames.length
     * for the bank row, so both must be set before rows are built.
     */
    String[] bankNames, bankIds;

    /**
     * Passed with the bank-list GET so that reply can be told apart from codes 10, 11 and 13,
     * which go to the same responseListener.
     */
    static final int bankRequestCode = 14;

    /**
     * Code half of the main industry pair. The row shows the name, but refresh posts this code
     * under MainIndustryOrService instead of the row's value.
     */
    private String mainIndustryCode;

    private ResponseCallback responseListener = new CompanyBasicResponseHandler(this, this);

    /**
     * Text rows that already carry an ElementTextWatcher.
     */
    private final Set<EditText> watchedEdits = new HashSet<>();

    @Override
    protected void initView() {
        showDatePicker(context);
        loadBankList();
    }

    @Override
    protected void initViews() {
        String url = AppConstants.ApiUrls.getCreditApplicationExtUrlWithCompany(applicationId, fromPersonInfo, "CreditCompanyInfo", companyInfoId,
                "GET");
        requestManager.get(url, 10, responseListener);
    }

    @Override
    protected void initData() {
        // load archives config
        String url = AppConstants.ApiUrls.getConfigForEditUrl(applicationId, "CreditCompanyInfo");
        requestManager.get(url, 13, responseListener);
    }

    private void loadBankList() {
        requestManager.get("http://www.loan-assistant.example/CommonData/SelectBank", bankRequestCode, responseListener);
    }

    /**
     * All three flags must be true, so rendering waits until the last of the required conditions
     * is set.
     */
    final void tryRender() {
        if (infoLoaded && dirty && submitting) {
            renderFields();
        }
    }

    /**
     * 渲染界面
     */
    private void renderFields() {
        // Rows, watcher set and views are cleared together. A second render then neither
        // duplicates rows nor keeps EditTexts from removed rows in watchedEdits.
        elements.clear();
        watchedEdits.clear();
        container.removeAllViews();
        buildElements();
        setLoaded(true);
    }

    /**
     * 生成并绑定Elements
     */
    private void buildElements() {
        String[] keys, keyNames;
        keys = getActivity().getResources().getStringArray(R.array.ArchivesCompanyBasicKey);
        keyNames = getActivity().getResources().getStringArray(R.array.ArchivesCompanyBasicKeyName);
        String key, keyName;
        // 将实体类解析成Map
        companyInfo = FormatUtils.objectToMap(info);
        for (int i = 0; i < keys.length; i++) {
            key = keys[i];
            keyName = keyNames[i];
            // The three date rows keep only the date part. The industry row splits the stored
            // value into [display name, code]. Every other value has null turned into "".
            if (!"成立时间".equals(keyName) && !"注册日期".equals(keyName) && !"营业执照有效期".equals(keyName)) {
                if ("主营行业或服务".equals(keyName)) {
                    String[] vocation = FormatUtils.getVocationPath(companyInfo.get(keys[i]));
                    mainIndustryCode = vocation[1];
                    elements.add(new Element(key, keyName, vocation[0], vocation[0]));
                } else {
                    elements.add(new Element(key, keyName, FormatUtils.nullToEmpty(companyInfo.get(keys[i])),
                            FormatUtils.nullToEmpty(companyInfo.get(keys[i]))));
                }
            } else {
                elements.add(new Element(key, keyName, FormatUtils.getDatePart(companyInfo.get(keys[i])),
                        FormatUtils.getDatePart(companyInfo.get(keys[i]))));
            }
        }
        // 更新字段
        if (!fromPersonInfo) {
            // Template configuration (required flags and similar) is applied only outside person
            // mode.
            applyTemplateFields(templateFields, elements);
        }

        // Once the POS row holds "false" this stays true for the rest of the loop. The
        // merchant-code row is hidden only if it comes after the POS row in the key array order.
        boolean doNotHavePos = false;
        for (int i = 0; i < elements.size(); i++) {
            ItemViewHolder holder = new ItemViewHolder(inflater);
            // onActivityResult indexes elements with currentEditText.getId(), which relies on this
            // position being the value field's id.
            holder.setValueId(i);
            bindItem(holder, i);
            holder.getValueEdit().setOnClickListener(new CompanyBasicFieldClickListener(this, holder));
            if ("是否有POS机".equals(elements.get(i).getKeyName()) && StringUtils.isNotEmpty(elements.get(i).getValue())
                    && "false".equals(elements.get(i).getValue())) {
                doNotHavePos = true;
            }
            if (doNotHavePos && "POS机商户编码".equals(elements.get(i).getKeyName())) {
                holder.getItemView().setVisibility(View.GONE);
            }
            container.addView(holder.getItemView());
        }
    }

    /**
     * 绑定单行视图
     */
    private void bindItem(ItemViewHolder holder, int position) {
        Element element = elements.get(position);
        String value = element.getValue();
        String keyName = element.getKeyName();
        boolean required = element.isFlagRequired();
        holder.setKey(keyName);
        // 对于私人版为只读，隐藏标识
        if (!fromPersonInfo) {
            // In person mode the flag's visibility is left as the layout sets it.
            holder.getFlagImage().setVisibility(required ? View.VISIBLE : View.INVISIBLE);
        }
        if ("有无进口".equals(element.getKeyName()) || "有无出口".equals(element.getKeyName()) || "有无不良记录".equals(element.getKeyName())
                || "有无经济纠纷".equals(element.getKeyName()) || "是否有POS机".equals(element.getKeyName())) {
            // These yes/no fields store "true"/"false". For example, "true" shows 有, any other
            // non-empty value shows 无, and empty shows nothing.
            holder.getValueEdit().setText(StringUtils.isEmpty(value) ? "" : ("true".equals(value) ? "有" : "无"));
        }
        else if ("企业开户行".equals(keyName)) {
            // The stored value is a bank id shown by its name. If no id matches, the field's text
            // is left unset.
            if (StringUtils.isNotEmpty(value)) {
                for (int i = 0, j = bankNames.length; i < j; i++) {
                    if (bankIds[i].equals(value)) {
                        holder.getValueEdit().setText(bankNames[i]);
                        break;
                    }
                }
            }
            else {
                holder.getValueEdit().setText("");
            }
        }
        else {
            holder.getValueEdit().setText(value);
        }
        // Picker rows show the arrow and the 请选择 hint. Their tag "true" makes handleFieldClick
        // open a picker instead of the keyboard.
        if ("企业类型".equals(keyName) || "企业经营类型".equals(keyName) || "企业性质".equals(keyName) || "成立时间".equals(keyName)
                || "注册日期".equals(keyName) || "营业执照有效期".equals(keyName) || "主营行业或服务".equals(keyName) || "是否有POS机".equals(keyName)
                || "有无进口".equals(keyName) || "有无出口".equals(keyName) || "有无不良记录".equals(keyName) || "有无经济纠纷".equals(keyName)
                || "企业开户行".equals(keyName)) {
            holder.getArrowImage().setVisibility(View.VISIBLE);
            holder.getValueEdit().setHint("请选择");
            holder.getValueEdit().setTag("true");
        }
        else {
            // Typed rows only change the input type. A key not listed here keeps the layout's
            // default input type.
            if ("企业固定电话号码".equals(keyName)) {
                holder.getValueEdit().setInputType(InputType.TYPE_CLASS_PHONE);
            }
            else if ("开户账号".equals(keyName)) {
                holder.getValueEdit().setInputType(InputType.TYPE_CLASS_NUMBER);
            }
            else if ("英文名称".equals(keyName) || "企业网址".equals(keyName) || "组织机构代码".equals(keyName) || "股票发行代码".equals(keyName)
                    || "POS机商户编码".equals(keyName) || "企业微信".equals(keyName) || "企业微博".equals(keyName) || "企业移动网址".equals(keyName)) {
                holder.getValueEdit().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            }
            holder.getValueEdit().setHint("请填写");
            holder.getValueEdit().setTag("false");
            holder.getArrowImage().setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 处理编辑框的点击
     */
    void handleFieldClick(int position, EditText editText) {
        final Element element = elements.get(position);
        String key = element.getKeyName();
        // Remembered so the date picker and onActivityResult know which field to write into.
        currentEditText = editText;
        if ("true".equals(editText.getTag())) {
            if ("成立时间".equals(key) || "注册日期".equals(key) || "营业执照有效期".equals(key)) {
                datePickerDialog.show();
            }
            else if ("主营行业或服务".equals(key)) {
                Intent intent = new Intent(context, CommonActivity.class);
                intent.putExtra("fg_key", 1);
                // Request code 15 is matched in onActivityResult, which expects a "PCC" array of
                // [name, code].
                startActivityForResult(intent, 15);
            }
            else if ("是否有POS机".equals(key)) {
                // The POS row uses the local dialog, whose listener also gets the field and all
                // choices. The other yes/no rows use the reversed resource choice.
                showChoiceDialog(R.array.DoHave, element, editText);
            }
            else if ("有无进口".equals(key) || "有无出口".equals(key) || "有无不良记录".equals(key) || "有无经济纠纷".equals(key)) {
                showResourceChoiceReversed(R.array.DoHave, element, editText);
            }
            else if ("企业性质".equals(key)) {
                showTitledChoiceDialog(context, R.array.CompanyNature, element, editText, "请输入企业性质");
            }
            else if ("企业类型".equals(key)) {
                showTitledChoiceDialog(context, R.array.CompanyType, element, editText, "请输入企业类型");
            }
            else if ("企业经营类型".equals(key)) {
                showTitledChoiceDialog(context, R.array.OperateType, element, editText, "请输入企业经营类型");
            }
            else if ("企业开户行".equals(key)) {
                Intent intent = new Intent(context, SearchBankActivity.class);
                intent.putExtra("name", bankNames);
                intent.putExtra("id", bankIds);
                // Request code 20. SearchBankActivity gets the same parallel name and id arrays
                // used by bindItem.
                startActivityForResult(intent, 20);
            }
        }
        else {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            // Set.add returns false for an EditText already watched, so repeated clicks don't
            // stack text watchers.
            if (watchedEdits.add(editText)) {
                editText.addTextChangedListener(new ElementTextWatcher(this, element));
            }
            showKeyboard(context, editText);
        }
    }

    /**
     * Single-choice dialog whose items come from a string-array resource. The selection is handled
     * by ToggleNextFieldListener with the field, the element and the full item list.
     */
    private void showChoiceDialog(int resource, final Element element, final EditText editText) {
        String[] results = context.getResources().getStringArray(resource);
        SingleChoiceDialog dialog = new SingleChoiceDialog(context);
        dialog.setItems(results, new ToggleNextFieldListener(this, editText, element, results));
        dialog.show();
    }

    @Override
    public void refresh() {
        super.refresh();
        // Acts only when the loading layout is gone, that is, once the form is showing.
        if (loadingLayout.getVisibility() == View.GONE) {
            if (hasUnsavedChanges()) {
                // With no current user, the save is dropped without any message.
                if (AppGlobals.currentUser == null) {
                    return;
                }
                // The required-field check is skipped in person mode. Format validation runs in
                // both modes.
                if (!fromPersonInfo && !isAllRequiredFilled(context, elements, container)) {
                    DialogUtils.showMessageDialog(context, "必填信息未填写，暂不能保存", "我知道了");
                }
                else if (!validateFields(elements, container, 5)) {
                    DialogUtils.showMessageDialog(context, "信息填写有误，请修改", "我知道了");
                }
                else {
                    // Row values go back into the record map. The industry row carries a display
                    // name, so its code is stored instead.
                    for (Element element : elements) {
                        if (element.getKey().equals("MainIndustryOrService")) {
                            companyInfo.put(element.getKey(), mainIndustryCode);
                        }
                        else {
                            companyInfo.put(element.getKey(), element.getValue());
                        }
                    }
                    FormBody.Builder builder = new FormBody.Builder();
                    for (String key : companyInfo.keySet()) {
                        builder.add(key, companyInfo.get(key));
                    }
                    // The three ids are added after the record fields.
                    builder.add("CustomerPersonInfoId", personInfoId);
                    builder.add("CreditApplicationId", applicationId);
                    builder.add("CustomerCompanyInfoId", companyInfoId);
                    // 显示提示框
                    DialogUtils.showProgressDialog(getActivity(), null, "提交中...");
                    String url = AppConstants.ApiUrls.getCreditApplicationExtUrlWithCompany(applicationId, fromPersonInfo, "CreditCompanyInfo",
                            companyInfoId, "POST");
                    // Code 11 marks the save reply for the shared response handler.
                    requestManager.post(url, builder.build(), 11, responseListener);
                }
            }
            else {
                DialogUtils.showMessage(context, "当前信息项未修改");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // industry[0] is the display name, shown and kept as the row value, and industry[1] is the
        // code that refresh posts.
        if (requestCode == 15 && resultCode == getActivity().RESULT_OK) {
            String[] industry;
            industry = data.getStringArrayExtra("PCC");
            currentEditText.setText(industry[0]);
            mainIndustryCode = industry[1];
            elements.get(currentEditText.getId()).setValue(industry[0]);
        }
        // The bank name is shown but the id is stored, matching the id lookup in bindItem.
        if (requestCode == 20 && resultCode == getActivity().RESULT_OK) {
            SearchBack sb = (SearchBack) data.getSerializableExtra("data");
            currentEditText.setText(sb.BankName);
            elements.get(currentEditText.getId()).setValue(sb.BankId);
        }
    }
}
