package com.fenrevan.finaassistant.ui.product.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrevan.finaassistant.base.BaseFragment;
import com.fenrevan.finaassistant.utils.DensityUtils;

import org.apache.commons.lang3.StringUtils;

/**
 * 产品常见问题页面
 */
public class QuestionFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built in code: a white TextView with 10dp padding on every side. When
        // StringUtils.isEmpty holds for the FAQ, "暂无问题" is shown; otherwise the FAQ is rendered as HTML.
        TextView tv = new TextView(getActivity());
        Bundle bundle = getArguments();
        String productFAQ = bundle.getString("FAQ");

        tv.setBackgroundColor(Color.WHITE);
        tv.setPadding(DensityUtils.dpToPx(getActivity(), 10.0F), DensityUtils.dpToPx(getActivity(), 10.0F),
                DensityUtils.dpToPx(getActivity(), 10.0F), DensityUtils.dpToPx(getActivity(), 10.0F));
        if (StringUtils.isEmpty(productFAQ)) {
            tv.setText("暂无问题");
        } else {
            tv.setText(Html.fromHtml(productFAQ));
        }
        return tv;
    }
}
