/*
 * Builds a fixed list of thirteen product-detail rows from the fragment arguments and shows them
 * through InfoAdapter in a ListView. Each row pairs one of three cycling colors, a label and a
 * value. A missing or empty argument shows a placeholder instead of a value. Some values are
 * rendered as HTML markup and others are kept as plain strings.
 */
package com.fenrevan.finaassistant.ui.product.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.base.BaseFragment;
import com.fenrevan.finaassistant.ui.product.adapter.InfoAdapter;
import com.fenrevan.finaassistant.ui.product.bean.ParamItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 产品详情页面
 *
 */
public class InfoFragment extends BaseFragment {

    private ListView listView;
    private List<ParamItem> items = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout root is itself the ListView; it is inflated with no parent and
        // returned as the fragment's view.
        listView = (ListView) inflater.inflate(R.layout.fg_product_params, null);
        listView.setFocusable(false);
        //初始化数据
        loadParams();

        return listView;
    }

    /**
     * 初始化数据
     */
    private void loadParams() {
        //获取传递参数
        Bundle bundle = getArguments();
        // getString yields null for an absent key, and StringUtils.isEmpty treats null and ""
        // alike, so both cases fall back to the placeholder.
        String productPurpose = bundle.getString("ProductPurpose");
        String productValue = bundle.getString("ProductValue");
        String trialDesc = bundle.getString("TrialDesc");
        String applicationCondition = bundle.getString("ApplicationCondition");
        String materialsNeeded = bundle.getString("MaterialsNeeded");
        String repaymentDesc = bundle.getString("RepaymentDesc");
        String annualInterestRateRange = bundle.getString("AnnualInterestRateRange");
        String loanLimitRange = bundle.getString("LoanLimitRange");
        String loanWay = bundle.getString("LoanWay");
        String trialVocations = bundle.getString("TrialVocations");
        String forbidVocations = bundle.getString("ForbidVocations");
        String examplesForCalculation = bundle.getString("ExamplesForCalculation");
        String relUrl = bundle.getString("RelUrl");
        //创建列表项
        ParamItem item1 = new ParamItem(Color.parseColor("#ffcf8a"), "产品目的", StringUtils.isEmpty(productPurpose) ? "暂无说明" : productPurpose);
        ParamItem item2 = new ParamItem(Color.parseColor("#fbae41"), "产品价值", StringUtils.isEmpty(productValue) ? "暂无说明" : Html.fromHtml(productValue));
        ParamItem item3 = new ParamItem(Color.parseColor("#ef7530"), "产品对象", StringUtils.isEmpty(trialDesc) ? "暂无说明" : trialDesc);
        ParamItem item4 = new ParamItem(Color.parseColor("#ffcf8a"), "申请条件", StringUtils.isEmpty(applicationCondition) ? "暂无说明" : Html.fromHtml(applicationCondition));
        ParamItem item5 = new ParamItem(Color.parseColor("#fbae41"), "所需材料", StringUtils.isEmpty(materialsNeeded) ? "暂无说明" : Html.fromHtml(materialsNeeded));
        ParamItem item6 = new ParamItem(Color.parseColor("#ef7530"), "还款说明", StringUtils.isEmpty(repaymentDesc) ? "暂无说明" : Html.fromHtml(repaymentDesc));
        ParamItem item7 = new ParamItem(Color.parseColor("#ffcf8a"), "年化利率范围", StringUtils.isEmpty(annualInterestRateRange) ? "暂无说明" : Html.fromHtml(annualInterestRateRange));
        ParamItem item8 = new ParamItem(Color.parseColor("#fbae41"), "贷款额度范围", StringUtils.isEmpty(loanLimitRange) ? "暂无说明" : loanLimitRange);
        ParamItem item9 = new ParamItem(Color.parseColor("#ef7530"), "贷款实现形式", StringUtils.isEmpty(loanWay) ? "暂无说明" : loanWay);
        ParamItem item10 = new ParamItem(Color.parseColor("#ffcf8a"), "适用行业", StringUtils.isEmpty(trialVocations) ? "暂无说明" : Html.fromHtml(trialVocations));
        ParamItem item11 = new ParamItem(Color.parseColor("#fbae41"), "禁用行业", StringUtils.isEmpty(forbidVocations) ? "暂无说明" : Html.fromHtml(forbidVocations));
        ParamItem item12 = new ParamItem(Color.parseColor("#ef7530"), "计算示例", StringUtils.isEmpty(examplesForCalculation) ? "暂无说明" : Html.fromHtml(examplesForCalculation));
        ParamItem item13 = new ParamItem(Color.parseColor("#ffcf8a"), "相关URL", StringUtils.isEmpty(relUrl) ? "暂无说明" : relUrl);
        //添加列表项
        items.clear();
        items.add(item1);
        items.add(item2);
        items.add(item3);
        items.add(item4);
        items.add(item5);
        items.add(item6);
        items.add(item7);
        items.add(item8);
        items.add(item9);
        items.add(item10);
        items.add(item11);
        items.add(item12);
        items.add(item13);
        //设置数据绑定到listview
        listView.setAdapter(new InfoAdapter(getActivity(), items));

    }


}
