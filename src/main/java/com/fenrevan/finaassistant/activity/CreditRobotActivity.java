/*
 * Runs a credit-matching screen: it plays a robot animation while requesting the business products
 * the customer can apply for, then swaps the animation for one of three result panels or a product
 * dialog. The request is built from the company id, person id and product type taken from the
 * launching intent. Every retry through reload repeats the same GET with the same tag and
 * callback. Each package-visible show method cross-fades from the animation to its own view
 * through loadingUtil, so loadData must have run first. The result button's text is the only
 * record of which panel is showing, and onClick dispatches on it.
 */
package com.fenrevan.finaassistant.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrevan.finaassistant.AppConstants;
import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.robotanim.RobotAnimator;
import com.fenrevan.finaassistant.entity.EvaluateResult;
import com.fenrevan.finaassistant.ui.apply.RobotFormActivity;
import com.fenrevan.finaassistant.utils.DensityUtils;
import com.fenrevan.finaassistant.utils.LoadingUtil;

public class CreditRobotActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the profile form; onActivityResult reloads only when this code comes back
     * with RESULT_OK.
     */
    private static final int REQUEST_CODE_FORM = 10;
    public static final int ROBOT_RESULT_CODE = 17;

    /**
     * Tag attached to every recommendation GET, in loadData and reload alike.
     */
    private static final String TAG_GET_CREDIT = "CreditRobotActivity.Get";
    private static final String TAG_CREATE_APPLY = "CreditRobotActivity.CreateApply";

    private static final int ROBOT_PAGE_SIZE = 12;

    /**
     * Sent when the launching intent carries no productType extra.
     */
    private static final int DEFAULT_PRODUCT_TYPE = -1;
    /**
     * Product type codes 0 to 2. getProductColor and getProductLabel also handle 3 to 5 inline and
     * fall back to the enterprise entries for any other value.
     */
    private static final int PRODUCT_TYPE_ENTERPRISE = 0;
    private static final int PRODUCT_TYPE_PERSONAL = 1;
    private static final int PRODUCT_TYPE_BRIDGE = 2;

    private RelativeLayout rootLayout;
    private ImageView backImage;
    TextView titleView;
    //推荐结果控件
    private View resultLayout;
    private ImageView resultImage;
    private TextView resultPrompt;
    private Button resultButton;
    //动画
    private View animRoot;

    RobotAnimator animHelper;
    long requestStartTime;
    private LoadingUtil loadingUtil;

    /**
     * 推荐结果
     **/
    EvaluateResult evaluateResult;
    /**
     * onDestroy dismisses this if it is set; it stays null until showResultDialog builds it.
     */
    Dialog resultDialog;

    public String companyInfoId;
    public String personInfoId;
    private int productType = DEFAULT_PRODUCT_TYPE;

    Handler handler = new CreditRobotPollHandler(this);

    ResponseCallback netCallback = new CreditRobotNetCallback(this, this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_apply_robot);
        // initViews must run before loadData, which hands animRoot to RobotAnimator, and before
        // setListeners, which needs resultButton and backImage already assigned.
        initViews();
        loadData();
        setListeners();
    }

    @Override
    protected void onDestroy() {
        // Drops queued messages of what 100 so this handler gets none after destruction, then
        // dismisses any open result dialog so its window does not outlive the activity.
        handler.removeMessages(100);
        if (resultDialog != null) {
            resultDialog.dismiss();
        }
        super.onDestroy();
    }

    private void initViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.layout_ac_apply_robot);
        // ARGB value: alpha 0x7D over a light grey, so the root layout is roughly half
        // transparent.
        rootLayout.setBackgroundColor(Color.parseColor("#7DF5F5F5"));
        backImage = (ImageView) findViewById(R.id.top_back);
        titleView = (TextView) findViewById(R.id.top_title);
        ImageView sideImage = (ImageView)findViewById(R.id.iv_help);
        View lineView = findViewById(R.id.line_view);
        sideImage.setVisibility(View.GONE);
        lineView.setVisibility(View.GONE);
        titleView.setText("机器人正在推荐产品");
        backImage.setImageResource(R.drawable.arrow_topback);
        // Fully transparent background behind the back arrow.
        backImage.setBackgroundColor(Color.parseColor("#00000000"));
        // Padding given in dp and converted to pixels: 10 left and right, 9 top, 11 bottom.
        backImage.setPadding(DensityUtils.dpToPx(this, 10), DensityUtils.dpToPx(this, 9), DensityUtils.dpToPx(this, 10), DensityUtils.dpToPx(this, 11));
        //推荐结果
        resultLayout = findViewById(R.id.rl_apply_robot_result);
        resultImage = (ImageView) findViewById(R.id.iv_apply_robot_result_content);
        resultPrompt = (TextView) findViewById(R.id.tv_apply_robot_result_prompt);
        resultButton = (Button) findViewById(R.id.btn_apply_robot_result);
        //动画
        animRoot = findViewById(R.id.rl_robot_anim_root);

    }

    private void loadData() {
        // loadingUtil and animHelper are created before the request goes out, because every show
        // method and reload use them.
        loadingUtil = new LoadingUtil(this);
        animHelper = new RobotAnimator(this, animRoot);
        animHelper.start();

        this.companyInfoId = getIntent().getStringExtra("CustomerCompanyInfoId");
        this.personInfoId = getIntent().getStringExtra("CustomerPersonInfoId");
        // getStringExtra gives null for a missing id, and productType falls back to
        // DEFAULT_PRODUCT_TYPE.
        this.productType = getIntent().getIntExtra("productType", DEFAULT_PRODUCT_TYPE);
        // Timestamp taken just before the request; reload resets it the same way.
        requestStartTime = System.currentTimeMillis();
        requestManager.get(AppConstants.ApiUrls.getCanApplyBusinessUrl(companyInfoId, personInfoId, productType), TAG_GET_CREDIT, netCallback);
    }


    private void setListeners() {
        resultButton.setOnClickListener(this);
        backImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.btn_apply_robot_result:
                // The action is chosen by the button's current text, so these literals must match
                // exactly what the show methods set (showFailResult's string resource reads
                // "重新推荐"). Any other text makes the click do nothing.
                if ("重新推荐".equals(resultButton.getText())) {
                    // Hides the result panel and brings the animation back while the request runs
                    // again.
                    reload(resultLayout, animRoot);
                } else if ("完善核心资料".equals(resultButton.getText())) {
                    // The form receives the current evaluateResult and both ids, and its answer
                    // returns through onActivityResult under REQUEST_CODE_FORM.
                    Intent i = new Intent(this, RobotFormActivity.class);
                    i.putExtra("Data", evaluateResult);
                    i.putExtra("CustomerCompanyInfoId", companyInfoId);
                    i.putExtra("CustomerPersonInfoId", personInfoId);
                    startActivityForResult(i, REQUEST_CODE_FORM);
                    overridePendingTransition(R.anim.enter_bottom, R.anim.empty);
                } else if ("返回".equals(resultButton.getText())) {
                    finish();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Shows the message supplied by the caller rather than a fixed prompt; the button label comes
     * from a string resource, and onClick compares it against a literal.
     */
    final void showFailResult(String message) {
        resultLayout.setBackgroundResource(R.drawable.ic_bg_robot_fail);
        resultImage.setImageResource(R.drawable.ic_robot_result_fail);
        resultPrompt.setText(message);
        resultButton.setText(R.string.robot_repeat_check);
        resultButton.setTextColor(Color.parseColor("#f26824"));
        loadingUtil.crossFade(this, animRoot, resultLayout);
    }

    /**
     * No-result panel with a fixed prompt; its button text sends a click to reload.
     */
    final void showFinishedResult() {
        resultLayout.setBackgroundResource(R.drawable.ic_bg_robot_noresult);
        resultImage.setImageResource(R.drawable.ic_robot_result_finish_gray);
        resultPrompt.setText(R.string.robot_result_finish);
        resultButton.setText("重新推荐");
        resultButton.setTextColor(Color.parseColor("#84aed8"));
        loadingUtil.crossFade(this, animRoot, resultLayout);
    }

    /**
     * Shown when no product fits; its button text sends a click to RobotFormActivity, whose OK
     * result starts a new request.
     */
    final void showCompleteProfileResult() {
        resultLayout.setBackgroundResource(R.drawable.ic_bg_robot_default);
        resultImage.setImageResource(R.drawable.ic_robot_result_finish_blue);
        resultPrompt.setText("抱歉！当前信贷机器人没有找到适合您的金融产品，请完善我的核心资料后再试试");
        resultButton.setText("完善核心资料");
        resultButton.setTextColor(Color.parseColor("#699dfb"));
        loadingUtil.crossFade(this, animRoot, resultLayout);
    }

    /**
     * Requires evaluateResult with a non-null Data.Product, since every header field reads from
     * it. The result panel is hidden and the animation cross-fades to the root layout before the
     * dialog is built on top of it.
     */
    final void showResultDialog() {
        resultLayout.setVisibility(View.GONE);
        loadingUtil.crossFade(this, animRoot, rootLayout);

        int color = getProductColor(evaluateResult.Data.Product.ProductType);//数据从服务端而来
        resultDialog = new Dialog(this, R.style.Dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_robot_result, null);
        resultDialog.setContentView(view);

        View layoutHeader = view.findViewById(R.id.rl_robot_header);
        TextView tvTag = (TextView) view.findViewById(R.id.tv_robot_type);
        TextView tvName = (TextView) view.findViewById(R.id.tv_robot_name);
        ListView list = (ListView) view.findViewById(R.id.lv_dialog_robot_content);
        Button button = (Button) view.findViewById(R.id.bt_robotresult_apply);

        layoutHeader.setBackgroundColor(color);
        button.setBackgroundColor(color);
        tvTag.setTextColor(color);
        tvTag.setText(getProductLabel(evaluateResult.Data.Product.ProductType));
        // A null or empty product name shows as an empty string.
        tvName.setText(org.apache.commons.lang3.StringUtils.isNotEmpty(evaluateResult.Data.Product.ProductName) ? evaluateResult.Data.Product.ProductName : "");
        list.setBackgroundColor(color);
        list.setDivider(new ColorDrawable(color));
        list.setDividerHeight(1);
        button.setOnClickListener(new CreditRobotApplyClickListener(this));

        // ExtAttribute is split on semicolons into one list row per entry. split drops trailing
        // empty entries but keeps inner ones, so "a;b;" gives two rows and "a;;b" gives three with
        // a blank middle row. A null or empty value leaves the list empty.
        String[] arr = new String[]{};
        if (org.apache.commons.lang3.StringUtils.isNotEmpty(evaluateResult.getData().getProduct().getExtAttribute())) {
            arr = evaluateResult.getData().getProduct().getExtAttribute().split(";");
        }
        RobotResultAdapter adapter = new RobotResultAdapter(this, arr);
        list.setAdapter(adapter);

        Window window = resultDialog.getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        // Fixed height of 279 + 140 = 419 dp, converted to pixels for the window.
        attrs.height = DensityUtils.dpToPx(this, 279 + 140);
        window.setAttributes(attrs);

        // Outside touches are ignored, and key events go to CreditRobotBackKeyListener.
        resultDialog.setCanceledOnTouchOutside(false);
        resultDialog.setOnKeyListener(new CreditRobotBackKeyListener(this));
        resultDialog.show();
    }


    /*
     * 根据产品类型，设置产品color
     * */
    private int getProductColor(int productType) {
        final String enterpriseColor = "#6CBCFF";
        final String personalColor = "#73D380";
        final String bridgeColor = "#00C176";
        final String insuranceColor = "#E27557";
        final String realEstatePawnColor = "#1DA696";
        final String carPawnColor = "#FEAC72";
        // The enterprise colour is both the starting value and the default case, so an unknown
        // type such as 7, or the -1 default, renders as #6CBCFF.
        int color = Color.parseColor(enterpriseColor);
        switch (productType) {
            case PRODUCT_TYPE_ENTERPRISE:
                color = Color.parseColor(enterpriseColor);
                break;
            case PRODUCT_TYPE_PERSONAL:
                color = Color.parseColor(personalColor);
                break;
            case PRODUCT_TYPE_BRIDGE:
                color = Color.parseColor(bridgeColor);
                break;
            case 3:
                color = Color.parseColor(insuranceColor);
                break;
            case 4:
                color = Color.parseColor(realEstatePawnColor);
                break;
            case 5:
                color = Color.parseColor(carPawnColor);
                break;
            default:
                color = Color.parseColor(enterpriseColor);
                break;
        }
        return color;
    }

    /*
    * 根据产品类型，设置标记内容
    * */
    private String getProductLabel(int productType) {
        // Unknown types fall back to the enterprise label, matching getProductColor's fallback.
        String label = "企";
        switch (productType) {
            case PRODUCT_TYPE_ENTERPRISE:
                label = "企";
                break;
            case PRODUCT_TYPE_PERSONAL:
                label = "个";
                break;
            case PRODUCT_TYPE_BRIDGE:
                label = "过";
                break;
            case 3:
                label = "票";
                break;
            case 4:
                label = "房";
                break;
            case 5:
                label = "车";
                break;
            default:
                label = "企";
                break;
        }
        return label;
    }

    /**
     * Lists the ExtAttribute entries from showResultDialog, one string per row.
     */
    class RobotResultAdapter extends BaseAdapter {
        private String[] contents;
        /**
         * Four tag icons cycled by position % 4: row 5 gets index 1, the yellow icon.
         */
        private int[] tagIcons = {R.drawable.ic_robotresult_blue, R.drawable.ic_robotresult_yellow, R.drawable.ic_robotresult_orange, R.drawable.ic_robotresult_red};
        private LayoutInflater inflater;

        public RobotResultAdapter(Context context, String[] contents) {
            this.contents = contents;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return contents.length;
        }

        @Override
        public Object getItem(int position) {
            return contents[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // A recycled row keeps its inflated layout. Background, icon and text are set again on
            // every call, so any new field must also be set on each call.
            if (view == null) {
                view = inflater.inflate(R.layout.item_lv_robotresult_content, null);
            }
            // Even rows get the darker grey and odd rows the lighter one.
            view.setBackgroundColor(position % 2 == 0 ? Color.parseColor("#F1F1F1") : Color.parseColor("#F6F6F6"));
            ImageView tagIcon = (ImageView) view.findViewById(R.id.iv_item_robotresult_tag);
            TextView tvContent = (TextView) view.findViewById(R.id.tv_item_robotresult_content);
            tagIcon.setImageResource(tagIcons[position % 4]);
            tvContent.setText(contents[position]);
            return view;
        }
    }

    /**
     * Takes the views to swap, so it serves both the retry click and the form's OK result; each
     * passes resultLayout out and animRoot in. It resets the title, restarts the animation and
     * sends the same GET again.
     */
    private void reload(View hideView, View showView) {
        titleView.setText("机器人正在推荐产品");
        loadingUtil.crossFade(this, hideView, showView);
        animHelper.start();
        requestStartTime = System.currentTimeMillis();
        requestManager.get(AppConstants.ApiUrls.getCanApplyBusinessUrl(companyInfoId, personInfoId, productType), TAG_GET_CREDIT, netCallback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_FORM) {
            //机器人推荐产品界面
            if (resultCode == Activity.RESULT_OK) {
                // A cancelled form leaves the current result panel on screen.
                reload(resultLayout, animRoot);
            }
        }
    }
}
