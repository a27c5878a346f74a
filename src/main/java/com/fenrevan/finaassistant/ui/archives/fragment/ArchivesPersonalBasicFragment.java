/*
 * Builds an editable form of a person's basic details for a credit application and posts the
 * edited values back. Loading uses two GET requests, tagged 10 and 13, and saving uses a POST
 * tagged 11, all answered by one shared callback. displayInfo turns the loaded info object into a
 * key-to-value map, creates one Element per configured key and adds one ItemViewHolder row per
 * element to the container. Clicks on a row reach onFieldClicked, which opens a chooser, a date
 * picker or the name screen, or switches the row to keyboard input. refresh validates the elements
 * and submits them, and onActivityResult writes a returned name into the row that currentEditText
 * points to.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.fenrevan.finaassistant.AppGlobals;
import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.AppConstants.ApiUrls;
import com.fenrevan.finaassistant.common.CommonActivity;
import com.fenrevan.finaassistant.common.archives.ItemViewHolder;
import com.fenrevan.finaassistant.common.net.body.FormBody;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.ui.archives.bean.Element;
import com.fenrevan.finaassistant.ui.archives.bean.PersonalBasicInfo;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.FormatUtils;
import com.fenrevan.finaassistant.utils.PreferenceUtils;
import com.fenrevan.finaassistant.widget.SingleChoiceDialog;

import org.apache.commons.lang3.StringUtils;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 个人基本信息模块
 */
public class ArchivesPersonalBasicFragment extends ArchivesFragment<PersonalBasicInfo> {

    private static final Class TAG = ArchivesPersonalBasicFragment.class;

    /**
     * Built from info in buildElements, so refresh depends on that having run; refresh overwrites
     * the entries for the element keys and then posts every entry, so fields of info outside the
     * key array go back as they came.
     */
    private Map<String, String> personalValues;
    /**
     * Label tables indexed by stored codes: an education code is used directly as an index, and a
     * driver licence code is used minus one.
     */
    private String[] educationNames, driverLicenseNames;
    /**
     * Request code for the name-editing screen; onActivityResult acts only on this code.
     */
    private static final int requestCodeName = 0x14;
    /**
     * Rows that already have a BasicTextWatcher; because Set.add returns false on a repeat click,
     * each field gets only one watcher.
     */
    private final Set<EditText> watchedEditTexts = new HashSet<>();

    @Override
    protected void initView() {
        // Loaded up front so that bindItemView can turn numeric codes into labels.
        educationNames = context.getResources().getStringArray(R.array.Education);
        driverLicenseNames = context.getResources().getStringArray(R.array.DriverLicense);
        showDatePicker(context);
    }

    @Override
    protected void initViews() {
        // Fetches the person record; id 10 lets the shared callback tell this response apart from
        // the config (13) and submit (11) responses.
        requestManager.get(ApiUrls.getCreditApplicationExtUrl(applicationId, fromPersonInfo, "CreditPersonInfo"), 10, requestCallback);
    }

    @Override
    protected void initData() {
        // Fetches the edit configuration under id 13 for the same shared callback.
        requestManager.get(ApiUrls.getConfigForEditUrl(applicationId, "CreditPersonInfo"), 13, requestCallback);
    }

    /**
     * buildElements appends to elements and container without clearing them, so this expects to
     * run once per load.
     */
    final void displayInfo() {
        buildElements();
        setLoaded(true);
    }

    private void buildElements() {
        // The two arrays are parallel: key i has label i, so the name array must be at least as
        // long as the key array.
        String[] arr = getActivity().getResources().getStringArray(R.array.ArchivesPersonalBasicKey);
        String[] arrName = getActivity().getResources().getStringArray(R.array.ArchivesPersonalBasicKeyName);
        personalValues = FormatUtils.objectToMap(info);
        for (int i = 0; i < arr.length; i++) {
            String el = arrName[i];
            // Date fields pass through FormatUtils.getDatePart, other fields through nullToEmpty;
            // in both cases the value and raw value start out as the same string.
            if ("手机1开始使用时间".equals(el) || "身份证有效期".equals(el) || "出生日期".equals(el) || "护照有效期".equals(el) || "驾照初次领证日期".equals(el) || "驾照有效期".equals(el)) {
                elements.add(new Element(arr[i], arrName[i], FormatUtils.getDatePart(personalValues.get(arr[i])), FormatUtils.getDatePart(personalValues.get(arr[i]))));
            } else {
                elements.add(new Element(arr[i], arrName[i], FormatUtils.nullToEmpty(personalValues.get(arr[i])), FormatUtils.nullToEmpty(personalValues.get(arr[i]))));
            }
        }
        // Template rules, including the required flags that bindItemView shows, apply only when
        // editing an application rather than a stand-alone person record.
        if (!fromPersonInfo) {
            applyTemplateFields(templateFields, elements);
        }
        // Once the long-term ID row reads "true", isLongCard stays true for all later rows, so the
        // expiry row is hidden only if it comes after that row. Example: long-term at index 5,
        // expiry at 6 hides the expiry row; expiry at 4 would stay visible.
        boolean isLongCard = false;
        for (int i = 0; i < elements.size(); i++) {
            ItemViewHolder holder = new ItemViewHolder(inflater);
            // The row index set here is what later lookups by view id depend on, in refresh
            // through findViewById(i) and in onActivityResult through currentEditText.getId().
            holder.setValueId(i);
            bindItemView(holder, i);
            holder.getValueEdit().setOnClickListener(new BasicViewClickListener(this, holder));
            if ("身份证是否为长期".equals(elements.get(i).getKeyName()) &&
                    StringUtils.isNotEmpty(elements.get(i).getValue()) && elements.get(i).getValue().equals("true")) {
                isLongCard = true;
            }
            // 身份证为长期时隐藏身份证有效期
            if (isLongCard) {
                if ("身份证有效期".equals(elements.get(i).getKeyName())) {
                    holder.getItemView().setVisibility(View.GONE);
                }
            }
            container.addView(holder.getItemView());
        }
    }

    private void bindItemView(ItemViewHolder holder, int viewId) {
        Element element = elements.get(viewId);
        element.getValue();
        String keyName = element.getKeyName();
        String value = element.getValue();
        holder.setKey(keyName);
        if (!fromPersonInfo) {
            holder.getFlagImage().setVisibility(element.isFlagRequired() ? View.VISIBLE : View.INVISIBLE);
        }
        // Phone 1, gender, ID card and birth date show no arrow, and onFieldClicked ignores clicks
        // on these four fields.
        if ("手机1".equals(keyName) || "性别".equals(keyName) || "身份证".equals(keyName) || "出生日期".equals(keyName)) {
            holder.getArrowImage().setVisibility(View.INVISIBLE);
        } else if ("曾用名".equals(keyName) || "英文名".equals(keyName) || "手机2".equals(keyName) || "护照号码".equals(keyName)
                || "电子邮箱".equals(keyName) || "QQ号".equals(keyName) || "微信号".equals(keyName) || "旺旺".equals(keyName) || "易信号".equals(keyName)
                || "手机1服务密码".equals(keyName) || "手机2服务密码".equals(keyName)) {
            if ("QQ号".equals(keyName)) {
                holder.getValueEdit().setInputType(InputType.TYPE_CLASS_NUMBER);
            } else if ("手机号码2".equals(keyName)) {
                holder.getValueEdit().setInputType(InputType.TYPE_CLASS_PHONE);
            } else if ("英文名".equals(keyName)) {
                holder.getValueEdit().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            } else if ("电子邮箱".equals(keyName)) {
                holder.getValueEdit().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            } else if ("微信号".equals(keyName) || "旺旺".equals(keyName) || "易信号".equals(keyName) || "护照号码".equals(keyName)) {
                holder.getValueEdit().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            }
            holder.getArrowImage().setVisibility(View.INVISIBLE);
            holder.getValueEdit().setHint("请填写");
            // Tag "false" makes onFieldClicked open the keyboard; tag "true" makes it open a
            // chooser or picker.
            holder.getValueEdit().setTag("false");
        } else if ("姓名".equals(keyName)) {
            // The name field always gets tag "true", but the arrow is shown only for a person
            // record, since only then does a click open the name screen.
            if (fromPersonInfo) {
                holder.getValueEdit().setTag("true");
                holder.getArrowImage().setVisibility(View.VISIBLE);
            } else {
                holder.getValueEdit().setTag("true");
                holder.getArrowImage().setVisibility(View.INVISIBLE);
            }
        } else {
            holder.getValueEdit().setHint("请选择");
            holder.getValueEdit().setTag("true");
            holder.getArrowImage().setVisibility(View.VISIBLE);
        }
        if ("性别".equals(keyName)) {
            // Code "1" shows male; any other non-empty code shows female.
            holder.getValueEdit().setText(StringUtils.isEmpty(value) ? "" : value.equals("1") ? "男" : "女");
        } else if ("身份证是否为长期".equals(keyName) || "是否缴纳社保".equals(keyName) || "手机1是否已实名".equals(keyName)) {
            holder.getValueEdit().setText(StringUtils.isEmpty(value) ? "" : value.equals("true") ? "是" : "否");
        } else if ("有无驾照".equals(keyName)) {
            holder.getValueEdit().setText(StringUtils.isEmpty(value) ? "" : value.equals("true") ? "有" : "无");
        } else if ("文化程度".equals(keyName)) {
            // The stored value is an index into the Education array; for example "2" shows
            // educationNames[2].
            holder.getValueEdit().setText(StringUtils.isEmpty(value) ? "" : educationNames[Integer.parseInt(value)]);
        } else if ("准驾车型".equals(keyName)) {
            try{
                // Licence codes count from one, so "1" shows driverLicenseNames[0]; a code that
                // fails to parse or falls outside the array shows the first name instead.
                holder.getValueEdit().setText(StringUtils.isEmpty(value) ? "" : driverLicenseNames[Integer.parseInt(value) - 1]);
            } catch (Exception e) {
                holder.getValueEdit().setText(StringUtils.isEmpty(value) ? "" : driverLicenseNames[0]);
                e.printStackTrace();
            }
        } else {
            holder.getValueEdit().setText(StringUtils.isEmpty(value) ? "" : value);
        }
    }

    void onFieldClicked(int fieldId, EditText editText) {
        Element element = elements.get(fieldId);
        String keyName = element.getKeyName();
        // Clicks on the four fixed fields do nothing.
        if ("手机1".equals(keyName) || "性别".equals(keyName) || "身份证".equals(keyName) || "出生日期".equals(keyName)) {

        } else {
            // Remembered so that the dialogs and onActivityResult can write the chosen value back
            // into this row.
            currentEditText = editText;
            if ("true".equals(editText.getTag())) {
                if ("身份证是否为长期".equals(keyName)) {
                    showChoiceDialog(R.array.isNo, element, editText);
                } else if ("身份证有效期".equals(keyName) || "出生日期".equals(keyName) || "护照有效期".equals(keyName) || "驾照初次领证日期".equals(keyName)
                        || "驾照有效期".equals(keyName) || "手机1开始使用时间".equals(keyName)) {
                    datePickerDialog.show();
                } else if ("文化程度".equals(keyName)) {
                    showToggleChoice(R.array.Education, element, false, editText);
                } else if ("是否缴纳社保".equals(keyName) || "手机1是否已实名".equals(keyName)) {
                    showResourceChoiceReversed(R.array.isNo, element, editText);
                } else if ("有无驾照".equals(keyName)) {
                    showResourceChoiceReversed(R.array.DoHave, element, editText);
                } else if ("准驾车型".equals(keyName)) {
                    showToggleChoice(R.array.DriverLicense, element, true, editText);
                } else if ("姓名".equals(keyName) && fromPersonInfo) {
                    // Opens CommonActivity with fg_key 2, the person id and the current name; the
                    // result returns under requestCodeName.
                    Intent intent = new Intent(getActivity(), CommonActivity.class);
                    intent.putExtra("fg_key", 2);
                    intent.putExtra("CustomerPersonInfoId", personInfoId);
                    intent.putExtra("name", currentEditText.getText().toString());
                    startActivityForResult(intent, requestCodeName);
                }
            } else {
                // On the first click the row becomes keyboard-editable and gains a watcher that
                // updates the element as the user types.
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                if (watchedEditTexts.add(editText)) {
                    editText.addTextChangedListener(new BasicTextWatcher(this, element));
                }
                showKeyboard(context, editText);
            }
        }
    }

    private void showChoiceDialog(int resId, Element element, EditText editText) {
        String[] isNo = context.getResources().getStringArray(resId);
        SingleChoiceDialog dialog = new SingleChoiceDialog(context);
        // The listener receives the same items array so it can map the selected position to its
        // label.
        dialog.setItems(isNo, new BasicChoiceDialogListener(this, editText, element, isNo));
        dialog.show();
    }

    @Override
    public void refresh() {
        super.refresh();
        if (loadingLayout.getVisibility() == View.GONE) {
            if (hasUnsavedChanges()) {
                if (AppGlobals.currentUser != null) {
                    for (int i = 0; i < elements.size(); i++) {
                        Element element = elements.get(i);
                        // Phone 2 is compared with the preceding element, so phone 1 must come
                        // directly before it in key order. Example: both "13800000000" marks phone
                        // 2 red and stops the save.
                        if ("手机号码2".equals(element.getKeyName())) {
                            EditText editText = (EditText) container.getChildAt(i).findViewById(i);
                            if (StringUtils.isNotEmpty(element.getValue()) && element.getValue().equals(elements.get(i - 1).getValue())) {
                                DialogUtils.showTipDialog(context, "手机号码2不能和手机号码1相同", "我知道了");
                                editText.setTextColor(Color.RED);
                                return;
                            }
                        }
                    }
                    // The required-field check runs only in the application context; the format
                    // check below runs in both.
                    if (!fromPersonInfo) {
                        if (!isAllRequiredFilled(context, elements, container)) {
                            DialogUtils.showTipDialog(context, "必填信息未填写，暂不能保存", "我知道了");
                            return;
                        }
                    }
                    if (!validateFields(elements, container, 0)) {
                        DialogUtils.showTipDialog(context, "信息填写有误，请修改", "我知道了");
                        return;
                    }
                    // Copies the edited values into the map so that the request body carries them
                    // along with the untouched fields from info.
                    for (Element el : elements) {
                        personalValues.put(el.getKey(), el.getValue());
                    }
                    FormBody.Builder body = new FormBody.Builder();
                    for (String key : personalValues.keySet()) {
                        body.add(key, personalValues.get(key));
                    }
                    body.add("CustomerPersonInfoId", personInfoId);
                    body.add("CreditApplicationId", applicationId);
                    DialogUtils.showProgressDialog(getActivity(), null, "提交中...");
                    // The progress dialog stays up until the shared callback handles response id
                    // 11.
                    requestManager.post(ApiUrls.getCreditApplicationExtUrl(applicationId, fromPersonInfo, "CreditPersonInfo"), body.build(), 11, requestCallback);
                }
            } else {
                // When nothing has changed, a tip is shown and no request is sent.
                DialogUtils.showTip(context, "当前信息项未修改");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == requestCodeName) {
            if (resultCode == getActivity().RESULT_OK) {
                String name = data.getStringExtra("name");
                currentEditText.setText(name);
                // Both the value and the raw value take the new name, and the name is also stored
                // in preferences under UserInfo/PERSONNAME.
                elements.get(currentEditText.getId()).setValue(name);
                elements.get(currentEditText.getId()).setRawValue(name);
                PreferenceUtils.putString(getActivity(), "UserInfo", "PERSONNAME", name);
            }
        }
    }

    /**
     * A single callback serves all three requests and tells them apart by request id.
     */
    private ResponseCallback requestCallback = new BasicInfoResponseCallback(this, this);
}
