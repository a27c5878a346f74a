/*
 * Handles a tap on a photo cell of MaterialListAdapter in one of two ways, decided by the
 * selectMode flag of the hosting SigningPhotosActivity. In select mode the tap goes to
 * toggleSelection, as PhotoClickListener does. Otherwise an adapter of type 2 shows a message
 * dialog in place of a preview, and any other type opens the preview at this cell's position.
 */
package com.fenrevan.finaassistant.adapter;

import android.view.View;

import com.fenrevan.finaassistant.activity.SigningPhotosActivity;
import com.fenrevan.finaassistant.entity.Photo;
import com.fenrevan.finaassistant.utils.DialogUtils;

class PhotoItemClickListener implements View.OnClickListener {
    private final MaterialListAdapter.MaterialItemHolder holder;
    private final int position;
    private final Photo photo;
    final MaterialListAdapter adapter;

    PhotoItemClickListener(MaterialListAdapter adapter, int position, Photo photo, MaterialListAdapter.MaterialItemHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.photo = photo;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // adapter.context is cast to SigningPhotosActivity, so this listener works only on
        // adapters created with that activity; any other context throws ClassCastException.
        if (!((SigningPhotosActivity) adapter.context).selectMode) {
            if (adapter.type == 2)
                DialogUtils.showMessageDialog(adapter.context, "\u62B1\u6B49\uFF0C\u7167\u7247\u5DF2\u5220\u9664\uFF0C\u4E0D\u80FD\u6D4F\u89C8", "\u6211\u77E5\u9053\u4E86");
            else
                adapter.openPreview(position);
        } else {
            adapter.toggleSelection(photo, holder);
        }
    }
}
