/*
 * Forwards a click on a company basic form row to the fragment's handleFieldClick. It passes the
 * clicked view's id and the value EditText of the row holder captured at construction.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.view.View;

import com.fenrevan.finaassistant.common.archives.ItemViewHolder;

class CompanyBasicFieldClickListener implements View.OnClickListener {
    private final ItemViewHolder helper;
    final ArchievsCompanyBasicFragment fragment;


    CompanyBasicFieldClickListener(ArchievsCompanyBasicFragment fragment,
                                   ItemViewHolder helper) {
        this.fragment = fragment;
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
        fragment.handleFieldClick(v.getId(), helper.getValueEdit());
    }
}
