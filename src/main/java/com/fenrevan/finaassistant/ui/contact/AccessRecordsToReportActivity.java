/*
 * Shows a pull-to-refresh list of credit report access records for the user id passed in the
 * launching intent. onCreate binds the views, attaches an adapter over the records list and
 * requests page 1. Pulling down requests page 1 again, and pulling up requests the page after
 * pageIndex. Each request is a GET sent through requestManager with one shared tag, and its
 * response goes to AccessRecordsCallback, which receives this activity. The three package-visible
 * state methods switch between the loading view, the empty prompt and the list.
 */
package com.fenrevan.finaassistant.ui.contact;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.AppConstants.ApiUrls;
import com.fenrevan.finaassistant.ui.contact.adapter.ReportRecordAdapter;
import com.fenrevan.finaassistant.ui.contact.bean.ItemAccessRecordsToReport;
import com.fenrevan.finaassistant.utils.DensityUtils;

import java.util.ArrayList;

public class AccessRecordsToReportActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {
    private ImageView backButton;
    private TextView titleView;
    PullToRefreshListView reportListView;
    ArrayList<ItemAccessRecordsToReport> records;
    int pageIndex;
    ReportRecordAdapter adapter;
    private View emptyLayout;
    private TextView emptyTextView;
    private TextView refreshButton;
    View loadingView;
    /**
     * Created when the field is initialised, so one callback instance serves every page request
     * made by this screen.
     */
    private ResponseCallback requestCallback = new AccessRecordsCallback(this, this);
    /**
     * One tag covers all requests made here, so the single cancel in onDestroy drops whichever are
     * still pending.
     */
    private static final String requestTag = "AccessRecordsToReportActivity.Get";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_access_records_to_report);
        initViews();
        setupViews();
        bindListeners();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.top_title);
        backButton = (ImageView) findViewById(R.id.top_back);
        reportListView = (PullToRefreshListView) findViewById(R.id.plv_report_list);
        emptyLayout = findViewById(R.id.layout_prompt_empty2);
        emptyTextView = (TextView) findViewById(R.id.tv_prompt_empty_text2);
        refreshButton = (TextView) findViewById(R.id.tv_prompt_empty_refresh);
        loadingView = findViewById(R.id.view_loading);
    }

    private void setupViews() {
        titleView.setText("获取记录");
        backButton.setImageResource(R.drawable.arrow_topback);
        backButton.setPadding(DensityUtils.dpToPx(this, 10.0F),
                DensityUtils.dpToPx(this, 9.0F),
                DensityUtils.dpToPx(this, 10.0F),
                DensityUtils.dpToPx(this, 11.0F));

        records = new ArrayList<ItemAccessRecordsToReport>();
        adapter = new ReportRecordAdapter(this, records);
        reportListView.setAdapter(adapter);
        loadRecords(1);
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        reportListView.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.tv_prompt_empty_refresh:
                // Shows the loading view before retrying page 1; each of the state methods below
                // hides it again.
                loadingView.setVisibility(View.VISIBLE);
                loadRecords(1);
                break;
        }
    }

    /**
     * Unlike showErrorState, this hides the retry button, so only a failed request offers a retry.
     */
    final void showEmptyState() {
        loadingView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        emptyTextView.setText("暂无获取记录");
        refreshButton.setVisibility(View.GONE);
    }

    final void showErrorState() {
        loadingView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        emptyTextView.setText("数据请求失败，当前网络状态不给力，请重新刷新！");
        refreshButton.setVisibility(View.VISIBLE);
    }

    final void hideStatus() {
        loadingView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
    }

    // 下拉刷新
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> view) {
        loadRecords(1);
    }

    // 加载更多
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> view) {
        loadRecords(pageIndex + 1);
    }

    /**
     * The parameter shadows the pageIndex field and is not stored. The base URL must already carry
     * a query string, because the page number is appended with "&"; for page 3 the suffix is
     * "&Paging.CurrentPage=3". The user id is read again from the "userid" extra on every call.
     */
    private void loadRecords(int pageIndex) {
        String UserId = getIntent().getStringExtra("userid");

        String url = ApiUrls.getCreditReportRecordsUrl(UserId) + "&Paging.CurrentPage=" + pageIndex;
        requestManager.get(url, requestTag, requestCallback);
    }

    @Override
    protected void onDestroy() {
        // Cancelling before super means no pending callback with this tag runs against the views
        // of a finished activity.
        requestManager.cancel(requestTag);
        super.onDestroy();
    }
}
