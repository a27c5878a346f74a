/*
 * Shows a paged list of sign-in records fetched from a remote endpoint, in one of two modes chosen
 * by the "ShowType" intent extra: all records, or the records of a single day given by
 * "SignInDate". onCreate finds the views, positions them below the status bar, builds a hidden
 * load-more footer, binds the adapter to mDataList and issues the first page request. The
 * request's response goes to a SignInMemoryCallback, and list touches go to a
 * SignInMemoryTouchListener; both are built with this activity. The package-private fields and
 * final methods (mDataList, mCurrentPage, refreshState, mFooter, footerHeight, isLastItemVisible,
 * updateFooterState, showEmptyView, showContentView) are left open to them.
 */
package com.fenrevan.finaassistant.ui.sign;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.base.BaseActivityStatus;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.ui.sign.adapter.SignInAdapter;
import com.fenrevan.finaassistant.ui.sign.bean.SignInList;
import com.fenrevan.finaassistant.utils.DensityUtils;
import com.fenrevan.finaassistant.utils.DialogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 签到记录之查询结果
 * 
 */
public class SignInMemoryActivity extends BaseActivityStatus implements View.OnClickListener {

    /**
     * Tag shared by every list request and by onDestroy's cancel, so a pending page request is
     * dropped when the screen closes.
     */
    private final static String TAG_GET_LIST = "SignInMemoryActivity.GET_LIST";
	private ImageView mImageViewBack;
	private TextView mTextViewTitle,mTVSignIn,mTvRefresh;
	private TextView mTextViewRight,mTVTime;
	TextView mTVSignInCount,mTVSignInCountHint;
	private TextView mLoadMoreTextView;
	private ProgressBar mProgressBar;
	View mLoadingView;
	private View mViewLone;
	private View mNodataLayout;
	private RelativeLayout mLayoutContent;
	private RelativeLayout mRefreshLayout;
	/**
	 * Natural height of the footer; its negative is used as bottom padding to push the footer out
	 * of view.
	 */
	int footerHeight;
    private SignInAdapter mAdapter;
    ArrayList<SignInList> mDataList;
    /**
     * One-based page number sent as Paging.CurrentPage; the empty-view refresh sets it back to 1
     * before reloading.
     */
    int mCurrentPage = 1;
    ListView mListView;
	/**
	 * Date-range query suffix for the single-day mode, kept so reloadData can repeat the same
	 * query.
	 */
	private String mSql;
    View mFooter;
	/**
	 * Footer states held in refreshState and turned into text and progress-bar visibility by
	 * updateFooterState.
	 */
	final int PULL_TO_REFRESH = 0;
	final int RELEASE_TO_REFRESH = 1;
	final int REFRESHING = 2;
    boolean mCanLoadMore = true;
    int refreshState;
    /**
     * Built during field initialization with this activity passed as both constructor arguments.
     */
    private ResponseCallback CALLBACK = new com.fenrevan.finaassistant.ui.sign.SignInMemoryCallback(this, this);//查询的历史记录Callback

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_sign_in_memory);
		// initView must run first: initBasicViews uses mLoadingView, initFooterView uses
		// mRefreshLayout and mListView, and initData uses the title and list views it finds.
		initView();
		initBasicViews();
		initFooterView();
		initData();
		initListener();

	}

	/**
	 * 初始化基本View
	 */
	private void initBasicViews() {
		// 处理沉浸效果
		RelativeLayout topBarLayout = (RelativeLayout) findViewById(R.id.top_bar_rv);
		LinearLayout.LayoutParams topBarLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(this, 48.0F));
		RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// The top bar sits below the status bar and the loading view below both; for example, a 24
		// px status bar and 48 dp at density 2 give the content a top margin of 24 + 96 = 120 px.
		topBarLayoutParams.topMargin = statusBarHeight;
		contentLayoutParams.topMargin = statusBarHeight + DensityUtils.dpToPx(this, 48.0F);
		topBarLayout.setLayoutParams(topBarLayoutParams);//设置标题高度
		mLoadingView.setLayoutParams(contentLayoutParams);//加载视图位置
	}
	
	/**
	 * 初始化自定义footer
	 */
	private void initFooterView() {
		// 设置listview底部的数

		mFooter = View.inflate(this, R.layout.refresh_footer, null);
		mLoadMoreTextView = (TextView) mFooter.findViewById(R.id.load_more);
		mProgressBar = (ProgressBar) mFooter
				.findViewById(R.id.load_progressbar);
		// 计算底部刷新高度
		mFooter.measure(0, 0);
		// measure(0, 0) passes unspecified measure specs, so the height read here is the footer's
		// natural height; the bottom padding set from it hides the footer, and onLoadFinished
		// restores the same padding.
		footerHeight = mFooter.getMeasuredHeight();
		// 设置自定义底部的高度
		mFooter.setPadding(0, 0, 0, -footerHeight);
		mRefreshLayout.addView(mFooter);
		
		mListView.setOnTouchListener(new SignInMemoryTouchListener(this));
	}
	
	/**
	 * 初始化监听器
	 */
	private void initListener() {
		mImageViewBack.setOnClickListener(this);
		mTextViewRight.setOnClickListener(this);
		mTvRefresh.setOnClickListener(this);
	}
	
	

	private void initData() {
		// Only the exact value "签到记录" selects the all-records mode; any other value, including
		// none, takes the single-day branch.
		String strType = getIntent().getStringExtra("ShowType");
		mTVSignInCount.getPaint().setFakeBoldText(true);
		mDataList = new ArrayList<SignInList>();
		mAdapter = new SignInAdapter(this,mDataList, true);
		mListView.setAdapter(mAdapter);
		if("签到记录".equals(strType)){//全部签到记录
			mTextViewTitle.setText("签到记录");
			mTextViewRight.setText("查询");
			mTextViewRight.setVisibility(View.VISIBLE);
			requestSignInList("");//加载数据
		}else{//加载结果
			mTVTime.setVisibility(View.VISIBLE);
			mTextViewTitle.setText("查询结果");
			mTVSignInCountHint.setText("当日签到次数");
			mTextViewRight.setVisibility(View.GONE);
			// SignInDate must hold three dash-separated parts in yyyy-MM-dd form; fewer parts make
			// strDates[2] throw before any request is made.
			String startDate = getIntent().getStringExtra("SignInDate");
			String[] strDates = startDate.split("-");
			mTVTime.setText(strDates[0]+"年"+strDates[1]+"月"+strDates[2]+"日");
			// EndDate is the next calendar day.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			Calendar calendar = Calendar.getInstance();
			try {
				// If parsing fails the calendar keeps the current time, so EndDate becomes
				// tomorrow relative to now while StartDate keeps the raw extra.
				calendar.setTime(formatter.parse(startDate));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// Calendar.add rolls over month and year ends, so the last day of a month gives the
			// first of the next as EndDate.
			calendar.add(Calendar.DATE, 1);
			mSql = "&StartDate=" + startDate + "&EndDate=" + formatter.format(calendar.getTime());
			requestSignInList(mSql);//加载数据
		}

	}

	/**
	 * 初始化view
	 */
	private void initView() {
		mImageViewBack = (ImageView) findViewById(R.id.top_back);//返回
		mTextViewTitle = (TextView) findViewById(R.id.top_title);//标题
		mTextViewRight = (TextView) findViewById(R.id.tv_top_right);//查询
		mTVSignIn = (TextView) findViewById(R.id.tv_sign_in);
		mListView = (ListView) findViewById(R.id.lv_sign_in);
		mLayoutContent = (RelativeLayout) findViewById(R.id.rl_sign_in);
		mRefreshLayout = (RelativeLayout) findViewById(R.id.rl_refresh);
		mTVTime = (TextView) findViewById(R.id.tv_time);//时间
		mTVSignInCountHint = (TextView) findViewById(R.id.tv_sign_in_count_hint);//签到次数提示
		mTVSignInCount = (TextView) findViewById(R.id.tv_sign_in_count);//签到次数
		mNodataLayout = findViewById(R.id.layout_prompt_empty2);//没数据
		mTvRefresh = (TextView) findViewById(R.id.tv_prompt_empty_refresh);
		mLoadingView = findViewById(R.id.view_loading);
		mViewLone = findViewById(R.id.iv_line);
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.tv_top_right:
			// The search screen is not opened while the empty prompt is showing; a message is
			// shown instead.
			if (mNodataLayout.getVisibility() == View.VISIBLE) {//没有数据不能查询
				DialogUtils.showMessage(this, R.string.fail_message);
				return ;
			}
			startActivity(new Intent(this, SearchSignInMemoryActivity.class));//点击查询启动查询界面
			break;
		case R.id.tv_prompt_empty_refresh:
			mCurrentPage = 1;
			mLoadingView.setVisibility(View.VISIBLE);
			reloadData();
			break;
		default:
			break;
		}
	}

	
	/**
	 * 重新加载签到记录
	 */
	protected void reloadData() {
		// The mode is read back from the title text set in initData, so the all-records mode
		// reloads with an empty suffix and the single-day mode with mSql.
		if("签到记录".equals(mTextViewTitle.getText())){
			requestSignInList("");//加载数据
		}else{
			requestSignInList(mSql);//加载数据
		}
	}

	/**
	 * Returns true for a missing or empty adapter. Otherwise the last visible position must be
	 * within one of the last index, and that row's bottom must not pass the list's bottom. For
	 * example, 12 items give lastIndex 11, so a last visible position of 10 or 11 goes on to the
	 * row check. The row index is clamped to the child count so getChildAt stays in range.
	 */
	final boolean isLastItemVisible() {
		ListAdapter adapter = mListView.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		int lastIndex = adapter.getCount() - 1;
		int lastVisiblePosition = mListView.getLastVisiblePosition();
		if (lastVisiblePosition >= lastIndex - 1) {
			int childIndex = lastVisiblePosition - mListView.getFirstVisiblePosition();
			childIndex = Math.min(childIndex, mListView.getChildCount() - 1);
			View lastVisibleChild = mListView.getChildAt(childIndex);
			if (lastVisibleChild != null) {
				return (lastVisibleChild.getBottom() <= mListView.getBottom());
			}
		}
		return false;
	}
	
	final void updateFooterState() {
		switch (refreshState) {
		case PULL_TO_REFRESH:
			mLoadMoreTextView.setText("上拉显示更多");
			mProgressBar.setVisibility(View.GONE);
			break;
		case RELEASE_TO_REFRESH:
			mLoadMoreTextView.setText("放开刷新");
			mProgressBar.setVisibility(View.GONE);
			break;
		case REFRESHING:
			mLoadMoreTextView.setText("正在刷新...");
			mProgressBar.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 加载完成后隐藏底部视图并刷新列表
	 */
	protected void onLoadFinished() {
		// Does nothing until an adapter is set; otherwise it hides the footer, resets the state to
		// pull-to-load and redraws the list from mDataList.
		if (mListView.getAdapter() != null) {
			mFooter.setPadding(0, 0, 0, -footerHeight);// 隐藏加载更多视图
			refreshState = PULL_TO_REFRESH;
			updateFooterState();

			if (mListView.getAdapter() instanceof BaseAdapter) {
				((BaseAdapter) mListView.getAdapter()).notifyDataSetChanged();//更新数据
			}
		}
	}
	
	/**
	 * 加载已签到记录
	 */
	 private void requestSignInList(String strSql) {
			// 分页查询签到记录
	        requestManager.get("http://www.signin-api.example/api_v2/User/CustomerSigns?Paging.PageSize=12&Paging.CurrentPage=" + mCurrentPage + strSql,
	        		TAG_GET_LIST, CALLBACK);
		}

	// 显示无数据提示
	final void showEmptyView() {
		// Hides the list area and date line together with the divider, so only the empty prompt
		// and its refresh action remain.
		mNodataLayout.setVisibility(View.VISIBLE);
		mViewLone.setVisibility(View.GONE);
		mLayoutContent.setVisibility(View.GONE);
		mTVTime.setVisibility(View.GONE);
	}
	
	// 显示签到记录内容
	final void showContentView() {
		mNodataLayout.setVisibility(View.GONE);
		mViewLone.setVisibility(View.VISIBLE);
		mLayoutContent.setVisibility(View.VISIBLE);
		mTVTime.setVisibility(View.VISIBLE);
	}

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy so a late response is not delivered to a finished
        // screen.
        requestManager.cancel(TAG_GET_LIST);
        super.onDestroy();
    }
}
