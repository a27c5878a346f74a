/*
 * Shows a paged, pull-to-refresh list of questionnaire products for one customer and opens the
 * chosen product's questionnaire as an H5 page. initViews wires the views, reads the customer
 * details from the launching Intent, requests page 1 and registers a listener on the
 * application-wide location client. A row tap first checks for a location fix no older than 15
 * minutes in the "location" preferences, and starts the location client when there is none. When a
 * fresh fix is already saved, openQuestionnaire runs straight away and packs the product, location
 * and customer fields into JSON for H5Utils before opening the page. List requests carry a pull-up
 * or pull-down tag, so onDestroy can cancel them.
 */
package com.fenrevan.finaassistant.ui.questionnaire;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocationListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.ui.h5.activity.H5JIMUActivity;
import com.fenrevan.finaassistant.ui.questionnaire.adapter.ProductAdapter;
import com.fenrevan.finaassistant.ui.questionnaire.entity.QuesitionnaireProduct;
import com.fenrevan.finaassistant.utils.DensityUtils;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.H5Utils;
import com.fenrevan.finaassistant.utils.MyApplication;
import com.fenrevan.finaassistant.widget.TransitionLayout;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品问卷
 */
public class BorrowerSurveyActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView>, TransitionLayout.OnReloadListener {
    /**
     * Tags let requestManager tell a page-append load from a refresh load, and let onDestroy
     * cancel each by name.
     */
    private static final String TAG_PULL_UP = "BorrowerSurveyActivity.UP";
    private static final String TAG_PULL_DOWN = "BorrowerSurveyActivity.DOWN";
    /**
     * Intent extra keys a caller uses to pass the customer; the phone number is read under the
     * literal key "PhoneNumber" instead.
     */
    public static final String KEY_CUSTOMER_PERSON_INFO_ID = "CustomerPersonInfoId";
    public static final String KEY_ID_CARD = "idCard";
    public static final String KEY_USER_NAME = "userName";
    private TextView titleView;
    private ImageView backButton;
    private TextView topRightView;
    private String customerPersonInfoId;
    private String idCard;
    private String userName;
    private String phoneNumber;
    /**
     * Row position of the last tapped item as the list reports it. It is one higher than the
     * matching index in products, and it is kept in a field because openQuestionnaire may run
     * later than the tap.
     */
    private int selectedPosition;
    private static final String TAG_GET_POSITION = "BorrowerSurveyActivity.GET_POSITION";
    PullToRefreshListView listView;
    TransitionLayout transitionLayout;
    /**
     * The same list instance is handed to ProductAdapter, so the rows shown come from whatever
     * this list holds.
     */
    List<QuesitionnaireProduct.Data> products;
    ProductAdapter adapter;
    /**
     * Page counter for paging; onReload sets it to 1 and a pull-up asks for currentPage + 1.
     */
    int currentPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questionnaire_borrower_survey);
        initViews();
    }

    protected void initViews() {
        backButton = (ImageView) findViewById(R.id.top_back);
        titleView = (TextView) findViewById(R.id.top_title);
        topRightView = (TextView) findViewById(R.id.tv_top_right);
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        transitionLayout = (TransitionLayout) findViewById(R.id.transitionLayout);

        backButton.setOnClickListener(this);
        topRightView.setOnClickListener(this);

        backButton.setImageResource(R.drawable.arrow_topback);
        backButton.setPadding(DensityUtils.dpToPx(this, 10.0F), DensityUtils.dpToPx(this, 9.0F),
                DensityUtils.dpToPx(this, 10.0F), DensityUtils.dpToPx(this, 11.0F));
        titleView.setText("产品问卷");
        topRightView.setText("调查记录");
        topRightView.setVisibility(View.VISIBLE);

        transitionLayout.setOnReloadListener(this);

        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);

        products = new ArrayList<>();
        adapter = new ProductAdapter(this, products);
        listView.setAdapter(adapter);

        // The extras are read before the first request because loadProducts puts
        // customerPersonInfoId into the URL.
        customerPersonInfoId = getIntent().getStringExtra(KEY_CUSTOMER_PERSON_INFO_ID);
        idCard = getIntent().getStringExtra(KEY_ID_CARD);
        userName = getIntent().getStringExtra(KEY_USER_NAME);
        phoneNumber = getIntent().getStringExtra("PhoneNumber");
        // The first load is tagged as a pull-down, the same as a refresh.
        loadProducts(1, TAG_PULL_DOWN);
        // The location client is a static, app-wide object, so this listener must be removed in
        // onDestroy or the client keeps calling into a finished activity.
        MyApplication.locationClient.registerLocationListener(locationListener);
    }

    @Override
    protected void onDestroy() {
        // Cancelling by tag stops pending responses from reaching this activity after it is
        // destroyed.
        requestManager.cancel(TAG_PULL_UP);
        requestManager.cancel(TAG_PULL_DOWN);
        requestManager.cancel(TAG_GET_POSITION);
        MyApplication.locationClient.unRegisterLocationListener(locationListener);
        super.onDestroy();
    }

    private void loadProducts(int requestPage, String tag) {
        // Page size is fixed at 20 and isCustomer is always true; for example, requestPage 3
        // produces Paging.CurrentPage=3.
        String apiUrl = String.format("http://www.loanportal.example/api_v2/FundProJiMuQuestionnaire/GetQuestionnaireProductList?isCustomer=%s&CustomerPersonInfoId=%s&Paging.PageSize=20&Paging.CurrentPage=%s",
                true, customerPersonInfoId, requestPage + "");
        requestManager.get(apiUrl, tag, responseCallback);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.tv_top_right:
                // Opens the customer's past survey records, passing the same customer id on.
                Intent it = new Intent(this, InvestigationRecordActivity.class);
                it.putExtra(InvestigationRecordActivity.KEY_CUSTOMER_PERSON_INFO_ID, customerPersonInfoId);
                startActivity(it);
                break;
        }
    }


    @Override
    public void onReload() {
        // Starts over from page 1 and shows the loading state while the request runs.
        currentPage = 1;
        transitionLayout.showLoading();
        loadProducts(1, TAG_PULL_DOWN);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadProducts(1, TAG_PULL_DOWN);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Appends the next page, for example page 3 when currentPage is 2.
        loadProducts(currentPage + 1, TAG_PULL_UP);
    }

    /**
     * One callback object handles every product-list response, whichever tag the request carried.
     */
    ResponseCallback responseCallback = new SurveyResponseCallback(this, this);

    /**
     * canClick blocks repeated taps while a questionnaire is being opened; waitingLocation marks
     * that a tap is waiting for a location fix.
     */
    boolean canClick = true;
    boolean waitingLocation = false;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // Only the first tap gets through; inside this class, canClick becomes true again only in
        // the delayed task at the end of openQuestionnaire.
        if (canClick) {
            canClick = false;
        } else {
            return;
        }
        selectedPosition = pos;
        SharedPreferences locSp = getSharedPreferences("location", Context.MODE_PRIVATE);
        // A saved fix counts only while it is less than 15 minutes old (900000 ms). For example,
        // locTime 10:00 still passes at 10:14 but not at 10:16. Otherwise a progress dialog is
        // shown and the location client is started.
        if (locSp.getBoolean("isLocOk", false)) {
            long time = locSp.getLong("locTime", 0);
            if (System.currentTimeMillis() < time + 15 * 60 * 1000) {
                openQuestionnaire();
                return;
            } else {
                DialogUtils.showProgress(this, null, "定位中...");
                waitingLocation = true;
                MyApplication.locationClient.start();
            }
        } else {
            DialogUtils.showProgress(this, null, "定位中...");
            waitingLocation = true;
            MyApplication.locationClient.start();
        }
    }

    /**
     * Builds the JSON for the questionnaire page from the tapped product, the saved location (each
     * field defaults to "") and this activity's customer fields. It then opens the page and
     * re-enables taps two seconds later.
     */
    final void openQuestionnaire() {
        SharedPreferences spLoc = getSharedPreferences("location", Context.MODE_PRIVATE);
        JSONObject json = new JSONObject();
        try {
            // The list reports positions one higher than the products index, so tapping the first
            // product gives position 1 and reads index 0.
            json.put("ProductName", products.get(selectedPosition - 1).ProductName);
            json.put("FundProductId", products.get(selectedPosition - 1).FundProductId);
            json.put("ProductType", products.get(selectedPosition - 1).ProductType);
            String QuestionaireUrl = products.get(selectedPosition - 1).QuestionaireUrl;
            // Only the text after the last slash is sent; for example "a/b/Survey1" becomes
            // "Survey1". A null, empty or slash-free URL sends "".
            if (StringUtils.isNotEmpty(QuestionaireUrl) && QuestionaireUrl.contains("/")) {
                json.put("QuestionaireUrl", QuestionaireUrl.substring(QuestionaireUrl.lastIndexOf("/") + 1));
            } else {
                json.put("QuestionaireUrl", "");
            }
            json.put("Latitude", spLoc.getString("Latitude", ""));
            json.put("Longitude", spLoc.getString("Longitude", ""));
            json.put("ProvinceId", spLoc.getString("ProvinceId", ""));
            json.put("CityId", spLoc.getString("CityId", ""));
            json.put("CourtyId", spLoc.getString("CountyId", ""));
            json.put("Address", spLoc.getString("Address", ""));
            json.put("CustomerPersonInfoId", customerPersonInfoId);
            json.put("PhoneNum", phoneNumber);
            json.put("PersonName", userName);
            json.put("Age", age);
            H5Utils.setUrl(json.toString());
            // A null URL becomes "", so the page name is "Questionnaire/". A URL without a slash
            // is used whole, since lastIndexOf gives -1 and substring starts at 0.
            String pageUrl = StringUtils.defaultString(QuestionaireUrl);
            H5Utils.openPage(BorrowerSurveyActivity.this, false, "", "Questionnaire/" + pageUrl.substring(pageUrl.lastIndexOf("/") + 1), H5JIMUActivity.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The two-second delay keeps a quick second tap from opening the page twice.
        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        canClick = true;
                    }
                },
                2000);
    }

    /**
     * The listener is built with this activity; initViews registers it and onDestroy unregisters
     * it.
     */
    private BDLocationListener locationListener = new BorrowerLocationListener(this);

    /**
     * Age value written into the questionnaire JSON; it starts as the empty string.
     */
    String age = "";
}
