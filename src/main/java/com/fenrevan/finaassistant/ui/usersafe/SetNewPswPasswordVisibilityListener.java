/*
 * Switches both new-password inputs together between plain text and masked entry from one toggle,
 * so the two fields always show or hide alike.
 */
package com.fenrevan.finaassistant.ui.usersafe;

import android.text.InputType;
import android.widget.CompoundButton;

class SetNewPswPasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {

    final SetNewPswActivity activity;

    SetNewPswPasswordVisibilityListener(SetNewPswActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        // Checked means visible: plain TYPE_CLASS_TEXT shows the characters.
        if (isChecked) {
            activity.newPswInput.setInputType(InputType.TYPE_CLASS_TEXT);
            activity.againPswInput.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            // Masking needs the password variation ORed with TYPE_CLASS_TEXT; the variation flag
            // alone carries no input class.
            activity.newPswInput.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            activity.againPswInput.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }
}
