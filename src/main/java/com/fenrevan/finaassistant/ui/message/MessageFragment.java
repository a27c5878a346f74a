/*
 * Lists the signed-in user's group chats from the local message database, under three tabs: all,
 * read and unread. The pinned group is placed at the top. Pages are loaded from the database by
 * the last row's time as the list scrolls. On the "all" tab, a local page that comes back short is
 * topped up by asking the bound TaskService for more groups. A local broadcast receiver and
 * callback classes in this package share the package-private fields (metas, metaMap, adapter, the
 * loading flags, taskService). They refresh the list through loadGroups and notifyDataChanged.
 * Rows are changed only by rebuilding the metas list and posting an update to the handler.
 */
package com.fenrevan.finaassistant.ui.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.activity.MainActivity;
import com.fenrevan.finaassistant.base.BaseFragment;
import com.fenrevan.finaassistant.common.db.message.dao.MessageDao;
import com.fenrevan.finaassistant.common.db.message.dao.MsgMetadataDao;
import com.fenrevan.finaassistant.common.db.message.model.MsgMetadata;
import com.fenrevan.finaassistant.common.servers.TaskService;
import com.fenrevan.finaassistant.ui.message.adapter.MessageAdapter;
import com.fenrevan.finaassistant.ui.message.entity.MsgMeta;
import com.fenrevan.finaassistant.utils.DensityUtils;
import com.fenrevan.finaassistant.utils.PreferenceUtils;
import com.fenrevan.finaassistant.widget.SingleChoiceDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class MessageFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, AbsListView.OnScrollListener {

    private static final int PAGE_SIZE = 10;

    private View rootView;
    private ImageView backButton;
    private TextView titleText;

    /**
     * Tab views in the order all, read, unread; currentTab and selectTab use these same indexes 0
     * to 2.
     */
    private TextView[] tabs = new TextView[3];
    View  connectFailView;
    SwipeRefreshLayout refreshLayout;
    ListView listView;
    private View footerView;
    ProgressBar footerProgress;
    TextView footerText;
    View emptyView;
    TextView emptyText;

    MsgMetadataDao metadataDao;
    private MessageDao messageDao;

    /**
     * metas is the list the adapter shows; metaMap indexes the same MsgMeta objects by groupId so
     * a row can be found by its group.
     */
    List<MsgMeta> metas = new ArrayList<>();
    Map<String, MsgMeta> metaMap = new HashMap<>();

    MessageAdapter adapter;
    /**
     * Starts false, so scroll paging stays off until selectTab enables it; onScroll clears it when
     * a page load begins.
     */
    boolean canLoadMore = false;
    boolean isLoading = false;
    /**
     * Starts at 0, so the "all" tab is current before any tap, and a tap on it does nothing in
     * selectTab.
     */
    int currentTab = 0;

    String userId;
    String topGroupId;

    private Handler handler = new Handler();
    TaskService taskService;
    private boolean isBound = false;
    private ServiceConnection serviceConnection = new MessageServiceConnection(this);
    private BroadcastReceiver receiver = new MessageBroadcastReceiver(this);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, so views, data and listeners are set
        // up once per fragment.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fg_msg_message_list, container, false);
            initViews();
            initData();
            bindListeners();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A reused root view may still be attached to its old container, and adding a view that
        // already has a parent throws, so it is detached first.
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Binds once per fragment instance, including when restoring from saved state.
        if (!isBound) {
            Intent intent = new Intent(getActivity(), TaskService.class);
            // isBound records whether the bind succeeded, which is what onDestroy checks before
            // unbinding.
            isBound = getActivity().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
        return rootView;
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.fenrevan.rh_app.msg.new.message");
        filter.addAction("com.fenrevan.rh_app.msg.history.message");
        filter.addAction("com.fenrevan.rh_app.action.msg.server.comm");
        filter.addAction("com.fenrevan.rh_app.msg.top");
        filter.addAction("com.fenrevan.rh_app.msg.approve.status.change");
        filter.addAction("com.fenrevan.rh_app.msg.onRead");
        filter.addAction("com.fenrevan.rh_app.msg.update.lists");
        filter.addAction("com.fenrevan.rh_app.msg.remove.user");

        // Registered in onCreate and unregistered in onDestroy, so broadcasts reach the fragment
        // even while its view is gone.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        // Must undo the registration in registerReceiver; otherwise the broadcast manager keeps a
        // reference to this fragment.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        // Unbinds only if a bind was made.
        if (isBound) {
            getActivity().unbindService(serviceConnection);
            isBound = false;
        }
        super.onDestroy();
    }

    private void initViews() {
        backButton = (ImageView) rootView.findViewById(R.id.top_back);
        titleText = (TextView) rootView.findViewById(R.id.top_title);
        titleText.setText("消息");
        backButton.setPadding(DensityUtils.dpToPx(getActivity(), 10.0F), DensityUtils.dpToPx(getActivity(), 18.0F),
                DensityUtils.dpToPx(getActivity(), 10.0F), DensityUtils.dpToPx(getActivity(), 18.0F));

        tabs[0] = (TextView) rootView.findViewById(R.id.tv_msg_all);
        tabs[1] = (TextView) rootView.findViewById(R.id.tv_msg_read);
        tabs[2] = (TextView) rootView.findViewById(R.id.tv_msg_notread);
        connectFailView = rootView.findViewById(R.id.tv_msg_connect_fail);

        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.lv_footer, null);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.pb_footer);
        footerText = (TextView) footerView.findViewById(R.id.tv_footer);

        emptyView = rootView.findViewById(R.id.layout_prompt_empty);
        emptyText = (TextView) rootView.findViewById(R.id.tv_prompt_empty_text);

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_msg_refresh);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_blue_dark, android.R.color.holo_blue_bright);

        listView = (ListView) rootView.findViewById(R.id.lv_msg_lists);
        // The footer is added before an adapter is set, which older ListView versions require.
        listView.addFooterView(footerView);

        listView.setAdapter(adapter);
        // Only this adapter, which wraps the shared metas list, is the one the list ends up using.
        adapter = new MessageAdapter(getActivity(), metas, this);
        listView.setAdapter(adapter);

        Button connServerBtn = (Button) rootView.findViewById(R.id.connServer);
        Button disConnServerBtn = (Button) rootView.findViewById(R.id.disConnServer);

        connServerBtn.setOnClickListener(new StartServiceClickListener(this));
        disConnServerBtn.setOnClickListener(new DisconnectServiceClickListener(this));
    }

    private void initData() {
        this.userId = PreferenceUtils.getString(getActivity(), "UserInfo", "USERID", "");
        this.topGroupId = PreferenceUtils.getString(getActivity(), "MsgCentre", "topGroupId", "");
        metadataDao = new MsgMetadataDao(getActivity());
        messageDao = new MessageDao(getActivity());
    }

    private void bindListeners() {
        for (int i = 0; i < 3; i++) {
            tabs[i].setOnClickListener(this);
        }
        backButton.setOnClickListener(this);
        this.listView.setOnScrollListener(this);
    }

    @Override
    public void onClick(View v) {
        // Stops any pull-to-refresh spinner so a tab switch doesn't leave it running.
        if(refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }

        switch (v.getId()) {
            case R.id.tv_msg_all:
                selectTab(0);
                break;
            case R.id.tv_msg_read:
                selectTab(1);
                break;
            case R.id.tv_msg_notread:
                selectTab(2);
                break;
            case R.id.top_back:
                ((MainActivity) getActivity()).toggleDrawer();
                break;
        }
    }

    private void selectTab(int index) {
        // Tapping the current tab is ignored. Otherwise the list, paging flags and colors are
        // reset and the first page of the new tab is loaded.
        if (currentTab != index) {
            metas.clear();
            canLoadMore = true;
            isLoading = false;
            currentTab = index;

            for (int i = 0; i < 3; i++) {
                tabs[i].setTextColor(Color.parseColor("#808080"));
                tabs[i].setBackgroundColor(Color.WHITE);
            }
            tabs[index].setTextColor(Color.parseColor("#008ccf"));
            tabs[index].setBackgroundResource(R.drawable.msg_list_tab_bg);
            loadGroups(PAGE_SIZE, 0, false);
        }
    }

    void loadGroups(int count, int firstVisPosition, boolean showFooter) {
        // A count of 0 falls back to one page. For example, deleting the last row calls
        // loadGroups(0, ...), which still loads 10.
        if (count == 0) {
            count = PAGE_SIZE;
        }
        List<MsgMetadata> queryAll = null;
        switch (currentTab) {
            case 0:
                // Pull-to-refresh stays enabled only on the "all" tab, the only tab that can also
                // fetch from the server.
                refreshLayout.setEnabled(true);
                queryAll = metadataDao.listRecentByUser(userId, count,0);
                break;
            case 1:
                refreshLayout.setEnabled(false);
                queryAll = metadataDao.listReadByUser(userId, count,0);
                break;
            case 2:
                refreshLayout.setEnabled(false);
                queryAll = metadataDao.listUnreadByUser(userId, count,0);
                break;
        }
        // showFooter only decides whether the server top-up may run. fillMetas gets false on both
        // paths, so the list is always rebuilt from this query.
        if(showFooter){
            if (queryAll != null) {
                Log.i("111", "queryAll.size() = " + queryAll.size());
                fillMetas(queryAll, firstVisPosition,false);
            }
        }else{
            // a short local page on the "all" tab is topped up from the server
            if (queryAll != null) {
                fillMetas(queryAll, firstVisPosition,false);
                // For example, with count 10 on the "all" tab, 6 local rows are shown and the
                // server is asked for more; the read and unread tabs never ask.
                if(queryAll.size() < count && currentTab == 0){
                    requestMoreMessages();
                }
            } else {
                if (currentTab == 0) {
                    requestMoreMessages();
                }
            }
        }
    }

    private void fillMetas(List<MsgMetadata> queryAll,int firstVisPosition,boolean showFooter) {
        // false rebuilds the list from scratch and re-adds the pinned row; true appends a page
        // after the rows already shown.
        if(!showFooter){
            metas.clear();
            metaMap.clear();
        }

        // the pinned group always goes first
        if (!showFooter && StringUtils.isNotEmpty(topGroupId)) {
            // The pinned group is looked up on its own, so it heads the list even when it falls
            // outside the queried page or tab.
            MsgMetadata metadata = metadataDao.findByUserAndGroup(userId, topGroupId);
            if (metadata != null) {
                MsgMeta meta = new MsgMeta();
                meta.icon = metadata.Avatar;
                meta.content = metadata.LastedMsgContent;
                meta.time = metadata.LastedMsgTime;
                meta.title = metadata.GroupName;
                meta.groupId = metadata.GroupId;
                meta.approveStatus = metadata.ApproveStatus;
                meta.companyName=metadata.CompanyName;
                meta.unReadMsgCount=metadata.UnReadMsgCount;
                meta.title = metadata.GroupName;
                meta.isTop = true;
                metas.add(0, meta);
                (metaMap).put(meta.groupId, meta);
            }
        }
        for (int i = 0; i < queryAll.size(); i++) {
            MsgMetadata metadata = queryAll.get(i);

            MsgMeta meta = new MsgMeta();
            meta.icon = metadata.Avatar;
            meta.content = metadata.LastedMsgContent;
            meta.time = metadata.LastedMsgTime;
            meta.title = metadata.GroupName;
            meta.groupId = metadata.GroupId;
            meta.approveStatus = metadata.ApproveStatus;
            meta.companyName=metadata.CompanyName;
            meta.unReadMsgCount=metadata.UnReadMsgCount;
            meta.title = metadata.GroupName;
            // Rows for the pinned group are skipped so it appears once. A page of 10 that includes
            // it therefore adds only 9 rows.
            if (!topGroupId.equals(metadata.GroupId)) {
                meta.isTop = false;
                metas.add(meta);
                (metaMap).put(meta.groupId, meta);
            }
        }
        // The adapter refresh is posted, not run here, so it happens on the handler's thread after
        // this call returns.
        notifyDataChanged(firstVisPosition);
    }

    void notifyDataChanged(final int firstVisPosition) {
            // The handler was created with the fragment, so the list update runs on that thread's
            // queue with the saved scroll position.
            handler.post(new MessageListUpdateRunnable(this, firstVisPosition));
    }

    public void showItemMenu(MsgMeta meta) {
        String[] items;
        // The menu labels are matched again as strings in onMenuChoice, so both methods must use
        // identical text.
        if (meta.isTop) {
            items = new String[]{"取消置顶", "删除"};
        } else {
            items = new String[]{"置顶", "删除"};
        }
        SingleChoiceDialog dlg = new SingleChoiceDialog(getActivity());
        dlg.setCancelEnabled(false);
        dlg.setItems(items, new ChatOptionClickListener(this, items, meta));
        dlg.show();
    }

    public void onMenuChoice(String item, String groupId, MsgMeta meta) {
        if ("取消置顶".equals(item)) {
            setTopState(false,groupId);
        } else if ("置顶".equals(item)) {
            setTopState(true, groupId);
        } else if ("删除".equals(item)) {
            // Removes the group's summary row and all its stored messages for this user, then
            // reloads the same number of rows at the current scroll position.
            metadataDao.deleteGroup(userId, groupId);
            messageDao.deleteByUserAndGroup(userId, groupId);
            loadGroups(metas.size(), listView.getFirstVisiblePosition(), false);
        }
    }

    private void setTopState(boolean isTop, String groupId) {
        try {
            JSONObject json = new JSONObject();
            // An empty id clears the pin, as in GroupDetailActivity. If the service isn't bound,
            // the resulting exception is caught and printed and nothing is sent.
            json.put("groupId", isTop ? groupId : "");
            taskService.setTop(json, new EmptyJsonCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestMoreMessages() {
        if (this.taskService != null) {
            // The number of rows already shown is passed as the starting point, and PAGE_SIZE as
            // the page size; the reply goes to GroupListJsonCallback.
            this.taskService.getGroups(metas.size(), 0, PAGE_SIZE, new GroupListJsonCallback(this));
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires when the last row, counting the footer, is visible, no load is marked running,
        // paging is enabled, and at least one full page is shown.
        if (firstVisibleItem + visibleItemCount == totalItemCount && !isLoading
                && canLoadMore && metas.size() >= PAGE_SIZE) {
            // Cleared first so repeated scroll events don't start the same page load twice.
            canLoadMore = false;
            footerProgress.setVisibility(View.VISIBLE);
            footerText.setText("加载中...");
            List<MsgMetadata> queryAll = null;
            switch (currentTab) {
                case 0:
                    if (metas.size() > 0) {
                        // Pages by time: it asks for up to PAGE_SIZE rows older than the last
                        // shown row's time. For example, with 10 rows shown, the next 10 older
                        // ones are requested.
                        queryAll = metadataDao.listRecentBefore(this.userId,
                                metas.get(metas.size() - 1).time, PAGE_SIZE, 0);
                    }
                    break;
                case 1:
                    if (metas.size() > 0) {
                        queryAll = metadataDao.listReadBefore(this.userId,
                                metas.get(metas.size() - 1).time, PAGE_SIZE, 0);
                    }
                    break;
                case 2:
                    if (metas.size() > 0) {
                        queryAll = metadataDao.listUnreadBefore(this.userId,
                                metas.get(metas.size() - 1).time, PAGE_SIZE, 0);
                    }
                    break;
            }
            // Nothing older is stored locally, so the server is asked; a partial local page, for
            // example 4 rows, is appended and then topped up from the server too.
            if (queryAll == null || queryAll.size() <= 0) {
                requestMoreMessages();
            } else {
                fillMetas(queryAll, listView.getFirstVisiblePosition(),true);
                if(queryAll.size() < PAGE_SIZE){
                    requestMoreMessages();
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // Reloads the first page of the current tab, which is the "all" tab since refresh is
        // disabled on the others.
        isLoading = false;
        loadGroups(PAGE_SIZE, 0, false);
    }

}
