/*
 * Shows and edits the housing part of a personal customer's collateral record as a form of rows
 * and posts the edits back. initViews fetches the saved record (request code 10) and initData
 * fetches the edit configuration (code 13), both through the single requestCallback.
 * buildFormViews turns two string-array resources plus the record into the elements list and one
 * row per element, with each value field's view id set to its element index. Clicks go through
 * handleItemClick to the keyboard, choice dialogs, the date dialog or the region screen, and
 * refresh validates the rows and posts everything in housingValues (code 11).
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrevan.finaassistant.AppConstants;
import com.fenrevan.finaassistant.AppGlobals;
import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.common.CommonActivity;
import com.fenrevan.finaassistant.common.net.body.FormBody;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.ui.archives.bean.Element;
import com.fenrevan.finaassistant.ui.archives.bean.PersonalAssetsInfo;
import com.fenrevan.finaassistant.utils.DensityUtils;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.FormatUtils;
import com.fenrevan.finaassistant.widget.SingleChoiceDialog;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 个人客户 抵押物信息 房产调查
 */

public class ArchivesPersonalAssetsHouseFragment extends ArchivesFragment<PersonalAssetsInfo> {
    private static final Class fragmentClass = ArchivesPersonalAssetsHouseFragment.class;

    /**
     * Bound by buildFormViews to the edit box of the HousingComment row; that box carries its
     * element index as its tag and reports changes through commentWatcher.
     */
    EditText commentEdit;
    /**
     * One callback serves all three requests, told apart by the codes 10, 11 and 13 passed with
     * each call.
     */
    private ResponseCallback requestCallback;
    /**
     * Holds every field of the loaded info object, not just the ones shown on the form. refresh
     * overwrites shown keys with edited values, so unshown fields are posted back unchanged. It
     * stays null until buildFormViews runs.
     */
    private Map<String, String> housingValues;
    private TextWatcher commentWatcher;
    /**
     * Records each value field that already has a HouseFragmentTextWatcher, so repeated clicks on
     * one field never stack several watchers on it.
     */
    private final Set<EditText> watchedViews = new HashSet<EditText>();

    /**
     * Both helpers get this fragment when it is constructed, so they exist before any view or
     * request is made.
     */
    public ArchivesPersonalAssetsHouseFragment() {
        this.requestCallback = new HouseFragmentCallback(this, this);
        this.commentWatcher = new HouseFragmentTagWatcher(this);
    }

    @Override
    protected void initView() {
        // Runs before any row is clicked; handleItemClick later only calls show() on
        // datePickerDialog for the date rows.
        showDatePicker(context);
    }

    @Override
    protected void initViews() {
        // Loads the saved CreditAssetsInfo record; the URL also depends on fromPersonInfo.
        requestManager.get(AppConstants.ApiUrls.getCreditApplicationExtUrl
                        (applicationId, fromPersonInfo, "CreditAssetsInfo"),
                10, requestCallback);
    }

    @Override
    protected void initData() {
        // Loads the edit configuration for the same CreditAssetsInfo section, tagged 13 for the
        // shared callback.
        requestManager.get(AppConstants.ApiUrls.getConfigForEditUrl
                        (applicationId, "CreditAssetsInfo"),
                13, requestCallback);
    }

    @Override
    public void refresh() {
        super.refresh();
        // With no unsaved changes nothing is validated or sent.
        if (hasUnsavedChanges()) {
            if (AppGlobals.currentUser != null) {
                // 判断信息是否完整
                if (!fromPersonInfo && !isAllRequiredFilled(context, elements, container)) {
                    // The required-field check applies only outside the personal-info entry path;
                    // from there, rows go straight to validateFields.
                    DialogUtils.showTipDialog(context,
                            "必填信息未填写，暂不能保存", "我知道了");
                } else if (validateFields(elements, container, 3)) {
                    // Copies every row's current value into housingValues. The two region rows are
                    // flattened into their three child keys, because the displayed region text is
                    // not itself a stored field.
                    for (Element element : elements) {
                        if ("HousingProvince".equals(element.getKey())
                                || "SecondHousingProvince".equals(element.getKey())) {
                            for (Element childEle : element.getChildEle()) {
                                housingValues.put(childEle.getKey(), childEle.getValue());
                            }
                        } else {
                            housingValues.put(element.getKey(), element.getValue());
                        }
                    }

                    // Every key of the loaded record is sent, including fields that have no row on
                    // this form.
                    Set<String> strings = housingValues.keySet();
                    FormBody.Builder builder = new FormBody.Builder();
                    for (String string : strings) {
                        builder.add(string, housingValues.get(string));
                    }
                    builder.add("CustomerPersonInfoId", personInfoId);

                    // The loading dialog is shown before the POST is queued, so the callback for
                    // code 11 can close it.
                    DialogUtils.showLoadingDialog(getActivity(), null, "提交中...");

                    // Only the credit-application path adds CreditApplicationId; the personal-info
                    // path posts without it.
                    if (!fromPersonInfo) {
                        builder.add("CreditApplicationId", creditApplicationId);
                    }
                    requestManager.post(AppConstants.ApiUrls.getCreditApplicationExtUrl
                                    (applicationId, fromPersonInfo, "CreditAssetsInfo"),
                            builder.build(), 11, requestCallback);
                } else {
                    DialogUtils.showTipDialog(context,
                            "信息填写有误，请修改", "我知道了");
                }
            }
        } else {
            // The toast is shown only when the loading layout is gone, that is, when a form is
            // actually on screen.
            if (loadingLayout.getVisibility() == View.GONE) {
                DialogUtils.showToast(context, R.string.prompt_notSava);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 15 is the region screen started from handleItemClick, and currentEditText is still
        // the region field clicked then.
        if (requestCode == 15) {
            if (Activity.RESULT_OK == resultCode) {
                String[] PCCArray = data.getStringArrayExtra("PCC");
                // The result needs at least six entries. Entries 0, 2 and 4 are joined into the
                // shown text and the element's value.
                currentEditText.setText(PCCArray[0] + PCCArray[2] + PCCArray[4]);
                // The field's id was set to its element index in buildFormViews, so this finds the
                // region element with its three children.
                Element housingProvinceEle = elements.get(currentEditText.getId());
                housingProvinceEle.setValue(PCCArray[0] + PCCArray[2] + PCCArray[4]);
                List<Element> childEle = housingProvinceEle.getChildEle();
                // Entries 1, 3 and 5 go into the three child elements in order; these are the
                // values refresh later posts.
                childEle.get(0).setValue(PCCArray[1]);
                childEle.get(1).setValue(PCCArray[3]);
                childEle.get(2).setValue(PCCArray[5]);
            }
        }
    }

    /**
     * Rebuilding the rows comes before setLoaded(true), so the form counts as loaded only once
     * every row exists.
     */
    final void refreshView() {
        buildFormViews();
        setLoaded(true);
    }

    protected void buildFormViews() {
        // eleKeys must hold exactly four more entries than eleKeyNames: each of the two region
        // groups has three keys but only one name.
        String[] eleKeys = getActivity().getResources().getStringArray(R.array.ArchivesPersonalAssetsHouseKey);
        String[] eleKeyNames = getActivity().getResources().getStringArray(R.array.ArchivesPersonalAssetsHouseKeyName);
        List<Element> temps = new ArrayList<Element>();
        // Snapshot of the record as a map; it feeds both the rows and the later save.
        housingValues = FormatUtils.objectToMap(info);
        // First pass: one raw element per key, in key order, appended to elements. Date keys keep
        // only the date part of their value; every other key gets its value with null turned into
        // an empty string.
        for (int i = 0; i < eleKeys.length; i++) {
            if ("HousingCertificateAwardDate".equals(eleKeys[i])
                    || "HousingCompleteDate".equals(eleKeys[i])
                    || "HousingBuyDate".equals(eleKeys[i])
                    || "HousingMortgagDate".equals(eleKeys[i])
                    || "HousingMortgagEndDate".equals(eleKeys[i])
                    || "HousingInvoiceDate".equals(eleKeys[i])
                    || "HousingRentBeginDate".equals(eleKeys[i])
                    || "HousingRentEndDate".equals(eleKeys[i])
                    ) {
                elements.add(new Element(eleKeys[i], eleKeyNames[i],
                        FormatUtils.getDatePart(housingValues.get(eleKeys[i]))));
            } else {
                elements.add(new
                        Element(eleKeys[i], FormatUtils.nullToEmpty(housingValues.get(eleKeys[i]))));
            }
        }
        // Second pass, one element per display name. Keys shift by 2 after the first region group
        // and by 4 after the second. For example, name 10 uses key 12 and name 37 uses key 41.
        for (int i = 0; i < eleKeyNames.length; i++) {
            Element element;
            // Names 0 to 6 map to the key at the same index; the value is passed twice.
            if (i < 7) {
                element = new Element(eleKeys[i], eleKeyNames[i],
                        elements.get(i).getValue(), elements.get(i).getValue());
            } else if (i == 7) {
                element = new Element();
                element.setKeyName(eleKeyNames[i]);
                element.setKey(eleKeys[7]);
                element.setValue(FormatUtils.getRegionName(elements.get(7).getValue(),
                        elements.get(8).getValue(), elements.get(9).getValue()));
                element.setRawValue(element.getValue());
                List<Element> childEles = new ArrayList<Element>();
                childEles.add(elements.get(7));
                childEles.add(elements.get(8));
                childEles.add(elements.get(9));
                element.setChildEle(childEles);
            } else if (i < 36) {
                element = new Element(eleKeys[i + 2], eleKeyNames[i],
                        elements.get(i + 2).getValue(), elements.get(i + 2).getValue());
            } else if (i == 36) {
                element = new Element();
                element.setKeyName(eleKeyNames[i]);
                element.setKey(eleKeys[38]);
                element.setValue(FormatUtils.getRegionName(elements.get(38).getValue(),
                        elements.get(39).getValue(), elements.get(40).getValue()));
                element.setRawValue(element.getValue());
                List<Element> childEles = new ArrayList<Element>();
                childEles.add(elements.get(38));
                childEles.add(elements.get(39));
                childEles.add(elements.get(40));
                element.setChildEle(childEles);
            } else {
                element = new Element(eleKeys[i + 4], eleKeyNames[i],
                        elements.get(i + 4).getValue(), elements.get(i + 4).getValue());
            }
            temps.add(element);
        }
        // The raw elements are replaced by the merged list, so from here on an element index
        // equals a row position.
        elements.clear();
        elements.addAll(temps);

        // Template fields are applied only for the credit-application path and only after merging,
        // so they act on the final rows.
        if (!fromPersonInfo) {
            applyTemplateFields(templateFields, elements);
        }

        for (int i = 0; i < elements.size(); i++) {
            View itemView;
            // The co-owner row gets an underlined link that is visible only when its value is
            // "true"; clicking it goes to HouseSociusClickListener.
            if ("HousingIsAnyOtherOwner".equals(elements.get(i).getKey())) {
                itemView = inflater.
                        inflate(R.layout.item_sv_base_archives_child_text, null);
                TextView housinfInfoView = (TextView) itemView.findViewById(R.id.tv_houseinfo);
                housinfInfoView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                housinfInfoView
                        .setVisibility("true".equals(elements.get(i).getValue()) ? View.VISIBLE : View.GONE);
                housinfInfoView.setOnClickListener(new HouseSociusClickListener(this));
            } else if ("HousingComment".equals(elements.get(i).getKey())) {
                itemView = inflater.
                        inflate(R.layout.item_sv_base_archives_child_edit, null);
                commentEdit = (EditText) itemView.findViewById(R.id.et_content);
                commentEdit.setTag(i);
                // The watcher is attached before setText, so it also receives the initial comment
                // text.
                commentEdit.addTextChangedListener(commentWatcher);
                String contents = StringUtils.isEmpty(elements
                        .get(i).getValue()) ? "" : elements.get(i).getValue();
                commentEdit.setText(contents);
            } else {
                itemView = inflater.
                        inflate(R.layout.item_lv_archives, null);
            }


            ImageView archivesFlag = (ImageView) itemView.findViewById(R.id.iv_item_base_rechives_flag);
            TextView archivesKey = (TextView) itemView.findViewById(R.id.tv_item_base_archives_key);
            EditText archivesValue = (EditText) itemView.findViewById(R.id.tv_item_base_archives_value);
            TextView archivesUnit = (TextView) itemView.findViewById(R.id.tv_item_base_archives_unit);
            ImageView arrowView = (ImageView) itemView.findViewById(R.id.iv_item_base_archives_arrow);
            archivesValue.setPadding(DensityUtils.dpToPx(context, 165.0F), 0,
                    DensityUtils.dpToPx(context, 55.0F), 0);

            // The view id is the element index. handleItemClick's callers and onActivityResult
            // depend on this to find the element behind a field.
            archivesValue.setId(i);
            // The comment row hides its value field, and its arrow becomes a tip icon with its own
            // click listener.
            if ("HousingComment".equals(elements.get(i).getKey())) {
                arrowView.setImageResource(R.drawable.ic_archives_tip);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) arrowView.getLayoutParams();
                layoutParams.rightMargin = DensityUtils.dpToPx(context, 15.0F);
                archivesValue.setVisibility(View.GONE);
                arrowView.setOnClickListener(new HouseFragmentButtonListener(this));
            } else {
                archivesValue.setOnClickListener(new HouseFragmentEditClickListener(this, archivesValue));
            }

            // The argument order differs from the parameter names: the required-flag image arrives
            // as arrowView and the arrow image arrives as viewById.
            bindItemView(i, archivesFlag, archivesValue, archivesUnit, arrowView, archivesKey);
            container.addView(itemView);
        }
    }

    /**
     * Fixed explanatory text describing what the housing survey should cover.
     */
    final void showHousingTip() {
        DialogUtils.showTipDialog(context,
                "借款人或其直系亲属名下拥有房产的抵押评价，填写内容涵盖房产位置、房产外观、和房产内部情况；其中房产位置包括街面情况、交通设置、商业繁华程度、生活配套设置和房屋朝向；房产外观包括单元号、楼层和房门号码；房产内部情况包括房产户型、各房间内部设置、装修档次和主体结构",
                "知道了");
    }

    /**
     * Fills one row from elements.get(i) and tags its value field "true" for picker rows or
     * "false" for typed rows; handleItemClick reads that tag.
     */
    private void bindItemView(int i, ImageView arrowView, EditText archivesValue,
                              TextView archivesUnit, ImageView viewById, TextView archivesKey) {
        Element housingInfo = elements.get(i);
        String value = housingInfo.getValue();
        String keyName = housingInfo.getKeyName();
        String key = housingInfo.getKey();
        boolean flagRequired = housingInfo.isFlagRequired();
        archivesKey.setText(keyName);
        if (!fromPersonInfo) {
            // The required marker is shown only outside the personal-info path. On that path the
            // layout's own visibility is kept.
            arrowView.setVisibility(flagRequired ? View.VISIBLE : View.INVISIBLE);
        }
        if ("HousingMortgageArea".equals(key)            //面积
                ) {
            // The formatted text is written back as both value and raw value, so the element
            // matches what the field shows.
            String area = StringUtils.isEmpty(value) ?
                    "" : FormatUtils.formatDecimal(value);
            housingInfo.setValue(area);
            housingInfo.setRawValue(area);
            archivesValue.setText(area);
            archivesValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            archivesUnit.setText("米²");
        } else if ("HousingNumber".equals(key)) {    // 套数
            archivesValue.setText(StringUtils.isEmpty(value) ? "" : value);   //数量
            archivesValue.setInputType(InputType.TYPE_CLASS_NUMBER);
            archivesUnit.setText("套");
        } else if ("HousingType".equals(key)) {     // 房产类型
            String[] areaArray = context.getResources().getStringArray(R.array.HouseType);
            // The stored value is a 1-based index into the resource array. For example, "2" shows
            // entry 1, so the value must lie between 1 and the array length.
            archivesValue.setText(StringUtils.isEmpty(value) ? "" : areaArray[Integer.valueOf(value) - 1]);
        } else if ("HousingCategory".equals(key)) { // 种类
            String[] areaArray = context.getResources().getStringArray(R.array.HouseCategory);
            archivesValue.setText(StringUtils.isEmpty(value) ? "" : areaArray[Integer.valueOf(value) - 1]);
        } else if ("HousingPrice".equals(key)            //产权价
                || "HousingMortgagAmount".equals(key)    // 借款金额
                || "HousingInvoiceAmount".equals(key)    // 发票总额
                || "TotalHousingValue".equals(key)    // 房产总价值
                || "RestHousingLoan".equals(key)    // 贷款余额
                ) {
            // Money fields are formatted the same way and shown in units of 万元.
            String price = StringUtils.isEmpty(value) ?
                    "" : FormatUtils.formatDecimal(value);
            housingInfo.setValue(price);
            housingInfo.setRawValue(price);
            archivesValue.setText(price);
            archivesValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            archivesUnit.setText("万元");
        } else if ("HousingLoanRepayPeriods".equals(key)) {     // 剩余贷款期数
            archivesValue.setText(StringUtils.isEmpty(value) ? "" : value);   //数量
            archivesValue.setInputType(InputType.TYPE_CLASS_NUMBER);
            archivesUnit.setText("月");
        } else if ("CurrentCityLivingYears".equals(key)) {    // 目前城市居住时长
            String cityLivingYears = StringUtils.isEmpty(value) ?
                    "" : FormatUtils.formatDecimal(value);
            housingInfo.setValue(cityLivingYears);
            housingInfo.setRawValue(cityLivingYears);
            archivesValue.setText(cityLivingYears);
            archivesValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            archivesUnit.setText("年");
        } else if ("CurrentCityHousingLoanMonthly".equals(key)) {    // 当地城市房贷月还款
            // This field uses plain number input. Its right padding is 60dp instead of the 55dp
            // set in buildFormViews, next to the unit 元/月.
            String housingLoanMonthly = StringUtils.isEmpty(value) ?
                    "" : FormatUtils.formatDecimal(value);
            archivesValue.setText(housingLoanMonthly);
            elements.get(i).setValue(housingLoanMonthly);
            elements.get(i).setRawValue(housingLoanMonthly);
            archivesValue.setInputType(InputType.TYPE_CLASS_NUMBER);
            archivesValue.setPadding(DensityUtils.dpToPx(context, 165.0F), 0,
                    DensityUtils.dpToPx(context, 60.0F), 0);
            archivesUnit.setText("元/月");
        } else if ("DoHaveHousing".equals(key)            // (本地)是否有房产
                || "HousingIsAnyOtherOwner".equals(key)    // (本地)房产是否为共有人
                || "HasHousingLoan".equals(key)        // 是否有贷款
                || "DoHaveSecondHousing".equals(key)    // (本地)是否有第二套及以上房产
                ) {
            // Only the exact string "true" shows 有; any other non-empty value shows 无.
            archivesValue.setText(StringUtils.isEmpty(value) ? ""
                    : "true".equals(value) ? "有" : "无");
        } else if ("IsOnlyHouse".equals(key)
                || "HousingIsRent".equals(key)        // 是否出租
                ) {
            // Same rule as above, shown as 是 or 否.
            archivesValue.setText(StringUtils.isEmpty(value) ? "":
                    "true".equals(value) ? "是" : "否");
        } else if ("HousingAddress".equals(key)) {  // 房产位置
            // The address field allows up to three lines; the other rows keep their layout's
            // setting.
            archivesValue.setSingleLine(false);
            archivesValue.setMaxLines(3);
            archivesValue.setText(StringUtils.isEmpty(value) ? "" : value);
        } else if ("SecondHousingOwerRelation".equals(key)) {   // 房产所有人关系
            String[] areaArray = context.getResources().getStringArray(R.array.SecondHousingOwerRelation);
            archivesValue.setText(StringUtils.isEmpty(value) ? "" : areaArray[Integer.valueOf(value) - 1]);
        } else if ("HousingNo".equals(key) || "HousingContractNo".equals(key)) {  //  房产证号  合同号
            archivesValue.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            archivesValue.setText(StringUtils.isEmpty(value) ? "" : value);
        } else if ("HousingComment".equals(key)) {  //  备注说明
            // The comment row's value field is hidden, so only a single space is written to it.
            archivesValue.setText(" ");
        } else {
            archivesValue.setText(StringUtils.isEmpty(value) ? "" : value);
        }

        // Every key not listed here is typed in: hint 请填写, tag "false", arrow hidden. Listed keys
        // open a picker and get tag "true".
        if (!"HousingCertificateAwardDate".equals(key)
                && !"HousingCompleteDate".equals(key)
                && !"HousingBuyDate".equals(key)
                && !"HousingMortgagDate".equals(key)
                && !"HousingMortgagEndDate".equals(key)
                && !"HousingInvoiceDate".equals(key)
                && !"HousingRentBeginDate".equals(key)
                && !"HousingRentEndDate".equals(key)
                && !"DoHaveHousing".equals(key)            // (本地)是否有房产
                && !"HousingIsAnyOtherOwner".equals(key)    // (本地)房产是否为共有人
                && !"HasHousingLoan".equals(key)        // 是否有贷款
                && !"DoHaveSecondHousing".equals(key)    // (本地)是否有第二套及以上房产
                && !"IsOnlyHouse".equals(key)
                && !"HousingIsRent".equals(key)        // 是否出租
                && !"HousingProvince".equals(key)
                && !"SecondHousingProvince".equals(key)
                && !"HousingComment".equals(key)
                && !"HousingType".equals(key)
                && !"HousingCategory".equals(key)
                && !"SecondHousingOwerRelation".equals(key)
                ) {
            archivesValue.setHint("请填写");
            archivesValue.setTag("false");
            viewById.setVisibility(View.INVISIBLE);
        } else {
            viewById.setVisibility(View.VISIBLE);
            archivesValue.setHint("请选择");
            archivesValue.setTag("true");
        }
    }

    /**
     * Remembers the clicked field in currentEditText so that dialogs and onActivityResult know
     * where to write the result. It then follows the field's tag: picker rows open the chooser for
     * their key, and typed rows get focus and the keyboard.
     */
    void handleItemClick(int i, EditText view) {
        Element element = elements.get(i);
        element.getKeyName();
        String key = element.getKey();
        currentEditText = view;
        if ("true".equals(view.getTag())) {
            if ("HousingType".equals(key)) {
                showToggleChoice(R.array.HouseType, element, true, view);
            } else if ("HousingCategory".equals(key)) {
                showToggleChoice(R.array.HouseCategory, element, true, view);
            } else if ("HousingProvince".equals(key)
                    || "SecondHousingProvince".equals(key)) {
                // 选择省市地区
                Intent intent = new Intent(context, CommonActivity.class);
                // fg_key 0 together with request code 15 sets up the region choice whose result
                // onActivityResult reads.
                intent.putExtra("fg_key", 0);
                startActivityForResult(intent, 15);
            } else if ("DoHaveHousing".equals(key)
                    || "HousingIsAnyOtherOwner".equals(key)
                    || "HasHousingLoan".equals(key)
                    || "DoHaveSecondHousing".equals(key)) {
                // 有无选择
                showResourceChoiceReversed(R.array.DoHave, element, view);
            } else if ("IsOnlyHouse".equals(key)
                    || "HousingIsRent".equals(key)) {
                showResourceChoiceReversed(R.array.isNo, element, view);
            } else if ("SecondHousingOwerRelation".equals(key)) {
                showToggleChoice(R.array.SecondHousingOwerRelation, element, true, view);
            } else if ("HousingCertificateAwardDate".equals(key)
                    || "HousingCompleteDate".equals(key)
                    || "HousingBuyDate".equals(key)
                    || "HousingMortgagDate".equals(key)
                    || "HousingMortgagEndDate".equals(key)
                    || "HousingInvoiceDate".equals(key)
                    || "HousingRentBeginDate".equals(key)
                    || "HousingRentEndDate".equals(key)) {
                datePickerDialog.show();
            }
        } else {
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.requestFocus();
            // Set.add returns false for a field that was seen before, so each field gets its
            // element watcher only on its first click.
            if (watchedViews.add(view)) {
                view.addTextChangedListener(new HouseFragmentTextWatcher(this, element));
            }
            showKeyboard(context, view);
        }
    }

    @Override
    public void showResourceChoiceReversed(int res, final Element element, final EditText view) {
        final String[] items = getActivity().getResources().getStringArray(res);
        SingleChoiceDialog dialog = new SingleChoiceDialog(getActivity());
        dialog.setItems(items, new HouseOwnerDialogListener(this, element, view, items));
        dialog.show();
    }
}
