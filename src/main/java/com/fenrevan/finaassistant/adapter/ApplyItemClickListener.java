/*
 * Handles a tap on one row of ApplyListAdapter: the adapter's shared 500 ms tap check must pass
 * before the adapter opens this row's application.
 */
package com.fenrevan.finaassistant.adapter;

import android.view.View;

import com.fenrevan.finaassistant.entity.Apply;

class ApplyItemClickListener implements View.OnClickListener {
    final ApplyListAdapter adapter;
    private final Apply.ApplyInfo info;

    ApplyItemClickListener(ApplyListAdapter adapter, Apply.ApplyInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        if (adapter.isClickAllowed()){
            adapter.openApply(info);
        }
    }
}
