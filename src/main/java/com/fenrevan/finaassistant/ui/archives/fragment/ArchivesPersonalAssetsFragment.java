/*
 * Shows a personal-assets form: values of a PersonalAssetsInfo are loaded over the network,
 * flattened into a key/value map, rebuilt as a list of Element rows and rendered as one
 * ItemViewHolder per row. Two string arrays drive the layout, and the province, city and district
 * fields are merged into one row that holds them as children. Tapping a row either opens a picker
 * (choice dialog, date picker or region activity) or makes the field editable, depending on the
 * "true"/"false" tag set in bindItem. refresh() checks the rows, writes them back into the map and
 * posts every entry to the URL the data came from.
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
import com.fenrevan.finaassistant.ui.archives.bean.Element;
import com.fenrevan.finaassistant.ui.archives.bean.PersonalAssetsInfo;
import com.fenrevan.finaassistant.utils.DensityUtils;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.FormatUtils;
import com.fenrevan.finaassistant.utils.LogUtil;
import com.fenrevan.finaassistant.widget.SingleChoiceDialog;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ArchivesPersonalAssetsFragment extends ArchivesFragment<PersonalAssetsInfo> {

    /**
     * Full field map of the loaded info, built in buildElements. refresh() overwrites the shown
     * keys and then posts every entry, so fields without a row are sent back with their loaded
     * value.
     */
    private Map<String, String> assetValues;

    /**
     * One callback shared by the load, config and save requests. Each request passes its own code:
     * 10 for load, 13 for config and 11 for save.
     */
    private ResponseCallback assetCallback = new PersonalAssetsCallback(this, this);
    /**
     * Edit texts that already have a PersonalAssetsTextWatcher. onItemEdit checks this set so a
     * second tap does not add a second watcher.
     */
    private final Set<EditText> watchedEdits = new HashSet<EditText>();

    @Override
    protected void initView() {
        // Prepares the date picker that onItemEdit later shows for date rows.
        showDatePicker(context);
    }

    @Override
    protected void initViews() {
        // Loads the stored asset values with request code 10. The same URL is used for the save
        // POST in refresh().
        requestManager.get(AppConstants.ApiUrls.getCreditApplicationExtUrl(applicationId, fromPersonInfo, "CreditAssetsInfo"),
                10, assetCallback);
    }


    @Override
    protected void initData() {
        // Loads the edit configuration with request code 13.
        requestManager.get(AppConstants.ApiUrls.getConfigForEditUrl(applicationId, "CreditAssetsInfo"),
                13, assetCallback);
    }

    /**
     * Expects info, and templateFields when not fromPersonInfo, to be filled in already. It
     * appends views to container, so calling it twice would duplicate the rows.
     */
    final void showElements() {
        buildElements();
        setLoaded(true);
    }

    /**
     * 构造信息的控件和内容
     */
    private void buildElements() {
        // keyNames has two fewer entries than keys because three keys share one label. The second
        // loop reads keys[i + 2], so keys.length must be at least keyNames.length + 2.
        String[] keys = getActivity().getResources().getStringArray(R.array.ArchivesPersonalAssetsKey);
        String[] keyNames = getActivity().getResources().getStringArray(R.array.ArchivesPersonalAssetsKeyName);

        List<Element> tempEles = new ArrayList<>();
        // Snapshot of every field of info. It is used both for the row values here and as the base
        // of the form posted in refresh().
        assetValues = FormatUtils.objectToMap(info);

        // Builds one Element per key, in key order, so that elements.get(n) matches keys[n] in the
        // next loop. This assumes elements is empty on entry.
        for (int i = 0; i < keys.length; i++) {
            // 日期字段只取日期部分
            if (i == 21 || i == 24 | i == 26 | i == 27 | i == 31 | i == 47 | i == 48 | i == 50 | i == 56)
                elements.add(new Element(keys[i], keyNames[i],
                        FormatUtils.getDatePart(assetValues.get(keys[i]))));
            else
                elements.add(new Element(keys[i],
                        FormatUtils.nullToEmpty(assetValues.get(keys[i]))));
        }

        // Walks the labels, not the keys. Labels 0 to 10 map one-to-one to keys, label 11 covers
        // keys 11, 12 and 13, and every later label i maps to key i + 2.
        for (int i = 0; i < keyNames.length; i++) {
            Element tempEle;
            if (i < 11) {
                // Value and raw value start equal, so a row counts as changed only after it is
                // edited.
                tempEle = new Element(keys[i], keyNames[i],
                        elements.get(i).getValue(), elements.get(i).getValue());
                tempEles.add(tempEle);
            } else if (i == 11) {
                // 省、市、区三项合并为一项，原三项作为子项
                tempEle = new Element();
                tempEle.setKeyName(keyNames[i]);
                // The merged row takes keys[11]. refresh() and onItemEdit only expand or pick a
                // region for the key "HousingProvince", so keys[11] must be that key.
                tempEle.setKey(keys[11]);
                tempEle.setValue(FormatUtils.getRegionName(elements.get(11).getValue(),
                        elements.get(12).getValue(), elements.get(13).getValue()));
                tempEle.setRawValue(FormatUtils.getRegionName(elements.get(11).getValue(),
                        elements.get(12).getValue(), elements.get(13).getValue()));
                List<Element> childEle = new ArrayList<>();
                childEle.add(elements.get(11));
                childEle.add(elements.get(12));
                childEle.add(elements.get(13));
                tempEle.setChildEle(childEle);
                tempEles.add(tempEle);
            } else {
                // Skips the two keys absorbed by the region row. For example, label 12 takes
                // keys[14] and elements.get(14).
                LogUtil.log(getClass(), keyNames[i] + elements.get(i + 2).getValue());
                tempEle = new Element(keys[i + 2], keyNames[i],
                        elements.get(i + 2).getValue(), elements.get(i + 2).getValue());
                tempEles.add(tempEle);
            }
        }

        // From here on, elements holds the merged rows, whose positions match the view positions
        // used below.
        elements.clear();
        elements.addAll(tempEles);

        if (!fromPersonInfo) {
            // Template settings apply only in the credit-application flow. Personal-info mode also
            // skips the required-flag icon and the required check.
            applyTemplateFields(templateFields, elements);
        }

        // Creates one row view per element, in list order, so that view position and element index
        // stay the same.
        for (int i = 0; i < elements.size(); i++) {
            ItemViewHolder itemView = new ItemViewHolder(inflater);
            // onActivityResult finds the region row through currentEditText.getId(), so the id
            // given here must be the element's position.
            itemView.setValueId(i);
            // Leaves 165dp on the left for the label and 55dp on the right for the unit text and
            // arrow.
            itemView.getValueEdit().setPadding(DensityUtils.dpToPx(context, 165.0F), 0,
                    DensityUtils.dpToPx(context, 55.0F), 0);
            bindItem(itemView, i);

            // Every row gets a click listener. The listener decides between picker and typing
            // through startItemEdit and the tag set in bindItem.
            itemView.getValueEdit().setOnClickListener(new PersonalAssetsClickListener(this, itemView));
            container.addView(itemView.getItemView());
        }
    }

    /**
     * Sets the label, text, input type, unit, hint, arrow and tag of one row from its key. Rows
     * whose key is in no list below are plain text fields.
     */
    private void bindItem(ItemViewHolder itemView, int position) {
        Element element = elements.get(position);
        String value = element.getValue();
        String keyName = element.getKeyName();
        String key = element.getKey();
        boolean required = element.isFlagRequired();
        itemView.setKey(keyName);

        if (!fromPersonInfo) {
            itemView.getFlagImage().setVisibility(required ? View.VISIBLE : View.INVISIBLE);
        }

        // Money fields are shown in 元 as formatted decimals.
        if ("AveragePersonalMonthlyIncome".equals(key) || "AverageMonthlyFamilyIncome".equals(key)
                || "AverageMonthlyIncomeLastSixMonths".equals(key) || "AverageMonthlyPayLastSixMonths".equals(key)
                || "CurrentCityHousingLoanMonthly".equals(key) || "CarLoanAmount".equals(key)
                || "MaxQuataCreditCard".equals(key)) {
            // An empty value stays empty instead of being formatted. Storing the formatted text as
            // both value and raw value keeps reformatting from counting as a change.
            String displayValue = StringUtils.isEmpty(value) ? "" : FormatUtils.formatDecimal(value);
            element.setValue(displayValue);
            element.setRawValue(displayValue);
            itemView.getValueEdit().setText(displayValue);
            itemView.getValueEdit().setInputType(InputType.TYPE_CLASS_NUMBER
                    | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            itemView.getUnitText().setText("元");
            if ("MaxQuataCreditCard".equals(key)) {
                // The credit-card limit row is hidden unless the row just before it is
                // DoHaveCreditCard with value "true". This relies on that order in the key array.
                if ("DoHaveCreditCard".equals(elements.get(position - 1).getKey())) {
                    if (!"true".equals(elements.get(position - 1).getValue())) {
                        ((View)itemView.getValueEdit().getParent()).setVisibility(View.GONE);
                    }
                }
            }
        } else if ("HousingArea".equals(key)) {
            String displayValue = StringUtils.isEmpty(value) ? "" : FormatUtils.formatDecimal(value);
            element.setValue(displayValue);
            element.setRawValue(displayValue);
            itemView.getValueEdit().setText(displayValue);
            itemView.getValueEdit().setInputType(InputType.TYPE_CLASS_NUMBER
                    | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            itemView.getUnitText().setText("米²");
        } else if ("HousingNumber".equals(key)) {
            itemView.getValueEdit().setText(StringUtils.isEmpty(value) ? "" : value);
            itemView.getValueEdit().setInputType(InputType.TYPE_CLASS_NUMBER);
            itemView.getUnitText().setText("幢");
        } else if ("TotalHousingValue".equals(key) || "RestHousingLoan".equals(key)
                || "HousingPrice".equals(key) || "HousingMortgagAmount".equals(key)
                || "HousingInvoiceAmount".equals(key) || "CarTotalValue".equals(key)
                || "RestCarLoan".equals(key)) {
            // Property and car values are in 万元, a unit larger than the 元 used for incomes above.
            String displayValue = StringUtils.isEmpty(value) ? "" : FormatUtils.formatDecimal(value);
            element.setValue(displayValue);
            element.setRawValue(displayValue);
            itemView.getValueEdit().setText(displayValue);
            itemView.getValueEdit().setInputType(InputType.TYPE_CLASS_NUMBER
                    | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            itemView.getUnitText().setText("万元");
        } else if ("HousingLoanRepayPeriods".equals(key) || "CarLoanRepayPeriods".equals(key)
                || "CarAge".equals(key)) {
            itemView.getValueEdit().setText(StringUtils.isEmpty(value) ? "" : value);
            itemView.getValueEdit().setInputType(InputType.TYPE_CLASS_NUMBER);
            itemView.getUnitText().setText("月");
        } else if ("CurrentCityLivingYears".equals(key) || "LivingYears".equals(key)) {
            String displayValue = StringUtils.isEmpty(value) ? "" : FormatUtils.formatDecimal(value);
            element.setValue(displayValue);
            element.setRawValue(displayValue);
            itemView.getValueEdit().setText(displayValue);
            itemView.getValueEdit().setInputType(InputType.TYPE_CLASS_NUMBER
                    | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            itemView.getUnitText().setText("年");
        } else if ("CarNumber".equals(key)) {
            itemView.getValueEdit().setText(StringUtils.isEmpty(value) ? "" : value);
            itemView.getValueEdit().setInputType(InputType.TYPE_CLASS_NUMBER);
            itemView.getUnitText().setText("辆");
        } else if ("Months12OverdueNumber".equals(key)) {
            itemView.getValueEdit().setText(StringUtils.isEmpty(value) ? "" : value);
            itemView.getValueEdit().setInputType(InputType.TYPE_CLASS_NUMBER);
            itemView.getUnitText().setText("次");
        } else if ("MaxOverdueDays".equals(key)) {
            itemView.getValueEdit().setText(StringUtils.isEmpty(value) ? "" : value);
            itemView.getValueEdit().setInputType(InputType.TYPE_CLASS_NUMBER);
            itemView.getUnitText().setText("天");
        } else if ("DoHaveHousing".equals(key) || "HasHousingLoan".equals(key) || "DoHaveCar".equals(key)
                || "HasCarLoan".equals(key) || "CarHasMortgag".equals(key)
                || "HaveLifeInsurance".equals(key) || "CreditWithoutBad".equals(key)
                || "WhetherSmallLoan".equals(key) || "DoHaveCreditCard".equals(key)) {
            // Yes/no fields store "true" or another string. "true" is shown as 有, any other
            // non-empty value as 无, and an empty value stays blank.
            itemView.getValueEdit().setText(StringUtils.isEmpty(value) ? "" : "true".equals(value) ? "有" : "无");
        } else if ("HousingAddress".equals(key)) {
            // Addresses may wrap up to three lines instead of staying on one.
            itemView.getValueEdit().setSingleLine(false);
            itemView.getValueEdit().setMaxLines(3);
            itemView.getValueEdit().setText(StringUtils.isEmpty(value) ? "" : value);
        } else if ("HousingNo".equals(key) || "HousingContractNo".equals(key)) {
            itemView.getValueEdit().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            itemView.getValueEdit().setText(StringUtils.isEmpty(value) ? "" : value);
        } else {
            itemView.getValueEdit().setText(StringUtils.isEmpty(value) ? "" : value);
        }

        // These rows are filled through a picker, so the tag is set to "true". onItemEdit reads
        // this tag to choose between a picker and the keyboard. This list has to match the keys
        // handled in onItemEdit's "true" branch.
        if ("IncomeMethod".equals(key) || "HousingSituation".equals(key) || "CarUse".equals(key)
                || "CarBuyInfo".equals(key) || "CarSpaceType".equals(key)
                || "LifeInsurancePaymentMethod".equals(key) || "HousingProvince".equals(key)
                || "DoHaveHousing".equals(key) || "HasHousingLoan".equals(key) || "DoHaveCar".equals(key)
                || "HasCarLoan".equals(key) || "CarHasMortgag".equals(key)
                || "HaveLifeInsurance".equals(key) || "CreditWithoutBad".equals(key)
                || "WhetherSmallLoan".equals(key) || "HousingCertificateAwardDate".equals(key)
                || "HousingBuyDate".equals(key) || "HousingMortgagDate".equals(key)
                || "HousingMortgagEndDate".equals(key) || "HousingInvoiceDate".equals(key)
                || "CarAnnualInspectionValidity".equals(key) || "CarAutoInsurancePeriod".equals(key)
                || "CarLoanSettlementDate".equals(key) || "LifeInsuranceCommencementDate".equals(key)
                || "DoHaveCreditCard".equals(key)) {
            itemView.getArrowImage().setVisibility(View.VISIBLE);
            itemView.getValueEdit().setHint("请选择");
            itemView.getValueEdit().setTag("true");
        } else {
            itemView.getValueEdit().setHint("请填写");
            itemView.getValueEdit().setTag("false");
            itemView.getArrowImage().setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Static entry point that lets the click listener reach the private onItemEdit.
     */
    static void startItemEdit(ArchivesPersonalAssetsFragment fragment, int position, EditText textEdit) {
        fragment.onItemEdit(position, textEdit);
    }

    private void onItemEdit(int position, EditText textEdit) {
        Element element = elements.get(position);
        String keyName = element.getKeyName();
        String key = element.getKey();
        // Remembered so the date picker and onActivityResult know which field to fill.
        currentEditText = textEdit;

        // Picker rows never become focusable here, so their text changes only through the picker
        // results.
        if ("true".equals(textEdit.getTag())) {
            if ("IncomeMethod".equals(key)) {
                showResourceChoice(R.array.IncomeWay, element, textEdit);
            } else if ("HousingSituation".equals(key)) {
                showResourceChoice(R.array.HousingSituation_apply, element, textEdit);
            } else if ("CarUse".equals(key)) {
                showResourceChoice(R.array.UsingNature, element, textEdit);
            } else if ("CarBuyInfo".equals(key)) {
                showResourceChoice(R.array.VehicleInformation, element, textEdit);
            } else if ("CarSpaceType".equals(key)) {
                showResourceChoice(R.array.VehicleType, element, textEdit);
            } else if ("LifeInsurancePaymentMethod".equals(key)) {
                showResourceChoice(R.array.LifeInsurancePaymentMethod, element, textEdit);
            } else if ("HousingProvince".equals(key)) {
                // Region selection runs in CommonActivity with fg_key 0. The result comes back to
                // onActivityResult under request code 15.
                Intent intent = new Intent(context, CommonActivity.class);
                intent.putExtra("fg_key", 0);
                startActivityForResult(intent, 15);
            } else if ("DoHaveHousing".equals(key) || "HasHousingLoan".equals(key) || "DoHaveCar".equals(key)
                    || "HasCarLoan".equals(key) || "CarHasMortgag".equals(key)
                    || "HaveLifeInsurance".equals(key) || "CreditWithoutBad".equals(key)
                    || "WhetherSmallLoan".equals(key) || "DoHaveCreditCard".equals(key)) {
                // All yes/no fields share the DoHave choice array through the reversed-choice
                // dialog.
                showResourceChoiceReversed(R.array.DoHave, element, textEdit);
            } else if ("HousingCertificateAwardDate".equals(key) || "HousingBuyDate".equals(key)
                    || "HousingMortgagDate".equals(key) || "HousingMortgagEndDate".equals(key)
                    || "HousingInvoiceDate".equals(key) || "CarAnnualInspectionValidity".equals(key)
                    || "CarAutoInsurancePeriod".equals(key) || "CarLoanSettlementDate".equals(key)
                    || "LifeInsuranceCommencementDate".equals(key)) {
                datePickerDialog.show();
            }
        } else {
            textEdit.setFocusable(true);
            textEdit.setFocusableInTouchMode(true);
            textEdit.requestFocus();
            // Set.add returns false for an edit text it already holds, so each field gets exactly
            // one watcher however often it is tapped.
            if (watchedEdits.add(textEdit)) {
                textEdit.addTextChangedListener(new PersonalAssetsTextWatcher(this, element));
            }
            showKeyboard(context, textEdit);
        }
    }

    @Override
    public void showResourceChoiceReversed(int resourceId, final Element element, final EditText editText) {
        // Reads the choices from the given resource array. PersonalAssetsDialogListener writes the
        // picked choice into the element and the edit text.
        final String[] choices = getActivity().getResources().getStringArray(resourceId);
        SingleChoiceDialog dialog = new SingleChoiceDialog(getActivity());
        dialog.setItems(choices, new PersonalAssetsDialogListener(this, element, editText, choices));
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 15:
                if (resultCode == getActivity().RESULT_OK) {
                    // The PCC array holds six entries. Entries 0, 2 and 4 are joined into the
                    // shown text, and entries 1, 3 and 5 go to the child rows.
                    String[] strings = data.getStringArrayExtra("PCC");
                    currentEditText.setText(strings[0] + strings[2] + strings[4]);
                    // The edit text's id is the element position assigned in buildElements, which
                    // leads to the merged region row.
                    Element element = elements.get(currentEditText.getId());
                    element.setValue(strings[0] + strings[2] + strings[4]);
                    List<Element> temp = element.getChildEle();
                    // Children keep the order province, city, district from buildElements. These
                    // child values, not the joined text, are what refresh() submits.
                    temp.get(0).setValue(strings[1]);
                    temp.get(1).setValue(strings[3]);
                    temp.get(2).setValue(strings[5]);
                }
                break;
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        // Does nothing while the loading layout is still visible, so an unloaded form is never
        // saved.
        if (loadingLayout.getVisibility() == View.GONE) {
            if (hasUnsavedChanges()) {
                // With no logged-in user, nothing is sent and no message is shown.
                if (AppGlobals.currentUser != null) {
                    if (!fromPersonInfo && !isAllRequiredFilled(context, elements, container)) {
                        DialogUtils.showTipDialog(context,
                                "必填信息未填写，暂不能保存",
                                "我知道了");
                    } else {
                        // validateFields runs only after the required check passes, or at once in
                        // personal-info mode.
                        if (validateFields(elements, container, 3)) {
                            // The region row is expanded back into its three child keys. Every
                            // other row writes its own key, overwriting the loaded value in
                            // assetValues.
                            for (Element element : elements) {
                                if ("HousingProvince".equals(element.getKey())) {
                                    for (Element child : element.getChildEle()) {
                                        assetValues.put(child.getKey(), child.getValue());
                                    }
                                } else {
                                    assetValues.put(element.getKey(), element.getValue());
                                }
                            }
                            FormBody.Builder formBuilder = new FormBody.Builder();
                            // Sends every key of the map, not only the edited ones, together with
                            // the person id. The application id is added only in the
                            // credit-application flow.
                            for (String key : assetValues.keySet()) {
                                formBuilder.add(key, assetValues.get(key));
                            }
                            formBuilder.add("CustomerPersonInfoId", personInfoId);
                            DialogUtils.showProgressDialog(getActivity(), null, "提交中...");
                            if (!fromPersonInfo) {
                                formBuilder.add("CreditApplicationId", creditApplicationId);
                            }
                            // The save goes to the same URL as the load, with request code 11,
                            // through the shared callback. That callback presumably closes the
                            // progress dialog shown just above.
                            requestManager.post(AppConstants.ApiUrls.getCreditApplicationExtUrl(applicationId, fromPersonInfo, "CreditAssetsInfo"),
                                    formBuilder.build(), 11, assetCallback);
                        } else {
                            DialogUtils.showTipDialog(context, "信息填写有误，请修改", "我知道了");
                        }
                    }
                }
            } else {
                // Shown when no row differs from its loaded value.
                DialogUtils.showTip(context, "当前信息项未修改");
            }
        }
    }
}
