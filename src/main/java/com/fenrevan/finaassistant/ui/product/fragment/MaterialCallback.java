/*
 * Handles the two network responses that MaterialFragment issues, telling them apart by tag and
 * writing the parsed results straight into the fragment's package-private fields. The materials
 * response is grouped and appended to the shared list, the adapter is notified, and templates are
 * attached. The template response replaces the template array and then runs the attachment again,
 * so the later of the two responses does the linking.
 */
package com.fenrevan.finaassistant.ui.product.fragment;

import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.ui.product.bean.Materials;
import com.fenrevan.finaassistant.ui.product.bean.Template;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.JsonUtils;

import java.io.IOException;

import okhttp3.Response;

class MaterialCallback extends ResponseCallback {

    final MaterialFragment owner;

    MaterialCallback(MaterialFragment owner, ResultListener listener) {
        super(listener);
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object tag, Response response, String result) {
        // These tag literals must stay equal to MaterialFragment's MATERIALS_TAG and
        // TEMPLATES_TAG; otherwise both responses fall through unhandled.
        if (tag.equals("MaterialFragment.Get")) {
            Materials ms = JsonUtils.fromJson(result, Materials.class);
            // A null result, null Data or empty Data leaves the list untouched, but the materials
            // are still marked as loaded.
            if(ms!=null && ms.Data!=null && ms.Data.size()>0){
                owner.materials.addAll(owner.groupMaterials(ms.Data));
                owner.adapter.notifyDataSetChanged();
                owner.attachTemplates();
            }
            owner.materialsLoaded = true;
        } else if (tag.equals("MaterialFragment.Get1")) {
            owner.templates = JsonUtils.fromJson(result, Template[].class);
            owner.attachTemplates();
            owner.templatesLoaded = true;
        }
    }

    @Override
    public void onFailure(Object tag, IOException e) {
        if(tag.equals("MaterialFragment.Get")){
            // Only a materials failure is shown to the user; a template failure produces no
            // message.
            DialogUtils.showToast(owner.getActivity(), "获取材料信息失败,点击重新获取");
        }else if(tag.equals("MaterialFragment.Get1")){

        }
    }
}
