/*
 * Shows a credit application's company signing record as a column of editable rows and posts the
 * edited values back. initViews fetches the saved record and initData fetches the edit
 * configuration, both through the same netCallback. refreshViews rebuilds one Element and one row
 * per key from the inherited info and templateFields. Row taps go to onEditClicked, which opens
 * the platform chooser, the date picker, or the keyboard with a text watcher. refresh checks for
 * changes, required fields and validity, then merges element values into infoMap and posts it as a
 * form. flagPlatformMatched is shared state that limits both which rows can be edited and which
 * values are merged on save.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.app.AlertDialog;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrevan.finaassistant.AppConstants.ApiUrls;
import com.fenrevan.finaassistant.AppGlobals;
import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.common.archives.ItemViewHolder;
import com.fenrevan.finaassistant.common.net.body.FormBody;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.ui.archives.bean.CompanySigningInfo;
import com.fenrevan.finaassistant.ui.archives.bean.Element;
import com.fenrevan.finaassistant.utils.DensityUtils;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.FormatUtils;
import com.fenrevan.finaassistant.widget.SingleChoiceDialog;

import org.apache.commons.lang3.StringUtils;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ArchievsCompanySigningFragment extends ArchivesFragment<CompanySigningInfo> {
    private boolean flagMustChoose;
    /**
     * A single callback instance receives the record fetch, the config fetch and the save, each
     * tagged with its own request code.
     */
    private ResponseCallback netCallback = new SigningCallback(this, this);
    /**
     * Holds every EditText that already has a CompanySigningTextWatcher, so repeated taps on the
     * same row never stack a second watcher.
     */
    private final Set<EditText> watchedEdits = new HashSet<EditText>();

    // set when the platform is 企翼网: only platform name and member number stay editable
    boolean flagPlatformMatched = false;
    /**
     * Map form of info. refresh overlays element values onto it and posts every entry, so stored
     * keys that have no row are still sent back unchanged.
     */
    private Map<String, String> infoMap;

    @Override
    protected void initView() {
        // getArguments() must be non-null here. onEditClicked later calls datePickerDialog.show(),
        // so that field has to exist before any date row is tapped.
        flagMustChoose = getArguments().getBoolean("FlagMustChoicQiyi");
        showDatePicker(context);
    }

    @Override
    protected void initViews() {
        // Loads the stored signing record; the trailing "GET" selects the read form of the shared
        // URL builder.
        requestManager.get(ApiUrls.getCreditApplicationExtUrlWithCompany(applicationId, fromPersonInfo, "CreditCompanySigningInfo", companyInfoId, "GET"), 10, netCallback);

    }

    @Override
    protected void initData() {
        // Loads the edit configuration for this section, under a different request code from the
        // record fetch.
        requestManager.get(ApiUrls.getConfigForEditUrl(applicationId, "CreditCompanySigningInfo"), 13, netCallback);
    }

    /**
     * Rows are removed before rebuilding, and setLoaded(true) runs only after every row has been
     * added to the container.
     */
    final void refreshViews() {
        elements.clear();
        container.removeAllViews();
        buildElements();
        setLoaded(true);
    }

    final void buildElements() {
        // keys and keyNames are paired by index, so keyNames must be at least as long as keys or
        // the loop throws.
        String[] keys = getResources().getStringArray(R.array.CompanySigningKey);
        String[] keyNames = getResources().getStringArray(R.array.CompanySigningKeyName);
        // Rebuilt from info on every build, which drops values copied in by an earlier save.
        infoMap = FormatUtils.objectToMap(info);
        elements.clear();
        container.removeAllViews();
        // Each Element starts with value and raw value built from the same stored text, so the two
        // are equal until the user edits the row.
        for (int i = 0; i < keys.length; i++) {
            // these positions hold date values
            if (i != 2 && i != 7 && i != 9 && i != 10 && i != 12)
                elements.add(new Element(keys[i], keyNames[i],
                        FormatUtils.nullToEmpty(infoMap.get(keys[i])),
                        FormatUtils.nullToEmpty(infoMap.get(keys[i]))));
            else
                elements.add(new Element(keys[i], keyNames[i],
                        FormatUtils.getDatePart(infoMap.get(keys[i])),
                        FormatUtils.getDatePart(infoMap.get(keys[i]))));
        }
        // Template fields are applied only outside the person-info flow, which matches bindItem
        // showing the required marker only in that case.
        if (!fromPersonInfo) {
            applyTemplateFields(templateFields, elements);
        }
        for (int i = 0; i < elements.size(); i++) {
            ItemViewHolder itemHolder = new ItemViewHolder(inflater);
            // The row index becomes the edit's view id. applyValue and setRowsVisibility look rows
            // up by that id, so id, row position and element position must stay aligned.
            itemHolder.setValueId(i);
            // Left and right padding are given in dp and converted to pixels for the current
            // screen density.
            itemHolder.getValueEdit().setPadding(DensityUtils.dpToPx(context, 165.0F), 0, DensityUtils.dpToPx(context, 55.0F), 0);
            bindItem(itemHolder, i);
            itemHolder.getValueEdit().setOnClickListener(new SigningClickListener(this,itemHolder));
            container.addView(itemHolder.getItemView());
        }
    }

    /**
     * The tag set here marks rows: "true" means picked from a chooser or date picker, and "false"
     * means typed text. onEditClicked branches on this tag.
     */
    private void bindItem(ItemViewHolder holder, int position) {
        Element element = elements.get(position);
        String value = element.getValue();
        String key = element.getKeyName();
        boolean flagRequired = element.isFlagRequired();
        holder.setKey(key);
        if (!fromPersonInfo) {
            holder.getFlagImage().setVisibility(flagRequired ? View.VISIBLE : View.INVISIBLE);
        }
        // The platform name and the five date rows take the chooser branch, and every other key is
        // a free-text row.
        if (!"网络平台名称".equals(key) && !"域名注册日期".equals(element.getKeyName()) && !"会员注册日期".equals(element.getKeyName()) && !"合同开始日期".equals(element.getKeyName()) && !"合同结束日期".equals(element.getKeyName()) && !"合同签署日期".equals(element.getKeyName())) {
            // The contract amount is normalised with formatDecimal and written to both value and
            // raw value, so the two stay equal after formatting. An empty amount stays "".
            if ("合同金额".equals(key)) {
                if (StringUtils.isEmpty(value))
                    value= "";
                else
                value = FormatUtils.formatDecimal(value);
                element.setValue(value);
                element.setRawValue(value);
            }
            holder.getValueEdit().setHint("请填写");
            holder.getValueEdit().setTag("false");
            holder.getArrowImage().setVisibility(View.INVISIBLE);
        } else {
            // The flag is set only when the platform row holds that exact value. Nothing in
            // bindItem clears it; only applyValue resets it.
            if ("网络平台名称".equals(key)&&"企翼网".equals(value))
                flagPlatformMatched = true;
            holder.getArrowImage().setVisibility(View.VISIBLE);
            holder.getValueEdit().setHint("请选择");
            holder.getValueEdit().setTag("true");
        }
        holder.getValueEdit().setText(StringUtils.isEmpty(value) ? "" : value);
    }

    /**
     * Handles a tap on a row's EditText and sets currentEditText, which applyValue later uses to
     * find the element to update.
     */
    void onEditClicked(int position, EditText editText) {
        // While the flag is set, a tap on any row other than platform name or member number
        // disables that EditText and returns without opening an editor.
        if (flagPlatformMatched) {
            String keyName = elements.get(position).getKeyName();
            if (!keyName.equals("网络平台名称")&&!keyName.equals("会员编号")) {
                editText.setEnabled(false);
                return;
            }
        }
        final Element element = elements.get(position);
        String keyName = element.getKeyName();
        currentEditText = editText;
        // Chooser rows never get the keyboard. The platform row opens the platformName list, and
        // the date rows share the single date picker.
        if ("true".equals(editText.getTag())) {
            if ("网络平台名称".equals(keyName))
                showResourceChoice(R.array.platformName, element, editText);
            else if ("域名注册日期".equals(element.getKeyName()) || "会员注册日期".equals(element.getKeyName()) ||
                    "合同开始日期".equals(element.getKeyName()) || "合同结束日期".equals(element.getKeyName()) ||
                    "合同签署日期".equals(element.getKeyName()))
                datePickerDialog.show();
        } else {
            // Free-text rows are enabled and focused first, so the watcher and the keyboard attach
            // to a focused field.
            editText.setEnabled(true);
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            // Set.add returns false for an EditText that is already watched, so each EditText gets
            // exactly one watcher.
            if (watchedEdits.add(editText)) {
                editText.addTextChangedListener(new CompanySigningTextWatcher(this,element));
            }
            showKeyboard(context, editText);
        }
    }

    @Override
    public void showResourceChoice(int arrayId, final Element element, final EditText editText) {
        // The listed items come from the string array resource given by arrayId. The listener
        // receives both the element and the EditText, so it can update either one.
        String[] itemsList = getActivity().getResources().getStringArray(arrayId);
        SingleChoiceDialog dialog = new SingleChoiceDialog(getActivity());
        dialog.setItems(itemsList, new CompanySigningDialogListener(this,element, editText));
        dialog.show();
    }

    /**
     * Expects each container child to be a RelativeLayout whose child 1 is the key TextView and
     * whose EditText id equals the row index.
     */
    void setRowsVisibility(int visibility) {
        int rows = container.getChildCount();
        for (int i = 0; i < rows; i++) {
            RelativeLayout layout = (RelativeLayout) container.getChildAt(i);
            TextView textView = (TextView) layout.getChildAt(1);
            EditText editText = (EditText) layout.findViewById(i);
            // Platform name and member number rows are skipped entirely. Every other row is
            // disabled and given the requested visibility, so View.GONE leaves only those two rows
            // on screen.
            if ("网络平台名称".equals(textView.getText()) || "会员编号".equals(textView.getText())){
                continue;
            }else {
                editText.setEnabled(false);
                layout.setVisibility(visibility);
            }
        }
    }

    /**
     * Reverses setRowsVisibility: every row is enabled and made visible again. The chosen value
     * then goes to the element at currentEditText's id and is shown in that edit.
     */
    void applyValue(String value) {
        int rows = container.getChildCount(); for (int i = 0; i < rows; i++) {
            RelativeLayout layout = (RelativeLayout) container.getChildAt(i);
            EditText editText = (EditText) layout.findViewById(i); editText.setEnabled(true);
            layout.setVisibility(View.VISIBLE);
        }
        elements.get(currentEditText.getId()).setValue(value);
        currentEditText.setText(value);
        // Clearing the flag lifts the two-row restriction in both onEditClicked and refresh.
        flagPlatformMatched = false;
    }

    final void showEditDialog() {
        View dialogView = inflater.inflate(R.layout.dialog_single_edit, null);
        final EditText editText = (EditText) dialogView.findViewById(R.id.et_single_edit_body_text);
        View cancel = dialogView.findViewById(R.id.tv_single_edit_footer_cancel);
        View ok = dialogView.findViewById(R.id.tv_single_edit_footer_ok);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogView);
        // builder.show() both creates and displays the dialog. The cancel and ok listeners are
        // attached afterwards and both receive that dialog instance.
        final AlertDialog confirmDialog = builder.show();
        // Focus is requested through a runnable posted 100 ms after the dialog is shown, not in
        // the same pass.
        new Handler().postDelayed(new CompanySigningFocusRunnable(this,editText), 100);
        cancel.setOnClickListener(new CompanySigningDismissListener(this,confirmDialog));
        ok.setOnClickListener(new CompanySigningConfirmListener(this,editText, confirmDialog));
    }

    /**
     * Saves only when loading has finished and something has changed; otherwise it shows the
     * not-saved toast. With no current user it silently does nothing.
     */
    @Override
    public void refresh() {
        super.refresh();
        if (loadingLayout.getVisibility() == View.GONE) {
            if (hasUnsavedChanges()) {
                if (AppGlobals.currentUser != null) {
                    // The required-field check is skipped in the person-info flow, but
                    // validateFields still runs in both flows.
                    if (!fromPersonInfo && !isAllRequiredFilled(context, elements, container)) {
                        DialogUtils.showAlertDialog(context, "必填信息未填写，暂不能保存", "我知道了");
                    } else {
                        if (validateFields(elements, container, 11)) {
                            FormBody.Builder builder = new FormBody.Builder();
                            for (Element element : elements) {
                                // While the flag is set, only platform name and member number are
                                // copied into infoMap. All other keys keep the values loaded from
                                // info.
                                if (flagPlatformMatched) {
                                    if ("网络平台名称".equals(element.getKeyName())||"会员编号".equals(element.getKeyName()))
                                        infoMap.put(element.getKey(), element.getValue());
                                } else
                                    infoMap.put(element.getKey(), element.getValue());
                            }
                            // Every infoMap entry becomes a form field, followed by the three id
                            // fields.
                            for (String key : infoMap.keySet())
                                builder.add(key, infoMap.get(key));
                            builder.add("CustomerPersonInfoId", personInfoId);
                            builder.add("CreditApplicationId", applicationId);
                            builder.add("CustomerCompanyInfoId", companyInfoId);
                            DialogUtils.showLoadingDialog(getActivity(), null, "提交中...");
                            requestManager.post(ApiUrls.getCreditApplicationExtUrlWithCompany(applicationId, fromPersonInfo, "CreditCompanySigningInfo", companyInfoId, "POST"), builder.build(), 11, netCallback);
                        } else
                            DialogUtils.showAlertDialog(context, "信息填写有误，请修改", "我知道了");
                    }
                }
            } else
                DialogUtils.showToast(context, R.string.prompt_notSava);
        }
    }
}
