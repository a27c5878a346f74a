/*
 * Side-menu fragment that shows eight fixed entries and a header with the user's head image and
 * greeting, and reports clicks to a MenuItemListener. onCreate builds the item maps and the
 * adapter, so the adapter exists before onCreateView attaches it to the list. Each item map holds
 * "image", "text" and "isTip". setTipVisible changes the message-centre flag and refreshes the
 * list. A header click reports -1, and a row click reports its index.
 */
package com.fenrevan.finaassistant.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.utils.ImageDisplayOptions;
import com.fenrevan.finaassistant.utils.PreferenceUtils;
import com.fenrevan.finaassistant.widget.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NavigationDrawerFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageView headImage;
    private TextView headNameText;
    private View headLayout;
    private MyListView menuList;
    private SlidingMenuAdapter menuAdapter;
    private MenuItemListener listener;
    private List<Map<String, Object>> menuItems = new ArrayList<>();
    /**
     * Icons and titles are paired by index, so both arrays must keep the same length and order.
     * Index 4 is the message centre.
     */
    private final int[] menuIcons = {R.drawable.drawer_selector_main,
            R.drawable.drawer_selector_creditapply,
            R.drawable.drawer_selector_calculator,
            R.drawable.drawer_selector_question,
            R.drawable.generic_icon_messege_click,
            R.drawable.drawer_selector_photogrash,
            R.drawable.drawer_selector_upload,
            R.drawable.drawer_selector_about};

    private final static String[] menuTitles = {"首页",
            "我的借款申请",
            "信用档案",
            "产品问卷",
            "消息中心",
            "材料拍摄",
            "材料上传",
            "关于"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initMenuItems();
    }

    private void initMenuItems() {
        for (int i = 0; i < menuIcons.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("image", menuIcons[i]);
            map.put("text", menuTitles[i]);
            // Every item starts with its tip hidden.
            map.put("isTip", false);
            menuItems.add(map);
        }
        menuAdapter = new SlidingMenuAdapter(getActivity(), menuItems);
    }

    /**
     * Position 4 is the "消息中心" entry. Both account fragments call this with false when logging
     * out.
     */
    public void setTipVisible(boolean isVisible) {
        menuItems.get(4).put("isTip", isVisible);
        menuAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlike the account fragments, this inflates a fresh view on every call and reloads the
        // header image each time.
        View rootView = inflater.inflate(R.layout.fg_menulayout, null);
        initViews(rootView);
        bindListeners();
        loadHeadImage();
        return rootView;
    }

    private void bindListeners() {
        menuList.setOnItemClickListener(this);
        headLayout.setOnClickListener(this);
    }

    private void initViews(View rootView) {
        headLayout = rootView.findViewById(R.id.rv_civ_menu_head);
        headImage = (ImageView) rootView
                .findViewById(R.id.civ_menu_head);
        headNameText = (TextView) rootView
                .findViewById(R.id.tv_civ_menu_head);
        menuList = (MyListView) rootView.findViewById(R.id.lv_menu);
        String name = PreferenceUtils.getString(getActivity(),
                "UserInfo", "PERSONNAME", "");
        // The greeting "您好，" plus the name is set only when a person name is stored. Otherwise the
        // layout's text stays.
        if (org.apache.commons.lang3.StringUtils.isNotEmpty(name)) {
            headNameText.setText("您好，" + name);
        }
        menuList.setAdapter(menuAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rv_civ_menu_head:
                // -1 marks the header and differs from every row position, which runs from 0 to 7.
                if (listener != null)
                    listener.onItemSelected(-1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // There is no null check here, unlike onClick, so setListener must be called before any
        // row can be clicked.
        listener.onItemSelected(position);
    }

    public void setListener(MenuItemListener listener) {
        this.listener = listener;
    }

    /**
     * MyAccountFragment calls this after the picture changes. The stored "USERPICTURE" value is
     * appended to the server base address.
     */
    public void loadHeadImage() {
        String imageURL = PreferenceUtils.getString(getActivity(), "UserInfo", "USERPICTURE", "");
        ImageLoader.getInstance().displayImage("http://www.finance-app.example/" + imageURL,
                headImage, ImageDisplayOptions.create(R.drawable.ic_default_head));
    }

    public interface MenuItemListener {
        void onItemSelected(int position);
    }
}
