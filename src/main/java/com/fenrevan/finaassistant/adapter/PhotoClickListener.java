/*
 * Forwards a tap on a photo cell of MaterialListAdapter to toggleSelection with the photo and view
 * holder captured when the listener was built.
 */
package com.fenrevan.finaassistant.adapter;

import android.view.View;

import com.fenrevan.finaassistant.entity.Photo;

class PhotoClickListener implements View.OnClickListener {
    private final Photo photo;
    private final MaterialListAdapter.MaterialItemHolder holder;
    final MaterialListAdapter adapter;

    PhotoClickListener(MaterialListAdapter adapter, Photo photo, MaterialListAdapter.MaterialItemHolder holder) {
        this.adapter = adapter;
        this.photo = photo;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        adapter.toggleSelection(photo, holder);
    }
}
