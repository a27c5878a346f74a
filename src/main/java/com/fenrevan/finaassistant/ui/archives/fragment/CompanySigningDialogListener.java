/*
 * Handles the choice list of the platform-name dialog. Item 0 sets the fixed platform name literal
 * on the element and edit text; any other index opens the free-text dialog through showEditDialog.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.fenrevan.finaassistant.ui.archives.bean.Element;

/**
 * DialogInterface.OnClickListener of company_signing.
 */
class CompanySigningDialogListener implements DialogInterface.OnClickListener {

    final ArchievsCompanySigningFragment outerFragment;

	private final Element element;
	private final EditText editText;
	
	CompanySigningDialogListener(final ArchievsCompanySigningFragment fa,final Element element, final EditText editText) {
	    this.outerFragment = fa;
		this.element = element;
		this.editText = editText;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		if (which == 0) {
            // The comparison runs before the element and text are set: the rows are hidden when
            // the element held another value and shown when it already held this name.
            if (!"企翼网".equals(element.getRawValue())) {
                outerFragment.setRowsVisibility(View.GONE);
            } else {
                outerFragment.setRowsVisibility(View.VISIBLE);
            }
			// Set on every choice of item 0, whether or not the value changed.
			outerFragment.flagPlatformMatched = true;
			element.setValue("企翼网");
			editText.setText("企翼网");
		} else {
			outerFragment.showEditDialog();
		}
	}
	
}
