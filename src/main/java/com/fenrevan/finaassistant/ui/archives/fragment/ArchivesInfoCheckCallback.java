/*
 * Handles the reply to an information-item check, parsed as FormRowGroups. On success the result
 * is stored in AppGlobals.currentUser and the fragment is refreshed. On failure a toast asks the
 * user to try again. Both paths end by setting the fragment's scriptPending flag.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import com.fenrevan.finaassistant.AppGlobals;
import com.fenrevan.finaassistant.common.net.callback.JsonCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.ui.archives.bean.FormRowGroups;
import com.fenrevan.finaassistant.utils.DialogUtils;

import java.io.IOException;

import okhttp3.Response;

class ArchivesInfoCheckCallback extends JsonCallback<FormRowGroups> {
    final BaseArchivesFragment fragment;

    ArchivesInfoCheckCallback(BaseArchivesFragment fragment, ResultListener callback, Class type) {
        super(callback, type);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object tag, Response response, FormRowGroups data) {
        AppGlobals.currentUser = data;
        fragment.refresh();
        // The flag is set only after refresh() returns, so refresh() still sees its old value.
        fragment.scriptPending = true;
    }

    @Override
    public void onFailure(Object tag, IOException e) {
        DialogUtils.showToast(fragment.getActivity(), "信息项校验失败，请重试");
        fragment.scriptPending = true;
    }
}
