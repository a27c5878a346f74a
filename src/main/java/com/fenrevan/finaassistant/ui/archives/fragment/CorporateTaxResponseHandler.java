/*
 * Handles string replies for the corporate tax edit screen, keyed by an Integer tag. Tag 11 is the
 * save reply: its parsed Result is returned to the calling activity as the CorporateTax extra with
 * RESULT_OK, and the activity finishes. Any other tag is treated as a template load, which fills
 * the fragment's elements from info and marks the screen loaded. Failures show a toast and still
 * dismiss the loading dialog.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.content.Intent;
import android.view.View;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.ui.archives.bean.GetCorporateTax;
import com.fenrevan.finaassistant.ui.archives.bean.Template;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.JsonUtils;

import java.io.IOException;

import okhttp3.Response;

class CorporateTaxResponseHandler extends ResponseCallback {
    final ArchievsCompanyCTEditFragment fragment;

    CorporateTaxResponseHandler(ArchievsCompanyCTEditFragment fragment, ResultListener callback) {
        super(callback);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object tag, Response response, String data) {
        Integer type = (Integer) tag;
        if (type == 11) {
            DialogUtils.dismissLoading();
            GetCorporateTax tax = JsonUtils.fromJson(data, GetCorporateTax.class);
            Intent intent = new Intent();
            intent.putExtra("CorporateTax", tax.Result);
            fragment.getActivity().setResult(fragment.getActivity().RESULT_OK, intent);
            fragment.getActivity().finish();
        } else {
            Template template = JsonUtils.fromJson(data, Template.class);
            // A null template keeps the earlier templateFields, and fillElements still runs with
            // them.
            if (template != null)
                fragment.templateFields = template.getFields();
            fragment.fillElements(fragment.info);
            fragment.setLoadedState(true, true);
            DialogUtils.dismissLoading();
        }
    }

    @Override
    public void onFailure(Object tag, IOException e) {
        int type = (Integer) tag;
        if (type == 11) {
            DialogUtils.dismissLoading();
            DialogUtils.showToast(fragment.context, fragment.getString(R.string.fail_message));
        } else {
            DialogUtils.showToast(fragment.context, fragment.getString(R.string.fail_message));
            // Among the tags other than 11, only 13 reveals the refresh view. setLoadedState(true,
            // true) runs for every such failure, just as it does on success.
            switch (type) {
                case 13:

                    fragment.refreshView.setVisibility(View.VISIBLE);
                    break;
            }

            fragment.setLoadedState(true, true);
            DialogUtils.dismissLoading();

        }
    }
}
