/*
 * Handles the reply to a gallery request for ArchivesGalleryActivity. On success it parses the
 * JSON body as Archives, appends its cells to the activity's cells list, refreshes the adapter and
 * shows the upload button. Success and failure both end by calling toggleView with the activity's
 * loading view and list view; a failure also shows the fail_message dialog.
 */
package com.fenrevan.finaassistant.ui.archives;

import android.view.View;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.ui.archives.bean.Archives;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.JsonUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.Response;

class ArchivesGalleryCallback extends ResponseCallback {
	final ArchivesGalleryActivity activity;

	ArchivesGalleryCallback(ArchivesGalleryActivity activity, ResultListener resultListener) {
		super(resultListener);
		this.activity =activity;
	}

	@Override
	public void onSuccess(Object o, Response response, String s) {
		Archives archives = JsonUtils.fromJson(s, Archives.class);
		List<Archives.ArchivesCell> cells = archives.getData();
		// Cells are appended, not swapped in, so each successful reply adds to what the list
		// already holds. A null data field leaves the list and the upload button as they were.
		if (cells != null) {
			activity.cells.addAll(cells);
			activity.adapter.notifyDataSetChanged();
			activity.uploadButton.setVisibility(View.VISIBLE);
		} 
		this.activity.loadingUtil.toggleView(true, false, this.activity.loadingView, this.activity.listView);
	}

	@Override
	public void onFailure(Object o, IOException e) {
		DialogUtils.showMessage(activity, R.string.fail_message);
		this.activity.loadingUtil.toggleView(true, false, this.activity.loadingView, this.activity.listView);
	}
}
