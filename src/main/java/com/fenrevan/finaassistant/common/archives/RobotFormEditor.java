/*
 * Builds and drives an editable credit-application form inside a container layout. On construction
 * it loads row definitions from a string array, copies the public fields of the evaluation data
 * into one string map per table, inflates a row for each definition whose id is listed in the
 * input ids, and prepares a shared date picker. Select-only rows send clicks to openEditor, which
 * records the current input and form so the listener classes in this package can write the chosen
 * value back, while typed rows update the maps through a text watcher. saveForm validates the
 * shown rows and, if they pass, posts all table maps as JSON; success finishes the activity.
 */
package com.fenrevan.finaassistant.common.archives;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.common.CommonActivity;
import com.fenrevan.finaassistant.entity.EvaluateResult;
import com.fenrevan.finaassistant.entity.RobotForm;
import com.fenrevan.finaassistant.ui.apply.RobotFormActivity;
import com.fenrevan.finaassistant.ui.archives.ElementValidator;
import com.fenrevan.finaassistant.ui.archives.bean.Element;
import com.fenrevan.finaassistant.utils.DensityUtils;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.FormatUtils;
import com.fenrevan.finaassistant.utils.JsonUtils;
import com.fenrevan.finaassistant.utils.MyApplication;
import com.fenrevan.finaassistant.widget.FinaManagerDialog;
import com.fenrevan.finaassistant.widget.SingleChoiceDialog;

import org.apache.commons.lang3.StringUtils;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RobotFormEditor {

    /**
     * Host screen; it supplies resources, the person and company ids used on submit, and the
     * result-returning finish.
     */
    RobotFormActivity activity;
    private LinearLayout formContainer;
    private List<RobotForm> forms;
    /**
     * Input of the row currently being edited by a dialog or picker; set with currentForm in
     * openEditor and read by the listener classes, so both stay null until a select-only row is
     * first clicked.
     */
    EditText currentInput;
    RobotForm currentForm;
    /**
     * One map per data table, keyed by the table name taken from a public field name of the data
     * object; each inner map holds field key to string value and is what submitForm serializes.
     */
    Map<String, Map<String, String>> valuesByTable = new HashMap<>();
    private EvaluateResult.ResultContent resultContent;

    /**
     * Created once in initDatePicker and reused for both date rows.
     */
    public DatePickerDialog datePickerDialog;

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * initDatePicker hands it to the dialog.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new FormDateSetListener(this);

    /**
     * Request codes passed to startActivityForResult for the address picker and the industry
     * picker.
     */
    public static final int REQUEST_ADDRESS = 10;
    public static final int REQUEST_INDUSTRY = 11;

    /**
     * Set to true when the user chooses to save from the unsaved-changes dialog.
     */
    boolean forceSave = false;

    /**
     * The form is built at once, so resultContent must already carry its data object and input
     * ids.
     */
    public RobotFormEditor(LinearLayout formContainer, RobotFormActivity activity,
                           EvaluateResult.ResultContent resultContent) {
        this.formContainer = formContainer;
        this.activity = activity;
        this.resultContent = resultContent;
        initForm();
    }


    /**
     * 初始化表单
     */
    private void initForm() {
        // Order matters: values are loaded before views are bound because bindFormItem reads
        // valuesByTable to prefill each row.
        loadForms();
        loadValues();
        addFormViews();
        initDatePicker();
    }

    /**
     * 加载表单的配置项
     */
    private void loadForms() {
        // Each string of the RobotCondition array becomes one form, and its position in this list
        // later serves as the row input's view id.
        forms = RobotForm.getForms(activity.getResources().getStringArray(R.array.RobotCondition));
    }

    /**
     * 加载要填入表单的信息
     */
    private void loadValues() {
        // Each public field of the data object is treated as one table: its name becomes the table
        // key and its value is flattened into a string map, while a null field still gets an empty
        // map so lookups by table name find one.
        Map<String, Object> values = fieldsToMap(resultContent.getDatas());
        for (String key : values.keySet()) {
            if (values.get(key) != null) {
                Map<String, String> configValues = FormatUtils.objectToMap(values.get(key));
                valuesByTable.put(key, configValues);
            } else {
                valuesByTable.put(key, new HashMap<String, String>());
            }
        }

    }

    /**
     * 向表单填入内容
     */
    private void addFormViews() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // A form is shown when its id is one of the whole ids listed in this string.
        String ids = resultContent.getInputIds();
        // Splitting on runs of non-word characters turns "1, 12;3" into 1, 12 and 3, so id 2 does
        // not match inside 12; a leading separator yields an empty first element that matches no
        // id.
        List<String> idList = Arrays.asList(ids.split("\\W+"));
        for (int i = 0; i < forms.size(); i++) {
            RobotForm robotForm = forms.get(i);
            if (idList.contains(robotForm.getId() + "")) {
                View view = inflater.inflate(R.layout.item_archives, null);
                TextView key = (TextView) view.findViewById(R.id.tv_item_archives_key);
                EditText value = (EditText) view.findViewById(R.id.tv_item_archives_value);
                ImageView arrow = (ImageView) view.findViewById(R.id.iv_item_archives_arrow);
                TextView tv_unit = (TextView) view.findViewById(R.id.tv_item_archives_unit);
                // The index into forms is passed, not a count of shown rows, so the input's id
                // still points at the right form when rows are skipped.
                bindFormItem(i, key, value, arrow, tv_unit);
                formContainer.addView(view);
            }
        }
    }

    /**
     * 设置表单项的键值等信息
     *
     * @param i     当前表单项在列表的位置
     * @param key   键名
     * @param value value值输入框
     * @param arrow 列表箭头
     */
    private void bindFormItem(int i, TextView key, EditText value, ImageView arrow, TextView tv_unit) {
        RobotForm robotForm = forms.get(i);
        key.setText(robotForm.getKeyName());
        // The input's id is the form's index in forms; validateInputs and hasChanges read it back
        // to find the form behind a row.
        value.setId(i);
        // Prefilling, formatting and the unit label happen only when the table map already holds
        // this form's key; otherwise the row starts empty and this block does not touch the form's
        // value or row value.
        if (valuesByTable.containsKey(robotForm.getTableName())) {
            Map<String, String> tableValue = valuesByTable.get(robotForm.getTableName());
            if (tableValue.containsKey(robotForm.getKey())) {
                String _key = robotForm.getKeyName();
                String _value = valuesByTable.get(robotForm.getTableName()).get(robotForm.getKey());
                if ("网络平台注册日期".equals(_key) || "企业注册日期".equals(_key)) {
                    // Date rows show only the date part of the stored value.
                    value.setText(FormatUtils.getDatePart(_value));
                } else if ("申请人月收入".equals(_key) || "房产总估值".equals(_key)
                        || "企业总负债".equals(_key) || "企业月经营性收入".equals(_key)) {
                    // Money rows show the stored number through formatDecimal and accept only
                    // decimal digits when typed.
                    value.setText(StringUtils.isEmpty(_value) ? "" : FormatUtils.formatDecimal(_value));
                    value.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                } else if ("申请人户口地址".equals(_key) || "企业注册地址".equals(_key)
                        || "企业办公地址".equals(_key) || "申请人居住地址".equals(_key)) {
                    // Address rows own child entries; each child's id is read from the table map
                    // under the child's name, and the ids of the first three children are combined
                    // into one region name.
                    List<RobotForm.Addr> addrs = robotForm.getChild();
                    for (RobotForm.Addr addr : addrs) {
                        addr.setId(valuesByTable.get(robotForm.getTableName()).get(addr.getName()));
                    }
                    value.setText(FormatUtils.getRegionName(addrs.get(0).getId(),
                            addrs.get(1).getId(), addrs.get(2).getId()));
                } else if ("企业主营行业".equals(_key)) {
                    String[] result = FormatUtils.getVocationPath(_value);
                    // The industry row shows the first two parts of the looked-up path joined with
                    // nothing between them.
                    value.setText(result[0] + result[1]);
                } else if ("不良记录".equals(_key) || "有无POS机".equals(_key) || "有无车辆".equals(_key)
                        || "有无信用卡".equals(_key) || "有无人寿保险".equals(_key) || "有无房产".equals(_key)) {
                    activity.getResources().getStringArray(R.array.DoHave);
                    // A stored "true" shows as 有 and any other non-empty text as 无.
                    value.setText(StringUtils.isEmpty(_value) ? "" : ("true".equals(_value) ? "有" : "无"));
                } else if ("户口类型".equals(_key)) {
                    String[] array = activity.getResources().getStringArray(R.array.AccountType);
                    // Stored values are 1-based codes: "1" shows the first AccountType entry, "2"
                    // the second, so the text must parse as an integer within the array's range.
                    value.setText(StringUtils.isEmpty(_value) ? "" : array[Integer.parseInt(_value) - 1]);
                } else if ("是否为公司法人".equals(_key) || "是否持股20%及以上".equals(_key)) {
                    activity.getResources().getStringArray(R.array.isNo);
                    value.setText(StringUtils.isEmpty(_value) ? "" : ("true".equals(_value) ? "是" : "否"));
                }else if ("性别".equals(_key)){
                    activity.getResources().getStringArray(R.array.Gender);
                    // A stored "0" shows as 女 and any other non-empty text as 男.
                    value.setText(StringUtils.isEmpty(_value) ? "" : ("0".equals(_value) ? "女" : "男"));
                } else {
                    value.setText(StringUtils.isEmpty(_value) ? "" : _value);
                }

                // Value and row value both get the displayed text, so hasChanges sees the row as
                // unchanged until it is edited; for select rows this is display text such as 有,
                // not the stored true.
                robotForm.setValue(value.getText().toString());
                robotForm.setRowValue(value.getText().toString());

                if (StringUtils.isNotEmpty(robotForm.getUnit())) {
                    tv_unit.setText(robotForm.getUnit());
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv_unit.getLayoutParams();
                    layoutParams.rightMargin = DensityUtils.dpToPx(activity, 10.0F);
                    tv_unit.setLayoutParams(layoutParams);

                    // A two-character unit gets 40dp of right padding on the input to keep the
                    // text clear of the longer label, with the left padding fixed at 165dp.
                    if (robotForm.getUnit().length() == 2) {
                        value.setPadding(DensityUtils.dpToPx(activity, 165.0F), 0,
                                DensityUtils.dpToPx(activity, 40.0F), 0);
                    }
                }
            }
        }

        // Edit type 0 rows are select-only: not focusable, so no keyboard appears, and a click
        // opens the matching picker; every other type is typed, with the arrow hidden.
        if (robotForm.getEditType() == 0) {
            value.setHint("请选择");
            value.setFocusable(false);
            value.setOnClickListener(new FormItemClickListener(this, value,robotForm));
        } else {
            value.setHint("请填写");
            arrow.setVisibility(View.GONE);
            // The watcher is attached after the prefill above, so binding the row does not write
            // its own text back into the maps.
            value.addTextChangedListener(new FormItemTextWatcher(this,robotForm));
        }
    }

    protected void openEditor(EditText input, RobotForm robotForm) {
        // The row is stored as current before any dialog or screen opens, because the listeners
        // that apply the choice write through currentInput and currentForm; key names matching no
        // branch below open nothing.
        currentInput = input;
        currentForm = robotForm;
        String key = robotForm.getKeyName();
        if ("网络平台名称".equals(key)) {
            showChoiceDialog(R.array.platformName);
        } else if ("网络平台注册日期".equals(key) || "企业注册日期".equals(key)) {
            // One dialog serves both date rows; its picker was set to the date on which the editor
            // was built.
            datePickerDialog.show();
        } else if ("申请人住房情况".equals(key)) {
            showChoiceDialog(R.array.HousingSituation_apply);
        } else if ("不良记录".equals(key) || "有无POS机".equals(key) || "有无车辆".equals(key)
                || "有无信用卡".equals(key) || "有无人寿保险".equals(key) || "有无房产".equals(key)) {
            showBooleanChoice(R.array.DoHave);
        } else if ("是否为公司法人".equals(key) || "是否持股20%及以上".equals(key)) {
            showBooleanChoice(R.array.isNo);
        } else if ("申请人户口地址".equals(key)) {
            openAddressPicker();
        } else if ("户口类型".equals(key)) {
            showArrayChoice(R.array.AccountType, true);
        } else if ("申请人居住地址".equals(key)) {
            openAddressPicker();
        } else if ("企业注册地址".equals(key)) {
            openAddressPicker();
        } else if ("企业办公地址".equals(key)) {
            openAddressPicker();
        }else if ("性别".equals(key)) {
            showArrayChoice(R.array.Gender, false);
        } else if ("企业主营行业".equals(key)) {
            Intent intent = new Intent(activity, CommonActivity.class);
            // Same host screen as the address picker, told apart by the fg_key extra (1 here, 0
            // there) and by the request code.
            intent.putExtra("fg_key",1);
            activity.startActivityForResult(intent,REQUEST_INDUSTRY);
        }
    }

    /**
     * 打开地址选择器
     */
    private void openAddressPicker() {
        Intent intent = new Intent(activity, CommonActivity.class);
        intent.putExtra("fg_key", 0);
        activity.startActivityForResult(intent, REQUEST_ADDRESS);
    }

    /**
     * 将对象的公有字段转成map
     */
    private Map<String, Object> fieldsToMap(Object object) {
        Map<String, Object> objectMap = new HashMap<>();
        Field[] fields = object.getClass().getFields();
        if (fields != null) {
            for (int i = 0; i < fields.length; i++) {
                try {
                    objectMap.put(fields[i].getName(), fields[i].get(object));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return objectMap;
        }
        return objectMap;
    }


    /**
     * 初始化DatePicker
     */
    private void initDatePicker() {
        Calendar c = Calendar.getInstance();
        // Built once with today's date, then both buttons are replaced: confirming goes through
        // ConfirmDateClickListener, which reads the picker and calls dateSetListener, and
        // cancelling writes nothing.
        datePickerDialog = new DatePickerDialog(activity, dateSetListener, c.get(Calendar.YEAR),
                c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // 设置取消按钮
        datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new CancelDateClickListener(this));
        // 设置确定按钮
        datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "完成", new ConfirmDateClickListener(this));

    }

    /**
     * For lists whose item text is stored as chosen; ChoiceItemClickListener writes the picked
     * string or, for other platform items, opens showEditDialog.
     */
    private void showChoiceDialog(int values) {
        final String[] ITEM = activity.getResources().getStringArray(values);
        SingleChoiceDialog dialog = new SingleChoiceDialog(activity);
        dialog.setItems(ITEM, new ChoiceItemClickListener(this,ITEM));
        dialog.show();
    }

    private void showBooleanChoice(int resId) {
        // The item texts only fill the list; the listener receives just the editor.
        final String[] ITEM = activity.getResources().getStringArray(resId);
        SingleChoiceDialog dialog = new SingleChoiceDialog(activity);
        dialog.setItems(ITEM, new YesNoClickListener(this));
        dialog.show();
    }

    private void showArrayChoice(int resId, final boolean isData) {
        final String[] ITEM = activity.getResources().getStringArray(resId);
        SingleChoiceDialog dialog = new SingleChoiceDialog(activity);
        dialog.setItems(ITEM, new ChoiceClickListener(this,ITEM, isData));
        dialog.show();
    }

    /**
     * 显示输入对话框
     */
    final void showEditDialog() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_single_edit, null);
        final EditText input = (EditText) view.findViewById(R.id.et_single_edit_body_text);
        View btn_cancel = view.findViewById(R.id.tv_single_edit_footer_cancel);
        View btn_ok = view.findViewById(R.id.tv_single_edit_footer_ok);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view);
        // builder.show() creates and displays the dialog in one step and returns it, so the two
        // buttons can dismiss it.
        final AlertDialog dialog = builder.show();

        // The keyboard request runs 100 ms later on this thread's looper, after the dialog is
        // already on screen.
        new Handler().postDelayed(new ShowKeyboardRunnable(this,input), 100);
        btn_cancel.setOnClickListener(new DismissDialogClickListener(this,dialog));
        btn_ok.setOnClickListener(new SaveInputClickListener(this,input,dialog));
    }

    /**
     * Returns the live map, so callers see the editor's current values and any change they make
     * reaches the submit.
     */
    public Map<String, Map<String, String>> getValues() {
        return valuesByTable;
    }

    public RobotForm getCurrentForm() {
        return currentForm;
    }

    public EditText getCurrentInput() {
        return currentInput;
    }

    public void saveForm() {
        // Submission happens only when validation passes; otherwise the failing rows have already
        // been turned red and an alert is shown.
        if (validateInputs()) submitForm();
        else DialogUtils.showAlert(activity, "信息填写有误，请修改", "我知道了");

    }

    /**
     * 验证输入是否符合规则
     */
    private boolean validateInputs() {
        boolean valid = true;
        for (int i = 0; i < formContainer.getChildCount(); i++) {
            // Each container child is a row layout whose fifth child, at index 4, is the value
            // input; its id is the form index set in bindFormItem.
            RelativeLayout layout = (RelativeLayout) formContainer.getChildAt(i);
            EditText input = (EditText) layout.getChildAt(4);
            RobotForm robotForm = forms.get(input.getId());
            String table = robotForm.getTableName();
            // tableType stays -1 for a table name outside this list and is passed to the validator
            // with each element.
            int tableType = -1;
            if (table.equals("CreditPersonInfo")) tableType = 0;
            else if (table.equals("CreditLivingInfo")) tableType = 1;
            else if (table.equals("CreditAssetsInfo")) tableType = 3;
            else if (table.equals("CreditCompanyAssetsInfo")) tableType = 7;
            else if (table.equals("CreditCompanyInfo")) tableType = 5;
            else if (table.equals("CreditCompanyOfficeInfo")) tableType = 6;
            else if (table.equals("CreditCompanySigningInfo")) tableType = 11;
            String value = robotForm.getValue();
            // 将身份证号中的小写字母x替换为大写
            if ("LegalPersonIDCard".equals(robotForm.getKey()) || "ActualOperatorIDCard".equals(robotForm.getKey())) {
                // Uppercasing writes back to the input, the table map and the form, so the checked
                // value and the submitted value agree.
                if (StringUtils.isNotEmpty(value)) {
                    value = value.toUpperCase();
                    input.setText(value);
                    valuesByTable.get(table).put(robotForm.getKey(), value);
                    robotForm.setValue(value);
                }
            }
            // Empty rows are skipped, so a blank field never fails here; allFieldsFilled is the
            // separate check for blanks.
            if (!StringUtils.isNotEmpty(value)) continue;
            // Only rows with edit type 1 are sent to the validator; select rows are not checked.
            if (robotForm.getEditType() == 1) {
                Element element = new Element(robotForm.getKey(), value);
                if (!ElementValidator.getInstance().isValid(tableType, element)) {
                    // The loop keeps going after a failure, so every invalid row turns red, not
                    // just the first.
                    valid = false;
                    input.setTextColor(Color.RED);
                }
            }
        }
        return valid;
    }

    /**
     * 向服务器提交表单数据
     */
    private void submitForm() {
        for (String tableKey : valuesByTable.keySet()) {
            // Tables with no values are sent without ids; each non-empty table gets the person id,
            // plus the company id when its name contains Company.
            if (valuesByTable.get(tableKey).size() > 0) {
                // 设置公司id
                if (tableKey.contains("Company"))
                    valuesByTable.get(tableKey).put("CustomerCompanyInfoId", activity.companyInfoId);
                valuesByTable.get(tableKey).put("CustomerPersonInfoId", activity.personInfoId);
                // CreditApplicationId gets the person id, the same value placed in the URL.
                valuesByTable.get(tableKey).put("CreditApplicationId", activity.personInfoId);
            }
        }
        // The whole map of maps, empty tables included, becomes one JSON object keyed by table
        // name.
        String data = JsonUtils.getGson().toJson(valuesByTable);
        String url = "https://finance.example/api_v2/CreditApplicationExt/" + activity.personInfoId + "/AllCreditApplicationInfo?isCustomer=true";
        // SaveRequestCallback closes this progress dialog on both success and failure.
        DialogUtils.showProgress(activity, null, "保存中...");
        MyApplication.getInstance().getNetManager().postJson(url, data,
                10, new SaveRequestCallback(this, null));
    }

    /**
     * 判断当前信息填完所有必要字段
     */
    protected boolean allFieldsFilled() {
        boolean result = true;
        for (int i = 0; i < formContainer.getChildCount(); i++) {
            RelativeLayout layout = (RelativeLayout) formContainer.getChildAt(i);
            EditText value = (EditText) layout.getChildAt(4);
            // Reads the input text rather than form values; the first empty row returns false, and
            // with no rows the result is true.
            if (StringUtils.isEmpty(value.getText().toString())) return false;
        }
        return result;
    }

    /**
     * 判断表单是否有改动
     */
    public boolean hasChanges() {
        boolean result = false;
        for (int i = 0; i < formContainer.getChildCount(); i++) {
            RelativeLayout layout = (RelativeLayout) formContainer.getChildAt(i);
            EditText value = (EditText) layout.getChildAt(4);
            // Compares each shown row's row value, captured at bind time, with its current value;
            // StringUtils.equals treats two nulls as equal, so a row never prefilled and never
            // edited stays unchanged.
            RobotForm robotForm = forms.get(value.getId());
            if (!StringUtils.equals(robotForm.getRowValue(),
                    robotForm.getValue())) {
                result = true;
                break;
            }
        }
        return result;
    }


    /**
     * 显示信息变更未保存确认框
     */
    public void showConfirmDialog(String message) {
        FinaManagerDialog.Builder builder = new FinaManagerDialog.Builder(activity);
        // Not saving finishes the activity at once; saving runs the full validate-and-submit path,
        // which finishes only after a successful response, and a tap outside simply closes the
        // dialog.
        builder.setMessage(message)
                .setNegativeButton("不保存", new ExitActivityClickListener(this))
                .setPositiveButton("保存", new SaveConfirmClickListener(this));
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void resetRowValues() {
        // Makes each form's current value the baseline that hasChanges compares against.
        for (RobotForm robotForm : forms) {
            robotForm.setRowValue(robotForm.getValue());
        }
    }
}
