/*
 * Dismisses the dialog and opens ArchivesSelectBorrowManActivity for a result, passing the
 * fragment's creditApplicationId under the key applicationId.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.ui.archives.ArchivesSelectBorrowManActivity;

class SelectBorrowManListener implements DialogInterface.OnClickListener {
    final ArchivesPersonalBorrowtManFragment fragment;

    SelectBorrowManListener(ArchivesPersonalBorrowtManFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(this.fragment.context, ArchivesSelectBorrowManActivity.class);
        intent.putExtra("applicationId", this.fragment.creditApplicationId);
        // Starting from the fragment sends the result to the fragment with request code 19; the
        // next line casts context to BaseActivity, which throws if the context is of another type,
        // and sets enter_bottom and empty as the transition animations.
        this.fragment.startActivityForResult(intent, 19);
        ((BaseActivity)this.fragment.context).overridePendingTransition(R.anim.enter_bottom, R.anim.empty);
    }
}
