/*
 * Shows a company's asset and operating figures as editable rows and posts them back, following
 * the same fetch, build and save flow as the other archive fragments. bindItem sorts rows by key
 * name: yes/no questions are shown as 有/无, counts and percentages are numeric fields with units, a
 * few keys are plain text, and every other key is treated as an amount in 万元. Taps go to
 * onEditClicked, which opens a chooser for rows tagged "true" or focuses the edit and adds a text
 * watcher. refresh merges every element value into infoMap and posts the whole map.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.fenrevan.finaassistant.AppConstants.ApiUrls;
import com.fenrevan.finaassistant.AppGlobals;
import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.common.archives.ItemViewHolder;
import com.fenrevan.finaassistant.common.net.body.FormBody;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.ui.archives.bean.CompanyAssetsInfo;
import com.fenrevan.finaassistant.ui.archives.bean.Element;
import com.fenrevan.finaassistant.utils.DensityUtils;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.FormatUtils;

import org.apache.commons.lang3.StringUtils;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ArchivesCompanyAssertsFragment extends ArchivesFragment<CompanyAssetsInfo> {
    /**
     * One callback handles the record fetch, the config fetch and the save.
     */
    private ResponseCallback netCallback = new CompanyAssetsCallback(this, this);
    private Map<String, String> infoMap;
    /**
     * Tracks which EditTexts already carry a CompanyAssetsTextWatcher, so each EditText gets
     * exactly one watcher.
     */
    private final Set<EditText> watchedEdits = new HashSet<>();
    @Override
    protected void initView() {

    }

    @Override
    protected void initViews() {
        requestManager.get(ApiUrls.getCreditApplicationExtUrlWithCompany(applicationId, fromPersonInfo, "CreditCompanyAssetsInfo", companyInfoId, "GET"), 10, netCallback);
    }

    @Override
    protected void initData() {
        requestManager.get(ApiUrls.getConfigForEditUrl(applicationId, "CreditCompanyAssetsInfo"), 13, netCallback);
    }

    final void refreshViews() {
        elements.clear();
        // The watched set is cleared together with the rows, because rebuilt rows bring new
        // EditText instances that need their own watchers.
        watchedEdits.clear();
        container.removeAllViews();
        buildElements();
        setLoaded(true);
    }

    private void buildElements() {
        // Keys and display names are paired by index, so the name array must be at least as long
        // as the key array.
        String[] keys = getResources().getStringArray(R.array.ArchivesCompanyAssertsKey);
        String[] keyNames = getResources().getStringArray(R.array.ArchivesCompanyAssertsKeyName);
        infoMap = FormatUtils.objectToMap(info);
        // This section has no date rows, so every element starts with the stored text, with null
        // turned into "".
        for (int i = 0; i < keys.length; i++)
            elements.add(new Element(keys[i], keyNames[i],
                    FormatUtils.nullToEmpty(infoMap.get(keys[i])),
                    FormatUtils.nullToEmpty(infoMap.get(keys[i]))));
        if (!fromPersonInfo){
            applyTemplateFields(templateFields, elements);
        }
        for (int i = 0; i < elements.size(); i++) {
            ItemViewHolder itemHolder = new ItemViewHolder(inflater);
            // The row index becomes the edit's id, and the click listener relies on it to map a
            // tap back to its element.
            itemHolder.setValueId(i);
            itemHolder.getValueEdit().setPadding(DensityUtils.dpToPx(context, 165.0F), 0, DensityUtils.dpToPx(context, 55.0F), 0);
            bindItem(itemHolder, i);
            itemHolder.getValueEdit().setOnClickListener(new CompanyAssetsClickListener(this,itemHolder));
            container.addView(itemHolder.getItemView());
        }

    }

    private void bindItem(ItemViewHolder holder, int position) {
        Element element = elements.get(position);
        String value = element.getValue();
        String key = element.getKeyName();
        boolean flagRequired = element.isFlagRequired();
        holder.setKey(key);
        if (!fromPersonInfo) {
            holder.getFlagImage().setVisibility(flagRequired ? View.VISIBLE : View.INVISIBLE);
        }
        // For yes/no questions the stored "true" is shown as 有, any other non-empty value as 无,
        // and empty as blank. Only the displayed text changes; the element keeps its loaded value.
        if ("企业目前是否有贷款".equals(key) || "企业是否有资产用作抵押".equals(key) || "企业是否有任何未决诉讼".equals(key) || "企业过去两年是否有交税记录".equals(key) || "有无小贷公司贷款".equals(key)){
            value = StringUtils.isEmpty(value) ? "" : "true".equals(value) ? "有" : "无";
            holder.getValueEdit().setText(value);
        } else if ("员工人数".equals(key)) {
            value = StringUtils.isEmpty(value) ? "" : value;
            holder.getValueEdit().setText(value);
            holder.getValueEdit().setInputType(InputType.TYPE_CLASS_NUMBER);
            holder.getUnitText().setText("人");
        } else if ("客户规模".equals(key)) {
            value = StringUtils.isEmpty(value) ? "" : value;
            holder.getValueEdit().setText(value);
            holder.getValueEdit().setInputType(InputType.TYPE_CLASS_NUMBER);
            holder.getUnitText().setText("位");
        } else if ("企业过去12个月净利润率".equals(key)) {
            value = StringUtils.isEmpty(value) ? "" : value;
            holder.getValueEdit().setText(value);
            // Profit rate and floor areas allow decimals, unlike the two count rows.
            holder.getValueEdit().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            holder.getUnitText().setText("%");
        }
        else if ("办公面积".equals(key) || "厂房面积".equals(key)) {
            value = StringUtils.isEmpty(value) ? "" : value;
            holder.getValueEdit().setText(value);
            holder.getValueEdit().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            holder.getUnitText().setText("米²");
        } else if ("管理认证体系".equals(key) || "品牌".equals(key) || "代理权".equals(key) || "商标".equals(key) || "经营场所类别".equals(key)) {
            value = StringUtils.isEmpty(value) ? "" : value;
            holder.getValueEdit().setText(value);
        } else {
            value = StringUtils.isEmpty(value) ? "" : FormatUtils.formatDecimal(value);
            element.setValue(value);
            element.setRawValue(value);
            holder.getValueEdit().setText(value);
            holder.getValueEdit().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            holder.getUnitText().setText("万元");
        }
        // The five yes/no questions and the premises type are chooser rows. The premises type is
        // displayed as plain text above but is picked from a list here.
        if ("企业目前是否有贷款".equals(key) || "企业是否有资产用作抵押".equals(key) || "企业是否有任何未决诉讼".equals(key) || "企业过去两年是否有交税记录".equals(key) || "有无小贷公司贷款".equals(key)||"经营场所类别".equals(key)) {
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
     * Chooser rows open a list, and other rows get focus, a one-time watcher and the keyboard.
     * currentEditText is set first for later use.
     */
    void onEditClicked(int position, EditText editText) {
        final Element element = elements.get(position);
        String keyName = element.getKeyName();
        currentEditText = editText;
        if ("true".equals(editText.getTag())) {
            // Yes/no questions use the reversed chooser over DoHave, and the premises type uses
            // HousingSituation.
            if ("企业目前是否有贷款".equals(keyName) || "企业是否有资产用作抵押".equals(keyName) || "企业是否有任何未决诉讼".equals(keyName)||"企业是否有任何未决诉讼".equals(keyName)||"企业过去两年是否有交税记录".equals(keyName) || "有无小贷公司贷款".equals(keyName))
                showResourceChoiceReversed(R.array.DoHave, element, editText);
            else if ("经营场所类别".equals(keyName))
                showResourceChoice(R.array.HousingSituation, element, editText);
        } else {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            if (watchedEdits.add(editText))
                editText.addTextChangedListener(new CompanyAssetsTextWatcher(this,element));
            showKeyboard(context, editText);
        }
    }



    /**
     * Same guard chain as the other fragments: loading finished, unsaved changes, a current user,
     * required fields filled outside the person-info flow, then validateFields.
     */
    @Override
    public void refresh() {
        super.refresh();
        if (loadingLayout.getVisibility() == View.GONE) {
            if (hasUnsavedChanges()) {
                if (AppGlobals.currentUser != null) {
                    if (!fromPersonInfo && !isAllRequiredFilled(context, elements, container)) {
                        DialogUtils.showAlertDialog(context, "必填信息未填写，暂不能保存", "我知道了");
                    } else {
                        if (validateFields(elements, container, 7)) {
                            FormBody.Builder builder = new FormBody.Builder();
                            // Here every element value is copied into infoMap unconditionally, so
                            // all rows are sent as they stand.
                            for (Element element : elements)
                                infoMap.put(element.getKey(), element.getValue());
                            for (String key : infoMap.keySet())
                                builder.add(key, infoMap.get(key));
                            // The three id fields are added after the map entries, alongside the
                            // record's own keys.
                            builder.add("CustomerPersonInfoId", personInfoId);
                            builder.add("CreditApplicationId", applicationId);
                            builder.add("CustomerCompanyInfoId", companyInfoId);
                            DialogUtils.showLoadingDialog(getActivity(), null, "提交中...");
                            requestManager.post(ApiUrls.getCreditApplicationExtUrlWithCompany(applicationId, fromPersonInfo, "CreditCompanyAssetsInfo", companyInfoId, "POST"), builder.build(), 11, netCallback);
                        } else
                            DialogUtils.showAlertDialog(context, "信息填写有误，请修改", "我知道了");
                    }
                }
            } else
                DialogUtils.showToast(context, R.string.prompt_notSava);
        }
    }
}
