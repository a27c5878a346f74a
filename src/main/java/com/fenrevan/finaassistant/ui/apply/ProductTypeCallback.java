/*
 * Shows which product types can be chosen, using a JSON body whose Result array lists type
 * numbers. Every child of the activity's container is first disabled, hidden and given its plain
 * icon. Each listed type then enables and shows one child with its coloured icon. A parse error or
 * a failed request hides the loading view and shows an empty prompt whose refresh view reloads.
 */
package com.fenrevan.finaassistant.ui.apply;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建借款申请时选择具体的类型的回调
 */
class ProductTypeCallback extends ResponseCallback {

    final SelectProductTypeActivity activity;

    ProductTypeCallback(SelectProductTypeActivity activity, ResultListener listener) {
        super(listener);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object tag, Response response, String body) {
        if (tag.equals("SelectProductTypeActivity.Get")) {
            try {
                JSONObject object = new JSONObject(body);
                JSONArray resultArray = object.getJSONArray("Result");
                // Assumes each child is a RelativeLayout with an iv_mine_icon image and that
                // bigIcons has an entry for each child position.
                for (int i = 0; i < activity.container.getChildCount(); i++) {
                    RelativeLayout child = (RelativeLayout) activity.container.getChildAt(i);
                    child.setEnabled(false);
                    child.setVisibility(View.GONE);
                    ImageView iconImage = (ImageView) child.findViewById(R.id.iv_mine_icon);
                    iconImage.setImageResource(activity.bigIcons[i]);
                }
                // Types map to child positions out of order: 0 to 0, 1 to 1, 2 to 4, 3 to 5, 4 to
                // 3 and 5 to 2, and the same index picks the coloured icon. For example Result
                // [2,5] shows only children 4 and 2. Other numbers are ignored, and a duplicate
                // repeats the same setup.
                for (int i = 0; i < resultArray.length(); i++) {
                    int type = resultArray.getInt(i);
                    if (type == 0) {
                        RelativeLayout child = (RelativeLayout) activity.container.getChildAt(0);
                        child.setEnabled(true);
                        child.setVisibility(View.VISIBLE);
                        ImageView iconImage = (ImageView) child.findViewById(R.id.iv_mine_icon);
                        iconImage.setImageResource(activity.bigColorIcons[0]);
                    } else if (type == 1) {
                        RelativeLayout child = (RelativeLayout) activity.container.getChildAt(1);
                        child.setEnabled(true);
                        child.setVisibility(View.VISIBLE);
                        ImageView iconImage = (ImageView) child.findViewById(R.id.iv_mine_icon);
                        iconImage.setImageResource(activity.bigColorIcons[1]);
                    } else if (type == 2) {
                        RelativeLayout child = (RelativeLayout) activity.container.getChildAt(4);
                        child.setEnabled(true);
                        child.setVisibility(View.VISIBLE);
                        ImageView iconImage = (ImageView) child.findViewById(R.id.iv_mine_icon);
                        iconImage.setImageResource(activity.bigColorIcons[4]);
                    } else if (type == 3) {
                        RelativeLayout child = (RelativeLayout) activity.container.getChildAt(5);
                        child.setEnabled(true);
                        child.setVisibility(View.VISIBLE);
                        ImageView iconImage = (ImageView) child.findViewById(R.id.iv_mine_icon);
                        iconImage.setImageResource(activity.bigColorIcons[5]);
                    } else if (type == 4) {
                        RelativeLayout child = (RelativeLayout) activity.container.getChildAt(3);
                        child.setEnabled(true);
                        child.setVisibility(View.VISIBLE);
                        ImageView iconImage = (ImageView) child.findViewById(R.id.iv_mine_icon);
                        iconImage.setImageResource(activity.bigColorIcons[3]);
                    } else if (type == 5) {
                        RelativeLayout child = (RelativeLayout) activity.container.getChildAt(2);
                        child.setEnabled(true);
                        child.setVisibility(View.VISIBLE);
                        ImageView iconImage = (ImageView) child.findViewById(R.id.iv_mine_icon);
                        iconImage.setImageResource(activity.bigColorIcons[2]);
                    }
                }
                // These views switch only after the whole array is applied; a JSONException
                // partway leaves the children set so far shown and moves to the empty prompt.
                activity.loadingView.setVisibility(View.GONE);
                activity.emptyPromptLayout.setVisibility(View.GONE);
            } catch (JSONException e) {
                e.printStackTrace();
                activity.loadingView.setVisibility(View.GONE);
                activity.emptyPromptLayout.setVisibility(View.VISIBLE);
                // Each error sets a new reload listener, replacing the earlier one on the refresh
                // view.
                activity.refreshView.setOnClickListener(new ReloadClickListener(this));
            }
        }
    }

    @Override
    public void onFailure(Object tag, IOException e) {
        if (tag.equals("SelectProductTypeActivity.Get")) {
            // Same screen state as a parse error, so the refresh view retries either kind of
            // failure.
            activity.loadingView.setVisibility(View.GONE);
            activity.emptyPromptLayout.setVisibility(View.VISIBLE);
            activity.refreshView.setOnClickListener(new ReloadClickListener(this));
        }
    }
}
