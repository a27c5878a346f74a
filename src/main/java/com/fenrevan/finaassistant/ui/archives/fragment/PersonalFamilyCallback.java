/*
 * Routes network replies for ArchivesPersonalFamilyFragment by the Integer request code in obj. A
 * data load fills the fragment's info, a save reply goes to onSaveResult, and a template reply
 * stores field definitions before the form is built. On failure it shows a toast and hides the
 * loading layout, and it shows the refresh view except after a failed save.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.view.View;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.ui.archives.bean.PersonalFamliyInfo;
import com.fenrevan.finaassistant.ui.archives.bean.SavaResult;
import com.fenrevan.finaassistant.ui.archives.bean.Template;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.JsonUtils;

import java.io.IOException;

class PersonalFamilyCallback extends ResponseCallback {
    final ArchivesPersonalFamilyFragment fragment;

    PersonalFamilyCallback(ArchivesPersonalFamilyFragment fragment, ResultListener listener) {
        super(listener);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object obj, okhttp3.Response response, String str) {
        int code = (Integer)obj;
        switch(code) {
            case 10:
                this.fragment.info = JsonUtils.fromJson(str, PersonalFamliyInfo.class);
                // A null parse result is replaced by an empty PersonalFamliyInfo, so initContent
                // and initData get an object rather than null.
                if (this.fragment.info == null) {
                    this.fragment.info = new PersonalFamliyInfo();
                }

                // With fromPersonInfo set the form is built at once; otherwise dirty is set and
                // initData runs next.
                if (this.fragment.fromPersonInfo) {
                    this.fragment.initContent();
                } else {
                    this.fragment.dirty = true;
                    this.fragment.initData();
                }
                break;
            case 11:
                // The parsed result is passed on as an Object without a null check, and
                // onSaveResult decides what to show.
                Object result = JsonUtils.fromJson(str, SavaResult.class);
                this.fragment.onSaveResult(result);
                break;
            case 13:
                // submitting is set before parsing, so it changes even when the template fails to
                // parse; a null template keeps the previous templateFields.
                this.fragment.submitting = true;
                Template template = JsonUtils.fromJson(str, Template.class);
                if (template != null)
                    this.fragment.templateFields = template.getFields();
                this.fragment.initContent();
        }

    }

    @Override
    public void onFailure(Object obj, IOException e) {
        int what = (Integer)obj;
        DialogUtils.showToastResId(this.fragment.context, R.string.fail_message);
        // Only a failed save keeps refreshView hidden; a failed load or template request shows it.
        if (what != 11) {
            this.fragment.refreshView.setVisibility(View.VISIBLE);
        }

        this.fragment.loadingLayout.setVisibility(View.GONE);
        DialogUtils.dismissLoading();
    }
}
