/*
 * TextWatcher that caps the chat input at four rendered lines. After each change it rewrites the
 * text and moves the cursor to the end.
 */
package com.fenrevan.finaassistant.ui.message;

import android.text.Editable;
import android.text.TextWatcher;

class LineLimitTextWatcher implements TextWatcher {
    final ChatActivity chatActivity;

    LineLimitTextWatcher(ChatActivity activity) {
        chatActivity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Keep the input at four lines by dropping the character just typed
        if (chatActivity.contentInput.getLineCount() > 4) {
            String editable = s.toString();
            int selectionStart = chatActivity.contentInput.getSelectionStart();
            int selectionEnd = chatActivity.contentInput.getSelectionEnd();
            // With a collapsed cursor strictly inside the text, the character before the cursor is
            // removed: "abcd" with the cursor at 2 becomes "acd". A selection, or a cursor at 0 or
            // at the end, drops the last character instead.
            if (selectionStart != selectionEnd || selectionStart >= editable.length() || selectionStart < 1) {
                editable = editable.substring(0, s.length() - 1);
            } else {
                editable = new StringBuilder(String.valueOf(editable.substring(0, selectionStart - 1))).append(editable.substring(selectionStart)).toString();
            }
            chatActivity.contentInput.setText(editable);
            // The cursor is moved to the end even when the removed character was in the middle.
            chatActivity.contentInput.setSelection(chatActivity.contentInput.getText().length());
        }
    }
}
