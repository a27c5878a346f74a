/*
 * Deletes the contact at a fixed position once the user confirms. An entry with no id is removed
 * from both the view container and the list at once. A saved entry is deleted through a network
 * post, and the reply reaches the fragment's responseCallback, which removes the row at
 * pendingIndex.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import com.fenrevan.finaassistant.utils.MyApplication;

import android.content.DialogInterface;

import com.fenrevan.finaassistant.AppConstants;
import com.fenrevan.finaassistant.utils.DialogUtils;

import org.apache.commons.lang3.StringUtils;

class DeleteContactListener implements DialogInterface.OnClickListener {
    final ArchivesPersonalContactFragment fragment;
    private final int position;

    DeleteContactListener(ArchivesPersonalContactFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // pendingIndex is stored before either branch because the network branch finishes later in
        // the callback, which reads it to find the row to drop.
        this.fragment.pendingIndex = this.position;
        // an entry without id was never saved, so it is only removed locally
        if (StringUtils.isEmpty(this.fragment.contacts.get(this.position).CustomerLinkmanId)) {
            this.fragment.contactContainer.removeViewAt(this.fragment.pendingIndex);
            this.fragment.contacts.remove(this.fragment.pendingIndex);
            // A list that still has entries is re-rendered from index 0; an empty one clears the
            // detail container and the element list so no stale form remains.
            if (this.fragment.contacts.size() > 0) {
                this.fragment.renderContactList(0);
            } else {
                this.fragment.archivesContainer.removeAllViews();
                this.fragment.elements.clear();
            }
        } else {
            DialogUtils.showLoadingDialog(this.fragment.getActivity(), (String)null, "删除中...");
            // A loading dialog is shown here and dismissed in PersonalContactCallback, which
            // matches the code 14 passed to this post and handles the delete reply.
            MyApplication.getInstance().getNetManager().post(AppConstants.ApiUrls.deleteCreditLinkmanUrl(this.fragment.ownerId, this.fragment.isCustomerMode, this.fragment.contacts.get(this.position).CustomerLinkmanId), null, 14, this.fragment.responseCallback);
        }

    }
}
