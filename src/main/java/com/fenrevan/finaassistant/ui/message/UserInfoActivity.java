/*
 * Shows one group member's profile (avatar, name, phone), fetched from the server with the group
 * and user ids passed in the starting intent. The reply goes to EmployeeInfoCallback, which can
 * reach the package-private views. The bottom bar places a call to the phone number on screen. The
 * bar is hidden when the profile is the signed-in user's own.
 */
package com.fenrevan.finaassistant.ui.message;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.AppConstants.ApiUrls;
import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.common.net.callback.JsonCallback;
import com.fenrevan.finaassistant.ui.message.entity.Employee;
import com.fenrevan.finaassistant.utils.DensityUtils;
import com.fenrevan.finaassistant.utils.PreferenceUtils;
import com.fenrevan.finaassistant.widget.CircleImageView;

/**
 * 用户信息展示
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

    private final static String GET_TAG = "UserInfoActivity.Get";

    private View bottomView;
    private ImageView backButton;
    private TextView titleText;

    CircleImageView avatarView;
    TextView nameText;
    TextView phoneText;

    /**
     * Parses the reply as an Employee array and is given this activity, so it can fill avatarView,
     * nameText and phoneText.
     */
    private JsonCallback<Employee[]> requestCallback = new EmployeeInfoCallback(this, this, Employee[].class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_msgcentre_userinfo);
        // loadUserInfo needs bottomView, so the views must be found first.
        initViews();
        loadUserInfo();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.top_back);
        titleText = (TextView) findViewById(R.id.top_title);
        titleText.setText("用户信息");
        backButton.setImageResource(R.drawable.arrow_topback);
        backButton.setPadding(DensityUtils.dpToPx(this, 10.0F), DensityUtils.dpToPx(this, 9.0F),
                DensityUtils.dpToPx(this, 10.0F), DensityUtils.dpToPx(this, 11.0F));

        bottomView = findViewById(R.id.tv_bottom);

        avatarView = (CircleImageView) findViewById(R.id.iv_usericon);
        nameText = (TextView) findViewById(R.id.tv_username);
        phoneText = (TextView) findViewById(R.id.tv_userphone);

        backButton.setOnClickListener(this);
        bottomView.setOnClickListener(this);
    }

    private void loadUserInfo() {
        String userId = getIntent().getStringExtra("userId");
        String groupId = getIntent().getStringExtra("groupId");
        // the current user's own profile hides the bottom bar
        if (PreferenceUtils.getString(this, "UserInfo", "USERID", "").equals(userId)) {
            bottomView.setVisibility(View.GONE);
        }
        String url = ApiUrls.getViewUserPersonsUrl(groupId, userId);
        requestManager.get(url, GET_TAG, requestCallback);
    }

    @Override
    protected void onDestroy() {
        // Cancels the profile request tagged in loadUserInfo so its reply doesn't reach a
        // destroyed screen.
        requestManager.cancel(GET_TAG);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.tv_bottom:
                // 拨打该成员的电话
                startActivity(new Intent("android.intent.action.CALL", Uri.parse("tel:" + phoneText.getText().toString())));
                break;
            default:
                break;
        }
    }

}
