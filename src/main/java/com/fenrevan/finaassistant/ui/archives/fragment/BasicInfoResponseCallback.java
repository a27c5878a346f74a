/*
 * Handles network results for the personal basic fragment, chosen by the integer request key
 * passed as object. Key 10 loads the saved info, 11 carries a save result and 13 carries the field
 * template. Each result is parsed from JSON into the fragment's fields before a display, init or
 * save handler runs. A failure for any key shows a message, hides the loading layout and dismisses
 * the loading dialog.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.view.View;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.ui.archives.bean.PersonalBasicInfo;
import com.fenrevan.finaassistant.ui.archives.bean.SavaResult;
import com.fenrevan.finaassistant.ui.archives.bean.Template;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.JsonUtils;

import java.io.IOException;

import okhttp3.Response;

class BasicInfoResponseCallback extends ResponseCallback {
    final ArchivesPersonalBasicFragment fragment;

    BasicInfoResponseCallback(ArchivesPersonalBasicFragment fragment, ResultListener resultListener) {
        super(resultListener);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object object, Response response, String result) {
        int key = (Integer) object;
        if (key == 10) {
            fragment.info = JsonUtils.fromJson(result, PersonalBasicInfo.class);
            // JSON that parses to null is replaced by an empty PersonalBasicInfo, so later display
            // code gets a non-null object.
            if (fragment.info == null)
                fragment.info = new PersonalBasicInfo();
            if (fragment.fromPersonInfo) {
                fragment.displayInfo();
            } else {
                fragment.dirty = true;
                fragment.initData();
            }
        } else if (key == 11) {
            SavaResult buf = JsonUtils.fromJson(result, SavaResult.class);
            fragment.onSaveResult((Object) buf);
        } else if (key == 13) { // 基础信息模板
            fragment.submitting = true;
            Template template = JsonUtils.fromJson(result, Template.class);
            // A template that does not parse is handled like a failed request, so the user sees
            // the same message and refresh view.
            if (template == null) {
                onFailure(object, null);
                return;
            }
            fragment.templateFields = template.getFields();
            fragment.displayInfo();
        }
    }

    @Override
    public void onFailure(Object object, IOException tr) {
        int key = (Integer) object;
        DialogUtils.showMessage(fragment.context, R.string.fail_message);
        // A failed save (key 11) leaves the refresh view hidden; a failed load (key 10 or 13)
        // shows it so the data can be requested again.
        if (key != 11) {
            fragment.refreshView.setVisibility(View.VISIBLE);
        }
        fragment.loadingLayout.setVisibility(View.GONE);
        DialogUtils.dismissLoading();
    }
}
