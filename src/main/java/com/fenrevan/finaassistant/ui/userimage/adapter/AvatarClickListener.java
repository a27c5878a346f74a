/*
 * Handles a click on a history avatar image. In the history activity's edit mode it toggles the
 * avatar's selection as the checkbox does and redraws. Otherwise it opens the preview activity
 * with the avatar in the intent extras.
 */
package com.fenrevan.finaassistant.ui.userimage.adapter;

import android.content.Intent;
import android.view.View;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.ui.userimage.HistoryHeadActivity;
import com.fenrevan.finaassistant.ui.userimage.PreviewImageActivity;
import com.fenrevan.finaassistant.ui.userimage.bean.GetAvatar;

class AvatarClickListener implements View.OnClickListener {
    final HistoryHeadAdapter adapter;
    private final GetAvatar.Avatar avatar;
    private final HistoryHeadAdapter.ViewHolder holder;
    AvatarClickListener(HistoryHeadAdapter adapter,final GetAvatar.Avatar avatar, HistoryHeadAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.avatar = avatar;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The adapter's context is cast, so the adapter must be created with a HistoryHeadActivity
        // or this throws ClassCastException.
        if (((HistoryHeadActivity)adapter.context).editMode) {
            if (avatar.isSelect) {
                avatar.isSelect = false;
                holder.choice.setImageResource(R.drawable.ic_checkbox_blue_select);
            } else {
                avatar.isSelect = true;
                holder.choice.setImageResource(R.drawable.ic_checkbox_blue_normal);
            }
            adapter.notifyDataSetChanged();
        } else {
            Intent preview = new Intent(adapter.context, PreviewImageActivity.class);
            // Passed under the key "Avatar", which the preview side reads back; putExtra accepts
            // it only as a Serializable or Parcelable.
            preview.putExtra("Avatar", avatar);
            adapter.context.startActivity(preview);
        }
    }
}
