/*
 * Shows a company's legal-person record as a list of label/value rows, lets the user edit it, and
 * posts the values back. Two GETs share requestCallback: one for the saved record, and one for the
 * field template that is applied outside the person-info flow. buildFields maps the record onto
 * elements through parallel key and key-name arrays and inflates one row per element, keeping row
 * position, element index and editor id equal. Clicks reach onFieldClick, which opens either the
 * keyboard with a watcher or a picker. refresh validates, copies legal-person values into the
 * actual-operator fields when the legal person is the operator, and posts the whole map.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.graphics.Color;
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
import com.fenrevan.finaassistant.ui.archives.bean.CompanyCorporationInfo;
import com.fenrevan.finaassistant.ui.archives.bean.Element;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.FormatUtils;
import com.fenrevan.finaassistant.widget.SingleChoiceDialog;

import org.apache.commons.lang3.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class ArchievsCompanyCorporationFragment extends ArchivesFragment<CompanyCorporationInfo> {

    public static final Class fragmentClass = ArchievsCompanyCorporationFragment.class;

    /**
     * Every property of info as a string, keyed by property name; refresh overwrites only the keys
     * that have rows, so any other property is posted back with its loaded value.
     */
    private Map<String, String> infoValues;
    /**
     * Records which value editors already carry a CorporationTextWatcher, so a second click on the
     * same row does not stack another one; emptied in reloadElements because the editors it refers
     * to are thrown away there.
     */
    private Map<EditText, TextWatcher> textWatchers = new HashMap<>();
    /**
     * One callback instance receives both GET responses and the POST response; only the numeric
     * code passed with each request differs.
     */
    private ResponseCallback requestCallback = new CorporationCallback(this, this);

    @Override
    protected void initView() {
        // onFieldClick shows datePickerDialog directly for the start-date row and never creates it
        // itself.
        showDatePicker(context);
    }

    @Override
    protected void initViews() {
        //公司法人信息
        requestManager.get(ApiUrls.getCreditApplicationExtUrlWithCompany( applicationId, fromPersonInfo, "CreditCompanyCorporationInfo", companyInfoId, "GET"), 10, requestCallback);
    }

    @Override
    protected void initData() {
        //公司法人信息模板字段
        requestManager.get(ApiUrls.getConfigForEditUrl( applicationId, "CreditCompanyCorporationInfo"), 13, requestCallback);
    }

    /**
     * Elements, rows and the watcher map are emptied together, so element indices, container child
     * positions and editor ids start again from zero and stay aligned.
     */
    final void reloadElements () {
        elements.clear();
        container.removeAllViews();
        textWatchers.clear();

        buildFields();

        setLoaded(true);
    }

    private void buildFields () {
        // The two arrays are parallel: keyNames[i] labels keys[i], so they must have the same
        // length.
        String keys[] = getResources().getStringArray(R.array.ArchievsCompanyCorporationKey);
        String keyNames[] = getResources().getStringArray(R.array.ArchievsCompanyCorporationKeyName);

        infoValues = FormatUtils.objectToMap(info);

        for (int i = 0; i < keys.length; i++) {

            // Position decides the date field: only the last key has its stored value cut to the
            // date part, while every other value just has null turned into an empty string.
            if (i == keys.length-1) {
                elements.add(new Element(keys[i],
                        keyNames[i],
                        FormatUtils.getDatePart( infoValues.get(keys[i]) ),
                        FormatUtils.getDatePart( infoValues.get(keys[i]) )));
            } else
                elements.add(new Element(keys[i],
                        keyNames[i],
                        FormatUtils.nullToEmpty(infoValues.get(keys[i])),
                        FormatUtils.nullToEmpty(infoValues.get(keys[i]))));
        }

        // Template fields are merged only outside person info, which matches bindElement showing
        // required markers only in that case.
        if (!fromPersonInfo) applyTemplateFields(templateFields, elements);

        // Becomes true once the operator-question row holds "true". From then on, the five
        // actual-operator rows are hidden, so only rows after the question are affected; refresh
        // fills their values from the legal-person fields instead.
        boolean isOperator = false;
        for (int i = 0; i < elements.size(); i++) {
            final ItemViewHolder holder = new ItemViewHolder(inflater);
            // The editor id becomes the element index; setFollowingVisibility and refresh find
            // rows and editors by this index.
            holder.setValueId(i);
            bindElement(holder, i);

            if ("法人是否为实际经营人".equals(elements.get(i).getKeyName()) && StringUtils.isNotEmpty(elements.get(i).getValue())) {
                if ("true".equals(elements.get(i).getValue())) isOperator = true;
            }
            if (isOperator && ("实际经营人姓名".equals(elements.get(i).getKeyName())
                    || "实际经营人身份证号码".equals(elements.get(i).getKeyName())
                    || "实际经营人职位".equals(elements.get(i).getKeyName())
                    || "实际经营人手机".equals(elements.get(i).getKeyName())
                    || "实际经营人Email".equals(elements.get(i).getKeyName()))) {
                holder.getItemView().setVisibility(View.GONE);
            }


            holder.getValueEdit().setOnClickListener(new CorporationClickListener(this, holder));
            container.addView(holder.getItemView());
        }
    }

    /**
     * The tag written here drives onFieldClick: "true" marks picker rows and "false" marks typed
     * rows. Yes/no rows keep "true" or "false" in the element but display text instead.
     */
    private void bindElement(ItemViewHolder holder, int i) {
        Element element = elements.get(i);
        String value = element.getValue();
        String key = element.getKeyName();
        boolean isRequired = element.isFlagRequired();

        holder.setKey(key);
        if (!fromPersonInfo) holder.getFlagImage().setVisibility(isRequired ? View.VISIBLE : View.INVISIBLE);

        if ("法人是否为实际经营人".equals(key)
                || "申请人是否为法人".equals(key)
                || "申请人是否为实际经营人".equals(key)) {
            // For example, a value of "true" shows 是, any other non-empty value shows 否, and an
            // empty value leaves the field blank for the hint.
            holder.getValueEdit().setText(StringUtils.isEmpty(value) ? "" : (value.equals("true") ? "是" : "否"));
            holder.getValueEdit().setHint("请选择");
            holder.getValueEdit().setTag("true");
            holder.getArrowImage().setVisibility(View.VISIBLE);

        } else if ("申请人开始工作日期".equals(key) || "申请人职位".equals(key)) {
            holder.getValueEdit().setText(StringUtils.isEmpty(value) ? "" : value);
            holder.getValueEdit().setHint("请选择");
            holder.getValueEdit().setTag("true");
            holder.getArrowImage().setVisibility(View.VISIBLE);

        } else {
            // Input types are set only on typed rows: a phone keypad for the three mobile fields,
            // an email keyboard for both email fields, and capital letters for the two ID-number
            // fields.
            if ("法人手机1".equals(key) || "法人手机2".equals(key) || "实际经营人手机".equals(key)) {
                holder.getValueEdit().setInputType(InputType.TYPE_CLASS_PHONE);
            } else if ("Email".equals(key) || "实际经营人Email".equals(key)) {
                holder.getValueEdit().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            } else if ("身份证号".equals(key) || "实际经营人身份证号码".equals(key)) {
                holder.getValueEdit().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            }

            holder.getValueEdit().setText(StringUtils.isEmpty(value) ? "" : value);
            holder.getArrowImage().setVisibility(View.INVISIBLE);
            holder.getValueEdit().setHint("请填写");
            holder.getValueEdit().setTag("false");
        }
    }

    // Entry point used by the field click listener class
    static void dispatchFieldClick(ArchievsCompanyCorporationFragment fragment, int i, EditText editText) {
        fragment.onFieldClick(i, editText);
    }

    /**
     * Typed rows get focus, a watcher bound to their element and the keyboard. Picker rows branch
     * on the key name, and a "true"-tagged row with any other key does nothing.
     */
    private void onFieldClick (int i, EditText editText) {
        Element e = elements.get(i);
        final String KEY = e.getKeyName();

        currentEditText = editText;

        if (!"true".equals(editText.getTag())) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();

            // The watcher is attached only on the first click on an editor; later clicks reuse it.
            if (!textWatchers.containsKey(editText)) {
                TextWatcher watcher = new CorporationTextWatcher(this, e);
                editText.addTextChangedListener(watcher);
                textWatchers.put(editText, watcher);
            }

            showKeyboard(context, editText);
        } else {
            if ("法人是否为实际经营人".equals(KEY)) {
                showChoiceDialog(R.array.isNo, e, editText);

            } else if ("申请人是否为法人".equals(KEY) || "申请人是否为实际经营人".equals(KEY)) {
                // Both applicant questions use the reversed variant with the same yes/no array.
                // Only the operator question uses the local dialog, because its answer also has to
                // toggle the rows after it.
                showResourceChoiceReversed(R.array.isNo, e, editText);

            } else if ("申请人开始工作日期".equals(KEY)) {
                datePickerDialog.show();
            } else if ("申请人职位".equals(KEY)) {
                showTitledChoiceDialog(context, R.array.ApplicantPosition, e, editText,"请输入申请人职位");
            }
        }
    }

    /**
     * Choice 0 stores "true" and hides the next five rows; choice 1 stores "false" and shows them.
     * An item matching neither choice only changes the displayed text.
     */
    private void showChoiceDialog(int id, final Element e, final EditText editText) {
        final String[] isChoices = getActivity().getResources().getStringArray(id);

        SingleChoiceDialog isChoiceDialog = new SingleChoiceDialog(getActivity());
        isChoiceDialog.setItems(isChoices, new SingleChoiceDialog.OnItemClickListener() {
            @Override
            public void onClick(int which, String itemText) {
                editText.setText(itemText);
                editText.setTag("true");

                if (itemText.equals(isChoices[0])) {
                    e.setValue("true");
                    setFollowingVisibility(View.GONE, editText);
                } else if (itemText.equals(isChoices[1])) {
                    e.setValue("false");
                    setFollowingVisibility(View.VISIBLE, editText);
                }
            }
        });
        isChoiceDialog.show();
    }

    // Entry point used by the choice listener class
    static void dispatchFollowingVisibility(ArchievsCompanyCorporationFragment fragment, int visibility, EditText editText) {
        fragment.setFollowingVisibility(visibility, editText);
    }

    /**
     * Starts from the editor id, which equals the element index. For a question at index 10, rows
     * 11 to 15 are hidden or shown, their editors emptied and their values set to "", and any
     * index past the end of the list is skipped. This relies on the five operator rows directly
     * following the question.
     */
    private void setFollowingVisibility (int visibility, EditText editText) {
        int id = editText.getId();
        for (int i = id+1; i <= id+5; i++) {
            if (i < elements.size()) {
                View view = container.getChildAt(i);
                view.setVisibility(visibility);

                EditText et = (EditText) view.findViewById(i);
                et.setText("");
                elements.get(i).setValue("");
            }
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        // Nothing is saved while the loading layout is still visible.
        if (loadingLayout.getVisibility() == View.GONE) {

            // Each check stops the save, in this order: nothing changed, no signed-in user (with
            // no message), required fields missing (checked only outside person info), then field
            // validation.
            if (!hasUnsavedChanges()) {
                DialogUtils.showHint(context, "当前信息项未修改");
                return;
            }

            if (AppGlobals.currentUser == null)
                return;

            if (!fromPersonInfo && !isAllRequiredFilled(context, elements, container)) {
                DialogUtils.showHint(context, "必填信息未填写，暂不能保存");
                return;
            }

            if (!validateFields(elements, container, 8)) {
                DialogUtils.showHint(context, "信息填写有误，请修改");
                return;
            }

            String legalName = "", legalIdNumber = "", legalPosition = "", legalMobile = "", legalEmail = "";
            boolean isOperator = false;
            // A single pass rejects a duplicate second mobile and fills the operator fields. List
            // order matters, because each legal-person value must be read before the operator row
            // that copies it.
            for (int i = 0; i < elements.size(); i++) {
                Element e = elements.get(i);
                String KEY = e.getKeyName();

                if ("法人手机2".equals(KEY)) {
                    EditText editText = (EditText) container.getChildAt(i).findViewById(i);
                    // Compares with the element directly before it, so mobile 2 must follow mobile
                    // 1. An equal non-empty value turns the editor red and stops the save.
                    if (StringUtils.isNotEmpty( e.getValue() ) && e.getValue().equals(elements.get(i - 1).getValue())) {
                        DialogUtils.showSingleButtonDialog(context, "法人手机2不能和法人手机1相同", "知道了");
                        editText.setTextColor(Color.RED);
                        return;
                    }
                }

                if ("法人姓名".equals(KEY)) {
                    legalName = e.getValue();

                } else if ("身份证号".equals(KEY)) {
                    legalIdNumber = e.getValue();
                } else if ("法人职位".equals(KEY)) {
                    legalPosition = e.getValue();
                } else if ("法人手机1".equals(KEY)) {
                    legalMobile = e.getValue();
                } else if ("Email".equals(KEY)) {
                    legalEmail = e.getValue();

                } else if ("法人是否为实际经营人".equals(KEY)) {
                    if ("true".equals(e.getValue())) {
                        isOperator = true;
                    }

                } else if ("实际经营人姓名".equals(KEY)) {
                    // For example, with the operator question "true" and 法人姓名 "A" read earlier,
                    // this hidden row is set to "A" before posting.
                    if (isOperator) e.setValue(legalName);

                } else if ("实际经营人身份证号码".equals(KEY)) {
                    if (isOperator) e.setValue(legalIdNumber);

                } else if ("实际经营人职位".equals(KEY)) {
                    if (isOperator) e.setValue(legalPosition);

                } else if ("实际经营人手机".equals(KEY)) {
                    if (isOperator) e.setValue(legalMobile);

                } else if ("实际经营人Email".equals(KEY)) {
                    if (isOperator) e.setValue(legalEmail);
                }
            }

            // Copies every element back into the full map, so unedited properties keep their
            // loaded values.
            for (Element e : elements) infoValues.put(e.getKey(), e.getValue());

            //赋值
            FormBody.Builder formBuilder = new FormBody.Builder();
            for (String key : infoValues.keySet())
                formBuilder.add(key, infoValues.get(key));
            // The three ids are added after the record's own fields and travel in the same form.
            formBuilder.add("CustomerPersonInfoId", personInfoId);
            formBuilder.add("CreditApplicationId", applicationId);
            formBuilder.add("CustomerCompanyInfoId", companyInfoId);
            //公司法人信息
            DialogUtils.showProgress(getActivity(), null, "提交中...");
            // Uses the same URL builder as initViews but with "POST"; the response reaches
            // requestCallback with code 11.
            requestManager.post( ApiUrls.getCreditApplicationExtUrlWithCompany( applicationId, fromPersonInfo, "CreditCompanyCorporationInfo", companyInfoId, "POST"), formBuilder.build(), 11, requestCallback);

        }
    }

}
