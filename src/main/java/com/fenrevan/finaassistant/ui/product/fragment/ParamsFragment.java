/*
 * Shows the string array passed as the "Data" argument as a plain list, one entry per row.
 */
package com.fenrevan.finaassistant.ui.product.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.base.BaseFragment;

/**
 * 产品参数页面
 */
public class ParamsFragment extends BaseFragment {

    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = (ListView) inflater.inflate(R.layout.fg_product_params, null);
        listView.setFocusable(false);
        Bundle b = getArguments();
        String[] data = b.getStringArray("Data");

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                R.layout.item_lv_product_params, R.id.tv_product_params, data);
        listView.setAdapter(adapter);
        return listView;
    }
}
