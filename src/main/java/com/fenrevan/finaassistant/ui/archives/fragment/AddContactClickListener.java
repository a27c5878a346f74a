/*
 * Adds a blank PersonalContactInfo at the top of the contact fragment's list and re-renders the
 * list with index 0 selected, first discarding an unsaved top entry so only one blank contact sits
 * at the head.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.view.View;

import com.fenrevan.finaassistant.ui.archives.bean.PersonalContactInfo;

import org.apache.commons.lang3.StringUtils;

class AddContactClickListener implements View.OnClickListener {
    final ArchivesPersonalContactFragment fragment;

    AddContactClickListener(ArchivesPersonalContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // drop an unsaved entry at the top before adding a new one
        if (this.fragment.contacts.size() > 0 && StringUtils.isEmpty(this.fragment.contacts.get(0).CustomerLinkmanId)) {
            this.fragment.contacts.remove(0);
        }

        // An empty list simply receives the single blank entry and is then rendered from index 0.
        this.fragment.contacts.add(0, new PersonalContactInfo());
        this.fragment.renderContactList(0);
    }
}
