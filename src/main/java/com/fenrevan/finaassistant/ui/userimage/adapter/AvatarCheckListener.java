/*
 * Handles a click on a history avatar's checkbox: it flips the avatar's isSelect flag, changes the
 * checkbox image and asks the adapter to redraw.
 */
package com.fenrevan.finaassistant.ui.userimage.adapter;

import android.view.View;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.ui.userimage.bean.GetAvatar;

class AvatarCheckListener implements View.OnClickListener {
    final HistoryHeadAdapter adapter;
    private final GetAvatar.Avatar avatar;
    private final HistoryHeadAdapter.ViewHolder holder;
    AvatarCheckListener(HistoryHeadAdapter adapter,final GetAvatar.Avatar avatar, HistoryHeadAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.avatar = avatar;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
            if (avatar.isSelect) {
                avatar.isSelect = false;
                holder.choice.setImageResource(R.drawable.ic_checkbox_blue_select);
            } else {
                avatar.isSelect = true;
                holder.choice.setImageResource(R.drawable.ic_checkbox_blue_normal);
            }
            // The redraw matters because getView sets the checkbox image from isSelect again, so
            // the drawn state follows the flag.
            adapter.notifyDataSetChanged();
    }
}
