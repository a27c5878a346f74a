package com.fenrevan.finaassistant.ui.contact.adapter;

import android.content.Intent;
import android.view.View;

import com.fenrevan.finaassistant.ui.contact.OnlineMaterialListActivity;
import com.fenrevan.finaassistant.ui.contact.bean.LastTimeResult;

/**
 * Opens OnlineMaterialListActivity in record mode with this row's LastTimeResult.
 */
class LastTimeRecordClickListener implements View.OnClickListener {
    final LastTimeRecordAdapter parent;

    private final LastTimeRecordAdapter.LastTimeViewHolder holder;

    private final LastTimeResult result;

    LastTimeRecordClickListener(LastTimeRecordAdapter view, LastTimeRecordAdapter.LastTimeViewHolder lastTimeViewHolder, LastTimeResult last) {
        this.parent = view;
        this.holder = lastTimeViewHolder;
        this.result = last;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(parent.context, OnlineMaterialListActivity.class);
        intent.putExtra("isRecord", true);
        // The title is read from the row's view at click time, so it is whatever getView last set,
        // e.g. 通讯录3.
        intent.putExtra("Title", holder.titleView.getText().toString());
        intent.putExtra("LastTimeResult", result);
        parent.context.startActivity(intent);
    }
}
