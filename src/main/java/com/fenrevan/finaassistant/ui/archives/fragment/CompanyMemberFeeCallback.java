/*
 * Handles the member fee fragment's save (11) and template (13) responses. A successful save puts
 * the new record id, for a record that had none, and the first three element values into an
 * Intent. It then broadcasts that Intent, sets it as the activity result and finishes. The
 * template branch stores the fields and rebuilds the view, and sends a null template to onFailure.
 * A failure shows a message and hides loading, and it shows the retry view for every code except
 * 11.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.ui.archives.bean.CompanyMemberFeeInfo;
import com.fenrevan.finaassistant.ui.archives.bean.SaveResultInfo;
import com.fenrevan.finaassistant.ui.archives.bean.Template;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.JsonUtils;

import java.io.IOException;

class CompanyMemberFeeCallback extends ResponseCallback {

	final ArchivesCompanyMemberFeeFragment outerFragment;

	CompanyMemberFeeCallback(ArchivesCompanyMemberFeeFragment fa, ResultListener listener) {
		super(listener);
		this.outerFragment = fa;
	}

	@Override
	public void onSuccess(Object requestCode, okhttp3.Response response, String result) {
		switch ((Integer) requestCode) {
		case 11:
			// A null parse skips both outcomes, and the code only dismisses loading.
			SaveResultInfo savaResult = JsonUtils.fromJson(result, SaveResultInfo.class);
			if (savaResult != null) {
				if (savaResult.Status) {
					Intent intent = new Intent();
					// The id from the save result is added only when StringUtils.isEmpty holds for the info's
					// current id.
					if (org.apache.commons.lang3.StringUtils.isEmpty(((CompanyMemberFeeInfo) outerFragment.info).CustomerCompanyMemberFeeId)) {
						intent.putExtra("CustomerCompanyMemberFeeId",
								savaResult.Result.CustomerCompanyMemberFeeId);
					}
					// The values at keys 0, 1 and 2 are sent as platform name, payment year and
					// fee amount, so the element order must match these extras.
					intent.putExtra("NetworkPlatformName", outerFragment.elements.get(0).getValue());
					intent.putExtra("PaymentYear", outerFragment.elements.get(1).getValue());
					intent.putExtra("MembershipFeeAmount", outerFragment.elements.get(2).getValue());
					// The same Intent serves as the broadcast and as the activity result.
					outerFragment.context.sendBroadcast(intent);
					outerFragment.getActivity().setResult(Activity.RESULT_OK, intent);
					outerFragment.getActivity().finish();
				} else {
					DialogUtils.showText(outerFragment.context, savaResult.Message);
				}
			}
			// Runs after success, rejection and a null parse alike.
			DialogUtils.dismissLoading();
			break;
		case 13:
		    outerFragment.submitting = true;
			Template template = JsonUtils.fromJson(result, Template.class);
			if (template == null) {
				// A null template is treated as a failure. Because 13 is not 11, the retry view
				// appears; the break then skips the rest of the case.
				onFailure(requestCode, null);
				break;
			}
			outerFragment.templateFields = template.getFields();
			outerFragment.rebuildView();
			break;
		}
	}

	@Override
	public void onFailure(Object requestCode, IOException ioException) {
		// The exception is never read, which is why the null passed in the template branch is
		// accepted.
		int code = (Integer) requestCode;
		DialogUtils.showMessage(outerFragment.context, R.string.fail_message);
		if (code != 11) {
			outerFragment.refreshView.setVisibility(View.VISIBLE);
		}
		outerFragment.loadingLayout.setVisibility(View.GONE);
		DialogUtils.dismissLoading();
	}
}
