package com.fenrevan.finaassistant.utils;

import android.view.View;

import com.fenrevan.finaassistant.widget.FinaManagerDialog;

class DismissClickListener2 implements View.OnClickListener {
    private final FinaManagerDialog dialog;

    DismissClickListener2(FinaManagerDialog dialog) {
        this.dialog = dialog;
    }
    public void onClick(View v) {
        dialog.dismiss();
    }
}
