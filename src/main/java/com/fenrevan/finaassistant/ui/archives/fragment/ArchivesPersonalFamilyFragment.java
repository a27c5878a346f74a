/*
 * Edits an applicant's family details as a column of label/value rows. initViews fetches the saved
 * record (request 10) and initData fetches the edit configuration (request 13), and one shared
 * callback handles both. initContent then turns the record into Element rows, applies the template
 * unless the screen was opened from person info, and inflates one row per element. Picker rows
 * open choice dialogs and typed rows get a text watcher. refresh checks the rows and posts every
 * value back to the same URL with request 11.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.graphics.Color;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.fenrevan.finaassistant.AppGlobals;
import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.AppConstants.ApiUrls;
import com.fenrevan.finaassistant.common.archives.ItemViewHolder;
import com.fenrevan.finaassistant.common.net.body.FormBody;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.ui.archives.bean.Element;
import com.fenrevan.finaassistant.ui.archives.bean.PersonalFamliyInfo;
import com.fenrevan.finaassistant.utils.DensityUtils;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.FormatUtils;
import com.fenrevan.finaassistant.widget.SingleChoiceDialog;

import org.apache.commons.lang3.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ArchivesPersonalFamilyFragment extends ArchivesFragment<PersonalFamliyInfo> {
    // 婚姻状况的名称
    private String[] marriageOptions;
    // 具体的值组成的map
    private Map<String, String> infoValues;
    // 每个输入框当前挂载的监听
    private final Map<EditText, TextWatcher> fieldWatchers = new HashMap<EditText, TextWatcher>();

    /**
     * One callback serves the load (10), config (13) and save (11) requests, which are told apart
     * by request code.
     */
    private ResponseCallback requestCallback = new PersonalFamilyCallback(this, this);

    @Override
    protected void initView() {
        // Must run before rows are bound, because bindRow indexes this array.
        marriageOptions = context.getResources().getStringArray(R.array.MarriageInfo);
    }

    @Override
    protected void initViews() {
        requestManager.get(ApiUrls.getCreditApplicationExtUrl(applicationId, fromPersonInfo, "CreditFamilyInfo"),
                10, requestCallback);
    }

    @Override
    protected void initData() {
        requestManager.get(ApiUrls.getConfigForEditUrl(applicationId, "CreditFamilyInfo"), 13, requestCallback);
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
     * 构造数组
     */
    private void buildElements() {
        // Keys and names are parallel arrays, so fieldNames needs at least as many entries as
        // fieldKeys or the loop below throws.
        String[] fieldKeys = getActivity().getResources().getStringArray(
                R.array.ArchivesPersonalFamliyKey);
        String[] fieldNames = getActivity().getResources().getStringArray(
                R.array.ArchivesPersonalFamliyKeyName);
        infoValues = FormatUtils.objectToMap(info);
        // 考虑空指针
        for (int i = 0; i < fieldKeys.length; i++) {
            // Value and raw value start out equal, and a missing property becomes an empty string
            // rather than null.
            this.elements.add(new Element(fieldKeys[i], fieldNames[i], FormatUtils
                    .nullToEmpty(infoValues.get(fieldKeys[i])), FormatUtils.nullToEmpty(infoValues
                    .get(fieldKeys[i]))));
        }
        if (!fromPersonInfo) {
            // The template applies only when editing inside an application, not from the person
            // info screen.
            applyTemplateFields(templateFields, elements);
        }
        // Once raised, these flags stay set, so they hide only rows that come after the
        // controlling row in element order.
        boolean isHideSpouse = false;
        boolean isHideBoy = false;
        for (int i = 0; i < elements.size(); i++) {
            ItemViewHolder itemViewHolder = new ItemViewHolder(inflater);
            // Records the row's position so the view can be mapped back to its entry in elements.
            itemViewHolder.setValueId(i);
            itemViewHolder.getValueEdit().setPadding(DensityUtils.dpToPx(context, 165.0F), 0,
                    DensityUtils.dpToPx(context, 45.0F), 0);
            bindRow(itemViewHolder, i);

            itemViewHolder.getValueEdit().setOnClickListener(new FamilyFieldClickListener(this, itemViewHolder));
            // 未婚或离异时隐藏配偶信息，无子女时隐藏子女就读情况
            if ("婚姻状况".equals(elements.get(i).getKeyName())) {
                // Any value other than "1" or "5", including an empty one, hides the spouse rows:
                // "2" hides them and "5" keeps them.
                if (!"1".equals(elements.get(i).getValue())
                        && !"5".equals(elements.get(i).getValue())) {
                    isHideSpouse = true;
                }
            } else if ("子女人数".equals(elements.get(i).getKeyName())) {
                if ("0".equals(elements.get(i).getValue())) {
                    isHideBoy = true;
                }
            }
            if (isHideSpouse) {
                String keyStr = elements.get(i).getKeyName();
                if ("配偶姓名".equals(keyStr) || "配偶身份证号".equals(keyStr) || "配偶手机号".equals(keyStr)
                        || "手机服务密码".equals(keyStr) || "手机是否实名认证".equals(keyStr)) {
                    // Hidden rows are still added to the container, so it keeps one view per
                    // element.
                    itemViewHolder.getItemView().setVisibility(View.GONE);
                }
            }
            if (isHideBoy) {
                if ("子女就读情况".equals(elements.get(i).getKeyName())) {
                    itemViewHolder.getItemView().setVisibility(View.GONE);
                }
            }
            container.addView(itemViewHolder.getItemView());
        }
    }

    /**
     * Fills one row from elements.get(i). The tag set at the end, "true" for pickers and "false"
     * for typed fields, decides what onFieldEdit does on a click.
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
        if ("婚姻状况".equals(keyName)) {
            // The value is a 1-based index, so "3" shows marriageOptions[2]. It must be numeric
            // and within the array.
            itemViewHolder.getValueEdit().setText(
                    StringUtils.isEmpty(value) ? ""
                            : marriageOptions[Integer.parseInt(value) - 1]);
        } else if ("SpousePhoneIsRealNameAuth".equals(element.getKey())) {
            // "true" shows 是 and any other non-empty value shows 否.
            itemViewHolder.getValueEdit().setText(
                    StringUtils.isEmpty(value) ? "" : "true".equals(value) ? "是"
                            : "否");
        } else {
            if ("家庭供养人口".equals(keyName)) {
                itemViewHolder.getValueEdit().setInputType(EditorInfo.TYPE_CLASS_NUMBER);
                itemViewHolder.getUnitText().setText("人");
            } else if ("配偶身份证号".equals(keyName)) {
                itemViewHolder.getValueEdit().setInputType(
                        EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            } else if ("配偶手机号".equals(keyName)) {
                itemViewHolder.getValueEdit().setInputType(EditorInfo.TYPE_CLASS_PHONE);
            }
            itemViewHolder.getValueEdit().setText(StringUtils.isEmpty(value) ? "" : value);
        }
        // Picker rows are matched by key here, while the display cases above match the marriage
        // row by label.
        if ("MarriageStatus".equals(element.getKey())
                || "ChildrenNumber".equals(element.getKey())
                || "ChildrenEducation".equals(element.getKey())
                || "SpousePhoneIsRealNameAuth".equals(element.getKey())
                ) {
            itemViewHolder.getArrowImage().setVisibility(View.VISIBLE);
            itemViewHolder.getValueEdit().setHint("请选择");
            itemViewHolder.getValueEdit().setTag("true");
        } else {
            itemViewHolder.getValueEdit().setHint("请填写");
            itemViewHolder.getValueEdit().setTag("false");
            itemViewHolder.getArrowImage().setVisibility(View.INVISIBLE);
        }
    }


    /**
     * 可填写的项目的处理
     */
    void onFieldEdit(final int position, final EditText editText) {
        // Stored in the inherited field so code that runs after this method can reach the field
        // being edited.
        this.currentEditText = editText;
        final Element itemField = elements.get(position);
        String keyName = itemField.getKeyName();
        // The tag was set by bindRow.
        if ("true".equals(editText.getTag())) {
            // 婚姻状况
            if ("MarriageStatus".equals(itemField.getKey())) {
                showOptionDialog(R.array.MarriageInfo, itemField, editText);
            } else if ("ChildrenNumber".equals(itemField.getKey())) {
                showNumberDialog(R.array.LivingNumber, itemField, editText);
            } else if ("ChildrenEducation".equals(itemField.getKey())) {
                showTitledChoiceDialog(context, R.array.educationInfo, itemField, editText, "请输入子女就读情况");
            } else if("SpousePhoneIsRealNameAuth".equals(itemField.getKey())) {
                showResourceChoiceReversed(R.array.isNo, itemField, editText);
            }
        } else {
            // A typed field becomes focusable only once it is clicked.
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            editText.setTextColor(Color.parseColor("#666666"));
            // Removes the watcher left by an earlier click, so only the newest one writes to the
            // element.
            TextWatcher previousWatcher = fieldWatchers.remove(editText);
            if (previousWatcher != null) {
                editText.removeTextChangedListener(previousWatcher);
            }
            // The new watcher is bound to this row's element.
            TextWatcher watcher = new FamilyFieldWatcher(this, itemField);
            fieldWatchers.put(editText, watcher);
            editText.addTextChangedListener(watcher);
            showKeyboard(context, editText);
        }
    }

    private void showOptionDialog(int arrayRes, Element itemField, EditText editText) {
        final String[] options = context.getResources().getStringArray(arrayRes);
        SingleChoiceDialog singleChoiceDialog = new SingleChoiceDialog(context);
        // The listener receives the option array together with the field and element it updates.
        singleChoiceDialog.setItems(options, new FamilyOptionDialogListener(this, editText, itemField, options));
        singleChoiceDialog.show();
    }

    private void showNumberDialog(int arrayRes, Element itemField, EditText editText) {
        final String[] options = context.getResources().getStringArray(arrayRes);
        SingleChoiceDialog singleChoiceDialog = new SingleChoiceDialog(context);
        // Works the same as showOptionDialog, but uses a different listener class for the children
        // count.
        singleChoiceDialog.setItems(options, new FamilyOptionSelectListener(this, editText, itemField, options));
        singleChoiceDialog.show();
    }

    @Override
    public void refresh() {
        super.refresh();
        // Saving is attempted only after loading has finished and the loading layout is hidden.
        if (loadingLayout.getVisibility() == View.GONE) {
            if (hasUnsavedChanges()) {
                // With no current user, nothing happens and no tip is shown.
                if (null != AppGlobals.currentUser) {
                    if (!fromPersonInfo
                            && !isAllRequiredFilled(context, elements, container)) {
                        DialogUtils.showTipDialog(context, "必填信息未填写，暂不能保存", "我知道了");
                    } else if (validateFields(elements, container, 2)) {
                        // Copies the edited values over the loaded ones, keyed by element key.
                        for (Element item : elements) {
                            infoValues.put(item.getKey(), item.getValue());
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
                        requestManager.post(ApiUrls.getCreditApplicationExtUrl(applicationId, fromPersonInfo, "CreditFamilyInfo"),
                                builder.build(), 11, requestCallback);
                    } else {
                        DialogUtils.showTipDialog(context, "信息填写有误，请修改",
                                "我知道了");
                    }
                }
            } else {
                DialogUtils.showTip(context, "当前信息项未修改");
            }
        }
    }

}
