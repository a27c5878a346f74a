package com.fenrevan.finaassistant.ui.contact.adapter;

import android.content.Intent;
import android.view.View;

import com.fenrevan.finaassistant.ui.contact.ContactDetailActivity;
import com.fenrevan.finaassistant.ui.contact.bean.CallRecords;

/**
 * Opens ContactDetailActivity for one call record. Type 2 goes with the CallRecords extra, as type
 * 1 goes with ContactInfo in ContactClickListener.
 */
class CallRecordClickListener implements View.OnClickListener {
    final CallRecordAdapter parent;

    private final CallRecords records;

    CallRecordClickListener(CallRecordAdapter view, CallRecords records) {
        this.parent = view;
        this.records = records;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(parent.context, ContactDetailActivity.class);
        intent.putExtra("CallRecords", records);
        intent.putExtra("type", 2);
        parent.context.startActivity(intent);
    }
}
