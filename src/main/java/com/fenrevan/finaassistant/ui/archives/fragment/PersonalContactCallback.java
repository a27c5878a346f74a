/*
 * Receives network replies for ArchivesPersonalContactFragment and branches on the Integer request
 * code passed back as obj. A load replaces the fragment's contact list, a save reply records the
 * new id on the current contact, a template reply stores field definitions and renders, and a
 * delete reply removes the row at pendingIndex. All state lives on the fragment; this callback
 * only reads and writes its fields and calls its render methods. Failures show a toast and hide
 * the loading view, and only load and template failures reveal contactMiddleView.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.app.Activity;
import android.view.View;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.ui.archives.bean.ContactResult;
import com.fenrevan.finaassistant.ui.archives.bean.PersonalContactInfo;
import com.fenrevan.finaassistant.ui.archives.bean.SavaResult;
import com.fenrevan.finaassistant.ui.archives.bean.Template;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.JsonUtils;

import java.io.IOException;

class PersonalContactCallback extends ResponseCallback {
    final ArchivesPersonalContactFragment fragment;

    PersonalContactCallback(ArchivesPersonalContactFragment fragment, ResultListener listener) {
        super(listener);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object obj, okhttp3.Response response, String str) {
        // obj carries the request code given to the post (DeleteContactListener passes 14); a
        // non-Integer value would throw ClassCastException at this cast.
        int code = (Integer)obj;
        switch(code) {
            case 10:
                PersonalContactInfo[] contacts = JsonUtils.fromJson(str, PersonalContactInfo[].class);
                this.fragment.contacts.clear();
                // The list was cleared first, so the reply replaces earlier data instead of
                // merging with it; a null or empty array leaves one blank contact so the form has
                // an entry to show.
                if (contacts != null && contacts.length > 0) {
                    for(PersonalContactInfo contact: contacts) {
                        this.fragment.contacts.add(contact);
                    }
                } else {
                    this.fragment.contacts.add(0, new PersonalContactInfo());
                }

                // In customer mode the list is rendered at once and the loading view swapped for
                // the scroll view; otherwise dirty is set before initData, so a later retry in
                // RetryClickListener calls initData instead of initViews.
                if (this.fragment.isCustomerMode) {
                    this.fragment.renderContactList(0);
                    this.fragment.loadingUtil.toggleView(true, false, this.fragment.loadingView, this.fragment.scrollView);
                } else {
                    this.fragment.dirty = true;
                    this.fragment.initData();
                }
                break;
            case 11:
                ContactResult result = JsonUtils.fromJson(str, ContactResult.class);
                // A null parse result skips both branches, but the loading dialog is still
                // dismissed below.
                if (result != null) {
                    if (result.Status) {
                        // RESULT_OK tells the calling screen that data changed.
                        this.fragment.getActivity().setResult(Activity.RESULT_OK);
                        DialogUtils.showToast(this.fragment.getActivity(), "保存成功");
                        // finishWithResult gets the elements before updateCurrentContact runs, and
                        // the server's CustomerLinkmanId is assigned last, so the current contact
                        // now counts as saved and a later delete goes through the network branch
                        // of DeleteContactListener.
                        this.fragment.finishWithResult(this.fragment.elements);
                        this.fragment.updateCurrentContact();
                        this.fragment.currentContact.CustomerLinkmanId = result.Result.CustomerLinkmanId;
                    } else {
                        DialogUtils.showToast(this.fragment.getActivity(), result.Message);
                    }
                }

                DialogUtils.dismissLoading();
                break;
            case 13:
                // submitting is set on every template reply, even one that fails to parse; a null
                // template leaves templateFields unchanged.
                this.fragment.submitting = true;
                Template template = JsonUtils.fromJson(str, Template.class);
                if (template != null)
                    this.fragment.templateFields = template.getFields();
                this.fragment.renderContactList(0);
                // The second flag is true here, unlike the false passed after the customer-mode
                // load.
                this.fragment.loadingUtil.toggleView(true, true, this.fragment.loadingView, this.fragment.scrollView);
                break;
            case 14:
                // This branch answers the post made by DeleteContactListener for a saved contact.
                SavaResult saveResult = JsonUtils.fromJson(str, SavaResult.class);
                if (saveResult != null) {
                    if (saveResult.Status) {
                        this.fragment.getActivity().setResult(Activity.RESULT_OK);
                        DialogUtils.showToast(this.fragment.getActivity(), "删除成功");
                        // The list entry and its view are removed at pendingIndex, which was set
                        // before the post, followed by the same re-render or clear as for an
                        // unsaved entry.
                        this.fragment.contacts.remove(this.fragment.pendingIndex);
                        this.fragment.contactContainer.removeViewAt(this.fragment.pendingIndex);
                        if (this.fragment.contacts.size() > 0) {
                            this.fragment.renderContactList(0);
                        } else {
                            this.fragment.archivesContainer.removeAllViews();
                            this.fragment.elements.clear();
                        }
                    } else {
                        DialogUtils.showToast(this.fragment.getActivity(), saveResult.Message);
                    }
                }

                // This is the last case, so no break is needed; codes other than these four fall
                // through the switch and do nothing.
                DialogUtils.dismissLoading();
        }

    }

    @Override
    public void onFailure(Object obj, IOException e) {
        int code = (Integer)obj;
        DialogUtils.showToastResId(this.fragment.context, R.string.fail_message);
        // Only codes 10 and 13 reveal contactMiddleView, the view RetryClickListener hides again
        // when it reloads; a failed save or delete leaves it hidden.
        switch(code) {
            case 10:
            case 13:
                this.fragment.contactMiddleView.setVisibility(View.VISIBLE);
        }

        // For every code the loading view is hidden and any loading dialog dismissed, so no
        // spinner is left after a failure.
        this.fragment.loadingView.setVisibility(View.GONE);
        DialogUtils.dismissLoading();
    }
}
