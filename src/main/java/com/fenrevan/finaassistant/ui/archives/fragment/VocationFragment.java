/*
 * Lets the user pick an industry (vocation) in up to four levels from the static flat array
 * Vocation.vocationInfo. The hierarchy lives in the VocationId: top-level ids contain no dot, and
 * a level-n child has n-1 dots and starts with its parent's id. Each tap filters the array for the
 * next level's children. When there are none, or at level 4, the selection's path name and id are
 * returned under "PCC" and the activity finishes. Back re-shows the cached list of the level
 * above, or finishes at level 1. The array is requested over the network only while it is null.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.base.BaseFragment;
import com.fenrevan.finaassistant.common.CommonActivity;
import com.fenrevan.finaassistant.common.net.callback.JsonCallback;
import com.fenrevan.finaassistant.ui.archives.bean.Vocation;
import com.fenrevan.finaassistant.ui.archives.bean.Vocation.VocationInfo;
import com.fenrevan.finaassistant.utils.LoadingUtil;

import java.util.ArrayList;
import java.util.List;

public class VocationFragment extends BaseFragment implements 
        View.OnClickListener, AdapterView.OnItemClickListener, CommonActivity.BackPressListener {

    /**
     * A level's children are those whose id has exactly (level - 1) dots, as countDots counts
     * them.
     */
    private static final int LEVEL_1 = 1;
    private static final int LEVEL_2 = 2;
    private static final int LEVEL_3 = 3;
    private static final int LEVEL_4 = 4;

    ListView listView;
    View loadingView;
    View emptyView;
    TextView emptyText;
    
    /**
     * Set only when the host is a CommonActivity. onCreateView and returnResult use it without a
     * null check, so the host must be one.
     */
    private CommonActivity activity;
    private VocationAdapter adapter;
    LoadingUtil loadingUtil;
    private RelativeLayout rootView;
    
    /**
     * The item tapped at each level; each serves as the id prefix for filtering the next level.
     */
    private VocationInfo selectedLevel1, selectedLevel2, selectedLevel3, 
        selectedLevel4;

    private LayoutAnimationController layoutAnimation;

    /**
     * The adapter holds this very list, so showItems must change it in place rather than replace
     * it.
     */
    private List<VocationInfo> displayedItems = 
            new ArrayList<Vocation.VocationInfo>();
    /**
     * Cached per level so onBack can show a level again without filtering. The top list is only
     * appended to, unlike the others, which are cleared before each fill.
     */
    private List<VocationInfo> topLevelItems = 
            new ArrayList<Vocation.VocationInfo>();
    private List<VocationInfo> level2Items = 
            new ArrayList<Vocation.VocationInfo>();;
    private List<VocationInfo> level3Items = 
            new ArrayList<Vocation.VocationInfo>();;
    private List<VocationInfo> level4Items = 
            new ArrayList<Vocation.VocationInfo>();;

    private int currentLevel = LEVEL_1;

    /**
     * Built at field initialisation, with this fragment passed twice, to parse responses as a
     * VocationInfo array.
     */
    private JsonCallback<VocationInfo[]> vocationCallback = 
            new VocationResponseHandler(this, this, VocationInfo[].class);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof CommonActivity) {
            activity = (CommonActivity) getActivity();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, 
            final ViewGroup container, final Bundle savedInstanceState) {
        rootView = (RelativeLayout) inflater.inflate(
                R.layout.fg_pcc, container, false);
        listView = (ListView) rootView.findViewById(R.id.lv_pcc);
        loadingView = rootView.findViewById(R.id.rl_apply_loading);
        emptyView = rootView.findViewById(R.id.layout_prompt_empty);
        emptyText = (TextView) rootView.findViewById(R.id.tv_prompt_empty_text);
        listView.setOnItemClickListener(this);
        emptyView.setOnClickListener(this);
        activity.setTopTitle("主营行业");
        // The adapter shares displayedItems by reference, which is how showItems updates the list.
        adapter = new VocationAdapter(displayedItems, inflater);
        listView.setAdapter(adapter);
        // Must exist before loadVocations, because showItems applies it.
        layoutAnimation = createAnimation();
        loadVocations();
        return rootView;
    }

    private void loadVocations() {
        // Created here, before either branch; the retry in onClick relies on it existing.
        loadingUtil = new LoadingUtil(activity);
        // The array is static, so once it is filled, later opens skip the request (request code
        // 20).
        if (Vocation.vocationInfo == null) {
            requestManager.get("http://www.app-server.example/CommonData/SelectVocationData", 20, vocationCallback);
        } else {
            buildTopLevel();
            loadingUtil.toggleView(true, false, loadingView, listView);
        }
    }

    /** 构建第一层行业分类 */
     final void buildTopLevel() {
        // Keeps every id without a dot in array order: an id "A" is kept, "A.1" is skipped.
        for (int i = 0; i < Vocation.vocationInfo.length; i++) {
            if (!Vocation.vocationInfo[i].VocationId.contains(".")) {
                topLevelItems.add(Vocation.vocationInfo[i]);
            }
        }
        showItems(topLevelItems);
    }

    /** 显示数据 */
    private void showItems(List<VocationInfo> items) {
        // Clearing and refilling in place keeps the adapter's list reference. The animation is set
        // before notifying so the new rows animate in.
        displayedItems.clear();
        displayedItems.addAll(items);
        listView.setLayoutAnimation(layoutAnimation);
        adapter.notifyDataSetChanged();
    }

    /** 构建第二层行业分类 */
    private void showLevel2() {
        level2Items.clear();
        for (int i = 0; i < Vocation.vocationInfo.length; i++) {
            String id = Vocation.vocationInfo[i].VocationId;
            // With "A" selected, "A.1" has one dot and is kept, while "A.1.3" has two and is
            // skipped.
            if (id.startsWith(selectedLevel1.VocationId) 
                    && countDots(id) == LEVEL_2 - 1) {
                level2Items.add(Vocation.vocationInfo[i]);
            }
        }
        if (level2Items.size() > 0) {
            showItems(level2Items);
        } else {
            // Without children, the level-1 choice itself becomes the result and the activity
            // finishes.
            returnResult(selectedLevel1.VocationPathName, 
                    selectedLevel1.VocationId);
        }
    }

    /** 构建第三层行业分类 */
    private void showLevel3() {
        level3Items.clear();
        for (int i = 0; i < Vocation.vocationInfo.length; i++) {
            String id = Vocation.vocationInfo[i].VocationId;
            // With "A.1" selected, "A.1.3" matches, since it starts with "A.1" and has two dots,
            // which is LEVEL_3 - 1.
            if (id.startsWith(selectedLevel2.VocationId) 
                    && countDots(id) == LEVEL_3 - 1) {
                level3Items.add(Vocation.vocationInfo[i]);
            }
        }
        if (level3Items.size() > 0) {
            showItems(level3Items);
        } else {
            returnResult(selectedLevel2.VocationPathName, 
                    selectedLevel2.VocationId);
        }
    }

    /** 构建第四层行业分类 */
    private void showLevel4() {
        level4Items.clear();
        for (int i = 0; i < Vocation.vocationInfo.length; i++) {
            String id = Vocation.vocationInfo[i].VocationId;
            if (id.startsWith(selectedLevel3.VocationId) 
                    && countDots(id) == LEVEL_4 - 1) {
                level4Items.add(Vocation.vocationInfo[i]);
            }
        }
        if (level4Items.size() > 0) {
            showItems(level4Items);
        } else {
            returnResult(selectedLevel3.VocationPathName, 
                    selectedLevel3.VocationId);
        }
    }

    /** 选中行业后进入下一层级，最后一层直接返回结果 */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, 
            int position, long id) {
        // The level advances before the list is built. If the chosen item has no children, the
        // show method finishes the activity instead of showing an empty list.
        switch (currentLevel) {
        case LEVEL_1:
            currentLevel = LEVEL_2;
            selectedLevel1 = displayedItems.get(position);
            showLevel2();
            break;
        case LEVEL_2:
            currentLevel = LEVEL_3;
            selectedLevel2 = displayedItems.get(position);
            showLevel3();
            break;
        case LEVEL_3:
            currentLevel = LEVEL_4;
            selectedLevel3 = displayedItems.get(position);
            showLevel4();
            break;
        case LEVEL_4:
            selectedLevel4 = displayedItems.get(position);
            returnResult(selectedLevel4.VocationPathName, 
                    selectedLevel4.VocationId);
            break;
        }
    }

    private int countDots(String id) {
        int result = 0;
        if (id.contains(".")) {
            // Counts the dot-separated parts minus one: "A.1.3" splits into 3 parts, giving 2.
            // split drops trailing empty strings, so "A.1." gives 1.
            result = id.split("\\.").length - 1;
        }
        return result;
    }

    private void returnResult(String name, String id) {
        Intent intent = new Intent();
        // The array holds the path name at index 0 and the id at index 1.
        intent.putExtra("PCC", new String[] { name, id });
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    /** 返回上一层级，第一层时关闭页面 */
    @Override
    public void onBack() {
        // Going back only re-shows a cached list; the selections from the deeper levels stay set
        // but are overwritten on the next tap.
        switch (currentLevel) {
        case LEVEL_1:
            activity.finish();
            break;
        case LEVEL_2:
            currentLevel = LEVEL_1;
            showItems(topLevelItems);
            break;
        case LEVEL_3:
            currentLevel = LEVEL_2;
            showItems(level2Items);
            break;
        case LEVEL_4:
            currentLevel = LEVEL_3;
            showItems(level3Items);
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Retries with the same request as the first load after a tap on the empty prompt.
        case R.id.layout_prompt_empty:
            loadingUtil.toggleView(false, false, loadingView, emptyView);
            requestManager.get("http://www.app-server.example/CommonData/SelectVocationData", 20, vocationCallback);
            break;
        }
    }

    /**
     * Reads the shared displayedItems list, so its count always follows showItems.
     */
    private class VocationAdapter extends BaseAdapter {

        private List<VocationInfo> items;
        private LayoutInflater inflater;

        public VocationAdapter(List<VocationInfo> items, LayoutInflater inflater) {
            this.items = items;
            this.inflater = inflater;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Row views are reused: a new row is inflated only when none is recycled, and its
            // holder is kept in the view's tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_lv_pcc, null);
                holder = new ViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_pcc_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.nameView.setText(items.get(position).VocationName);
            return convertView;
        }

        private class ViewHolder {
            TextView nameView;
        }

    }

    /**
     * Each row fades from 0 to 1 while sliding in from one full own width to the right, over 150
     * ms.
     */
    protected LayoutAnimationController createAnimation() {
        AnimationSet animationSet = new AnimationSet(true);

        Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(150);
        animationSet.addAnimation(alphaAnimation);

        Animation slideAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        slideAnimation.setDuration(150);
        animationSet.addAnimation(slideAnimation);

        // A delay of 0.5 offsets each row by half the 150 ms duration, so the third row starts 150
        // ms after the first; ORDER_NORMAL animates the rows top to bottom.
        LayoutAnimationController controller = new LayoutAnimationController(
                animationSet, 0.5f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        return controller;
    }

}
