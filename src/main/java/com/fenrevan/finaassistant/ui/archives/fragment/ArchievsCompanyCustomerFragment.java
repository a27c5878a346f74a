/*
 * Shows a company's customer and supplier record as a list of label/value rows, lets the user edit
 * it, and posts the values back. The record and, outside person info, its field template are
 * loaded through one shared callback. buildFields maps the record onto elements through parallel
 * key and key-name arrays and inflates one row per element, keeping row position, element index
 * and editor id equal. Clicks reach onFieldClick: the contract start date opens the date picker,
 * and other rows get the keyboard and a text watcher. refresh rejects repeated customer or
 * supplier entries, checks required and valid values, then posts the whole map.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.graphics.Color;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;

import com.fenrevan.finaassistant.AppGlobals;
import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.AppConstants.ApiUrls;
import com.fenrevan.finaassistant.common.archives.ItemViewHolder;
import com.fenrevan.finaassistant.common.net.body.FormBody;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.ui.archives.bean.CompanyCustomerInfo;
import com.fenrevan.finaassistant.ui.archives.bean.Element;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.FormatUtils;

import org.apache.commons.lang3.StringUtils;

import java.util.Map;

public class ArchievsCompanyCustomerFragment extends ArchivesFragment<CompanyCustomerInfo> {

    public static final Class fragmentClass = ArchievsCompanyCustomerFragment.class;

    /**
     * Every property of info as a string; refresh overwrites only the keys that have rows, so
     * other properties are posted back as loaded.
     */
    private Map<String, String> infoValues;
    /**
     * Holds one watcher per row index; onFieldClick swaps the stored watcher on each click, so at
     * most one watcher from this array sits on an editor.
     */
    private final SparseArray<TextWatcher> textWatchers = new SparseArray<>();
    /**
     * One callback instance handles both loads and the save; only the numeric request code
     * differs.
     */
    private ResponseCallback requestCallback = new CustomerCallback(this, this);

    @Override
    protected void initView() {
        // onFieldClick shows datePickerDialog for the contract start date without creating it.
        showDatePicker(context);
    }

    @Override
    protected void initViews() {
        //公司客户信息
        requestManager.get(ApiUrls.getCreditApplicationExtUrlWithCompany( applicationId, fromPersonInfo, "CreditCompanyCustomerInfo", companyInfoId, "GET"), 10, requestCallback);
    }

    @Override
    protected void initData() {
        //公司客户模板字段
        requestManager.get(ApiUrls.getConfigForEditUrl( applicationId, "CreditCompanyCustomerInfo"), 13, requestCallback);
    }

    /**
     * Elements and rows are emptied together, so indices and editor ids restart from zero and stay
     * aligned. The watcher array is kept, and entries are replaced by index on the next click.
     */
    final void reloadElements () {
        elements.clear();
        container.removeAllViews();

        buildFields();

        setLoaded(true);
    }

    private void buildFields () {
        String keys[] = getResources().getStringArray(R.array.CompanyCustomerKey);
        String keyNames[] = getResources().getStringArray(R.array.CompanyCustomerKeyName);

        infoValues = FormatUtils.objectToMap(info);

        for (int i = 0; i < keys.length; i++) {
            // The date field is chosen by its label rather than by position, and only its value is
            // cut to the date part.
            if ("合同开始日期".equals(keyNames[i])) {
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

        // The template is merged only outside person info, matching bindElement's required
        // markers.
        if (!fromPersonInfo) applyTemplateFields(templateFields, elements);

        for (int i = 0; i < elements.size(); i++) {
            final ItemViewHolder holder = new ItemViewHolder(inflater);
            // The editor id equals the element index; refresh finds each editor with
            // findViewById(i).
            holder.setValueId(i);
            bindElement(holder, i);

            holder.getValueEdit().setOnClickListener(new CustomerClickListener(this, holder));
            container.addView(holder.getItemView());
        }
    }

    private void bindElement(ItemViewHolder holder, int i) {
        Element element = elements.get(i);
        String value = element.getValue();
        String key = element.getKeyName();
        boolean isRequired = element.isFlagRequired();

        holder.setKey(key);
        if (!fromPersonInfo) holder.getFlagImage().setVisibility(isRequired ? View.VISIBLE : View.INVISIBLE);

        // The numeric keypad is set before the branch, so it applies whatever tag the row gets.
        if ("联系方式".equals(key)) {
            holder.getValueEdit().setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        // Only the contract start date is tagged "true", which makes it the only row onFieldClick
        // sends to the date picker. Its arrow visibility is not changed here.
        if ("合同开始日期".equals(key)) {
            holder.getValueEdit().setText(StringUtils.isEmpty(value) ? "" : value);
            holder.getValueEdit().setHint("请选择");
            holder.getValueEdit().setTag("true");
        } else {
            holder.getValueEdit().setText(StringUtils.isEmpty(value) ? "" : value);
            holder.getValueEdit().setHint("请填写");
            holder.getValueEdit().setTag("false");
            holder.getArrowImage().setVisibility(View.INVISIBLE);
        }
    }

    // Entry point used by the field click listener class
    static void dispatchFieldClick(ArchievsCompanyCustomerFragment fragment, int i, EditText editText) {
        fragment.onFieldClick(i, editText);
    }

    private void onFieldClick (int i, EditText editText) {
        Element e = elements.get(i);

        currentEditText = editText;

        if (!"true".equals(editText.getTag())) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();

            // Removing the previous watcher first means repeated clicks leave one watcher bound to
            // this element rather than several.
            TextWatcher oldWatcher = textWatchers.get(i);
            if (oldWatcher != null) editText.removeTextChangedListener(oldWatcher);
            TextWatcher watcher = new CustomerTextWatcher(this, e);
            textWatchers.put(i, watcher);
            editText.addTextChangedListener(watcher);

            showKeyboard(context, editText);
        } else {
            // Every "true"-tagged row opens the date picker, and here that is only the contract
            // start date.
            datePickerDialog.show();
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        if (loadingLayout.getVisibility() == View.GONE) {

            // Duplicate checks run before the required and validation checks, so a repeated entry
            // is reported first.
            if (!hasUnsavedChanges()) {
                DialogUtils.showHint(context, "当前信息项未修改");
                return;
            }

            if (AppGlobals.currentUser == null)
                return;

            // customers and suppliers share the same two comparison slots
            String first = "", second = "";
            // first and second are overwritten by 供应商1 and 供应商2, so each group's 1, 2 and 3 must
            // appear in that order. For example, with customers A, B, A, the value of 客户3 equals
            // first, so the hint shows, the editor turns red and nothing is posted.
            for (int i = 0; i < elements.size(); i++) {
                Element element = elements.get(i);
                String KEY = element.getKeyName();
                EditText editText = (EditText) container.getChildAt(i).findViewById(i);

                if ("客户1".equals(KEY)) {
                    first = element.getValue();

                } else if ("客户2".equals(KEY)) {
                    second = element.getValue();
                    // An empty second entry is never treated as a duplicate, and empty third
                    // entries skip both comparisons.
                    if (StringUtils.isNotEmpty(second) && second.equals(first)) {
                        DialogUtils.showHint(context, "客户2不能和客户1已相同");
                        editText.setTextColor(Color.RED);
                        return;
                    }
                } else if ("客户3".equals(KEY)) {
                    String value = element.getValue();
                    if (StringUtils.isNotEmpty(value)) {
                        if (value.equals(first)) {
                            DialogUtils.showHint(context, "客户3不能和客户1已相同");
                            editText.setTextColor(Color.RED);
                            return;
                        } else if (value.equals(second)) {
                            DialogUtils.showHint(context, "客户3不能和客户2已相同");
                            editText.setTextColor(Color.RED);
                            return;
                        }
                    }
                } else if ("供应商1".equals(KEY)) {
                    first = element.getValue();

                } else if ("供应商2".equals(KEY)) {
                    second = element.getValue();
                    if (StringUtils.isNotEmpty(second) && second.equals(first)) {
                        DialogUtils.showHint(context, "供应商2不能和供应商1已相同");
                        editText.setTextColor(Color.RED);
                        return;
                    }
                } else if ("供应商3".equals(KEY)) {
                    String value = element.getValue();
                    if (StringUtils.isNotEmpty(value)) {
                        if (value.equals(first)) {
                            DialogUtils.showHint(context, "供应商3不能和供应商1已相同");
                            editText.setTextColor(Color.RED);
                            return;
                        } else if (value.equals(second)) {
                            DialogUtils.showHint(context, "供应商3不能和供应商2已相同");
                            editText.setTextColor(Color.RED);
                            return;
                        }
                    }
                }
            }

            if (!fromPersonInfo && !isAllRequiredFilled(context, elements, container)) {
                DialogUtils.showHint(context, "必填信息未填写，暂不能保存");
                return;
            }

            if (!validateFields(elements, container, 10)) {
                DialogUtils.showHint(context, "信息填写有误，请修改");
                return;
            }

            // Copies the edited values into the full map so other properties keep their loaded
            // values.
            for (Element e : elements) {
                infoValues.put(e.getKey(), e.getValue());
            }

            //赋值
            FormBody.Builder formBuilder = new FormBody.Builder();
            for (String key : infoValues.keySet())
                formBuilder.add(key, infoValues.get(key));
            // The three ids are sent alongside the record's own fields.
            formBuilder.add("CustomerPersonInfoId", personInfoId);
            formBuilder.add("CreditApplicationId", applicationId);
            formBuilder.add("CustomerCompanyInfoId", companyInfoId);
            //公司客户信息
            DialogUtils.showProgress(getActivity(), null, "提交中...");
            // Uses the same URL builder as initViews but with "POST"; the response reaches
            // requestCallback with code 11.
            requestManager.post( ApiUrls.getCreditApplicationExtUrlWithCompany( applicationId, fromPersonInfo, "CreditCompanyCustomerInfo", companyInfoId, "POST"), formBuilder.build(), 11, requestCallback);

        }
    }

}
