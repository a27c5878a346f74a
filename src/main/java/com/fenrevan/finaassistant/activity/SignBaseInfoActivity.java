/*
 * This activity shows and edits the signing details of one credit application: the sign date, the
 * region and street address, and a list of signatory rows, each with a name, category, ID number
 * and phone. On creation it reads the application and basic info from the intent. It then issues
 * two GET requests whose replies go to requestCallback. applyBaseInfo fills the fields only once
 * both baseInfoState and listState are non-zero, and a -1 in either shows the refresh prompt.
 * Saving posts the form data when time, place or address differ from what was loaded; otherwise it
 * validates the selected rows and posts them as a JSON array. Approve status 7 makes the page
 * read-only.
 */
package com.fenrevan.finaassistant.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextPaint;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.location.BDLocationListener;
import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.AppConstants.ApiUrls;
import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.common.CommonActivity;
import com.fenrevan.finaassistant.common.net.body.FormBody;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.entity.Apply;
import com.fenrevan.finaassistant.entity.BaseInfo;
import com.fenrevan.finaassistant.entity.SignBasicInfo;
import com.fenrevan.finaassistant.entity.SignCustomer;
import com.fenrevan.finaassistant.entity.SignCustomerSaveResult;
import com.fenrevan.finaassistant.utils.DateUtils;
import com.fenrevan.finaassistant.utils.DensityUtils;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.FormatUtils;
import com.fenrevan.finaassistant.utils.IdCardUtils;
import com.fenrevan.finaassistant.utils.MyApplication;
import com.fenrevan.finaassistant.widget.FinaManagerDialog;
import com.fenrevan.finaassistant.widget.IButton;
import com.fenrevan.finaassistant.widget.SingleChoiceDialog;

import java.text.ParseException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签约基本信息页面
 *
 */
public class SignBaseInfoActivity extends BaseActivity implements
        DatePickerDialog.OnDateSetListener, View.OnClickListener {

    // ------------------------
    // 常量
    // ------------------------

    private static final String INFORMATION_TAG = "SignBaseInfoActivity.INFORMATION";
    /**
     * Request tags passed to requestManager; onDestroy cancels each of these nine, so a reply
     * never reaches a destroyed activity.
     */
    private static final String LOCATION_TAG = "SignBaseInfoActivity.LOCATION";
    private static final String SAVE_TAG = "SignBaseInfoActivity.SAVE";
    private static final String BASE_TAG = "SignBaseInfoActivity.BASE";
    private static final String DELETE_TAG = "SignBaseInfoActivity.DELETE";
    private static final String INPUT_TAG = "SignBaseInfoActivity.INPUT";
    private static final String GET_TAG = "SignBaseInfoActivity.GET";
    private static final String GET_LIST_TAG = "SignBaseInfoActivity.GET_LIST";
    private static final String SAVE_BORROWER_TAG = "SignBaseInfoActivity.SVAEBORROWER";

    private static final String MAP_GEOCODER_URL = "http://apis.map.qq.com/ws/geocoder/v1?key=YOUR_MAP_KEY&location=";

    /**
     * Request code for the region picker started in openPlacePicker; onActivityResult reads the
     * result only when this code comes back with RESULT_OK.
     */
    private static final int REQUEST_PLACE = 10;

    // --------------------------
    // 视图
    // --------------------------

    private TextView titleView;
    private ImageView backButton;
    /** 主布局 */
    RelativeLayout homeLayout;
    /** 滚动条 */
    ScrollView scrollView;
    /** 签约人信息 */
    LinearLayout itemContainer;
    /** 时间框 */
    TextView timeView;
    /** 地点框 */
    TextView placeView;
    /** 详细地点 */
    EditText detailPlaceEdit;
    /** 导入签约人按钮 */
    private TextView leadInSignatoryView;
    /** 添加签约人按钮 */
    private TextView addSignatoryView;
    /** 空数据提示 */
    private View emptyPromptView;
    /** 进度条 */
    private View loadingView;
    /** 保存按钮 */
    private IButton saveButton;
    /** 刷新按钮 */
    private TextView refreshView;
    /** 选择时间标志 */
    private ImageView timeArrow;
    /** 选择地点标志 */
    private ImageView placeArrow;
    /** 页面底部的布局区域 */
    RelativeLayout bottomLayout;

    // --------------------------------
    // 数据字段
    // --------------------------------

    /** 申请编号 */
    String applicationId;
    /** 申请信息 */
    private Apply.ApplyInfo applyInfo;
    /** 审核状态（等于7时只展示，不允许编辑） */
    int approveStatus;
    /** 签约基本信息 */
    private SignBasicInfo.SignInfoBasic basicInfo;
    /** 头部布局项的模型 */
    ItemHolder headerItem;
    /** 添加项的模型 */
    ItemHolder newItem;
    /** 记录当前行的索引 */
    int rowCount;
    int currentIndex;

    // --------------------------------
    // task
    // --------------------------------

    private Handler handler = new Handler();

    // --------------------------------
    // event
    // --------------------------------

    /** 记录是否有改动 */
    boolean dataChanged = false;
    /** 页面数据基本信息加载状态 */
    int baseInfoState = 0;
    /** 列表信息加载状态 */
    int listState = 0;
    /** 记录加载到页面的信息 */
    BaseInfo currentInfo = new BaseInfo();

    // location
    BDLocationListener locationListener = new SignLocationListener(this);
    /**
     * Shared callback for loadBaseInfo, loadSignatoryList, saveBaseInfo and importSignatories; the
     * borrower save passes its own BorrowerSaveCallback instead.
     */
    ResponseCallback requestCallback = new SignBaseInfoCallback(this, this);

    // -----------------------------
    // user profile
    // -----------------------------

    /** 保存签约人的 map, 以行索引为键 */
    Map<Integer, ItemHolder> itemRows = new HashMap<>();
    /** 服务器记录的签约人 id 列表, 以 itemRows 的下标为键 */
    Map<Integer, SignCustomer> customerMap = new HashMap<>();
    /** 保存在输入框中输入的姓名 */
    HashMap<String, ItemHolder> nameItems = new HashMap<>();

    // -----------------------------
    // location params
    // -----------------------------

    /** 选择的地点信息 */
    String[] placeParts;
    /** 选择日期 */
    int dateTarget;

    /**
     * Order matters: initViews must run before loadIntentData, because the read-only branch there
     * hides and disables views that initViews looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apply_sign_base_info);

        initViews();
        loadIntentData();
        initBackButton();
        bindClickListeners();
    }

    /**
     * Looks up top_back again, so backButton points to the view initViews found, then sets its
     * icon and a padding of 10, 9, 10 and 11 dp for left, top, right and bottom.
     */
    private void initBackButton() {
        backButton = (ImageView) findViewById(R.id.top_back);
        // 设置上一页图标
        backButton.setImageResource(R.drawable.arrow_topback);
        backButton.setPadding(DensityUtils.dpToPx(this, 10.0F), DensityUtils.dpToPx(this, 9.0F),
                DensityUtils.dpToPx(this, 10.0F), DensityUtils.dpToPx(this, 11.0F));
    }

    /**
     * Cancels every tagged request and removes the location listener from the application-wide
     * client before the superclass teardown; startLocation is where that listener is registered.
     */
    @Override
    protected void onDestroy() {
        // 移除请求
        requestManager.cancel(LOCATION_TAG);
        requestManager.cancel(INFORMATION_TAG);
        requestManager.cancel(SAVE_TAG);
        requestManager.cancel(BASE_TAG);
        requestManager.cancel(DELETE_TAG);
        requestManager.cancel(INPUT_TAG);
        requestManager.cancel(GET_TAG);
        requestManager.cancel(GET_LIST_TAG);
        requestManager.cancel(SAVE_BORROWER_TAG);
        // 解除监听器
        MyApplication.locationClient.unRegisterLocationListener(locationListener);
        super.onDestroy();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.top_back);
        titleView = (TextView) findViewById(R.id.top_title);
        backButton.setOnClickListener(new BackClickListener(this));
        titleView.setText("借款签约基本信息");

        homeLayout = (RelativeLayout) findViewById(R.id.home_rl);
        scrollView = (ScrollView) findViewById(R.id.sl_view);
        itemContainer = (LinearLayout) findViewById(R.id.ll_view_ontianer);
        timeView = (TextView) findViewById(R.id.tv_time);
        placeView = (TextView) findViewById(R.id.tv_place);
        detailPlaceEdit = (EditText) findViewById(R.id.et_detail_place);
        leadInSignatoryView = (TextView) findViewById(R.id.tv_leadin_signatory);
        addSignatoryView = (TextView) findViewById(R.id.tv_add_signatory);
        saveButton = (IButton) findViewById(R.id.btn_save);
        loadingView = findViewById(R.id.view_loading);
        emptyPromptView = findViewById(R.id.layout_prompt_empty2);
        refreshView = (TextView) findViewById(R.id.tv_prompt_empty_refresh);

        underlineText(leadInSignatoryView);
        underlineText(addSignatoryView);

        // The header row is built first, so it takes rowCount 0. It gets no type listener and no
        // delete button, and its text fields are not focusable. It is never put in itemRows, so
        // saveBorrowers never sends it.
        headerItem = addItemRow(false, false, -1);

        timeArrow = (ImageView) findViewById(R.id.iv_time_arrow);
        placeArrow = (ImageView) findViewById(R.id.iv_place_arrow);

        bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom);
    }

    /**
     * Both extras are read here, and applyInfo is dereferenced at once, so this page needs an
     * ApplyInfo extra. A missing SignInfoBasic only leaves basicInfo null, a case that
     * applyBaseInfo and saveBaseInfo both check for.
     */
    private void loadIntentData() {
        basicInfo = (SignBasicInfo.SignInfoBasic) getIntent()
                .getSerializableExtra("SignInfoBasic");
        applyInfo = (Apply.ApplyInfo) getIntent().getSerializableExtra(
                "ApplyInfo");
        applicationId = applyInfo.CreditApplicationId;
        approveStatus = applyInfo.ApproveStatus;

        // view 的禁用要放在这里
        // Status 7 makes the page display-only. Pickers, add and import links and the bottom bar
        // are hidden, and the time, place and address fields are disabled.
        if (approveStatus == 7) {
            detailPlaceEdit.setHint("");
            timeArrow.setVisibility(View.GONE);
            placeArrow.setVisibility(View.GONE);
            addSignatoryView.setVisibility(View.GONE);
            leadInSignatoryView.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            // 禁用输入框
            timeView.setEnabled(false);
            detailPlaceEdit.setEnabled(false);
            placeView.setEnabled(false);
        }

        // Each load resets its own state to 0 before requesting, and applyBaseInfo waits until
        // both have a reply.
        loadBaseInfo(applicationId);
        loadSignatoryList(applicationId);
    }

    /**
     * Every control sends its clicks to onClick, which switches on the view id.
     */
    private void bindClickListeners() {
        // 选择年月日
        timeView.setOnClickListener(this);
        // 选择地点
        placeView.setOnClickListener(this);
        // 操作按钮
        leadInSignatoryView.setOnClickListener(this);
        addSignatoryView.setOnClickListener(this);
        // 刷新
        refreshView.setOnClickListener(this);
        // 保存
        saveButton.setOnClickListener(this);
    }

    /**
     * 定位
     */
    private void startLocation() {
        // 开启菊花
        DialogUtils.showProgress(this, null, "位置信息获取中...");
        // The listener is registered on the shared client each time this runs and is removed in
        // onDestroy.
        MyApplication.locationClient.registerLocationListener(
                locationListener);
        MyApplication.locationClient.start();
    }

    /**
     * 弹出日期选择框
     */
    public void showDatePicker() {
        // The picker opens on today's date, not on the date already shown in timeView.
        Calendar cal = Calendar.getInstance();

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, this,
                cal.get(Calendar.YEAR), // 传入年份
                cal.get(Calendar.MONTH), // 传入月份
                cal.get(Calendar.DAY_OF_MONTH) // 传入天数
        );

        // Setting both buttons replaces the dialog's default handlers with these listeners; the
        // confirm listener is also given the dialog itself.
        datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
                new SelectIndexListener(this));
        datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "完成",
                new DatePickerConfirmListener(this, datePickerDialog));

        datePickerDialog.show();
    }

    /**
     * 处理日期选时间
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // Builds yyyy-MM-dd from the picker's zero-based month, zero-padding month and day below
        // 10: month 2 and day 5 give the suffix -03-05. Nothing is written unless dateTarget is
        // -1.
        String date = "";
        if (dateTarget == -1) {
            date = new StringBuilder().append(year).append("-")
                    .append((month + 1) <= 9 ? "0" + (month + 1) : (month + 1))
                    .append("-").append(dayOfMonth <= 9 ? "0" + (dayOfMonth)
                            : (dayOfMonth)).toString();
            timeView.setText(date);
        }
    }

    /**
     * 弹出选择地点的页面
     */
    private void openPlacePicker() {
        // Opens CommonActivity with fg_key 0; its result returns to onActivityResult under
        // REQUEST_PLACE.
        Intent intent = new Intent(this, CommonActivity.class);
        intent.putExtra("fg_key", 0);
        startActivityForResult(intent, REQUEST_PLACE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // PCC is read as an array of at least six entries. The even slots are display names,
        // joined here with no separator. The odd slots are the province, city and county values
        // that saveBaseInfo sends.
        if (requestCode == REQUEST_PLACE && resultCode == RESULT_OK) {
            placeParts = data.getStringArrayExtra("PCC");
            placeView.setText(placeParts[0] + placeParts[2] + placeParts[4]);
        }
    }

    @Override
    public void onClick(View view) {
        // A single dispatcher for the page controls and for the type and delete views of rows
        // built by addItemRow, which register this activity as their listener.
        switch (view.getId()) {
            case R.id.tv_time:
                // 选择时间
                showDatePicker();
                break;

            case R.id.tv_place:
                // 选择地点
                openPlacePicker();
                break;

            case R.id.tv_leadin_signatory:
                // 导入签约人
                importSignatories();
                break;

            case R.id.tv_add_signatory:
                // 添加按钮
                addSignatory();
                break;

            case R.id.iv_item_delete:
                // 删除提示
                confirmDeleteItem(view);
                break;

            case R.id.tv_prompt_empty_refresh:
                // 刷新
                emptyPromptView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                // Only a load that failed with state -1 is retried. The one that succeeded keeps
                // its state, so applyBaseInfo can finish once the retry replies.
                if (baseInfoState == -1) {
                    loadBaseInfo(applicationId);
                }
                if (listState == -1) {
                    loadSignatoryList(applicationId);
                }
                break;

            case R.id.btn_save:
                onSaveClicked();
                break;

            case R.id.tv_item_type:
                // 类型变更
                showTypeChoice(itemRows.get(view.getTag(R.id.base_info_index)));
                break;
        }
    }

    /**
     * Posts with a null body under INPUT_TAG, and the reply goes to requestCallback.
     */
    private void importSignatories() {
        DialogUtils.showProgress(this, null, "导入中...");
        // 网络请求
        requestManager.post(ApiUrls
                        .getSignInfoImportSignatoriesUrl(applicationId),
                null, INPUT_TAG, requestCallback);
    }

    /**
     * 保存新的借款人
     */
    final void saveBorrowers() {
        // 开启菊花
        DialogUtils.showProgress(this, null, "保存中...");

        // 设置请求数据
        JSONArray array = new JSONArray();
        // nameItems is rebuilt on every save, so it maps only the names of rows sent in this
        // request; when two rows share a name, the one reached later in the loop wins.
        nameItems.clear();

        ItemHolder value;
        Integer key;
        JSONObject object;
        // HashMap iteration order is not the on-screen order, so rows are checked in an
        // unspecified order. The first invalid row ends the whole save with nothing posted.
        for (Map.Entry<Integer, ItemHolder> entry : itemRows.entrySet()) {
            value = entry.getValue();
            key = entry.getKey();
            object = new JSONObject();

            // 忽略没选中的
            if (value == null || !value.selected) {
                continue;
            } else {
                // 验证非空信息
                if (!validateItem(object, value)) {
                    DialogUtils.dismissProgress();
                    return;
                } else {
                    // 记录姓名对应的项
                    nameItems.put(value.nameEdit.getText().toString(), value);
                }
            }

            // 设置数据
            try {
                // 如果以前创建过, 则设 id
                if (customerMap.get(key) != null) {
                    // A row with a customerMap entry under the same key carries its existing
                    // signatory id, while a newly added row is sent without one.
                    object.put(
                            "CreditAppContratctSignatoryId",
                            customerMap.get(key).CreditAppContratctSignatoryId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            array.put(object);
        }

        // An empty array means no row was selected. Nothing is posted, and the progress dialog is
        // closed before the toast.
        if (array.length() > 0) {
            // 请求
            requestManager.postJson(ApiUrls
                            .getSignInfoSignatoriesUrl(applicationId),
                    array.toString(), SAVE_BORROWER_TAG,
                    new BorrowerSaveCallback(this, this,
                            SignCustomerSaveResult[].class));
        } else {
            // 没有要保存的数据, 关闭菊花并提示
            DialogUtils.dismissProgress();
            DialogUtils.showToast(this, "没有要修改的数据");
        }
    }

    /**
     * 获取要高亮的视图
     *
     * @param error
     * @param item
     * @return
     */
    View findErrorField(String error, ItemHolder item) {
        // Maps a server error text to the row field to highlight: the phone box for the phone
        // message, the ID box for the ID message, and null for any other text or an empty one.
        View view = null;
        if (StringUtils.isNotEmpty(error)) {
            if ("手机号码错误".equals(error)) {
                view = item.phoneEdit;
            } else if ("身份证号码不正确".equals(error)) {
                view = item.idEdit;
            }
        }
        return view;
    }

    /**
     * 验证信息完整性
     *
     * @param object
     * @param item
     */
    private boolean validateItem(JSONObject object, ItemHolder item) {
        // Checks run in a fixed order and stop at the first failure, showing one toast and
        // highlighting that field. The order is: name present; name of 2 to 30 CJK ideographs,
        // dots or middle dots; type chosen; ID present and accepted by IdCardUtils; phone present
        // and matching 1 plus ten digits. Only when all pass are the five fields written into
        // object and true returned.
        String name = item.nameEdit.getText().toString();
        // The category code is read from the base_info_type tag, not from the visible text, so a
        // row whose type was never picked has no tag and fails the type check.
        String type = item.typeView.getTag(R.id.base_info_type) == null ? ""
                : item.typeView.getTag(R.id.base_info_type).toString();
        String id = item.idEdit.getText().toString();
        String phone = item.phoneEdit.getText().toString();

        boolean ret = false;
        if (StringUtils.isEmpty(name)) {
            // name is empty on this branch, so the toast shows only the message text.
            DialogUtils.showToast(this, name + "姓名未填写");
            highlightError(item.nameEdit);
        } else {
            Pattern parttern = Pattern.compile("^[\\u4e00-\\u9fa5\\.\\·]{2,30}$");
            Matcher match = parttern.matcher(name);

            if (!match.matches()) {
                DialogUtils.showToast(this, name + "姓名填写不规范");
                highlightError(item.nameEdit);
            } else if (StringUtils.isEmpty(type)) {
                DialogUtils.showToast(this, name + "类别未填写");
                highlightError(item.typeView);
            } else if (StringUtils.isEmpty(id)) {
                DialogUtils.showToast(this, name + "身份证号码未填写");
                highlightError(item.idEdit);
            } else {
                // 验证身份证号码
                String errorMsg = null;
                try {
                    // A ParseException marks the ID as invalid.
                    errorMsg = IdCardUtils.validate(id);
                } catch (ParseException e) {
                    e.printStackTrace();
                    errorMsg = "身份证号码不正确";
                }
                // Any non-empty result from validate counts as invalid; the toast shows a fixed
                // text, not the returned message.
                if (!StringUtils.isEmpty(errorMsg)) {
                    DialogUtils.showToast(this, name + "身份证号码是无效的");
                    highlightError(item.idEdit);
                } else if (StringUtils.isEmpty(phone)) {
                    DialogUtils.showToast(this, name + "电话号码未填写");
                    highlightError(item.phoneEdit);
                } else {
                    // Example: 13812345678 passes, while the ten-digit 1381234567 or 23812345678,
                    // which starts with 2, fails.
                    Pattern parttern2 = Pattern.compile("^1\\d{10}$");
                    Matcher match2 = parttern2.matcher(phone);
                    if (!match2.matches()) {
                        DialogUtils.showToast(this, name + "电话号码填写不规范");
                        highlightError(item.phoneEdit);
                    } else {
                        try {
                            // The keys sent per signatory; applicationId is repeated in every
                            // element of the array.
                            object.put("CreditApplicationId", applicationId);
                            object.put("UserName", name);
                            object.put("IDCard", id);
                            object.put("PhoneNum", phone);
                            object.put("Type", type);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ret = true;
                    }
                }
            }
        }

        return ret;
    }

    /**
     * 改变颜色
     *
     * @param view
     */
    void highlightError(final View view) {
        ((RelativeLayout) view.getParent()).setBackgroundColor(
                Color.RED);
        ((RelativeLayout) view.getParent()).getBackground()
                .setAlpha(100);
        // The casts require the field's parent to be a RelativeLayout. The red background at alpha
        // 100 of 255 is cleared by ViewBackgroundResetTask after 2000 ms, posted on a new Handler
        // bound to the calling thread's looper.
        new Handler().postDelayed(new ViewBackgroundResetTask(this, view), 2000);
    }

    /**
     * SignTime is sent as the shown text, even when it is empty. The region fields are sent only
     * when a place was picked or loaded, and the address only when it is non-empty. The video URLs
     * from the intent's basic info are sent back with the rest.
     */
    public void saveBaseInfo() {
        // 开启菊花
        DialogUtils.showProgress(this, null, "保存中...");

        // 网络请求
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("SignTime", timeView.getText().toString());
        // Only the odd slots are read, so the null name slots left by applyBaseInfo do no harm
        // here.
        if (placeParts != null) {
            builder.add("SignProvince", placeParts[1]);
            builder.add("SignCity", placeParts[3]);
            builder.add("SignCourty", placeParts[5]);
        }
        String address = detailPlaceEdit.getText().toString();
        if (StringUtils.isNotEmpty(address)) {
            builder.add("SignAddress", address);
        }
        // 视频数据
        if (basicInfo != null) {
            builder.add("VideoDownloadUrl", basicInfo.VideoDownloadUrl);
            builder.add("VideoPlayUrl", basicInfo.VideoPlayUrl);
        }
        requestManager.post(ApiUrls.getBasicSignInfoUrl(applicationId),
                builder.build(), BASE_TAG, requestCallback);
    }

    /**
     * 确认删除
     *
     * @param view
     */
    private void confirmDeleteItem(final View view) {
        // The delete button's tag is the rowCount value from addItemRow, which is also the row's
        // key in itemRows.
        final int index = (Integer) view.getTag();

        FinaManagerDialog.Builder builder = new FinaManagerDialog.Builder(
                this);
        builder.setMessage("您确定删除签约人信息吗？");
        // The labels do not follow the method names: the positive slot shows Cancel, while the
        // negative slot shows Delete and does the deletion.
        builder.setPositiveButton("取消", new DismissListener(this));
        builder.setNegativeButton("删除", new DeleteRecordListener(
                this, index));
        Dialog deleteDialog = builder.create();
        deleteDialog.setCanceledOnTouchOutside(true);
        deleteDialog.show();
    }

    /**
     * 添加签约人
     */
    private void addSignatory() {
        // 如果没有添加签约人, 则添加输入框
        if (newItem == null) {
            // 添加到布局中
            newItem = addItemRow(true, true, -1);
            // The first tap adds one editable row that is marked for saving; a later tap while
            // that row exists saves instead of adding another. The key is rowCount - 1 because
            // addItemRow has already incremented it.
            newItem.selected = true;
            // 设置数据
            itemRows.put(rowCount - 1, newItem);
            // 自动滑到底部
            handler.post(new ScrollDownRunnable(this));
        } else {
            // 如果下面已加过了, 则保存
            saveBorrowers();
        }
    }

    /**
     * setFlags replaces all of the paint's flags with the underline flag, rather than adding it to
     * them.
     */
    private void underlineText(TextView view) {
        TextPaint paint = view.getPaint();
        paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * 弹出选择类型的选择项
     *
     * @param item
     */
    public void showTypeChoice(ItemHolder item) {
        // Choices come from the SignBaseInfoType2 array, and the listener receives both the row
        // and that array.
        String[] vals = getResources().getStringArray(
                R.array.SignBaseInfoType2);

        SingleChoiceDialog dialog = new SingleChoiceDialog(this);
        dialog.setItems(vals, new BaseInfoTypeClickListener(this, item, vals));
        dialog.show();
    }

    /**
     *
     * 添加一行签约人布局
     *
     */
    ItemHolder addItemRow(boolean showIndicator, boolean showDelete,
                                  int index) {
        // Inflates one row, tags its layout with the current rowCount and then increments it, so
        // keys keep growing and are never reused after a delete. index -1 appends the row, and any
        // other value inserts it at that child position. Without showIndicator the arrow is hidden
        // and the text fields are not focusable. showDelete tags the delete button with the same
        // key.
        LinearLayout layout = (LinearLayout) View.inflate(this,
                R.layout.item_ll_sign_base_info, null);
        layout.setTag(rowCount);
        if (index == -1) {
            itemContainer.addView(layout);
        } else {
            itemContainer.addView(layout, index);
        }

        ItemHolder holder = new ItemHolder(layout);
        if (!showIndicator) {
            holder.arrowView.setVisibility(View.GONE);
            holder.nameEdit.setFocusable(false);
            holder.idEdit.setFocusable(false);
            holder.phoneEdit.setFocusable(false);
        } else {
            holder.typeView.setOnClickListener(this);
            holder.typeView.setTag(R.id.base_info_index, rowCount);
        }

        if (showDelete) {
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setOnClickListener(this);
            holder.deleteButton.setTag(rowCount);
        } else {
            holder.deleteButton.setVisibility(View.GONE);
        }

        rowCount++;
        return holder;
    }

    /**
     * 应用数据到页面
     */
    final void applyBaseInfo() {
        // Returns while either load is still in flight, with state 0. Example: the list has
        // replied but base info is still 0, so nothing happens; if base info later comes back as
        // -1, the refresh prompt appears.
        if (baseInfoState == 0 || listState == 0) {
            return;
        }

        if (baseInfoState != -1 && listState != -1) {
            // 重置已加载的信息
            currentInfo.SignTime = "";
            currentInfo.SingCity = "";
            currentInfo.SignAddress = "";

            if (basicInfo != null) {
                if (StringUtils.isEmpty(basicInfo.SignTime)) {
                    timeView.setHint("");
                } else {
                    // 初始化日期
                    String dateStr = basicInfo.SignTime;

                    // The server timestamp is cut to its date part, which matches the format that
                    // onDateSet writes.
                    String newTime = DateUtils.parseDate(dateStr,
                            "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd");
                    timeView.setText(newTime);
                    currentInfo.SignTime = newTime;
                }
                // 设置签约详细地址
                if (StringUtils.isEmpty(basicInfo.SignAddress)) {
                    detailPlaceEdit.setText("");
                } else {
                    detailPlaceEdit.setText(basicInfo.SignAddress);
                    currentInfo.SignAddress = basicInfo.SignAddress;
                }
                // 设置签约地点
                if (StringUtils.isNotEmpty(basicInfo.SignProvince)) {
                    // 签约地点（非code）
                    String cityInfo = FormatUtils.getRegionName(
                            basicInfo.SignProvince, basicInfo.SignCity,
                            basicInfo.SignCourty);

                    // Only the code slots are filled, so the even name slots stay null. The
                    // displayed text comes from FormatUtils.getRegionName instead.
                    placeParts = new String[6];
                    placeParts[1] = basicInfo.SignProvince;
                    placeParts[3] = basicInfo.SignCity;
                    placeParts[5] = basicInfo.SignCourty;
                    // 替换区域名称
                    currentInfo.SingCity = cityInfo;
                    placeView.setText(cityInfo);
                } else {
                    placeView.setHint("");
                }
            } else {
                timeView.setHint("");
                placeView.setHint("");
            }

            // 取消菊花
            loadingView.setVisibility(View.GONE);
        } else {
            // 显示刷新布局
            emptyPromptView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * 检查是否有修改
     *
     * @return
     */
    private boolean hasChanges() {
        // A difference in the time, the place text or the address counts as a change; signatory
        // rows are not part of this check.
        if (!(currentInfo.SignTime.equals(timeView.getText())
                && currentInfo.SingCity.equals(placeView.getText()) && currentInfo.SignAddress.equals(detailPlaceEdit
                .getText().toString()))) {
            return true;
        }
        return false;
    }

    /**
     * 保存提示框
     *
     * @param mContext
     * @param mString
     */
    public void showSaveDialog(Context mContext, String mString) {
        // Asks whether to save before leaving: the positive slot says not to save and uses
        // ExitConfirmListener, while the negative slot says to save and uses ForceExitListener.
        Dialog roomDialog;
        FinaManagerDialog.Builder builder = new FinaManagerDialog.Builder(mContext);
        builder.setMessage(mString);

        builder.setPositiveButton("不保存", new ExitConfirmListener(this));
        builder.setNegativeButton("保存", new ForceExitListener(this));

        roomDialog = builder.create();
        roomDialog.setCanceledOnTouchOutside(true);
        roomDialog.show();
    }

    /**
     * 保存按钮被点击
     */
    final void onSaveClicked() {
        // One tap saves either the base info or the signatory rows, not both; the base info is
        // saved whenever hasChanges reports a difference.
        if (hasChanges()) {
            saveBaseInfo();
        } else {
            saveBorrowers();
        }
    }

    private void loadBaseInfo(String applicationId) {
        // Resetting to 0 makes applyBaseInfo wait for this reply before filling the page.
        baseInfoState = 0;
        requestManager
                .get(ApiUrls.getCreditPersonInfoUrl(applicationId), GET_TAG,
                        requestCallback);
    }

    private void loadSignatoryList(String applicationId) {
        listState = 0;

        requestManager.get(ApiUrls.getSignatoriesUrl(applicationId),
                GET_LIST_TAG, requestCallback);
    }

    /**
     *
     * 签约人行的视图模型
     *
     */
    final class ItemHolder {
        /** 布局 */
        LinearLayout layout;
        /** 姓名 */
        EditText nameEdit;
        /** 类别 */
        TextView typeView;
        /** 身份证号码框 */
        EditText idEdit;
        /** 电话号码框 */
        EditText phoneEdit;
        /** 删除按钮 */
        ImageView deleteButton;
        /** 输入箭头 */
        ImageView arrowView;
        /** 是否参与保存 */
        boolean selected;

        /**
         * Every id is looked up inside the given row layout, so each inflated row gets its own set
         * of views.
         */
        public ItemHolder(View view) {
            this.layout = (LinearLayout) view;
            nameEdit = (EditText) view.findViewById(R.id.et_item_name);
            typeView = (TextView) view.findViewById(R.id.tv_item_type);
            idEdit = (EditText) view.findViewById(R.id.et_item_id);
            phoneEdit = (EditText) view.findViewById(R.id.et_item_phone);
            deleteButton = (ImageView) view.findViewById(R.id.iv_item_delete);
            arrowView = (ImageView) view.findViewById(R.id.iv_item_arrow);
        }
    }

}
