/*
 * Feeds network responses for the corporation form back into ArchievsCompanyCorporationFragment,
 * branching on the integer action code. Code 10 parses info, code 11 passes a SavaResult to
 * onSaveResult, and code 13 installs template fields; any other code does nothing on success. The
 * class keeps no state of its own and writes straight into the fragment's fields.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.view.View;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.ui.archives.bean.CompanyCorporationInfo;
import com.fenrevan.finaassistant.ui.archives.bean.SavaResult;
import com.fenrevan.finaassistant.ui.archives.bean.Template;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.JsonUtils;

import java.io.IOException;

import okhttp3.Response;

class CorporationCallback extends ResponseCallback {

    final ArchievsCompanyCorporationFragment fragment;

    CorporationCallback(ArchievsCompanyCorporationFragment fragment, ResultListener listener) {
        super(listener);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object actionCode, Response response, String resultMsg) {
        // actionCode must be a boxed Integer; null or another type makes this cast throw.
        switch ((int) actionCode) {
            case 10:
                fragment.info = JsonUtils.fromJson(resultMsg, CompanyCorporationInfo.class);
                // An empty or failed parse still leaves info non-null, so code after this never
                // sees a null info.
                if (fragment.info == null) {
                    fragment.info = new CompanyCorporationInfo();
                }
                if (fragment.fromPersonInfo)
                    fragment.reloadElements();
                else {
                    fragment.dirty = true;
                    fragment.initData();
                }
                break;
            case 11:
                SavaResult result = JsonUtils.fromJson(resultMsg, SavaResult.class);
                fragment.onSaveResult(result);
                break;
            case 13:
                fragment.submitting = true;
                Template formTmp = JsonUtils.fromJson(resultMsg, Template.class);
                // If the template parses to null the old templateFields stay, but submitting is
                // already true and reloadElements still runs.
                if (formTmp != null)
                    fragment.templateFields = formTmp.getFields();
                fragment.reloadElements();
                break;
        }
    }

    @Override
    public void onFailure(Object actionCode, IOException e) {
        int code = (int) actionCode;
        DialogUtils.showToast(fragment.context, R.string.fail_message);
        // refreshView is shown for every failed code except 11; for example a failed 10 shows it,
        // while a failed 11 leaves it as it is.
        if (code != 11)
            fragment.refreshView.setVisibility(View.VISIBLE);
        fragment.loadingLayout.setVisibility(View.GONE);
        DialogUtils.dismissDialog();
    }
}
