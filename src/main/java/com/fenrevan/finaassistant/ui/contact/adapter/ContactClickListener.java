package com.fenrevan.finaassistant.ui.contact.adapter;

import android.content.Intent;
import android.view.View;

import com.fenrevan.finaassistant.ui.contact.ContactDetailActivity;
import com.fenrevan.finaassistant.ui.contact.bean.ContactInfo;

/**
 * Opens ContactDetailActivity with the ContactInfo extra and type 1. Type 2 is used for call
 * records.
 */
class ContactClickListener implements View.OnClickListener {
    final ContactAdapter parent;

    private final ContactInfo contact;

    ContactClickListener(ContactAdapter view, ContactInfo contact) {
        this.parent = view;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(parent.context, ContactDetailActivity.class);
        intent.putExtra("ContactInfo", contact);
        intent.putExtra("type", 1);
        parent.context.startActivity(intent);
    }
}
