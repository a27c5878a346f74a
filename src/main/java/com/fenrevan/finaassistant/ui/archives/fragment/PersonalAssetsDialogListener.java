package com.fenrevan.finaassistant.ui.archives.fragment;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.fenrevan.finaassistant.ui.archives.bean.Element;

/**
 * Handles a pick from a two-option dialog. Option 0 stores "true" and any other index stores
 * "false". The edit shows the chosen label.
 */
class PersonalAssetsDialogListener implements DialogInterface.OnClickListener {

	final ArchivesPersonalAssetsFragment fragment;
	private final Element element;
	private final EditText editText;
	private final String[] options;

    PersonalAssetsDialogListener(final ArchivesPersonalAssetsFragment fragment, final Element element,
                                 final EditText editText,
                                 final String[] options) {
		this.fragment = fragment;
		this.element = element;
		this.editText = editText;
		this.options = options;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		element.setValue(which == 0 ? "true" : "false");
		editText.setText(options[which]);
        // the credit card limit field follows the yes/no field; show it or hide and clear it
        if ("DoHaveCreditCard".equals(element.getKey())) {
            // The edit's id is used both as its element index and as its container child index, so
            // id + 1 addresses the next field. Linking only happens while id + 1 is below size.
            if (editText.getId() + 1 < fragment.elements.size()
                    && "MaxQuataCreditCard".equals(fragment.elements.get(editText.getId() + 1).getKey())) {
                if (which == 0) {
                    fragment.container.getChildAt(editText.getId() + 1).setVisibility(View.VISIBLE);
				} else {
                    final View child = fragment.container.getChildAt(editText.getId() + 1);
					child.setVisibility(View.GONE);
					final EditText childEditText = (EditText) child.findViewById(editText.getId() + 1);
					childEditText.setText("");
                    // Both the edit and the element are cleared, so a hidden limit field keeps no
                    // stale value.
                    fragment.elements.get(editText.getId() + 1).setValue("");
				}
			}
		}
	}
}
