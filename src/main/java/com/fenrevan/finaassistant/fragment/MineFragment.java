/*
 * Builds the "mine" tab in two modes, logged-in or guest, with six product rows, a loan-adviser
 * call box, help links and a first-login welcome tip. When the stored login flag is set,
 * onCreateView sends requests for application status, candidate product types and core data, plus
 * the adviser phone for non-partners. All of these go through one shared callback. refreshUi waits
 * until its three loaded flags are all true, then enables only the product rows the server listed.
 * openProductApply turns a tapped row into the application screen, a complete-your-data dialog or
 * the login screen, depending on login state and a status flag. The inflated view tree is kept in
 * rootView and reused whenever the view is recreated.
 */
package com.fenrevan.finaassistant.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.activity.CoreDataActivity;
import com.fenrevan.finaassistant.activity.LoginActivity;
import com.fenrevan.finaassistant.activity.MainActivity;
import com.fenrevan.finaassistant.AppConstants.ApiUrls;
import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.base.BaseFragment;
import com.fenrevan.finaassistant.common.CommonActivity;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.entity.CoreData;
import com.fenrevan.finaassistant.ui.apply.CreateApplyMainActivity;
import com.fenrevan.finaassistant.ui.sign.SignInActivity;
import com.fenrevan.finaassistant.utils.DensityUtils;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.IdCardHelper;
import com.fenrevan.finaassistant.utils.LoadingUtil;
import com.fenrevan.finaassistant.utils.PreferenceUtils;
import com.fenrevan.finaassistant.widget.CircleImageView;
import com.fenrevan.finaassistant.widget.FinaManagerDialog;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Fragment：我的
 */
public class MineFragment extends BaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener{
    /**
     * Request tags let onDestroy cancel each in-flight call by name; each of the five tags belongs
     * to exactly one request method below.
     */
    private static final String phoneTag = "MineFragment.GETPHONE";//获取客户经理电话
    private static final String productTypeTag = "MineFragment.PRODUCTTYPE";//获取可用的产品列表
    private static final String applyTag = "MineFragment.ISAPPLY";
    private static final String coreDataTag = "MineFragment.GETCOREDATA";//核心资料接口
    /**
     * Kept separate from coreDataTag so the on-tap core-data check can be cancelled apart from the
     * initial load, even though both hit the same URL.
     */
    private static final String checkCoreDataTag = "MineFragment.CHECKCOREDATA";//核心资料接口
    private View rootView,topBarView,applyView,helpView,bannerView,refreshView,welcomeTipLayout;
    View takeCallView, toastView;
    private TextView tipText, topRightText;//客户经理提示，顶部栏文字
    TextView nameText,phoneText;//名称，电话
    private ImageView backButton,welcomeTipImage,helpIcon;//图标
    private TextView welcomeTipKnownView;//欢迎提示按钮
    private View lineView;//顶部栏下线
    CircleImageView genderIcon;//性别icon
    private String[] productTypeTitles, productTypeTips;//可用的产品
    LoadingUtil loadingUtil;
    View loadingView, emptyPromptView;//加载动画，空数据提示
    /**
     * One callback instance serves the phone, product-type, apply-status and core-data requests
     * issued from this fragment.
     */
    private ResponseCallback callback = new MineInfoResponseCallback(this,this);
    /**
     * Integer product-type codes from the server; refreshUi maps each code 0 to 5 onto a row
     * position.
     */
    JSONArray candidateProductTypes;//候选产品类型列表
    private LinearLayout productContainer;//产品列表
    /**
     * Indexed by row position, not by product-type code, so entry i always matches
     * productContainer child i.
     */
    private int[] productColorIcons = {R.drawable.product_type_big_qi_color,
            R.drawable.product_type_big_ge_color,
            R.drawable.product_type_big_che_color,
            R.drawable.product_type_big_fang_color,
            R.drawable.product_type_big_guo_color,
            R.drawable.product_type_big_piao_color};//彩色图标
    /**
     * Grey counterparts of productColorIcons in the same row order, used for disabled rows.
     */
    private int[] productIcons = {R.drawable.product_type_big_qi,
            R.drawable.product_type_big_ge,
            R.drawable.product_type_big_che,
            R.drawable.product_type_big_fang,
            R.drawable.product_type_big_guo,
            R.drawable.product_type_big_piao};//灰色图标
    /**
     * Counts taps on the welcome tip button; values 1 and 2 swap the image, and 3 closes the tip.
     */
    int clickCount = 0;
    /**
     * Read by openCoreDataIfNeeded and the third welcome-tip tap through its Status field.
     */
    CoreData coreData = null;
    boolean isPartner = false;
    /**
     * refreshUi checks these three flags and does nothing until all of them are true; the adviser
     * phone request has no such flag.
     */
    boolean applyStatusLoaded = false;
    boolean productTypesLoaded = false;
    boolean coreDataLoaded = false;

    @Override
    public void onDestroy() {
        // Cancelling every tag stops late responses from reaching a fragment that is being
        // destroyed.
        requestManager.cancel(phoneTag);
        requestManager.cancel(productTypeTag);
        requestManager.cancel(applyTag);
        requestManager.cancel(coreDataTag);
        requestManager.cancel(checkCoreDataTag);
        super.onDestroy();
    }

    final void refreshUi() {
        // 所有请求都返回后才刷新界面
        if(!productTypesLoaded || !applyStatusLoaded || !coreDataLoaded)
            return;

        // 设置顶部menu
        backButton.setImageResource(R.drawable.menubutton);
        // 隐藏空数据提示
        emptyPromptView.setVisibility(View.GONE);

        // 产品列表默认不可用，灰色状态，得到候选产品列表后设置为可用
        //      先全部设置不可用，然后根据候选产品ID列表，启用候选产品
        for (int i = 0; i < productContainer.getChildCount(); i++) {
            // First pass resets all six rows to hidden, disabled and grey, so rows dropped from a
            // newer server list do not stay visible.
            RelativeLayout relativeLayout = (RelativeLayout)productContainer.getChildAt(i);
            relativeLayout.setEnabled(false);
            relativeLayout.setVisibility(View.GONE);
            ImageView imageView = (ImageView) relativeLayout.findViewById(R.id.iv_mine_icon);
            imageView.setImageResource(productIcons[i]);
        }
        // Codes map to row positions as 0→0, 1→1, 2→4, 3→5, 4→3 and 5→2. For example, code 3 shows
        // row 5 in colour. Codes outside 0 to 5 are skipped.
        for(int i = 0 ; i < candidateProductTypes.length() ; i++){
            try {
                int len = candidateProductTypes.getInt(i);
                if(len == 0){
                    RelativeLayout relativeLayout = (RelativeLayout)productContainer.getChildAt(0);
                    relativeLayout.setEnabled(true);
                    relativeLayout.setVisibility(View.VISIBLE);
                    ImageView imageView = (ImageView) relativeLayout.findViewById(R.id.iv_mine_icon);
                    imageView.setImageResource(productColorIcons[0]);
                }
                else if(len == 1){
                    RelativeLayout relativeLayout = (RelativeLayout)productContainer.getChildAt(1);
                    relativeLayout.setEnabled(true);
                    relativeLayout.setVisibility(View.VISIBLE);
                    ImageView imageView = (ImageView) relativeLayout.findViewById(R.id.iv_mine_icon);
                    imageView.setImageResource(productColorIcons[1]);
                }
                else if(len == 2){
                    RelativeLayout relativeLayout = (RelativeLayout)productContainer.getChildAt(4);
                    relativeLayout.setEnabled(true);
                    relativeLayout.setVisibility(View.VISIBLE);
                    ImageView imageView = (ImageView) relativeLayout.findViewById(R.id.iv_mine_icon);
                    imageView.setImageResource(productColorIcons[4]);
                }
                else if(len == 3){
                    RelativeLayout relativeLayout = (RelativeLayout)productContainer.getChildAt(5);
                    relativeLayout.setEnabled(true);
                    relativeLayout.setVisibility(View.VISIBLE);
                    ImageView imageView = (ImageView) relativeLayout.findViewById(R.id.iv_mine_icon);
                    imageView.setImageResource(productColorIcons[5]);
                }
                else if(len == 4){
                    RelativeLayout relativeLayout = (RelativeLayout)productContainer.getChildAt(3);
                    relativeLayout.setEnabled(true);
                    relativeLayout.setVisibility(View.VISIBLE);
                    ImageView imageView = (ImageView) relativeLayout.findViewById(R.id.iv_mine_icon);
                    imageView.setImageResource(productColorIcons[3]);
                }
                else if(len == 5){
                    RelativeLayout relativeLayout = (RelativeLayout)productContainer.getChildAt(2);
                    relativeLayout.setEnabled(true);
                    relativeLayout.setVisibility(View.VISIBLE);
                    ImageView imageView = (ImageView) relativeLayout.findViewById(R.id.iv_mine_icon);
                    imageView.setImageResource(productColorIcons[2]);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // While the toast view is showing, every row is greyed and disabled again but keeps the
        // visibility set above, so allowed products stay listed yet cannot be tapped.
        if(toastView.getVisibility() == View.VISIBLE){
            for (int i = 0; i < productContainer.getChildCount(); i++) {
                RelativeLayout relativeLayout = (RelativeLayout)productContainer.getChildAt(i);
                relativeLayout.setEnabled(false);
                ImageView imageView = (ImageView) relativeLayout.findViewById(R.id.iv_mine_icon);
                imageView.setImageResource(productIcons[i]);
            }
        }
        // The welcome tip is shown before the core-data check. For a first login,
        // openCoreDataIfNeeded skips opening and the third tip tap opens core data instead.
        showWelcomeTip();
        openCoreDataIfNeeded();
        loadingView.setVisibility(View.GONE);
    }

    /**
     * 绑定重新刷新
     */
    final void bindRefresh() {
        // Switches the loading and empty-prompt views through LoadingUtil, then makes the refresh
        // button retry through MineRefreshClickListener.
        loadingUtil.toggleView(true, false,loadingView, emptyPromptView);
        refreshView.setOnClickListener(new MineRefreshClickListener(this));
    }




    //登录后打开核心资料

    private void openCoreDataIfNeeded() {
        // The first-login flag lives in the "USERFIRSTLOGIN" preference file, keyed by the stored
        // user id, and defaults to true when absent.
        boolean isFirst;
        isFirst = PreferenceUtils.getBoolean(getActivity(), "USERFIRSTLOGIN",       // 是否是用户第一次登陆提示文件名
                PreferenceUtils.getString(getActivity(), "UserInfo", "USERID", ""),true);
        // Core data opens automatically only after the welcome tip has been dismissed, only while
        // Status is false, and only while MainActivity's isActive is set.
        if (!isFirst && !coreData.Status && ((MainActivity)getActivity()).isActive) {
            Intent intent = new Intent(getActivity(), CoreDataActivity.class);
            // A backType of 1 and the user id go to CoreDataActivity, which slides in from the
            // bottom.
            intent.putExtra("backType", 1);
            intent.putExtra("CustomerPersonInfoId", PreferenceUtils.getString(getActivity(), "UserInfo", "USERID", ""));
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.enter_bottom, R.anim.empty);
        }
        ((MainActivity)getActivity()).isActive = false;
    }

    private void showWelcomeTip() {
        if (getActivity() != null) {
            //欢迎提示初始化
            boolean isFirst;
            isFirst = PreferenceUtils.getBoolean(getActivity(), "USERFIRSTLOGIN",       // 是否是用户第一次登陆提示文件名
                    PreferenceUtils.getString(getActivity(), "UserInfo", "USERID", ""),true);
            // The welcome layout is looked up every call but only made visible while the
            // first-login flag is still true.
            welcomeTipLayout = rootView.findViewById(R.id.rl_welcome_tip);
            if (isFirst) {
                welcomeTipImage = (ImageView) rootView.findViewById(R.id.iv_welcome_tip);
                welcomeTipKnownView = (TextView) rootView.findViewById(R.id.welcome_tip_kown);
                welcomeTipLayout.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage("drawable://2130838343", welcomeTipImage);
                // Taps on the "got it" button advance the tip through onClick's clickCount steps.
                welcomeTipKnownView.setOnClickListener(this);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 初始化rootView
        if (rootView == null) {
            // Inflating only once keeps every field bound in initViews valid when the fragment
            // recreates its view.
            rootView = inflater.inflate(R.layout.fg_mine, container, false);
            initViews();
        }

        // 缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            // A cached view still attached to an old container must be detached, or returning it
            // would fail with a view-already-has-parent error.
            parent.removeView(rootView);
        }
        // 登陆后进行请求：1.用户的申请状态 2.可用的产品 3.核心资料 4.对应的客户经理电话
        if (PreferenceUtils.getBoolean(getActivity(), "UserInfo", "LOGINSTATUS", false)) {
            // Shows the loading view and a different top-left icon until refreshUi swaps the menu
            // icon back once all data is in.
            loadingView.setVisibility(View.VISIBLE);
            backButton.setImageResource(R.drawable.ic_top_left_normal);
            requestApplyStatus();
            requestProductTypes();
            requestCoreData();

            // Partners get a fixed hotline from initHeaderState, so no adviser-phone request is
            // sent for them.
            if (PreferenceUtils.getBoolean(getActivity(), "UserInfo", "ISPARTNER", false)) {
                isPartner = true;
            } else {
                requestOwnerPhone();
            }
            Log.i("111", "ISPARTNER = " + PreferenceUtils.getBoolean(getActivity(), "UserInfo", "ISPARTNER", false));
        }
        return rootView;
    }

    /**
     * 初始化顶部栏，产品列表，客户经理，帮助
     */
    private void initViews() {
        // Product rows must exist before initHeaderState and bindClickListeners, which use views
        // located here.
        initProductViews();
        initHeaderState();
        bindClickListeners();
    }

    /**
     * 初始化产品列表
     */
    private void initProductViews() {
        // 初始化顶部
        topBarView = rootView.findViewById(R.id.top_bar_rv);
        // Alpha 0 gives a fully transparent top bar so the header background shows through.
        topBarView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        backButton = (ImageView)rootView.findViewById(R.id.top_back);
        // Padding is 10dp left and right and 18dp top and bottom, converted to pixels for the
        // current screen density.
        backButton.setPadding(DensityUtils.dpToPx(getActivity(), 10), DensityUtils.dpToPx(getActivity(), 18)
                , DensityUtils.dpToPx(getActivity(), 10), DensityUtils.dpToPx(getActivity(), 18));
        backButton.setBackgroundResource(0);

        helpIcon = (ImageView) rootView.findViewById(R.id.iv_help);
        topRightText = (TextView) rootView.findViewById(R.id.tv_top_right);
        lineView = rootView.findViewById(R.id.line_view);
        helpIcon.setVisibility(View.GONE);
        lineView.setVisibility(View.GONE);

        // 初始化信息/帮助/banner
        applyView = rootView.findViewById(R.id.rl_mine_apply);//申请
        toastView = rootView.findViewById(R.id.tv_mine_toast);//提示
        productContainer = (LinearLayout)rootView.findViewById(R.id.lv_product_container);//产品列表
        takeCallView = rootView.findViewById(R.id.rl_take_call);//拨打客户经理电话
        genderIcon = (CircleImageView)rootView.findViewById(R.id.iv_gender_icon);//性别icon
        tipText = (TextView)rootView.findViewById(R.id.tv_tip);//客户经理
        phoneText = (TextView)rootView.findViewById(R.id.tv_phone);//客户经理电话号码
        nameText = (TextView)rootView.findViewById(R.id.tv_name);//客户经理名字
        helpView = rootView.findViewById(R.id.rl_mine_help);//帮助
        bannerView = rootView.findViewById(R.id.iv_mine_banar);//图片，跳转到帮助中心

        // 初始化产品列表
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // The title and tip arrays must each have six entries to match the two icon arrays and the
        // getChildAt(4) and getChildAt(5) calls below.
        productTypeTitles = getResources().getStringArray(R.array.productTypeTitles);
        productTypeTips = getResources().getStringArray(R.array.productTypeTips);
        for (int i = 0; i < productTypeTitles.length; i++) {
            View itemView = inflater.inflate(R.layout.item_lv_mine, null);
            ImageView iconImg = (ImageView) itemView.findViewById(R.id.iv_mine_icon);
            TextView titleTv = (TextView) itemView.findViewById(R.id.tv_mine_title);
            TextView tipTv = (TextView) itemView.findViewById(R.id.tv_mine_tip);
            // The row id is the loop index 0 to 5, which onClick and openProductApply use as the
            // row position.
            itemView.setId(i);
            itemView.setOnClickListener(this);
            iconImg.setImageResource(productColorIcons[i]);
            titleTv.setText(productTypeTitles[i]);
            tipTv.setText(productTypeTips[i]);
            productContainer.addView(itemView);
        }
        // Rows 4 and 5 start hidden; refreshUi shows them only when the server lists codes 2 or 3.
        productContainer.getChildAt(4).setVisibility(View.GONE);
        productContainer.getChildAt(5).setVisibility(View.GONE);
    }

    private void initHeaderState() {
        // 初始化顶部栏文字及客户经理框
        topRightText.setText("签到");
        topRightText.setVisibility(View.VISIBLE);
        topRightText.setBackgroundColor(Color.parseColor("#00000000"));
        topRightText.setTextColor(Color.parseColor("#ffffff"));
        // The loading, empty-prompt and refresh views and loadingUtil are only looked up on the
        // logged-in path.
        if(PreferenceUtils.getBoolean(getActivity(), "UserInfo", "LOGINSTATUS", false)){
            loadingUtil = new LoadingUtil(getActivity());
            loadingView = rootView.findViewById(R.id.rl_apply_loading);
            loadingView.setVisibility(View.VISIBLE);
            emptyPromptView = rootView.findViewById(R.id.layout_prompt_empty2);
            refreshView = rootView.findViewById(R.id.tv_prompt_empty_refresh);
            //已登录状态下，客户经理框初始显示
            genderIcon.setImageResource(R.drawable.ic_phone_login);
            tipText.setText("借款顾问");
            takeCallView.setOnClickListener(this);
            if(PreferenceUtils.getBoolean(getActivity(), "UserInfo", "ISPARTNER", false)){
                // Partners see a fixed number here because requestOwnerPhone is never sent for
                // them.
                phoneText.setText("4000-000-100");
            }
        }
        else {
            // 未登录状态下，客户经理框初始显示
            backButton.setImageResource(R.drawable.menubutton);
            genderIcon.setImageResource(R.drawable.ic_phone_nologin);
            tipText.setText("借款热线");
            phoneText.setText("4000-000-200");
            takeCallView.setOnClickListener(this);
        }
    }

    final void requestCoreData() {
        // The URL is built from the stored user id, which is empty if none has been saved.
        requestManager.get(ApiUrls.getCustomerCoreDatasUrl(PreferenceUtils.getString(getActivity(), "UserInfo", "USERID", "")), coreDataTag, callback);
    }

    final void requestApplyStatus() {
        // 请求用户申请的状态
        String url = "https://www.finance-api.example/api_v2/CreditApplication/AppCustomer?StatusRange=-3,-2,0,1,2&Paging.PageSize=1&Paging.CurrentPage=1";
        requestManager.get(url, applyTag, callback);
    }

    final void requestOwnerPhone() {
        // Guarded again here so a call made after isPartner is set sends nothing.
        if (!isPartner) {
            // 请求用户获取客户经理电话
            requestManager.get("https://www.finance-api.example/api_v2/Customer/Self/OwnerPerson?CustomerPersonInfoId=" +
                    PreferenceUtils.getString(getActivity(), "UserInfo", "USERID", ""), phoneTag, callback);
        }
    }

    final void requestProductTypes() {
        // 请求用户对应的产品选项
        requestManager.get("https://www.finance-api.example/api_v2/FundProduct/GetAllCandidateProductTypesForAppUser?customerPersonInfoId=" +
                PreferenceUtils.getString(getActivity(), "UserInfo", "USERID", ""), productTypeTag, callback);
    }

    /**
     * 点击事件绑定
     */
    private void bindClickListeners() {
        // Each listener dispatches into onClick by view id.
        backButton.setOnClickListener(this);
        applyView.setOnClickListener(this);
        helpView.setOnClickListener(this);
        bannerView.setOnClickListener(this);
        topRightText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                // 点击icon打开侧滑栏
                ((MainActivity)getActivity()).toggleDrawer();
                break;
            case R.id.tv_top_right:
                // [未登录]点击icon跳转登录；[已登录]点击icon跳转至签到
                if (!PreferenceUtils.getBoolean(getActivity(), "UserInfo", "LOGINSTATUS", false)) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), SignInActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_mine_apply:
                //  [未登录]跳转登录页;[已登录]点击后跳转借款
                openApply();
                break;
            case R.id.iv_mine_banar://Banner点击跳转到帮助中心
            case R.id.rl_mine_help://点击跳转到帮助中心
                // The banner and the help row share this case, and both open CommonActivity with
                // fragment key 9 and a fixed title.
                Intent newsIntent = new Intent(getActivity(), CommonActivity.class);
                newsIntent.putExtra("fg_key", 9);
                newsIntent.putExtra("title", "如何轻松三四步，快速借到钱");
                getActivity().startActivity(newsIntent);
                break;
            case R.id.rl_take_call:
                // 拨打客户经理电话
                showCallDialog();
                break;
            // These cases catch the product rows, whose ids were set to 0 to 5 in
            // initProductViews.
            case 0:case 1:case 2:case 3:case 4:case 5:
                // 未登录跳转登录页，已登录则验证后打开产品申请页
                if (!PreferenceUtils.getBoolean(getActivity(), "UserInfo", "LOGINSTATUS", false)) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    // A logged-in tap hands the activity and a MineVerifyCallback holding the
                    // tapped row to IdCardHelper.fetchIdCard.
                    IdCardHelper.fetchIdCard((BaseActivity) getActivity(), new MineVerifyCallback(this,v));
                }
                break;
            case R.id.welcome_tip_kown://欢迎界面 3次点击
                // Taps after the third do nothing further, because the layout is gone by then.
                clickCount++;
                if (clickCount == 1) {
                    ImageLoader.getInstance().displayImage("drawable://2130838344", welcomeTipImage);
                } else if(clickCount == 2) {
                    ImageLoader.getInstance().displayImage("drawable://2130838345", welcomeTipImage);
                } else if (clickCount == 3) {
                    welcomeTipLayout.setVisibility(View.GONE);
                    // Writing false for this user's key stops the tip from showing again and lets
                    // openCoreDataIfNeeded run on later refreshes.
                    PreferenceUtils.putBoolean(getActivity(), "USERFIRSTLOGIN",       // 是否是用户第一次登陆提示文件名
                            PreferenceUtils.getString(getActivity(), "UserInfo", "USERID", ""),false);
                    ((MainActivity)getActivity()).drawerLayout.setDrawerLockMode(0);
                    // Once the tip is closed, core data opens immediately when its Status is
                    // false, mirroring openCoreDataIfNeeded.
                    if (!coreData.Status) {
                        Intent intent = new Intent(getActivity(), CoreDataActivity.class);
                        intent.putExtra("backType", 1);
                        intent.putExtra("CustomerPersonInfoId", PreferenceUtils.getString(getActivity(), "UserInfo", "USERID", ""));
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.enter_bottom, R.anim.empty);
                    }
                }
                break;
        }
    }

    /**
     * 检测核心数据是否已经填写
     */
    final void checkCoreData(View v) {
        // A loading dialog covers the fresh core-data request, which carries the tapped row view
        // and parses the response into CoreData.
        DialogUtils.showLoading(getActivity(), null, "加载中...");
        requestManager.get(
                ApiUrls.getCustomerCoreDatasUrl(PreferenceUtils.getString(getActivity(), "UserInfo", "USERID", "")),
                checkCoreDataTag,
                new MineCoreDataCallback(this,this,CoreData.class,v)
        );
    }

    private void openApply() {
        if (!PreferenceUtils.getBoolean(getActivity(), "UserInfo", "LOGINSTATUS", false)) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            ((MainActivity)getActivity()).onItemSelected(1);
        }
    }

    final void openProductApply(View v, boolean status) {
        // Status true with login opens the application screen. Status false with login shows the
        // complete-data dialog. No login, whatever the status, goes to the login screen.
        if (PreferenceUtils.getBoolean(getActivity(), "UserInfo", "LOGINSTATUS", false) && status) {
            // 按产品类型打开借款申请页
            int productType = - 1;
            int position = v.getId();
            // This undoes the mapping in refreshUi, turning a row position back into a
            // product-type code. For example, row 2 gives code 5 and row 4 gives code 2. An id
            // outside 0 to 5 leaves the code at -1.
            switch (position) {
                case 0: productType = 0; break;
                case 1: productType = 1; break;
                case 2: productType = 5; break;
                case 3: productType = 4; break;
                case 4: productType = 2; break;
                case 5: productType = 3; break;
            }
            Intent intent = new Intent(getActivity(), CreateApplyMainActivity.class);
            intent.putExtra("productType", productType);
            // The title is taken by row position, so it matches the text shown on the tapped row.
            intent.putExtra("title", productTypeTitles[position]);
            startActivity(intent);
        } else if (PreferenceUtils.getBoolean(getActivity(), "UserInfo", "LOGINSTATUS", false) && !status) {
            showCompleteInfoDialog();
        } else {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }

    /**
     * 点击需补充核心数据提示dialog
     */
    private void showCompleteInfoDialog() {
        // "Later" only dismisses the dialog, while "Complete" goes through
        // OpenCoreDataClickListener.
        DialogUtils.showConfirmDialog(getActivity(),
                "请完善您的核心资信数据后创建借款申请",
                "稍后完善","完善",
                new MineDismissClickListener(this),
                new OpenCoreDataClickListener(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
    }

    private void showCallDialog() {
        FinaManagerDialog.Builder builder = new FinaManagerDialog.Builder(getActivity());
        // The dialog shows whatever number phoneText holds at the moment of the tap, so it may be
        // the guest hotline, the partner hotline or another number written into that view.
        builder.setMessage("" + phoneText.getText().toString())
                .setNegativeButton("取消",new DismissClickListener(this))
                .setPositiveButton("拨打",new DialCallListener(this));
        Dialog dialog =  builder.create();
        // Touching outside cancels the dialog, just like the cancel button.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
