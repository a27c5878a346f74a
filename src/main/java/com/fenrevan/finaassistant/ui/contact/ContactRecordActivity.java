/*
 * Lists a customer's contact-sync records, twelve per page, for the id in the
 * "CustomerPersonInfoId" extra. onCreate binds the views and listeners, then requests page 1. A
 * swipe refresh requests page 1 again, and scrolling to the bottom requests page pageIndex+1 when
 * both hasMore and canLoadMore allow it. Every request is a GET with one shared tag, and its
 * response goes to ContactRecordCallback, which receives this activity.
 */
package com.fenrevan.finaassistant.ui.contact;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.ui.contact.adapter.LastTimeRecordAdapter;
import com.fenrevan.finaassistant.ui.contact.bean.GetContactRecord;
import com.fenrevan.finaassistant.ui.contact.bean.LastTimeResult;
import com.fenrevan.finaassistant.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactRecordActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        AbsListView.OnScrollListener {

    private ImageView backButton;
    private TextView titleView;

    SwipeRefreshLayout refreshLayout;
    private ListView recordListView;
    private View footerView;
    ProgressBar footerProgress;
    TextView footerText;
    public String customerId;
    LastTimeRecordAdapter recordAdapter;
    GetContactRecord contactRecord;
    List<LastTimeResult> lastTimeResults = new ArrayList<LastTimeResult>();
    /**
     * Starts at 1 to match the first page requested in onCreate; onScroll asks for the page after
     * it.
     */
    int pageIndex = 1;
    /**
     * False at start, so onScroll triggers no load until some code sets it true.
     */
    boolean hasMore = false;
    /**
     * Guards against duplicate loads. onScroll fires repeatedly while the bottom is visible, so
     * this flag is cleared before the request and must be set true again before the next page can
     * load.
     */
    boolean canLoadMore = true;

    View loadingView;
    View emptyLayout;
    TextView emptyTextView;
    TextView refreshButton;
    Handler handler = new ContactRecordHandler(this);

    private static final String requestTag = "ContactRecordActivity.Get";
    private ResponseCallback requestCallback = new ContactRecordCallback(this, this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_contact_record);
        customerId = getIntent().getStringExtra("CustomerPersonInfoId");
        initViews();
        bindListeners();
        loadPage(1);
    }

    private void bindListeners() {
        backButton.setOnClickListener(new ContactRecordFinishListener(this));
        refreshButton.setOnClickListener(new ContactRecordRetryListener(this));
        refreshLayout.setOnRefreshListener(this);
        recordListView.setOnScrollListener(this);
    }

    void loadPage(int pageIndex) {
        // The customer id is concatenated as is, so a missing extra puts "null" into the query.
        // The page size is fixed at 12.
        String url = "http://www.lending-service.example/api_v2/CreditPhoneBookSyncLog/Customer?customerPersonInfoId=" + customerId + "&Paging.PageSize=12&Paging.CurrentPage=" + pageIndex;
        requestManager.get(url, requestTag, requestCallback);
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.top_back);
        backButton.setImageResource(R.drawable.arrow_topback);
        backButton.setPadding(DensityUtils.dpToPx(this, 10.0F),
                DensityUtils.dpToPx(this, 9.0F),
                DensityUtils.dpToPx(this, 10.0F),
                DensityUtils.dpToPx(this, 11.0F));
        titleView = (TextView) findViewById(R.id.top_title);
        titleView.setText("获取记录");

        loadingView = findViewById(R.id.view_loading);
        emptyLayout = findViewById(R.id.layout_prompt_empty2);
        emptyTextView = (TextView) findViewById(R.id.tv_prompt_empty_text2);
        refreshButton = (TextView) findViewById(R.id.tv_prompt_empty_refresh);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.contact_record_srl);
        recordListView = (ListView) findViewById(R.id.contact_record_lv);

        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_blue_dark,
                android.R.color.holo_blue_bright);
        footerView = LayoutInflater.from(this).inflate(R.layout.lv_footer, null);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.pb_footer);
        footerText = (TextView) footerView.findViewById(R.id.tv_footer);
        // The footer is added before setAdapter because older ListView versions reject
        // addFooterView once an adapter is set.
        recordListView.addFooterView(footerView);
        recordAdapter = new LastTimeRecordAdapter(this, lastTimeResults);
        recordListView.setAdapter(recordAdapter);
    }

    @Override
    public void onRefresh() {
        loadPage(1);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalItemCount includes the footer row. With 12 records the total is 13, so a first
        // visible item of 5 plus 8 visible items reaches 13 and triggers the load.
        if ((firstVisibleItem + visibleItemCount) == totalItemCount && hasMore && canLoadMore) {
            canLoadMore = false;
            loadPage(pageIndex + 1);
        }
    }

    /**
     * Required by the interface; loading depends only on onScroll.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    protected void onDestroy() {
        // Cancels pending requests with this tag before the views go away.
        requestManager.cancel(requestTag);
        super.onDestroy();
    }
}
