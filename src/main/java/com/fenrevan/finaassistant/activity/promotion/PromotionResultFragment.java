/*
 * Shows the outcome of one promotion period. The fragment inflates the result layout, fills in a
 * fixed rules text, then renders whichever outcome setResult stored beforehand. A parsed
 * ShakeResult is always shown as an award with an orange prompt. Otherwise a raw JSON string is
 * parsed for PromotionResult and AwardingStatus, and the status picks the background image and
 * prompt colour. The host activity reference is kept only when it is a PromotionActivity.
 */
package com.fenrevan.finaassistant.activity.promotion;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.base.BaseFragment;
import com.fenrevan.finaassistant.entity.ShakeResult;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * 某一期的活动结果界面
 */
public class PromotionResultFragment extends BaseFragment {

    private View rootView;

    private ImageView backgroundImage;
    private TextView resultText;
    private TextView promptText;
    private TextView detailText;

    private PromotionActivity activity;

    /**
     * There are two ways to supply the outcome: a parsed ShakeResult from a fresh shake or a raw
     * JSON string. When both are set, the parsed result wins and the string is ignored.
     */
    private ShakeResult result;
    private String resultJson;

    private RelativeLayout resultLayout;
    private RelativeLayout detailLayout;
    private TextView titleText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof PromotionActivity) {
            activity = (PromotionActivity) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fg_promotion, container, false);
        bindViews();
        // showResult runs during view creation, so setResult must be called before this; calling
        // setResult later does not update the screen by itself.
        showResult();
        setupListeners();
        return rootView;
    }

    private void bindViews() {
        resultLayout = (RelativeLayout) rootView.findViewById(R.id.ll_promotionDetail_result);
        detailLayout = (RelativeLayout) rootView.findViewById(R.id.ll_promotionDetail_detail);
        titleText = (TextView) rootView.findViewById(R.id.tv_promotionDetail_title);
        backgroundImage = (ImageView) rootView.findViewById(R.id.iv_promotionResult_bg);
        resultText = (TextView) rootView.findViewById(R.id.tv_promotionResult);
        detailText = (TextView) rootView.findViewById(R.id.tv_promotion_detail);
        promptText = (TextView) rootView.findViewById(R.id.tv_promotionResult_prompt);

        // The static rules text is rendered through Html.fromHtml so the br breaks and the red
        // font label take effect.
        detailText.setText(Html.fromHtml("①   即日起至2015年6月30日，凡通过汇达申请“平安借款”的任何一款金融产品①，并成功获得贷款的客户，即可参加此次的“贴息活动”。<br>"
                + "②   参加方法：登录“贷款通”APP，在“汇达贴息”活动中参加抽奖；<br>" + "③   贴息额度为客户所需偿还的当月月息额度[获得贷款时计算的标准月息，不包含任何罚息，滞纳金。同时如果有延期处罚将会取消贴息]；<br>"
                + "④   客户所抽中的数字，即为汇达向其贴息的该月月份数字：如客户抽中2，则汇达向其补贴其第2个月的月息；<br>"
                + "⑤   此次活动的截止日期为2015年7月15日，但获取参加活动资格必须为于2015年6月30日前成功申请“平安借款”的任何一款金融产品，并获得贷款的客户；<br>"
                + "⑥   参加摇奖后的5个工作日内，汇达的客服会联系客户确认相关事宜；<br>" + "⑦   当客户还清所中奖项之月份的款项后，需拨打汇达贴息热线：4000-000-000，进行还款确认工作，届时客户需要提供有效的 【还款凭证】，具体方式可以与汇达的客服沟通确定；<br>"
                + "⑧   汇达将在10个工作日内进行审核工作；<br>" + "⑨   通过审核后，汇达将在5个工作日内完成贴息放款工作。<br>" + "<br>"
                + "<font color=\"red\">解释：</font>“平安借款”的任何一款金融产品指的是汇达网商贷002@平安借款、汇达网商贷003@平安借款、汇达网商贷004@平安借款。" + "<br><br>*此活动的最终解释权归汇达科创集团所有"));

        titleText.setText("活动细则");
        // The result panel starts visible and the rules panel hidden.
        resultLayout.setVisibility(View.VISIBLE);
        detailLayout.setVisibility(View.GONE);
    }

    private void showResult() {
        if (result != null) {
            backgroundImage.setBackgroundResource(R.drawable.ic_promotion_award);
            resultText.setText(result.getResult().getPromotionResult());
            promptText.setText("恭喜您!\n您在本次活动中获得第" + result.getResult().getPromotionResult() + "期的贴息");
            promptText.setTextColor(Color.parseColor("#F8951D"));
        } else if (StringUtils.isNotEmpty(resultJson)) {
            showResultFromJson();
        }
    }

    private void setupListeners() {
    }

    /**
     * 设置显示的结果
     */
    public void setResult(ShakeResult result, String resultJson) {
        this.result = result;
        this.resultJson = resultJson;
    }

    /**
     * Touches the bound views directly, so it must only run after onCreateView has bound them;
     * earlier it fails with a null reference.
     */
    public void showResultFromJson() {
        // The literal text null, as a JSON null body arrives, gets the not-awarded image, and both
        // text views are hidden.
        if ("null".equals(resultJson)) {
            backgroundImage.setBackgroundResource(R.drawable.ic_promition_notaward);
            resultText.setVisibility(View.GONE);
            promptText.setVisibility(View.GONE);
        } else {
            try {
                JSONObject obj = new JSONObject(resultJson);
                // getString throws when either key is missing, so the catch below runs and an error
                // message is shown instead.
                String PromotionResult = obj.getString("PromotionResult");
                String AwardingStatus = obj.getString("AwardingStatus");
                // The status picks the image and prompt colour. For example,
                // {"PromotionResult":"2","AwardingStatus":"1"} gives the award image, an orange
                // prompt and the number 2 in both texts. A status other than 0, 1 or 2 leaves the
                // background and colour unchanged but still sets both texts.
                if ("0".equals(AwardingStatus)) {
                    backgroundImage.setBackgroundResource(R.drawable.ic_promotion_alreadyvoid);
                    promptText.setTextColor(Color.parseColor("#989898"));
                } else if ("1".equals(AwardingStatus)) {
                    backgroundImage.setBackgroundResource(R.drawable.ic_promotion_award);
                    promptText.setTextColor(Color.parseColor("#F7941D"));
                } else if ("2".equals(AwardingStatus)) {
                    backgroundImage.setBackgroundResource(R.drawable.ic_promotion_alwayticket);
                    promptText.setTextColor(Color.parseColor("#989898"));
                }
                resultText.setText(PromotionResult);
                promptText.setText("恭喜您!\n您在本次活动中获得第" + PromotionResult + "期的贴息");
            } catch (Exception e) {
                e.printStackTrace();
                resultText.setVisibility(View.GONE);
                promptText.setText("活动结果读取失败，请稍后重试");
            }
        }
    }
}
