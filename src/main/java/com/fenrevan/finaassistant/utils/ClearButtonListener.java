/*
 * Empties the watcher's EditText when clicked; the empty text then makes ClearableTextWatcher hide
 * the clear button.
 */
package com.fenrevan.finaassistant.utils;

import android.view.View;

/**
 * 清空EditText的内容
 */

class ClearButtonListener implements View.OnClickListener {

    final ClearableTextWatcher watcher;

    ClearButtonListener(ClearableTextWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void onClick(View v) {
      watcher.editText.setText("");
    }
}
