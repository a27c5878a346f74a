/*
 * Runnable that, when run, calls the fragment's showKeyboard for one EditText. The caller can post
 * the keyboard request to run later instead of at once.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.content.Context;
import android.widget.EditText;

class DelayedFieldFillTask implements Runnable {
    final BaseArchivesFragment fragment;
    private final Context context;
    private final EditText text;

    DelayedFieldFillTask(BaseArchivesFragment fragment, Context context, EditText text) {
        this.fragment = fragment;
        this.context = context;
        this.text = text;
    }

    @Override
    public void run() {
        fragment.showKeyboard(context, text);
    }
}
