/*
 * Routes a tap on an ApplyDetailAdapter cell by its fixed position: 0 opens archives, 1 personal
 * info, 2 related company info, 3 material photos, and any other position does nothing.
 */
package com.fenrevan.finaassistant.adapter;

import android.view.View;

class ApplyDetailClickListener implements View.OnClickListener {
    private final int position;
    final ApplyDetailAdapter adapter;

    ApplyDetailClickListener(ApplyDetailAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (this.position == 0) {
            this.adapter.openArchives();
        } else if (this.position == 1) {
            this.adapter.openPersonalInfo();
        } else if (this.position == 2) {
            this.adapter.openRelateCompanyInfo();
        } else if (this.position == 3) {
            this.adapter.openMaterialPhoto();
        }
    }
}
