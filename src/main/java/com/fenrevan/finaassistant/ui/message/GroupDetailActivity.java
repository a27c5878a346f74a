/*
 * Shows a group chat's settings screen: the member grid, the group name, and switches for pinning
 * the group and muting it. onCreate finds the views, reads the saved pin and mute state from
 * preferences, then asks the server for the member list. The reply goes to GroupUsersCallback. Pin
 * and mute taps are sent through a bound TaskService, and the result comes back to
 * GroupTopCallback or GroupDisturbCallback. These callbacks and GroupDetailHandler share this
 * activity's package-private fields (members, memberAdapter, the icons, isTop, isDisturbed).
 */
package com.fenrevan.finaassistant.ui.message;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.AppConstants.ApiUrls;
import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.common.net.callback.JsonCallback;
import com.fenrevan.finaassistant.common.servers.TaskService;
import com.fenrevan.finaassistant.ui.message.adapter.GroupMemberAdapter;
import com.fenrevan.finaassistant.ui.message.entity.GroupUser;
import com.fenrevan.finaassistant.utils.DensityUtils;
import com.fenrevan.finaassistant.utils.PreferenceUtils;
import com.fenrevan.finaassistant.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群聊信息
 */
public class GroupDetailActivity extends BaseActivity implements View.OnClickListener {

    private final static String TAG = GroupDetailActivity.class.getSimpleName();
    private final static String GET_TAG = TAG + ".Get";
    /**
     * Message codes, kept distinct from one another so one handler can tell pin and mute results
     * from member-list loads.
     */
    private final static int MSG_LOAD_MEMBERS = 0x000a;
    private final static int MSG_SET_TOP = 0x000b;
    private final static int MSG_SET_DISTURB = 0x000c;
    private final static int MSG_TOP_FAILED = 0x000d;
    private final static int MSG_DISTURB_FAILED = 0x000e;

    private ImageView backButton;
    private TextView titleText;
    private MyGridView membersGrid;
    private TextView nameText;
    private TextView exitText;

    private String groupId;
    private String topGroupId;
    private String userId;
    /**
     * Current pin state as the screen sees it; onClick sends its negation, so it must match what
     * the icon shows.
     */
    boolean isTop = false;
    boolean isDisturbed = false;
    GroupMemberAdapter memberAdapter;
    ImageView topIcon;
    ImageView disturbIcon;
    List<GroupUser> members = new ArrayList<>();

    public TaskService taskService;
    /**
     * Bound in initViews and unbound in onDestroy; the connection object fills taskService once
     * the service is up.
     */
    private ServiceConnection serviceConnection = new GroupDetailServiceConnection(this);
    /**
     * Parses the member-list reply as a GroupUser array; it is built with this activity so it can
     * update the list.
     */
    private JsonCallback<GroupUser[]> requestCallback = new GroupUsersCallback(this, this, GroupUser[].class);
    Handler handler = new GroupDetailHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before initData, which writes to nameText, topIcon and disturbIcon.
        // initData must run before requestGroupDetail, which needs groupId from the intent.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_group_chat);
        initViews();
        initData();
        requestGroupDetail();
    }

    @Override
    protected void onDestroy() {
        // Cancels any member request still pending under the tag used in requestGroupDetail, so no
        // reply lands on a destroyed screen.
        requestManager.cancel(GET_TAG);
        unbindService(serviceConnection);
        super.onDestroy();
    }

    private void initData() {
        // An empty default means a missing user id is sent as an empty string in the mute request.
        this.userId = PreferenceUtils.getString(this, "UserInfo", "USERID", "");
        this.topGroupId = PreferenceUtils.getString(this, "MsgCentre", "topGroupId", "");
        // The mute flag is one stored value for the user, not keyed by groupId, so every group's
        // screen shows the same state.
        this.isDisturbed = PreferenceUtils.getBoolean(this, "MsgCentre", "isDisturbed", false);
        groupId = getIntent().getStringExtra("groupId");
        String temp = getIntent().getStringExtra("title");
        nameText.setText(StringUtils.isEmpty(temp) ? "" : temp);

        // Only one pinned group id is stored, so this group counts as pinned only when it is that
        // id; for example, stored "g1" and an intent id of "g2" shows the closed icon.
        if (StringUtils.isNotEmpty(topGroupId) && topGroupId.equals(groupId)) {
            this.isTop = true;
            this.topIcon.setImageResource(R.drawable.ic_psw_open);
        } else {
            this.isTop = false;
            this.topIcon.setImageResource(R.drawable.ic_psw_close);
        }
        if (isDisturbed) {
            this.disturbIcon.setImageResource(R.drawable.ic_psw_open);
        } else {
            this.disturbIcon.setImageResource(R.drawable.ic_psw_close);
        }
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.top_back);
        titleText = (TextView) findViewById(R.id.top_title);
        titleText.setText("群聊信息");
        backButton.setImageResource(R.drawable.arrow_topback);
        backButton.setPadding(DensityUtils.dpToPx(this, 10.0F), DensityUtils.dpToPx(this, 9.0F),
                DensityUtils.dpToPx(this, 10.0F), DensityUtils.dpToPx(this, 11.0F));
        membersGrid = (MyGridView) findViewById(R.id.group_chat_gv_members);
        topIcon = (ImageView) findViewById(R.id.group_chat_iv_top);
        disturbIcon = (ImageView) findViewById(R.id.group_chat_iv_disturb);
        nameText = (TextView) findViewById(R.id.group_chat_tv_name);
        exitText = (TextView) findViewById(R.id.group_chat_tv_exit);

        memberAdapter = new GroupMemberAdapter(this, members);
        membersGrid.setAdapter(memberAdapter);
        // Binding is asynchronous: taskService stays null until the connection callback runs, so
        // early taps on the switches send nothing.
        bindService(new Intent(this, TaskService.class), serviceConnection, Context.BIND_AUTO_CREATE);

        // 绑定
        backButton.setOnClickListener(this);
        topIcon.setOnClickListener(this);
        disturbIcon.setOnClickListener(this);
        exitText.setOnClickListener(this);
    }

    public void requestGroupDetail() {
        String url = ApiUrls.getMsgGroupMembersUrl(groupId);
        requestManager.get(url, GET_TAG, requestCallback);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.group_chat_iv_top:
                // Disabled before the request is sent, to block repeated taps. Left enabled while
                // the service is unbound, since nothing is sent then.
                topIcon.setEnabled(taskService == null);
                try {
                    // isTop is not flipped here; the request carries the wanted new state, and any
                    // change to the field is left to the reply handling.
                    setTopGroup(!isTop);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.group_chat_iv_disturb:
                disturbIcon.setEnabled(taskService == null);
                // Also sent as the negation of the current flag; for example, isDisturbed false
                // sends isDisturbed=true.
                setDisturbed(!isDisturbed);
                break;
            case R.id.top_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void setTopGroup(boolean newTopState) throws JSONException {
        // an empty group id clears the pinned group
        String newGroupId = "";
        // Pinning sends this group's id; unpinning sends an empty id. With isTop true, newTopState
        // is false and "" is sent.
        if (newTopState) {
            newGroupId = groupId;
        }
        // With no bound service, nothing is sent and no callback runs.
        if (taskService != null) {
            JSONObject json = new JSONObject();
            json.put("groupId", newGroupId);
            taskService.setTop(json, new GroupTopCallback(this));
        }
    }

    private void setDisturbed(boolean newDisturbState) {
        try {
            JSONObject obj = new JSONObject();
            // The mute payload names the user, not the group, which matches the single per-user
            // flag read in initData.
            obj.put("userId", userId);
            if (newDisturbState){
                obj.put("isDisturbed",true);
            }else{
                obj.put("isDisturbed",false);

            }
            Log.i("111", obj.toString());
            if (taskService != null) {
                taskService.setDisturbed(obj, new GroupDisturbCallback(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
