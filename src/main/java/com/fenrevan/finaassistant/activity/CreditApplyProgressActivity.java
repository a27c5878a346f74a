/*
 * Shows the approval progress of one credit application as a chain of eight step images joined by
 * arrows and, unless opened from the message centre, a list of approval records fetched from the
 * server. onCreate binds the views. initData then reads the status code, application id and
 * message-centre flag from the launching Intent and starts the request. Last, updateStepImages
 * colours the chain from the status code. The request is tagged with DATA_TAG so onDestroy can
 * cancel it, and its result goes to a CreditApplyProgressCallback that is given this activity.
 */
package com.fenrevan.finaassistant.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.adapter.CreditApplyProgressAdapter;
import com.fenrevan.finaassistant.AppConstants.ApiUrls;
import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.entity.CreditApproveStatusDetailInfo;
import com.fenrevan.finaassistant.utils.DensityUtils;
import com.fenrevan.finaassistant.utils.LoadingUtil;

import java.util.ArrayList;
import java.util.List;

public class CreditApplyProgressActivity extends BaseActivity {
	/** 授信申请审批状态值对应关系 */
	private static final int STEP_1_REJECTED = -1;
	private static final int STEP_2_REJECTED = -2;
	private static final int STEP_3_REJECTED = -3;
	/**
	 * The rejection codes jump from -3 to -5, so a status of -4 matches no case and is drawn by
	 * the default branch of updateStepImages.
	 */
	private static final int STEP_4_REJECTED = -5;
	private static final int STEP_5_REJECTED = -6;
	private static final int STEP_1_APPROVING = 0;
	private static final int STEP_2_APPROVING = 1;
	private static final int STEP_3_APPROVING = 2;
	private static final int STEP_4_APPROVING = 3;
	private static final int STEP_5_APPROVING = 4;
	private static final int STEP_6_APPROVING = 5;
	private static final int STEP_7_APPROVING = 6;
	private static final int STEP_8_APPROVING = 7;

	/**
	 * Package-visible, so other classes in this package can read them.
	 */
	static final int HTTP_OK = 200;
	static final int HTTP_UNAUTHORIZED = 401;
	/**
	 * Parsed from the "ApproveStatus" Intent extra; selects the branch in updateStepImages.
	 */
	private int approveStatus;
	private String creditApplicationId;

	private TextView topTitleView;
	private ImageView topBackImage;

	private View creditTextView;
	private ImageView step1Image, step2Image, arrowToSubmitImage, step3Image, arrowToAgentPassImage;
	private ImageView arrowRongYuPassImage, step4Image, arrowFundHadCallImage;
	private ImageView step5Image, arrowFundHadCheckImage, step6Image, arrowFundHadExtensionImage;
	private ImageView step7Image, accomplishImage, step8Image;
	private static final String DATA_TAG = "CreditApplyProgressActivity.GetProgress";
	LoadingUtil loadingUtil;
	View loadingLayout;

	ListView progressListView;
	List<CreditApproveStatusDetailInfo> progressList;
	CreditApplyProgressAdapter progressAdapter;
	/**
	 * When true, the activity shows only the step chain: the list, the header text and the loading
	 * layout are hidden, and no request is made.
	 */
	private boolean isMsgCentre;
	/**
	 * The lint suppression silences the warning about a Handler field; the handler is given this
	 * activity in its constructor.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new CreditApplyProgressHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_progress);

		// initViews must run before initData, which touches progressListView, creditTextView and
		// loadingLayout. initData must run before updateStepImages, which reads approveStatus;
		// without that, the field's default 0 would draw the step-1-in-progress state.
		initViews();

		initData();

		updateStepImages();

	}

	/**
	 * Colours the chain for approveStatus. A branch sets the steps before the reached one green,
	 * with green arrows between them. It then marks the reached step and its incoming arrow, where
	 * it has one, red for a negative code or orange while in progress. Views a branch does not
	 * touch keep the images from the layout. Example: status 3 is STEP_4_APPROVING, so steps 1 to
	 * 3 and both right arrows turn green, while the down arrow and step 4 turn orange.
	 */
	private void updateStepImages() {

		switch (approveStatus) {
		case STEP_1_REJECTED:
			step1Image.setImageResource(R.drawable.step_red_1_2x);
			break;
		case STEP_2_REJECTED:
			arrowToSubmitImage.setImageResource(R.drawable.arrow_red_right);
			step1Image.setImageResource(R.drawable.step_green_1_2x);
			step2Image.setImageResource(R.drawable.step_red_2_2x);
			break;
		case STEP_3_REJECTED:
			arrowToSubmitImage.setImageResource(R.drawable.arrow_green_right);
			step1Image.setImageResource(R.drawable.step_green_1_2x);
			step2Image.setImageResource(R.drawable.step_green_2_2x);
			arrowToAgentPassImage.setImageResource(R.drawable.arrow_green_right);
			step3Image.setImageResource(R.drawable.step_red_3_2x);
			break;
		case STEP_4_REJECTED:
			arrowToSubmitImage.setImageResource(R.drawable.arrow_green_right);
			step1Image.setImageResource(R.drawable.step_green_1_2x);
			step2Image.setImageResource(R.drawable.step_green_2_2x);
			arrowToAgentPassImage.setImageResource(R.drawable.arrow_green_right);
			step3Image.setImageResource(R.drawable.step_green_3_2x);
			arrowRongYuPassImage.setImageResource(R.drawable.arrow_red_down);
			step4Image.setImageResource(R.drawable.step_red_4_2x);
			break;
		case STEP_5_REJECTED:
			arrowToSubmitImage.setImageResource(R.drawable.arrow_green_right);
			step1Image.setImageResource(R.drawable.step_green_1_2x);
			step2Image.setImageResource(R.drawable.step_green_2_2x);
			arrowToAgentPassImage.setImageResource(R.drawable.arrow_green_right);
			step3Image.setImageResource(R.drawable.step_green_3_2x);
			arrowRongYuPassImage.setImageResource(R.drawable.arrow_green_down);
			step4Image.setImageResource(R.drawable.step_green_4_2x);
			arrowFundHadCallImage.setImageResource(R.drawable.arrow_red_left);
			step5Image.setImageResource(R.drawable.step_red_5_2_2x);
			break;
		case STEP_1_APPROVING:
			step1Image.setImageResource(R.drawable.step_orange_1_2x);
			break;
		case STEP_2_APPROVING:
			arrowToSubmitImage.setImageResource(R.drawable.arrow_orange_right);
			step1Image.setImageResource(R.drawable.step_green_1_2x);
			step2Image.setImageResource(R.drawable.step_orange_2_2x);
			break;
		case STEP_3_APPROVING:
			arrowToSubmitImage.setImageResource(R.drawable.arrow_green_right);
			step1Image.setImageResource(R.drawable.step_green_1_2x);
			step2Image.setImageResource(R.drawable.step_green_2_2x);
			arrowToAgentPassImage.setImageResource(R.drawable.arrow_green_right);
			step3Image.setImageResource(R.drawable.step_orange_3_2x);
			break;
		case STEP_4_APPROVING:
			arrowToSubmitImage.setImageResource(R.drawable.arrow_green_right);
			step1Image.setImageResource(R.drawable.step_green_1_2x);
			step2Image.setImageResource(R.drawable.step_green_2_2x);
			arrowToAgentPassImage.setImageResource(R.drawable.arrow_green_right);
			step3Image.setImageResource(R.drawable.step_green_3_2x);
			arrowRongYuPassImage.setImageResource(R.drawable.arrow_orange_down);
			step4Image.setImageResource(R.drawable.step_orange_4_2x);
			break;
		// Codes 4 and 5 both stop at step 5 and differ only in which orange step-5 image is drawn;
		// step 6 is left untouched in both.
		case STEP_5_APPROVING:
			arrowToSubmitImage.setImageResource(R.drawable.arrow_green_right);
			step1Image.setImageResource(R.drawable.step_green_1_2x);
			step2Image.setImageResource(R.drawable.step_green_2_2x);
			arrowToAgentPassImage.setImageResource(R.drawable.arrow_green_right);
			step3Image.setImageResource(R.drawable.step_green_3_2x);
			arrowRongYuPassImage.setImageResource(R.drawable.arrow_green_down);
			step4Image.setImageResource(R.drawable.step_green_4_2x);
			arrowFundHadCallImage.setImageResource(R.drawable.arrow_green_left);
			step5Image.setImageResource(R.drawable.step_orange_for_credit_5_2_2x);
			break;
		case STEP_6_APPROVING:
			arrowToSubmitImage.setImageResource(R.drawable.arrow_green_right);
			step1Image.setImageResource(R.drawable.step_green_1_2x);
			step2Image.setImageResource(R.drawable.step_green_2_2x);
			arrowToAgentPassImage.setImageResource(R.drawable.arrow_green_right);
			step3Image.setImageResource(R.drawable.step_green_3_2x);
			arrowRongYuPassImage.setImageResource(R.drawable.arrow_green_down);
			step4Image.setImageResource(R.drawable.step_green_4_2x);
			arrowFundHadCallImage.setImageResource(R.drawable.arrow_green_left);
			step5Image.setImageResource(R.drawable.step_orange_5_2_2x);
			break;
		// Code 6 draws steps 5 and 6 green and marks step 7 orange, so no step-5 orange state is
		// shown.
		case STEP_7_APPROVING:
			arrowToSubmitImage.setImageResource(R.drawable.arrow_green_right);
			step1Image.setImageResource(R.drawable.step_green_1_2x);
			step2Image.setImageResource(R.drawable.step_green_2_2x);
			arrowToAgentPassImage.setImageResource(R.drawable.arrow_green_right);
			step3Image.setImageResource(R.drawable.step_green_3_2x);
			arrowRongYuPassImage.setImageResource(R.drawable.arrow_green_down);
			step4Image.setImageResource(R.drawable.step_green_4_2x);
			arrowFundHadCallImage.setImageResource(R.drawable.arrow_green_left);
			step5Image.setImageResource(R.drawable.step_green_5_2x);
			arrowFundHadCheckImage.setImageResource(R.drawable.arrow_green_left);
			step6Image.setImageResource(R.drawable.step_green_6_2x);
			arrowFundHadExtensionImage.setImageResource(R.drawable.arrow_orange_down);
			step7Image.setImageResource(R.drawable.step_orange_7_2x);
			break;
		// Code 7 is the only status that draws all eight steps and every arrow green.
		case STEP_8_APPROVING:
			arrowToSubmitImage.setImageResource(R.drawable.arrow_green_right);
			step1Image.setImageResource(R.drawable.step_green_1_2x);
			step2Image.setImageResource(R.drawable.step_green_2_2x);
			arrowToAgentPassImage.setImageResource(R.drawable.arrow_green_right);
			step3Image.setImageResource(R.drawable.step_green_3_2x);
			arrowRongYuPassImage.setImageResource(R.drawable.arrow_green_down);
			step4Image.setImageResource(R.drawable.step_green_4_2x);
			arrowFundHadCallImage.setImageResource(R.drawable.arrow_green_left);
			step5Image.setImageResource(R.drawable.step_green_5_2x);
			arrowFundHadCheckImage.setImageResource(R.drawable.arrow_green_left);
			step6Image.setImageResource(R.drawable.step_green_6_2x);
			arrowFundHadExtensionImage.setImageResource(R.drawable.arrow_green_down);
			step7Image.setImageResource(R.drawable.step_green_7_2x);
			accomplishImage.setImageResource(R.drawable.arrow_green_right);
			step8Image.setImageResource(R.drawable.step_green_8_2x);
			break;
		// Any other code, including -4 and values above 7, draws steps 1 to 4 green and step 5
		// with a red image distinct from the one code -6 uses.
		default:
			arrowToSubmitImage.setImageResource(R.drawable.arrow_green_right);
			step1Image.setImageResource(R.drawable.step_green_1_2x);
			step2Image.setImageResource(R.drawable.step_green_2_2x);
			arrowToAgentPassImage.setImageResource(R.drawable.arrow_green_right);
			step3Image.setImageResource(R.drawable.step_green_3_2x);
			arrowRongYuPassImage.setImageResource(R.drawable.arrow_green_down);
			step4Image.setImageResource(R.drawable.step_green_4_2x);
			arrowFundHadCallImage.setImageResource(R.drawable.arrow_green_left);
			step5Image.setImageResource(R.drawable.step_red_5_2x);
			break;
		}

	}

	/**
	 * Reads the launch extras. For message-centre launches it hides the record views; otherwise it
	 * wires the adapter and requests the approval records for the application id.
	 */
	private void initData() {
		loadingUtil = new LoadingUtil(this);
		progressList = new ArrayList<CreditApproveStatusDetailInfo>();
		// Integer.parseInt throws NumberFormatException when the extra is absent or not a decimal
		// integer, so callers must pass "ApproveStatus" as a numeric string.
		approveStatus = Integer.parseInt(getIntent().getStringExtra("ApproveStatus"));
		creditApplicationId = getIntent().getStringExtra("CreditApplicationId");
		isMsgCentre = getIntent().getBooleanExtra("isMsgCentre", false);
		if (isMsgCentre) {
			progressListView.setVisibility(View.GONE);
			creditTextView.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.GONE);
		} else {
			progressAdapter = new CreditApplyProgressAdapter(CreditApplyProgressActivity.this, progressList);
			progressListView.setAdapter(progressAdapter);
			// getStringExtra returns null when "CreditApplicationId" was not supplied, and that
			// null is what reaches the URL builder.
			String url = ApiUrls.getApproveRecordUrl(creditApplicationId);
			loadProgress(url);
		}

	}

	/**
	 * Binds the top bar and the views that initData and updateStepImages later read. findViewById
	 * returns null for an id missing from R.layout.apply_progress, and the first call on that
	 * field would then throw.
	 */
	private void initViews() {
		initTopBar();
		creditTextView = findViewById(R.id.credit_text);

		loadingLayout = findViewById(R.id.rl_apply_loading);
		progressListView = (ListView) findViewById(R.id.credit_information);
		step1Image = (ImageView) findViewById(R.id.step_1);
		step2Image = (ImageView) findViewById(R.id.step2);
		arrowToSubmitImage = (ImageView) findViewById(R.id.arrowtoSubmit);

		arrowToAgentPassImage = (ImageView) findViewById(R.id.arrowtoAgentPass);
		step3Image = (ImageView) findViewById(R.id.step_3);
		arrowRongYuPassImage = (ImageView) findViewById(R.id.arrow_RongYuPass);
		step4Image = (ImageView) findViewById(R.id.step4);

		arrowFundHadCallImage = (ImageView) findViewById(R.id.arrow_FundHadCall);
		step5Image = (ImageView) findViewById(R.id.step5);
		arrowFundHadCheckImage = (ImageView) findViewById(R.id.FundHadCheck);
		step6Image = (ImageView) findViewById(R.id.step6);

		arrowFundHadExtensionImage = (ImageView) findViewById(R.id.FundHadCreditExtension);
		step7Image = (ImageView) findViewById(R.id.step7);
		accomplishImage = (ImageView) findViewById(R.id.accomplish);
		step8Image = (ImageView) findViewById(R.id.step8);
	}

	private void initTopBar() {
		topTitleView = (TextView) findViewById(R.id.top_title);
		topTitleView.setText("申请进度");
		topBackImage = (ImageView) findViewById(R.id.top_back);
		topBackImage.setImageResource(R.drawable.arrow_topback);
		// Padding is given in dp and converted to pixels for the screen density: 10 left, 9 top,
		// 10 right, 11 bottom.
		topBackImage.setPadding(DensityUtils.dpToPx(this, 10), DensityUtils.dpToPx(this, 9), DensityUtils.dpToPx(this, 10),
				DensityUtils.dpToPx(this, 11));
		// Back handling is delegated to CreditApplyProgressCloseListener, which receives this
		// activity.
		topBackImage.setOnClickListener(new CreditApplyProgressCloseListener(this));

	}


    /**
     * Sizes a ListView to show every row without scrolling by measuring each row and writing the
     * total into its layout params. Example: three rows of 100px with a 2px divider give 300 + 2 ×
     * 2 = 304px.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {  
        // 获取ListView对应的Adapter  
        ListAdapter listAdapter = listView.getAdapter();   
        if (listAdapter == null) {  
            // pre-condition  
            return;  
        }
        int totalHeight = 0;  
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {  // listAdapter.getCount()返回数据项的数目  
            // Each row is built fresh with a null convertView. measure(0, 0) passes an UNSPECIFIED
            // spec in both directions, so rows report their natural size instead of one limited by
            // the list's width.
            View listItem = listAdapter.getView(i, null, listView);  
            listItem.measure(0, 0);  // 计算子项View 的宽高  
            totalHeight += listItem.getMeasuredHeight();  // 统计所有子项的总高度  
        }  
  
        ViewGroup.LayoutParams params = listView.getLayoutParams();  
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter   .getCount() - 1));  
        // listView.getDividerHeight()获取子项间分隔符占用的高度  
        // params.height最后得到整个ListView完整显示需要的高度  
        ViewGroup.MarginLayoutParams mmp = (ViewGroup.MarginLayoutParams) params;
        // The cast just above throws ClassCastException unless the parent's layout params support
        // margins. These margins are raw pixels, not dp.
        mmp.setMargins(10, 10, 10, 10);
        // Re-applying the params makes the new height and margins take effect in the next layout
        // pass.
        listView.setLayoutParams(params);  
    }

	/**
	 * Issues a GET under DATA_TAG. The callback receives this activity as both of its first two
	 * arguments and is told to parse the body as an array of CreditApproveStatusDetailInfo.
	 */
	private void loadProgress(String url) {
		requestManager.get(url, DATA_TAG, new CreditApplyProgressCallback(this, this,
				CreditApproveStatusDetailInfo[].class));
	}

	@Override
	protected void onDestroy() {
		// Cancels any request still running under DATA_TAG before the base class tears down.
		requestManager.cancel(DATA_TAG);
		super.onDestroy();
	}
}
