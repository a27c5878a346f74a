/*
 * Shows a product's attachment materials in a list, loading the materials and their templates with
 * two GET requests keyed by product id. onCreateView binds the adapter to the shared materials
 * list and fires both requests. MaterialCallback routes each response by tag, fills materials or
 * templates, and calls attachTemplates, which links templates to materials by name once both have
 * arrived. groupMaterials orders the raw list and sets each item's section flags for the adapter.
 */
package com.fenrevan.finaassistant.ui.product.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.base.BaseFragment;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.ui.product.adapter.MaterialAdapter;
import com.fenrevan.finaassistant.ui.product.bean.Materials;
import com.fenrevan.finaassistant.ui.product.bean.Template;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaterialFragment extends BaseFragment {

    /**
     * Created in onCreateView. MaterialCallback and attachTemplates notify it directly, so it must
     * be set before any response is handled.
     */
    MaterialAdapter adapter;

    /**
     * MaterialCallback sets each flag once its response has been handled, even when that response
     * carried no data.
     */
    public boolean materialsLoaded  = false;
    public boolean templatesLoaded  = false;

    /**
     * These tags must match the literals MaterialCallback compares against, and onDestroy cancels
     * requests by them.
     */
    private static final String MATERIALS_TAG  = "MaterialFragment.Get";
    private static final String TEMPLATES_TAG  = "MaterialFragment.Get1";

    private String productId;

    private ListView listView;

    /**
     * Backing list shared with MaterialAdapter. The callback appends grouped items to it in place,
     * and it is never reassigned, so the adapter keeps seeing the same list.
     */
    List<Materials.Material> materials = new ArrayList<>();

    /**
     * Null until the template response is parsed; attachTemplates does nothing while it is null or
     * empty.
     */
    Template[] templates;

    /**
     * The fragment itself is passed both as the owner whose fields the callback fills and as the
     * ResultListener.
     */
    private ResponseCallback callback = new MaterialCallback(this, this);

    /**
     * Requests again only when neither response has been recorded as handled. Because
     * requestMaterials chains the template request, the templates are requested again as well.
     */
    public void loadIfNeeded() {
        if (!materialsLoaded && !templatesLoaded) {
            requestMaterials();
        }
    }

    /**
     * 将模板按附件类别挂到对应名称的材料上
     */
    final void attachTemplates() {
        // Runs from both response paths. Whichever response arrives first finds the other side
        // empty and does nothing, so the linking is done by the later of the two.
        if (templates != null && templates.length > 0 && materials.size() > 0) {
            for (int i = 0; i < templates.length; i++) {
                for (int j = 0; j < materials.size(); j++) {
                    // A template joins every material whose DisplayName equals its
                    // AttachmentClass, and a template with FileType 1 also turns on isShowText for
                    // that material.
                    if (templates[i].AttachmentClass.equals(materials.get(j).DisplayName)) {
                        if (materials.get(j).templates == null) {
                            materials.get(j).templates = new ArrayList<>();
                        }
                        if (templates[i].FileType == 1) {
                            materials.get(j).isShowText = true;
                        }
                        materials.get(j).templates.add(templates[i]);
                    }
                }
            }
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * 排序材料：必填在前，其次多选一分组，最后可选
     */
    List<Materials.Material> groupMaterials(List<Materials.Material> rawData) {
        // Items are split into required ones (must), optional ones with no choice group (soul),
        // and grouped ones (extra). For example, raw [A required, B group g, C no group, D group
        // g, E group h] gives must [A], soul [C] and extra [B, D, E].
        List<Materials.Material> temp  = new ArrayList<>();
        List<Materials.Material> must  = new ArrayList<>();
        List<Materials.Material> soul  = new ArrayList<>();
        List<Materials.Material> extra = new ArrayList<>();
        for (Materials.Material item : rawData) {
            if (item.IsMust) {
                must.add(item);
            } else {
                if (TextUtils.isEmpty(item.MustChoiceOneGroup)) {
                    soul.add(item);
                } else {
                    extra.add(item);
                }
            }
        }
        Map<String, List<Materials.Material>> groups = groupByChoiceGroup(extra);
        // A group with one member is moved to the required items. A larger group marks its first
        // item with a title and its last item with a footer, and every member carries the group
        // size as titleType. Continuing the example, h = [E] moves E into must, and g = [B, D]
        // gives B a title and D a footer, both with "2". Groups come out in HashMap iteration
        // order, which is unspecified.
        for (Map.Entry<String, List<Materials.Material>> group : groups.entrySet()) {
            List<Materials.Material> temGroup = group.getValue();
            if (temGroup.size() == 1) {
                must.add(temGroup.get(0));
            } else {
                for (int i = 0; i < temGroup.size(); i++) {
                    Materials.Material item = temGroup.get(i);
                    if (i == 0) {
                        item.isShowTitle = true;
                    } else {
                        if (i == temGroup.size() - 1) {
                            item.isShowFooter = true;
                        }
                    }
                    item.titleType = temGroup.size() + "";
                    temp.add(item);
                }
            }
        }
        // Walking must backwards and inserting each item at index 0 puts the required items ahead
        // of the groups in their original order. For example, must [A, E] yields [A title, E
        // footer, B, D], with both A and E labelled "必". A single required item gets both the
        // title and the footer flag.
        for (int i = must.size() - 1; i >= 0; i--) {
            if (i == 0) {
                must.get(i).isShowTitle = true;
            }
            if (i == must.size() - 1) {
                must.get(i).isShowFooter = true;
            }
            must.get(i).titleType = "必";
            temp.add(0, must.get(i));
        }
        // Optional items go last with the label "可". In the example, C alone gets both the title
        // and the footer flag, giving [A, E, B, D, C].
        for (int i = 0; i < soul.size(); i++) {
            if (i == 0) {
                soul.get(i).isShowTitle = true;
            }
            if (i == soul.size() - 1) {
                soul.get(i).isShowFooter = true;
            }
            soul.get(i).titleType = "可";
            temp.add(soul.get(i));
        }
        return temp;
    }

    /**
     * Buckets materials by MustChoiceOneGroup, keeping input order within each bucket.
     */
    public Map<String, List<Materials.Material>> groupByChoiceGroup(List<Materials.Material> materials) {
        Map<String, List<Materials.Material>> all = new HashMap<>();
        for (Materials.Material item : materials) {
            if (all.containsKey(item.MustChoiceOneGroup)) {
                all.get(item.MustChoiceOneGroup).add(item);
            } else {
                List<Materials.Material> temp = new ArrayList<>();
                temp.add(item);
                all.put(item.MustChoiceOneGroup, temp);
            }
        }
        return all;
    }

    @Override
    public void onDestroy() {
        // Cancels both requests by the tags they were sent with, before the base teardown runs.
        requestManager.cancel(MATERIALS_TAG);
        requestManager.cancel(TEMPLATES_TAG);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = (ListView) inflater.inflate(R.layout.fg_product_params, null);

        listView.setFocusable(false);

        // 设置适配器
        adapter = new MaterialAdapter(getActivity(), materials);
        listView.setAdapter(adapter);
        // listview分割线
        ColorDrawable dividerDrawable = new ColorDrawable(Color.WHITE);
        listView.setDivider(dividerDrawable);
        listView.setDividerHeight(1);

        // Both requests are fired each time the view is created.
        requestMaterials();

        return listView;
    }

    private void requestMaterials() {
        Bundle bundle = getArguments();
        // ProductId comes from the fragment arguments and is kept in a field because
        // requestTemplates builds its request from it.
        productId = bundle.getString("ProductId");
        requestManager.get("https://www.product-service.example/api_v2/ConfigFundProductApplicationAttachment/SelectByFundProductId/" + productId,
                MATERIALS_TAG, callback);

        // The template request is chained here, so both requests go out together and may complete
        // in either order.
        requestTemplates();
    }

    private void requestTemplates() {
        requestManager.get("https://www.product-service.example/api_v2/FundProduct/AttachTemplate/" + productId, TEMPLATES_TAG, callback);
    }
}
