/*
 * Handles the material photo screen's two requests by tag. Each reply sets a marker on the
 * activity, 1 for success or 0 for failure (lastSelectedIndex for the material list,
 * lastClickedIndex for the sample images), then sends message 0 so MaterialPhotoHandler can update
 * the view. A list reply replaces the adapter's data with the prepared materials; a sample reply
 * stores its array as parsed.
 */
package com.fenrevan.finaassistant.activity;

import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.entity.AttachmentSampleImage;
import com.fenrevan.finaassistant.entity.Material;
import com.fenrevan.finaassistant.utils.JsonUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.Response;

class MaterialPhotoNetCallback extends ResponseCallback {
	final MaterailPhotoActivity activity;

	MaterialPhotoNetCallback(MaterailPhotoActivity activity, ResultListener listener) {
		super(listener);
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object tag, Response response, String result) {
		if (tag.equals("MaterailPhotoActivity.GETMATERIALLIST")) {
			activity.lastSelectedIndex = 1;
			Material[] materialsNotUpload = JsonUtils.fromJson(result, Material[].class);
			// A null parse leaves the old list untouched; an empty array clears it, so the handler
			// shows the nothing-to-photograph layout.
			if (materialsNotUpload != null) {
				activity.materials.clear();
				if (materialsNotUpload.length > 0) {
					List<Material> materialReadyUpload = activity.prepareMaterials(materialsNotUpload);
					activity.materials.addAll(materialReadyUpload);
				}
				activity.materialAdapter.notifyDataSetChanged();
			}
			activity.handler.sendEmptyMessage(0);
		} else if (tag.equals("MaterailPhotoActivity.GETMATERIALEXAMPLE")) {
			activity.lastClickedIndex = 1;
			activity.sampleImages = JsonUtils.fromJson(result, AttachmentSampleImage[].class);
			activity.handler.sendEmptyMessage(0);
		}
	}

	@Override
	public void onFailure(Object tag, IOException e) {
		if (tag.equals("MaterailPhotoActivity.GETMATERIALLIST")) {
			activity.lastSelectedIndex = 0;
			activity.handler.sendEmptyMessage(0);
		} else if (tag.equals("MaterailPhotoActivity.GETMATERIALEXAMPLE")) {
			activity.lastClickedIndex = 0;
			activity.handler.sendEmptyMessage(0);
		}
	}
}
