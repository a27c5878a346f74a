/*
 * Shows a clear button while an EditText holds text and hides it once the text is empty. The
 * button's click listener reaches back into this watcher's editText field to blank it, which fires
 * afterTextChanged again and hides the button.
 */
package com.fenrevan.finaassistant.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

public class ClearableTextWatcher implements TextWatcher{

    ImageButton clearButton;
    EditText editText;

    public ClearableTextWatcher(EditText editText, ImageButton clearButton) {
        this.editText = editText;
        this.clearButton = clearButton;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the EditText itself rather than s, and attaches a fresh listener on every change
        // that leaves text behind.
        if(!editText.getText().toString().equals("")){
            clearButton.setVisibility(View.VISIBLE);
            clearButton.setOnClickListener(new ClearButtonListener(this));
        }else {
            clearButton.setVisibility(View.GONE);
        }
    }

}
