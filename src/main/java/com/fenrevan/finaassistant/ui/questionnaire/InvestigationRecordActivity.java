/*
 * Lists a customer's questionnaire records page by page and reopens a chosen record's result as an
 * H5 page. The isQuery extra picks one of two modes. In the normal mode the record list shows a
 * button that leads to the name search screen. In query mode that button is hidden and the records
 * are filtered by a product name. loadRecords builds the request URL from the customer id and the
 * optional name filter, and a single callback object handles every list response. Tapping a row
 * copies that record's fields into JSON for H5Utils and opens the matching result page, with a
 * two-second guard against repeated taps.
 */
package com.fenrevan.finaassistant.ui.questionnaire;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.ui.h5.activity.H5JIMUActivity;
import com.fenrevan.finaassistant.ui.questionnaire.adapter.RecordAdapter;
import com.fenrevan.finaassistant.ui.questionnaire.entity.Record;
import com.fenrevan.finaassistant.utils.DensityUtils;
import com.fenrevan.finaassistant.utils.H5Utils;
import com.fenrevan.finaassistant.widget.TransitionLayout;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调查记录
 */
public class InvestigationRecordActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView>, TransitionLayout.OnReloadListener {
    /**
     * Intent extra keys; QuesistionnareQuery sets all three when it opens a query result list.
     */
    public static final String KEY_CUSTOMER_PERSON_INFO_ID = "CustomerPersonInfoId";
    public static final String KEY_FUND_PRODUCT_NAME = "FundProductName";
    public static final String KEY_IS_QUERY = "isQuery";
    private static final String TAG_UP = "InvestigationRecordActivity.UP";
    private static final String TAG_DOWN = "InvestigationRecordActivity.DOWN";
    private String customerPersonInfoId;
    private String fundProductName;
    private TextView titleView, rightButton;
    PullToRefreshListView listView;
    RecordAdapter adapter;
    /**
     * The same list instance is handed to RecordAdapter, so the rows shown come from this list.
     */
    public List<Record.Data> records;
    private ImageView backButton;
    TransitionLayout transitionLayout;
    /**
     * Page counter for paging; onReload sets it back to 1.
     */
    int currentPage = 1;
    boolean isQuery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questionnaire_investigation_record);
        initViews();
    }

    protected void initViews() {
        backButton = (ImageView) findViewById(R.id.top_back);
        titleView = (TextView) findViewById(R.id.top_title);
        rightButton = (TextView) findViewById(R.id.tv_top_right);
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        transitionLayout = (TransitionLayout) findViewById(R.id.transitionLayout);

        // Query mode hides the search button, so a result list cannot open another search, and it
        // changes the title.
        isQuery = getIntent().getBooleanExtra(KEY_IS_QUERY, false);
        rightButton.setText("查询");
        rightButton.setVisibility(isQuery ? View.GONE : View.VISIBLE);

        backButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        backButton.setImageResource(R.drawable.arrow_topback);
        backButton.setPadding(DensityUtils.dpToPx(this, 10.0F), DensityUtils.dpToPx(this, 9.0F),
                DensityUtils.dpToPx(this, 10.0F), DensityUtils.dpToPx(this, 11.0F));
        titleView.setText(isQuery ? "查询结果" : "调查记录");

        transitionLayout.setOnReloadListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);

        records = new ArrayList<>();
        adapter = new RecordAdapter(this, records);
        listView.setAdapter(adapter);

        // Both extras are read before the first request because loadRecords puts them into the
        // URL.
        customerPersonInfoId = getIntent().getStringExtra(KEY_CUSTOMER_PERSON_INFO_ID);
        fundProductName = getIntent().getStringExtra(KEY_FUND_PRODUCT_NAME);
        loadRecords(1, TAG_DOWN);
    }

    private void loadRecords(int requestPage, String tag) {
        // Builds the record query with a fixed page size of 20; for example, page 2 adds
        // "&Paging.CurrentPage=2". The customer id and the name are URI-encoded.
        StringBuilder sb = new StringBuilder("http://www.loanportal.example/api_v2/FundProJiMuQuestionnaireV3/FundProductQuestUserRecord?Paging.PageSize=20");
        sb.append("&Paging.CurrentPage=");
        sb.append(requestPage);
        sb.append("&CustomerPersonInfoId=");
        sb.append(Uri.encode(customerPersonInfoId));
        // The name filter is added only when it is non-empty, so an empty search returns all of
        // the customer's records.
        if (!TextUtils.isEmpty(fundProductName)) {
            sb.append("&FundProductName=");
            sb.append(Uri.encode(fundProductName));
        }
        requestManager.get(sb.toString(), tag, responseCallback);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.tv_top_right:
                Intent it = new Intent(this, QuesistionnareQuery.class);
                // Passes the customer id on so the search screen can forward it to the result
                // list.
                it.putExtra(KEY_CUSTOMER_PERSON_INFO_ID, customerPersonInfoId);
                startActivity(it);
                break;
        }
    }


    @Override
    public void onReload() {
        // Starts over from page 1 and shows the loading state while the request runs.
        currentPage = 1;
        transitionLayout.showLoading();
        loadRecords(1, TAG_DOWN);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadRecords(1, TAG_DOWN);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Asks for the page after currentPage, for example page 3 when currentPage is 2.
        loadRecords(currentPage + 1, TAG_DOWN);
    }

    /**
     * One callback object handles every record-list response.
     */
    private ResponseCallback responseCallback = new InvestigationRecordCallback(this, this);

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // Only the first tap gets through; the delayed task below sets canClick back to true after
        // two seconds.
        if (canClick) {
            canClick = false;
        } else {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            // The list reports positions one higher than the records index, so the first row, at
            // position 1, reads index 0.
            json.put("Address", records.get(pos - 1).Address);
            json.put("CityId", records.get(pos - 1).CityId);
            json.put("CourtyId", records.get(pos - 1).CourtyId);
            json.put("CreateTime", records.get(pos - 1).CreateTime);
            json.put("FundProductId", records.get(pos - 1).FundProductId);
            json.put("FundProductQuestUserRecordId", records.get(pos - 1).FundProductQuestUserRecordId);
            json.put("Latitude", records.get(pos - 1).Latitude);
            json.put("Longitude", records.get(pos - 1).Longitude);
            json.put("OperatoruserId", records.get(pos - 1).OperatoruserId);
            json.put("PersonName", records.get(pos - 1).PersonName);
            json.put("PhoneNum", records.get(pos - 1).PhoneNum);
            json.put("ProductName", records.get(pos - 1).ProductName);
            json.put("ProvinceId", records.get(pos - 1).ProvinceId);
            json.put("CustomerPersonInfoId", records.get(pos - 1).CustomerPersonInfoId);
            // A null URL becomes "", so the substring calls below work on a non-null string.
            String QuestionaireUrl = StringUtils.defaultString(records.get(pos - 1).QuestionaireUrl);
            if (StringUtils.isNotEmpty(QuestionaireUrl) && QuestionaireUrl.contains("/")) {
                // The last path segment plus "Result" names the result page; for example
                // "a/b/Survey1" becomes "Survey1Result".
                json.put("QuestionaireUrl", QuestionaireUrl.substring(QuestionaireUrl.lastIndexOf("/") + 1) + "Result");
            } else {
                json.put("QuestionaireUrl", "");
            }
            json.put("Result", records.get(pos - 1).Result);
            H5Utils.setUrl(json.toString());
            // A URL without a slash is used whole, because lastIndexOf gives -1 and substring
            // starts at 0; an empty URL gives "Questionnaire/Result".
            H5Utils.openPage(this, false, "", "Questionnaire/" + QuestionaireUrl.substring(QuestionaireUrl.lastIndexOf("/") + 1) + "Result", H5JIMUActivity.class);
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

    @Override
    protected void onDestroy() {
        // Cancels the pending list requests so their responses do not reach this destroyed
        // activity.
        requestManager.cancel(TAG_DOWN);
        requestManager.cancel(TAG_UP);
        super.onDestroy();
    }

    /**
     * Tap guard; it starts true so the first tap is accepted.
     */
    boolean canClick = true;
}
