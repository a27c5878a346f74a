/*
 * Newer account screen that shows the stored person name, username and head image. Its rows open
 * personal info, security settings and sign-in settings, and one button logs out. onCreate
 * registers HeadImageReceiver on LocalBroadcastManager for the "setheadimage" action, and
 * onDestroy unregisters it. onCreateView builds the view once from the "UserInfo" preferences,
 * without any network request, and reuses it afterwards. loadHeadImage is package-visible and can
 * be called again to redraw the picture.
 */
package com.fenrevan.finaassistant.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.activity.LoginActivity;
import com.fenrevan.finaassistant.activity.MainActivity;
import com.fenrevan.finaassistant.base.BaseFragment;
import com.fenrevan.finaassistant.common.SharedPrefs;
import com.fenrevan.finaassistant.ui.userimage.PersonalInfoActivity;
import com.fenrevan.finaassistant.utils.AppManager;
import com.fenrevan.finaassistant.utils.DensityUtils;
import com.fenrevan.finaassistant.utils.ImageDisplayOptions;
import com.fenrevan.finaassistant.utils.PreferenceUtils;
import com.fenrevan.finaassistant.widget.CircleImageView;

public class MyAccountFragmentNew extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private CircleImageView headImage;
    private TextView nameText, accountText;
    private ImageView backButton;
    private TextView titleText;
    private View personLayout;
    private View safeLayout;
    private View signLayout;
    private View messageLayout;
    private TextView exitButton;
    /**
     * Created in loadUserInfo. The logout branch of onClick uses it to clear the stored password,
     * so loadUserInfo must have run first.
     */
    private SharedPrefs prefs;

    private BroadcastReceiver headReceiver = new HeadImageReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver();
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.fenrevan.finaassit.setheadimage");
        // Local broadcasts reach only receivers inside this app, unlike the activity-level
        // registration in MyAccountFragment.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(headReceiver, filter);
    }

    @Override
    public void onDestroy() {
        // Unregisters from the same LocalBroadcastManager it was registered with in onCreate, so
        // no broadcast reaches a destroyed fragment.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(headReceiver);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views, stored texts and the image are loaded only on first creation. Later calls return
        // the cached view after detaching it from its previous parent.
        if (rootView == null) {
            this.rootView = inflater.inflate(R.layout.fg_myaccount, null);
            initViews();
            // loadUserInfo and loadHeadImage must follow initViews, because they write into
            // nameText, accountText and headImage.
            loadUserInfo();
            loadHeadImage();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null)
            parent.removeView(rootView);
        return rootView;
    }

    private void loadUserInfo() {
        // A missing key gives "", which leaves the name or account view blank.
        prefs = new SharedPrefs(getActivity(), "rongyu");
        nameText.setText(PreferenceUtils.getString(getActivity(), "UserInfo", "PERSONNAME", ""));
        accountText.setText(PreferenceUtils.getString(getActivity(), "UserInfo", "USERNAME", ""));
    }

    final void loadHeadImage() {
        // The stored value is appended to the server base address, so it is used as a relative
        // path there. An empty value requests the bare base address.
        String imageURL = PreferenceUtils.getString(getActivity(), "UserInfo", "USERPICTURE", "");
        ImageLoader.getInstance().displayImage("http://www.finance-app.example/" + imageURL, headImage,
                ImageDisplayOptions.create(R.drawable.ic_default_head));
    }

    private void initViews() {
        backButton = (ImageView) rootView.findViewById(R.id.top_back);
        // Paddings given in dp are converted to pixels for the current screen density.
        backButton.setPadding(DensityUtils.dpToPx(getActivity(), 10.0F),
                DensityUtils.dpToPx(getActivity(), 18.0F),
                DensityUtils.dpToPx(getActivity(), 10.0F),
                DensityUtils.dpToPx(getActivity(), 18.0F));
        titleText = (TextView) rootView.findViewById(R.id.top_title);
        titleText.setText("我的账号");

        headImage = (CircleImageView) rootView.findViewById(R.id.my_account_iv_head);
        nameText = (TextView) rootView.findViewById(R.id.my_account_tv_name);
        accountText = (TextView) rootView.findViewById(R.id.my_account_tv_account);
        personLayout = rootView.findViewById(R.id.my_account_rl_person);
        safeLayout = rootView.findViewById(R.id.my_account_rl_safe);
        signLayout = rootView.findViewById(R.id.my_account_rl_sign);
        messageLayout = rootView.findViewById(R.id.my_account_rl_message);
        exitButton = (TextView) rootView.findViewById(R.id.my_account_tv_exit);
        backButton.setOnClickListener(this);
        personLayout.setOnClickListener(this);
        safeLayout.setOnClickListener(this);
        signLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        exitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_account_rl_person:
                Intent personIntent = new Intent(getActivity(), PersonalInfoActivity.class);
                startActivity(personIntent);
                break;
            case R.id.my_account_rl_safe:
                // SafeSetFragment is an activity subclass, so it is opened with an Intent.
                Intent safeIntent = new Intent(getActivity(), SafeSetFragment.class);
                startActivity(safeIntent);
                break;
            case R.id.my_account_rl_sign:
                startActivity(new Intent(getActivity(), com.fenrevan.finaassistant.ui.sign.SignInSetActivity.class));
                break;
            // Logout hides the drawer tip, clears the stored password and all "UserInfo" values,
            // and finishes the tracked activities. It then opens LoginActivity directly, whereas
            // MyAccountFragment restarts MainActivity with a flag.
            case R.id.my_account_tv_exit:
                MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.drawerFragment.setTipVisible(false);
                prefs.put("password", null);
                PreferenceUtils.clear(getActivity(), "UserInfo");
                AppManager.getInstance().finishAllActivities();
                Intent toLogin = new Intent(getActivity(), LoginActivity.class);
                getActivity().startActivity(toLogin);
                break;
            case R.id.top_back:
                // The title-bar back button toggles the drawer of the hosting MainActivity.
                MainActivity activity = (MainActivity) getActivity();
                activity.toggleDrawer();
                break;
        }
    }

    public interface ActionCallback {
        void onComplete();
    }
}
