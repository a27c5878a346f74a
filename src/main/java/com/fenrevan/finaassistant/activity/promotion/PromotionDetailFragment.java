package com.fenrevan.finaassistant.activity.promotion;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenrevan.finaassistant.AppConstants.ApiUrls;
import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.base.BaseFragment;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.entity.Promotion;
import com.fenrevan.finaassistant.utils.DialogUtils;

/**
 * 活动详情：活动说明、活动细则（对话框）、同意细则后参加活动，或查看我在本期活动的结果
 */
public class PromotionDetailFragment extends BaseFragment implements View.OnClickListener {

	private static final String TAG_RESULT = "PromotionDetailFragment.RESULT";

	PromotionActivity activity;
	TextView joinButton;
	Dialog dialog;

	private CheckBox agreeBox;
	private ResponseCallback callback = new PromotionDetailRequestCallback(this, this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (PromotionActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fg_promotion_detail, container, false);
		TextView nameText = (TextView) rootView.findViewById(R.id.tv_title);
		TextView descText = (TextView) rootView.findViewById(R.id.tv_promotion_detail);
		TextView timeText = (TextView) rootView.findViewById(R.id.tv_time);
		TextView ruleText = (TextView) rootView.findViewById(R.id.tv_promotionDetail_title);
		TextView resultText = (TextView) rootView.findViewById(R.id.tv_promotionResult);
		agreeBox = (CheckBox) rootView.findViewById(R.id.cb_apply_authorize_select);
		joinButton = (TextView) rootView.findViewById(R.id.btn_bottom);

		Promotion.PromotionCell promotion = activity.promotion;
		if (promotion != null) {
			nameText.setText(promotion.getPromotionName());
			descText.setText(promotion.getPromotionDesc() == null ? "" : Html.fromHtml(promotion.getPromotionDesc()));
			timeText.setText("活动时间：" + promotion.getStartTime() + " 至 " + promotion.getEndTime());
		}
		agreeBox.setOnCheckedChangeListener(new PromotionDetailCheckListener(this));
		joinButton.setBackgroundResource(agreeBox.isChecked() ? R.drawable.selector_bg_promotion_orange
				: R.drawable.shape_bg_promotion_gray);
		ruleText.setOnClickListener(this);
		resultText.setOnClickListener(this);
		joinButton.setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_promotionDetail_title:
			showRuleDialog();
			break;
		case R.id.tv_promotionResult:
			if (activity.promotion != null) {
				requestManager.get(ApiUrls.SALES_PROMOTION_RESULT_URL + "/" + activity.promotion.getSalesPromotionId(),
						TAG_RESULT, callback);
			}
			break;
		case R.id.btn_bottom:
			if (agreeBox.isChecked()) {
				activity.showShake();
			} else {
				DialogUtils.showTipDialog(activity, "请先阅读并同意活动细则", "我知道了");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 活动细则对话框，点“关闭”关闭
	 */
	private void showRuleDialog() {
		View content = LayoutInflater.from(activity).inflate(R.layout.dialog_promotion_rule, null);
		TextView ruleView = (TextView) content.findViewById(R.id.content);
		String rule = activity.promotion == null ? null : activity.promotion.getAwardingRule();
		ruleView.setText(rule == null ? "暂无活动细则" : Html.fromHtml(rule));
		content.findViewById(R.id.iv_close).setOnClickListener(new PromotionDetailCloseListener(this));
		dialog = new Dialog(activity, R.style.Dialog);
		dialog.setContentView(content);
		dialog.show();
	}

	@Override
	public void onDestroy() {
		requestManager.cancel(TAG_RESULT);
		super.onDestroy();
	}
}
