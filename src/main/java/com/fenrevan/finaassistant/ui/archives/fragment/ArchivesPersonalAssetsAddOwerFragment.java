/*
 * Edits one housing-owner entry with two rows, owner name and holding percentage. initViews reads
 * the Ower from the "data" argument. Personal-info mode fills the rows at once; otherwise the edit
 * config is requested first. fillElements maps the Ower's fields to Elements through resource key
 * arrays, applies template fields and binds the rows. Each row's click listener leads to
 * focusInput, which attaches a text watcher. refresh requires every row, turns the percentage back
 * into a fraction and posts a one-item JSON array whose reply goes to SaveOwerCallback.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.fenrevan.finaassistant.AppConstants;
import com.fenrevan.finaassistant.AppGlobals;
import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.common.archives.ItemViewHolder;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.ui.archives.bean.Element;
import com.fenrevan.finaassistant.ui.archives.bean.Ower;
import com.fenrevan.finaassistant.ui.archives.bean.SaveOwer;
import com.fenrevan.finaassistant.utils.DensityUtils;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.FormatUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ArchivesPersonalAssetsAddOwerFragment extends ArchivesFragment {

    private static final Class TAG = ArchivesPersonalAssetsAddOwerFragment.class;
    /**
     * The Ower's fields keyed by field name; fillElements sets it, and refresh writes the edited
     * values over it before the JSON is built.
     */
    private Map<String, String> map;
    private final Map<EditText, TextWatcher> textWatchers = new HashMap<EditText, TextWatcher>();

    Ower ower = null;
    private static final int REQUEST_CODE = 14;

    /**
     * Receives the reply to the config request made in initData.
     */
    private ResponseCallback netCallback = new PersonalAssetsAddOwnerCallback(this, this);

    @Override
    protected void initView() {
    }

    @Override
    protected void initViews() {
        // Falls back to an empty Ower when no "data" argument is given.
        ower = (Ower) getArguments().getSerializable("data");
        if (ower == null)
            ower = new Ower();
        if (fromPersonInfo) {
            fillElements(ower);
            setLoadedState(true, true);
        } else {
            initData();
        }
    }

    @Override
    protected void initData() {
        // This always uses creditApplicationId. reload calls it in either mode.
        requestManager.get(AppConstants.ApiUrls.getConfigForEditUrl(
                creditApplicationId, "CreditHousingOwerInfo"),
                13, netCallback);
    }

    @Override
    public void reload() {
        refreshView.setVisibility(View.GONE);
        setLoadedState(false, false);
        initData();
    }

    @Override
    public void refresh() {
        super.refresh();

        if (!hasUnsavedChanges()) {
            // With nothing changed, the toast appears only once loading has finished.
            if (loadingLayout.getVisibility() == View.GONE)
                DialogUtils.showToast(context, R.string.prompt_notSava);
        } else {
            if (AppGlobals.currentUser == null) return;
            // Every row is required here, whatever the template flags say; the first empty row
            // stops the save with an alert that names it.
            for (Element item : elements) {
                if (StringUtils.isEmpty(item.getValue())) {
                    DialogUtils.showAlertDialog(context, item.getKeyName() + "未填写", "知道了");
                    return;
                }
            }

            if (validateFields(elements, container, 3)) {
                // Every value is non-empty by this point, so each row's key in map is overwritten
                // with the edited value.
                for (Element ele : elements) {
                    if (!TextUtils.isEmpty(ele.getValue()))
                        map.put(ele.getKey(), ele.getValue());
                }

                try {
                    JSONArray jsonArray = new JSONArray();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("CreditHousingOwerInfoId", ower.CreditHousingOwerInfoId);
                    jsonObject.put("OwerName", map.get("OwerName"));
                    // The user enters a whole percent and the server gets a fraction, e.g. "25"
                    // becomes 0.25. A non-numeric value throws, is caught below, and nothing is
                    // posted.
                    jsonObject.put("HoldPercent",
                            Double.valueOf(map.get("HoldPercent")) / 100.0d);
                    jsonObject.put("CreditApplicationId", applicationId);
                    jsonObject.put("CustomerPersonInfoId", personInfoId);
                    jsonArray.put(jsonObject);

                    DialogUtils.showProgressDialog(context, null, "保存中...");
                    // The progress dialog is shown before the post. The array is posted with
                    // request code 0, and SaveOwerCallback reads the reply as SaveOwer[].
                    requestManager.postJson(
                            AppConstants.ApiUrls.getHousingOwnerInfoUrl(applicationId, fromPersonInfo),
                            jsonArray.toString(), 0,
                            new SaveOwerCallback(this, this, SaveOwer[].class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                DialogUtils.showAlertDialog(context, "信息填写有误，请修改", "知道了");
                return;
            }
        }
    }

    /**
     * A first pass creates one Element per key, with its value from map or "" when the value is
     * null. A second pass rebuilds each element with that value passed twice and replaces the
     * list, so keyNames must not be longer than keys.
     */
    protected void fillElements(Object info) {
        int index = 0;
        String[] keys = getActivity().getResources().getStringArray(R.array.OwerKey);
        String[] keyNames = getActivity().getResources().getStringArray(R.array.OwerKeyName);
        List<Element> templateElements = new ArrayList<Element>();

        map = FormatUtils.objectToMap(info);
        while (index < keys.length) {

            elements.add(new Element(keys[index], keyNames[index], FormatUtils.nullToEmpty(map.get(keys[index]))));
            index++;
        }
        for (int i = 0; i < keyNames.length; i++) {
            templateElements.add(new Element(keys[i], keyNames[i], elements.get(i).getValue(), elements.get(i).getValue()));
        }
        elements.clear();
        elements.addAll(templateElements);

        int i = 0;
        if (!fromPersonInfo) {
            // Template fields apply only in credit-application mode, before the rows are bound.
            applyTemplateFields(templateFields, elements);
        }
        for (; i < elements.size(); i++) {
            ItemViewHolder itemViewHolder = new ItemViewHolder(inflater);
            // The row index serves as the value id, so the click listener can find this row's
            // Element.
            itemViewHolder.setValueId(i);
            itemViewHolder.getValueEdit().setPadding(DensityUtils.dpToPx(context, 165.0F), 0, DensityUtils.dpToPx(context, 55.0F), 0);
            bindItemView(itemViewHolder, i);
            itemViewHolder.getValueEdit().setOnClickListener(new AddOwerClickListener(this, itemViewHolder));
            container.addView(itemViewHolder.getItemView());

        }
    }

    private void bindItemView(ItemViewHolder itemViewHolder, int index) {
        Element item = elements.get(index);
        String value = item.getValue();
        String keyName = item.getKeyName();
        String key = item.getKey();
        boolean flagRequired = item.isFlagRequired();
        itemViewHolder.getKeyText().setText(keyName);
        if (!fromPersonInfo) {
            itemViewHolder.getFlagImage().setVisibility(flagRequired ? View.VISIBLE : View.INVISIBLE);
        }
        // Both values are taken from ower itself rather than from map, and are written to the
        // Element's value, its raw value and the field.
        if ("OwerName".equals(key)) {
            String name = "";
            if (!StringUtils.isEmpty(ower.OwerName))
                name = ower.OwerName;
            item.setValue(name);
            item.setRawValue(name);
            itemViewHolder.getValueEdit().setText(name);

        } else if ("HoldPercent".equals(key)) {
            String percent = "";
            if (!StringUtils.isEmpty(ower.HoldPercent)) {
                // The stored fraction becomes a whole percent: "0.25" gives 25. intValue
                // truncates, so "0.255" also gives 25.
                percent = BigDecimal.valueOf(Double.valueOf(ower.HoldPercent)).movePointRight(2).intValue() + "";
            }
            item.setValue(percent);
            item.setRawValue(percent);
            itemViewHolder.getValueEdit().setText(percent);
            // A plain number keypad with no decimal flag, so only whole percents can be typed.
            itemViewHolder.getValueEdit().setInputType(InputType.TYPE_CLASS_NUMBER);
            itemViewHolder.getUnitText().setText("%");
        }
        itemViewHolder.getValueEdit().setHint("请填写");
        // The tag "false" marks every row here as a typed field, not a picker.
        itemViewHolder.getValueEdit().setTag("false");
        itemViewHolder.getArrowImage().setVisibility(View.INVISIBLE);
    }

    void focusInput(int index, EditText editText) {
        Element item = elements.get(index);
        String keyName = item.getKeyName();
        String key = item.getKey();
        currentEditText = editText;
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // Any watcher attached on an earlier click is detached first, so each field has at most
        // one AddOwerTextWatcher, bound to its current Element.
        TextWatcher oldWatcher = textWatchers.remove(editText);
        if (oldWatcher != null)
            editText.removeTextChangedListener(oldWatcher);
        TextWatcher watcher = new AddOwerTextWatcher(this, item);
        editText.addTextChangedListener(watcher);
        textWatchers.put(editText, watcher);
        showKeyboard(context, editText);
    }

}
