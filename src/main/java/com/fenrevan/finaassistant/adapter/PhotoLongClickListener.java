/*
 * Forwards a long press on a photo cell of MaterialListAdapter to toggleSelection with the
 * captured photo and holder.
 */
package com.fenrevan.finaassistant.adapter;

import android.view.View;

import com.fenrevan.finaassistant.entity.Photo;

class PhotoLongClickListener implements View.OnLongClickListener {
    private final Photo photo;
    private final MaterialListAdapter.MaterialItemHolder holder;
    final MaterialListAdapter adapter;

    PhotoLongClickListener(MaterialListAdapter adapter, Photo photo, MaterialListAdapter.MaterialItemHolder holder) {
        this.adapter = adapter;
        this.photo = photo;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view) {
        adapter.toggleSelection(photo, holder);
        // Returning false marks the long press as not handled, so Android still delivers a click
        // when the finger lifts.
        return false;
    }
}
