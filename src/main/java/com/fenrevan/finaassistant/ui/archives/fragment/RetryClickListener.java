/*
 * Restarts loading for the contact fragment after a failure. It hides contactMiddleView and shows
 * the loading view in place of the scroll view. It then calls initViews while dirty is false, or
 * initData once the non-customer load path in PersonalContactCallback has set dirty.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final ArchivesPersonalContactFragment fragment;

    RetryClickListener(ArchivesPersonalContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.contactMiddleView.setVisibility(View.GONE);
        this.fragment.loadingUtil.toggleView(false, false, this.fragment.loadingView, this.fragment.scrollView);
        if (!this.fragment.dirty) {
            this.fragment.initViews();
        } else {
            this.fragment.initData();
        }

    }
}
