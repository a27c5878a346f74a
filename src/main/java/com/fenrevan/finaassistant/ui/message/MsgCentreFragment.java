package com.fenrevan.finaassistant.ui.message;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.activity.MainActivity;
import com.fenrevan.finaassistant.base.BaseFragment;

/**
 * Hosts the MessageFragment in its container, above three tab headers.
 */
public class MsgCentreFragment extends BaseFragment implements View.OnClickListener {

    /**
     * All three tabs use the same icon. Both arrays are indexed by tab and must hold as many
     * entries as tabTexts.
     */
    private static final int[] normalIcons = {R.drawable.generic_icon_messege_normal,
            R.drawable.generic_icon_messege_normal,
            R.drawable.generic_icon_messege_normal};
    private static final int[] pressIcons = {R.drawable.generic_icon_messege_press,
            R.drawable.generic_icon_messege_press, R.drawable.generic_icon_messege_press};

    private View rootView;

    private View[] tabViews = new View[3];
    private ImageView[] tabIcons = new ImageView[3];
    private TextView[] tabTexts = new TextView[3];
    View newMessageDot;
    /**
     * Starts at -1, so the first selectTab(0) always applies the styling.
     */
    private int selectedTab = -1;

    private MessageFragment messageFragment;

    private BroadcastReceiver receiver = new UnreadMessageReceiver(this);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver();
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.fenrevan.rh_app.msg.do.have.unread.msg");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and reused. Views, children and tab state are built only
        // on first creation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fg_msg_main, container, false);
            bindViews();
            createChildren();
            initPlaceholder();
        }

        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        // Runs on every onCreateView, after the reused root has been detached from any old parent.
        getChildFragmentManager().beginTransaction().replace(R.id.fg_msgcentre_container, messageFragment).commit();

        return rootView;
    }

    private void bindViews() {
        tabViews[0] = rootView.findViewById(R.id.rl_msg);
        tabViews[1] = rootView.findViewById(R.id.rl_hang);
        tabViews[2] = rootView.findViewById(R.id.rl_customer);
        for (View tab : tabViews) {
            tab.setOnClickListener(this);
        }

        tabIcons[0] = (ImageView) rootView.findViewById(R.id.iv_msg);
        tabIcons[1] = (ImageView) rootView.findViewById(R.id.iv_hang);
        tabIcons[2] = (ImageView) rootView.findViewById(R.id.iv_customer);
        tabTexts[0] = (TextView) rootView.findViewById(R.id.tv_msg);
        tabTexts[1] = (TextView) rootView.findViewById(R.id.tv_hang);
        tabTexts[2] = (TextView) rootView.findViewById(R.id.tv_customer);
        newMessageDot = rootView.findViewById(R.id.view_new_message);

        MainActivity activity = (MainActivity) getActivity();
        // The host must be MainActivity. The dot follows isReady only at the moment the views are
        // bound.
        newMessageDot.setVisibility(activity.isReady ? View.VISIBLE : View.GONE);
    }

    private void createChildren() {
        messageFragment = new MessageFragment();
        // selectTab only restyles the headers; the content fragment stays the same.
        selectTab(0);
    }

    private void initPlaceholder() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_msg:
                selectTab(0);
                break;
            case R.id.rl_hang:
                selectTab(1);
                break;
            case R.id.rl_customer:
                selectTab(2);
                break;
            default:
                break;
        }
    }

    private void selectTab(int index) {
        // Re-selecting the current tab changes nothing.
        if (selectedTab != index) {
            selectedTab = index;
            for (int i = 0; i < tabTexts.length; i++) {
                tabTexts[i].setTextColor(Color.parseColor("#576473"));
                tabIcons[i].setImageResource(normalIcons[i]);
            }
            tabTexts[index].setTextColor(Color.parseColor("#028DCE"));
            tabIcons[index].setImageResource(pressIcons[index]);
        }
    }
}
