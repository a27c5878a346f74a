/*
 * Edits an applicant's household-registration and living details with the same load, config and
 * save flow as the other archive forms. buildElements collapses each address's province, city and
 * district codes into a single picker row that keeps the three code elements as children. The
 * region picker returns through onActivityResult, which updates the row's name and its child
 * codes. When the two addresses are marked the same, refresh copies the household address into the
 * living address and then posts all values.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.fenrevan.finaassistant.AppGlobals;
import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.AppConstants.ApiUrls;
import com.fenrevan.finaassistant.common.CommonActivity;
import com.fenrevan.finaassistant.common.archives.ItemViewHolder;
import com.fenrevan.finaassistant.common.net.body.FormBody;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.ui.archives.bean.Element;
import com.fenrevan.finaassistant.ui.archives.bean.PersonalLiveInfo;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.FormatUtils;
import com.fenrevan.finaassistant.widget.SingleChoiceDialog;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class ArchivesPersonalLiveFragment extends ArchivesFragment<PersonalLiveInfo> {
    // 账号类型
    private String[] accountTypeOptions;
    // 具体的值组成的map
    private Map<String, String> infoValues;

    /**
     * Shared by the load (10), config (13) and save (11) requests.
     */
    private ResponseCallback requestCallback = new PersonalLiveCallback(this, this);
    // 已添加监听的输入框
    private Map<EditText, LiveFieldWatcher> fieldWatchers = new WeakHashMap<EditText, LiveFieldWatcher>();

    @Override
    protected void initView() {
        // Must run before rows are bound, because bindRow indexes this array.
        accountTypeOptions = context.getResources().getStringArray(R.array.AccountType);
    }

    @Override
    protected void initViews() {
        requestManager.get(ApiUrls.getCreditApplicationExtUrl(applicationId, fromPersonInfo, "CreditLivingInfo"),
                10, requestCallback);
    }

    @Override
    protected void initData() {
        requestManager.get(ApiUrls.getConfigForEditUrl(applicationId, "CreditLivingInfo"), 13, requestCallback);
    }

    /**
     * 初始化控件
     */
    final void initContent() {
                // Rows are built before the fragment is marked loaded.
                buildElements();
        setLoaded(true);
    }

    /**
     * 构造数组，户口地址和居住地址各由省、市、区三项合成一项
     */
    private void buildElements() {
        // fieldKeys must hold four more entries than fieldNames, because each address spends three
        // keys on a single name.
        String[] fieldKeys = getActivity().getResources().getStringArray(
                R.array.ArchivesPersonalLiveKey);
        String[] fieldNames = getActivity().getResources().getStringArray(
                R.array.ArchivesPersonalLiveKeyName);
        // Holds every loaded property by key. refresh overwrites the edited keys and submits the
        // whole map.
        infoValues = FormatUtils.objectToMap(info);
        // First pass: one flat element per key, in key order.
        for (int i = 0; i < fieldKeys.length; i++) {
            this.elements.add(new Element(fieldKeys[i], FormatUtils
                    .nullToEmpty(infoValues.get(fieldKeys[i]))));
        }
        List<Element> livingTimes = new ArrayList<Element>();

        // Second pass: one row per name. Name 0 takes keys 0–2, names 1–5 take keys 3–7, name 6
        // takes keys 8–10, and from name 7 on key i + 4 is used, so name 7 maps to key 11.
        for (int i = 0; i < fieldNames.length; i++) {
            Element element = null;
            if (i == 0) {
                element = new Element();
                element.setKeyName(fieldNames[i]);
                element.setKey(fieldKeys[0]);
                // The display and raw value are the region name built from the three codes, while
                // the child elements keep the codes themselves.
                element.setValue(FormatUtils.getRegionName(elements.get(0).getValue(),
                        elements.get(1).getValue(), elements.get(2).getValue()));
                element.setRawValue(FormatUtils.getRegionName(elements.get(0).getValue(),
                        elements.get(1).getValue(), elements.get(2).getValue()));
                List<Element> childElement = new ArrayList<Element>();
                childElement.add(elements.get(0));
                childElement.add(elements.get(1));
                childElement.add(elements.get(2));
                element.setChildEle(childElement);
            } else if (i < 6) {
                // The offset is 2 because name 0 used up three keys.
                element = new Element(fieldKeys[i + 2], fieldNames[i], elements.get(i + 2).getValue(),
                        elements.get(i + 2).getValue());

            } else if (i == 6) {
                element = new Element();
                element.setKeyName(fieldNames[i]);
                element.setKey(fieldKeys[8]);
                element.setValue(FormatUtils.getRegionName(elements.get(8).getValue(),
                        elements.get(9).getValue(), elements.get(10).getValue()));
                element.setRawValue(element.getValue());
                List<Element> childElement = new ArrayList<Element>();
                childElement.add(elements.get(8));
                childElement.add(elements.get(9));
                childElement.add(elements.get(10));
                element.setChildEle(childElement);
            } else {
                // The offset is 4 because both addresses have each used up three keys.
                element = new Element(fieldKeys[i + 4], fieldNames[i], elements.get(i + 4).getValue(), elements.get(i + 4)
                        .getValue());
            }
            livingTimes.add(element);
        }
        // Swaps the flat list for the collapsed one, so from here on indexes are row indexes.
        elements.clear();
        elements.addAll(livingTimes);
        if (!fromPersonInfo) {
            // The template applies only when editing inside an application.
            applyTemplateFields(templateFields, elements);
        }
        // Once set, the flag hides only rows that come after the consistency row.
        boolean isHideAddress = false;
        for (int i = 0; i < elements.size(); i++) {

            ItemViewHolder itemViewHolder = new ItemViewHolder(inflater);
            itemViewHolder.setValueId(i);
            bindRow(itemViewHolder, i);

            itemViewHolder.getValueEdit().setOnClickListener(new LiveFieldClickListener(this, itemViewHolder));
            // 居住地址与户口地址一致时隐藏居住地址
            if ("居住地址与户口地址是否一致".equals(elements.get(i).getKeyName())
                    && StringUtils.isNotEmpty(elements
                    .get(i).getValue()) && "true".equals(elements.get(i).getValue())) {
                // Only the value "true" hides the living address rows.
                isHideAddress = true;
            }
            if (isHideAddress) {
                String keyStr = elements.get(i).getKeyName();
                if ("居住地址".equals(keyStr) || "居住详细地址".equals(keyStr)) {
                    // Hidden rows are still added, so the container keeps one view per element.
                    itemViewHolder.getItemView().setVisibility(View.GONE);
                }
            }
            container.addView(itemViewHolder.getItemView());
        }
    }

    /**
     * Fills one row from elements.get(i). The tag set below, "true" or "false", decides whether a
     * click opens a picker or starts typing.
     */
    private void bindRow(ItemViewHolder itemViewHolder, int i) {
        Element element = elements.get(i);
        String value = element.getValue();
        String keyName = element.getKeyName();
        boolean isRequire = element.isFlagRequired();
        itemViewHolder.setKey(keyName);
        if (!fromPersonInfo) {
            itemViewHolder.getFlagImage().setVisibility(isRequire ? View.VISIBLE : View.INVISIBLE);
        }
        if ("户口类型".equals(keyName)) {
            // The value is a 1-based index, so "2" shows accountTypeOptions[1]. It must be numeric
            // and within the array.
            itemViewHolder.getValueEdit().setText(
                    StringUtils.isEmpty(value) ? ""
                            : accountTypeOptions[Integer.parseInt(value) - 1]);
        } else if ("居住地址与户口地址是否一致".equals(keyName)) {
            // "true" shows 是 and any other non-empty value shows 否.
            itemViewHolder.getValueEdit().setText(
                    StringUtils.isEmpty(value) ? ""
                            : "true".equals(value) ? "是" : "否");
        } else {
            itemViewHolder.getValueEdit().setText(StringUtils.isEmpty(value) ? "" : value);
        }
        if ("户口地址".equals(keyName) || "居住地址".equals(keyName) || "户口类型".equals(keyName)
                || "居住地址与户口地址是否一致".equals(keyName) || "目前同住情况".equals(keyName)
                ) {
            itemViewHolder.getArrowImage().setVisibility(View.VISIBLE);
            itemViewHolder.getValueEdit().setHint("请选择");
            itemViewHolder.getValueEdit().setTag("true");
        } else {
            if ("户口详细地址".equals(keyName) || "居住详细地址".equals(keyName)) {
                // Detail addresses wrap to at most three lines.
                itemViewHolder.getValueEdit().setSingleLine(false);
                itemViewHolder.getValueEdit().setMaxLines(3);
            } else if ("同住人数".equals(keyName) || "居住邮编".equals(keyName)) {
                itemViewHolder.getValueEdit().setInputType(EditorInfo.TYPE_CLASS_NUMBER);
            } else if ("居住固话".equals(keyName)) {
                itemViewHolder.getValueEdit().setInputType(
                        EditorInfo.TYPE_CLASS_PHONE);
            }
            itemViewHolder.getValueEdit().setHint("请填写");
            itemViewHolder.getValueEdit().setTag("false");
            itemViewHolder.getArrowImage().setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 可填写的项目的处理
     */
    void onFieldEdit(final int position, final EditText editText) {
        final Element itemField = elements.get(position);
        String keyName = itemField.getKeyName();
        // Must be set before the picker launches, because onActivityResult writes into
        // currentEditText.
        this.currentEditText = editText;
        if ("true".equals(editText.getTag())) {
            // 选择省市区
            if ("户口地址".equals(keyName)) {
                // Both address rows launch the same picker with request code 15. onActivityResult
                // tells them apart only through currentEditText.
                Intent intent = new Intent(context, CommonActivity.class);
                intent.putExtra("fg_key", 0);
                startActivityForResult(intent, 15);
            } else if ("居住地址".equals(keyName)) {
                Intent intent = new Intent(context, CommonActivity.class);
                intent.putExtra("fg_key", 0);
                startActivityForResult(intent, 15);
            } else if ("户口类型".equals(keyName)) {
                showToggleChoice(R.array.AccountType, itemField, true, editText);
            } else if ("居住地址与户口地址是否一致".equals(keyName)) {
                showOptionDialog(R.array.isNo, itemField, editText);
            } else if ("目前同住情况".equals(keyName)) {
                showTitledChoiceDialog(context, R.array.LivingConditions, itemField, editText, "请输入目前同住情况");
            }
        } else {
            // A typed field becomes focusable only once it is clicked.
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            // The watcher is added only on the first click. Later clicks reuse it with the element
            // it was first given.
            if (!fieldWatchers.containsKey(editText)) {
                LiveFieldWatcher watcher = new LiveFieldWatcher(this, itemField);
                fieldWatchers.put(editText, watcher);
                editText.addTextChangedListener(watcher);
            }
            showKeyboard(context, editText);
        }
    }

    private void showOptionDialog(int arrayRes, Element itemField, EditText editText) {
        final String[] options = context.getResources().getStringArray(arrayRes);
        SingleChoiceDialog singleChoiceDialog = new SingleChoiceDialog(context);
        // The listener receives the option array together with the field and element it updates.
        singleChoiceDialog.setItems(options, new PersonalLiveOptionListener(this, editText, itemField,options));
        singleChoiceDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 15) {
            // A cancelled picker leaves the row unchanged.
            if (resultCode == getActivity().RESULT_OK) {
                // 依次为省、省编码、市、市编码、区、区编码
                String str[] = data.getStringArrayExtra("PCC");
                // With a result of ["P","p","C","c","D","d"], the row shows "PCD" and the children
                // receive p, c and d.
                currentEditText.setText(str[0] + str[2] + str[4]);
                // Depends on the edit's id matching the row's index in elements.
                Element element = elements.get(currentEditText.getId());
                element.setValue(str[0] + str[2] + str[4]);
                // The composite value holds the region names, while its children hold the codes
                // that are submitted.
                List<Element> childEle = element.getChildEle();
                childEle.get(0).setValue(str[1]);
                childEle.get(1).setValue(str[3]);
                childEle.get(2).setValue(str[5]);
            }
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        // Nothing happens while loading or when there is no current user.
        if (loadingLayout.getVisibility() == View.GONE
                && AppGlobals.currentUser != null) {
            if (hasUnsavedChanges()) {
                if (!fromPersonInfo
                        && !isAllRequiredFilled(context, elements, container)) {
                    DialogUtils.showTipDialog(context, "必填信息未填写，暂不能保存", "我知道了");
                } else if (validateFields(elements, container, 1)) {
                    String homeAddress = "";
                    boolean isSame = false;
                    // Scans the whole list first, so isSame is known before any copying starts.
                    for (Element e : elements) {
                        if ("居住地址与户口地址是否一致".equals(e.getKeyName())) {
                            if ("true".equals(e.getValue())) {
                                isSame = true;
                            }
                        }
                    }
                    // 地址一致时，居住地址取户口地址的值
                    List<Element> eles = null;
                    // Depends on the household rows coming before the living rows: eles is filled
                    // at the household address and read at the living address, and homeAddress
                    // works the same way.
                    for (Element itemField : elements) {
                        if ("户口地址".equals(itemField.getKeyName())
                                || "居住地址".equals(itemField.getKeyName())) {
                            List<Element> childEle = itemField.getChildEle();
                            if (isSame) {
                                if (!"户口地址".equals(itemField.getKeyName())) {
                                    for (int i = 0; i < eles.size(); i++) {
                                        childEle.get(i).setValue(eles.get(i).getValue());
                                    }
                                } else {
                                    eles = childEle;
                                }
                            }
                            // Only the child codes are submitted. The composite row's region name
                            // is never put under a key.
                            for (Element e : childEle) {
                                infoValues.put(e.getKey(), e.getValue());
                            }
                        } else if (isSame) {
                            if ("户口详细地址".equals(itemField.getKeyName())) {
                                homeAddress = itemField.getValue();
                            } else if ("居住详细地址".equals(itemField.getKeyName())) {
                                // When the addresses are the same, the living detail is
                                // overwritten with the household detail on the element as well.
                                itemField.setValue(homeAddress);
                            }
                            // Also used for rows that are neither detail field.
                            infoValues.put(itemField.getKey(),
                                    itemField.getValue());
                        } else {
                            infoValues.put(itemField.getKey(), itemField.getValue());
                        }
                    }
                    FormBody.Builder builder = new FormBody.Builder();
                    Set<String> keys = infoValues.keySet();
                    for (String key : keys) {
                        builder.add(key, infoValues.get(key));
                    }
                    // Both identifiers are added after the map entries.
                    builder.add("CustomerPersonInfoId", personInfoId);
                    builder.add("CreditApplicationId", applicationId);
                    DialogUtils.showProgress(getActivity(), null, "提交中...");
                    // Posts to the same URL that was loaded, with request code 11.
                    requestManager.post(ApiUrls.getCreditApplicationExtUrl(applicationId, fromPersonInfo, "CreditLivingInfo"),
                            builder.build(), 11, requestCallback);
                } else {
                    DialogUtils.showTipDialog(context, "信息填写有误，请修改",
                            "我知道了");
                }
            } else {
                DialogUtils.showTip(context, "当前信息项未修改");
            }
        }
    }

}
