/*
 * Confirm-button listener of the dialog for typing a network platform name. Empty input is
 * rejected and the dialog stays open. An exact match with the fixed platform name literal sets
 * that name on the current element and edit text. Any other input goes to applyValue. The dialog
 * is dismissed only after the input is accepted.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.fenrevan.finaassistant.utils.DialogUtils;

class CompanySigningConfirmListener implements View.OnClickListener {

    final ArchievsCompanySigningFragment outerFragment;

	private final EditText editText;
	private final AlertDialog dialog;

	CompanySigningConfirmListener(final ArchievsCompanySigningFragment fa,final EditText editText,
			AlertDialog dialog) {
	    this.outerFragment = fa;
		this.editText = editText;
		this.dialog = dialog;
	}

	@Override
    public void onClick(View v) {
		String input = editText.getText().toString().trim();
		// When StringUtils.isEmpty holds for the trimmed input, a prompt is shown and the method returns before
		// dismiss, so the dialog stays open.
		if (org.apache.commons.lang3.StringUtils.isEmpty(input)) {
			DialogUtils.showText(outerFragment.context, "网络平台名称不能为空");
			return;
		}

		// The match is exact and case-sensitive, applied after trimming.
		if ("企翼网".equals(input)) {
			// The raw value is compared before setValue, so the rows are hidden only when
			// switching from another value. currentEditText must be set, and its id must be a key
			// in elements.
			if (!"企翼网".equals(outerFragment.elements.get(
					outerFragment.currentEditText.getId()).getRawValue())) {
                outerFragment.setRowsVisibility(View.GONE);
			}
			outerFragment.flagPlatformMatched = true;
			outerFragment.elements.get(outerFragment.currentEditText.getId())
					.setValue("企翼网");
			outerFragment.currentEditText.setText("企翼网");
		} else {
		    // Every other non-empty input goes to the fragment's applyValue.
		    outerFragment.applyValue(input);
		}
		dialog.dismiss();
	}
	
}
