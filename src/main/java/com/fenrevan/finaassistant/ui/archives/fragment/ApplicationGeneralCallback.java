/*
 * Routes each HTTP response for the application general-info fragment by its integer request code
 * and writes the parsed data straight into the fragment's package-visible fields. The info,
 * bank-list and template branches each end in rebuildWhenLoaded, so the fragment decides when
 * enough has arrived to build the form. The save branch reports the outcome and finishes with the
 * elements on success. The fund-limit branch parses the JSON by hand and opens a choice dialog for
 * the current edit text. Failures show a message and hide loading, and for every code except the
 * save code they also reveal the refresh view.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.app.Activity;
import android.view.View;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.ui.archives.bean.ApplicationGeneralInfo;
import com.fenrevan.finaassistant.ui.archives.bean.Bank;
import com.fenrevan.finaassistant.ui.archives.bean.SavaResult;
import com.fenrevan.finaassistant.ui.archives.bean.Template;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.FormatUtils;
import com.fenrevan.finaassistant.utils.JsonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 申请资料—基本信息回调
 * */
class ApplicationGeneralCallback extends ResponseCallback {
    
    /**
     * Fragment whose fields every branch reads and writes; this callback holds no state of its
     * own.
     */
    final ArchievsApplicationGeneralFragment outerFragment;

    ApplicationGeneralCallback(ArchievsApplicationGeneralFragment fa,ResultListener listener){
        super(listener);
        this.outerFragment = fa;
    }
    
    @Override
    public void onSuccess(Object requestCode, okhttp3.Response response, String result) {
        int i;
        // The cast unboxes the code, so a non-Integer code throws ClassCastException; codes
        // without a case are ignored.
        switch ((Integer) requestCode) {
        case 10:
            outerFragment.info = JsonUtils.fromJson(result, ApplicationGeneralInfo.class);
            // A null parse result is replaced by an empty info, so the rebuild always gets an
            // object.
            if (outerFragment.info == null) {
                outerFragment.info = new ApplicationGeneralInfo();
            }
            outerFragment.dirty = true;
            outerFragment.rebuildWhenLoaded();
            break;
        case ArchievsApplicationGeneralFragment.REQUEST_BANK_LIST:
            // The flag is set before parsing, so an unparseable body still counts as loaded and
            // leaves both arrays empty.
            outerFragment.bankLoaded = true;
            Bank[] banks = JsonUtils.fromJson(result,
                    Bank[].class);
            if (banks == null) {
                banks = new Bank[0];
            }
            int bankLength = banks.length;
            // The two arrays run in parallel: with three banks, bankIds[2] and bankNames[2]
            // describe the same bank.
            outerFragment.bankIds = new String[bankLength];
            outerFragment.bankNames = new String[bankLength];
            for (i = 0; i < bankLength; i++) {
                outerFragment.bankIds[i] = banks[i].BankId;
                outerFragment.bankNames[i] = banks[i].BankName;
            }
            outerFragment.rebuildWhenLoaded();
            break;
        case 13:
            // The flag is set even when the template fails to parse; in that case templateFields
            // keeps its earlier value.
            outerFragment.submitting = true;
            Template template = JsonUtils.fromJson(result,
                    Template.class);
            if (template != null) {
                outerFragment.templateFields = template.getFields();
            }
            outerFragment.rebuildWhenLoaded();
            break;
        case 11:
            // Loading is dismissed before parsing, so it closes whatever the outcome; a null
            // result shows no message at all.
            DialogUtils.dismissLoading();
            SavaResult savaResult = JsonUtils.fromJson(result, SavaResult.class);
            if (savaResult != null) {
                if (savaResult.Status) {
                    outerFragment.getActivity().setResult(Activity.RESULT_OK);
                    DialogUtils.showText(outerFragment.context, "保存成功");
                    outerFragment.finishWithResult(outerFragment.elements);
                } else {
                    DialogUtils.showText(outerFragment.context,
                            savaResult.Message);
                }
            }
            break;
        case ArchievsApplicationGeneralFragment.REQUEST_FUND_LIMIT:
            try {
                // The body must hold a boolean Status, a numeric Result array and, on failure, a
                // string Message. Each number goes through its string form into
                // FormatUtils.formatDecimal.
                JSONObject jb = new JSONObject(result);
                if (jb.getBoolean("Status")) {
                    JSONArray jarray = jb.getJSONArray("Result");
                    List<String> params = new ArrayList<String>();
                    outerFragment.creditLimits = new String[jarray.length()];
                    for (i = 0; i < jarray.length(); i++) {
                        outerFragment.creditLimits[i] = FormatUtils.formatDecimal(jarray
                                .getDouble(i)
                                + "");
                    }
    
                    // The dialog gets the limits, the element looked up by the current edit text's
                    // view id, and that edit text, so currentEditText must be set before this
                    // request is sent.
                    outerFragment.showChoiceDialog(outerFragment.creditLimits, outerFragment.elements
                            .get(outerFragment.currentEditText.getId()), outerFragment.currentEditText);
                } else {
                    DialogUtils.showText(outerFragment.context,
                            jb.getString("Message"));
                }
            } catch (Exception e) {
                // Any error, such as a missing key, is only printed; no message is shown.
                e.printStackTrace();
            }
            break;
        }
    }

    @Override
    public void onFailure(Object requestCode, IOException ioException) {
        int code = (Integer) requestCode;
        // Both branches show the same message; only the default branch shows the retry view, so a
        // failed save keeps the form in place.
        switch (code) {
        case 11:
            DialogUtils.showMessage(outerFragment.context, R.string.fail_message);
            break;
        default:
            DialogUtils.showMessage(outerFragment.context, R.string.fail_message);
            outerFragment.refreshView.setVisibility(View.VISIBLE);
        }
        // For every code, the loading layout is hidden and the loading dialog is dismissed.
        outerFragment.loadingLayout.setVisibility(View.GONE);
        DialogUtils.dismissLoading();
    }
    
}
