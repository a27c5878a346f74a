/*
 * Binds a list of Chat entries to three row layouts chosen by MsgsType: 0 for incoming, 1 for
 * outgoing, any other value for system notices. Each row keeps a ChatViewHolder in its tag so
 * recycled views skip the view lookups. Binding attaches listener objects that carry the row's
 * Chat: a long press on the content opens a copy menu, an avatar tap opens the user's profile, and
 * on outgoing rows the fail icon leads to a resend confirmation. Those listeners call back into
 * confirmResend and showMessageMenu, and some cast context to ChatActivity.
 */
package com.fenrevan.finaassistant.ui.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.ui.message.entity.Chat;
import com.fenrevan.finaassistant.utils.DateUtils;
import com.fenrevan.finaassistant.utils.DensityUtils;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.ImageDisplayOptions;
import com.fenrevan.finaassistant.utils.MyApplication;
import com.fenrevan.finaassistant.widget.CircleImageView;
import com.fenrevan.finaassistant.widget.SingleChoiceDialog;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ChatAdapter extends BaseAdapter {
    /**
     * Package-private so the listener classes can start activities, get the clipboard service and,
     * for resend and avatar taps, cast it to ChatActivity; it must therefore be a ChatActivity for
     * those taps to work.
     */
    Context context;

    private LayoutInflater inflater;
    /**
     * This is the caller's list itself, not a copy; after changing it the caller must call
     * notifyDataSetChanged for the rows to follow.
     */
    private List<Chat> chats;
    private int contentMaxWidth;

    /**
     * Must cover every value getItemViewType returns, 0 through 2, because the ListView keeps one
     * recycle pool per type.
     */
    private static final int VIEW_TYPE_COUNT = 3;
    /**
     * Item 0 copies and item 1 cancels; CopyMenuListener acts only on index 0.
     */
    private static final String[] menuItems = new String[]{"复制", "取消"};

    public ChatAdapter(Context context, List<Chat> chats) {
        this.chats = chats;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Screen width less 145dp gives the widest outgoing bubble; for example, with a 1080 px
        // screen and 145dp converting to 435 px, bubbles are capped at 645 px.
        this.contentMaxWidth = MyApplication.screenWidth - DensityUtils.dpToPx(context, 145.0F);
    }

    @Override
    public int getCount() {
        return chats.size();
    }

    @Override
    public Object getItem(int position) {
        return chats.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids are not stable across insertions.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // Any MsgsType other than 0 or 1 falls to type 2, so an unknown value such as 5 renders as
        // a system notice.
        switch (chats.get(position).MsgsType) {
            case 0: //来
                type = 0;
                break;
            case 1: //发
                type = 1;
                break;
            default: //系统通知
                type = 2;
                break;
        }
        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatViewHolder viewHolder;
        // The ListView hands back only a convertView of the same view type as this position, so
        // the holder in its tag has the fields this type's binding uses.
        if (convertView == null) {
            if (getItemViewType(position) == 0) {
                convertView = inflater.inflate(R.layout.chat_item_come, parent, false);
                viewHolder = new ChatViewHolder();
                viewHolder.timeSplitLayout = convertView.findViewById(R.id.rl_spcome_time);
                viewHolder.timeSplitText = (TextView) convertView.findViewById(R.id.tv_spcome_time);
                viewHolder.timeText = (TextView) convertView.findViewById(R.id.tv_come_time);
                viewHolder.avatarView = (CircleImageView) convertView.findViewById(R.id.iv_come_icon);
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_come_name);
                viewHolder.contentText = (TextView) convertView.findViewById(R.id.tv_come_comtent);
                convertView.setTag(viewHolder);
            } else if (getItemViewType(position) == 1) {
                convertView = inflater.inflate(R.layout.chat_item_send, parent, false);
                viewHolder = new ChatViewHolder();
                viewHolder.timeSplitLayout = convertView.findViewById(R.id.rl_spsend_time);
                viewHolder.timeSplitText = (TextView) convertView.findViewById(R.id.tv_spsend_time);
                viewHolder.timeText = (TextView) convertView.findViewById(R.id.tv_send_time);
                viewHolder.avatarView = (CircleImageView) convertView.findViewById(R.id.iv_send_icon);
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_send_name);
                viewHolder.contentText = (TextView) convertView.findViewById(R.id.tv_send_comtent);
                viewHolder.sendProgress = (ProgressBar) convertView.findViewById(R.id.pb_send_load);
                viewHolder.failIcon = (ImageView) convertView.findViewById(R.id.iv_chat_fail);
                // Only outgoing bubbles are capped to contentMaxWidth; the cap is set once at
                // inflation because it does not vary per row.
                viewHolder.contentText.setMaxWidth(contentMaxWidth);
                convertView.setTag(viewHolder);
            } else {
                // System rows fill only the time header and content fields; the other holder
                // fields stay null, and the system binding branch does not read them.
                convertView = inflater.inflate(R.layout.chat_item_system, parent, false);
                viewHolder = new ChatViewHolder();
                viewHolder.timeSplitLayout = convertView.findViewById(R.id.rl_ss_time);
                viewHolder.timeSplitText = (TextView) convertView.findViewById(R.id.tv_system_time);
                viewHolder.contentText = (TextView) convertView.findViewById(R.id.tv_system_content);
                convertView.setTag(viewHolder);
            }
        } else {
            viewHolder = (ChatViewHolder) convertView.getTag();
        }

        // Binding repeats the MsgsType test with the same 0, 1, other split as getItemViewType,
        // which keeps each branch on a holder of the matching layout.
        Chat chat = chats.get(position);
        if (chat.MsgsType == 0) {//来
            //时间分组布局
            viewHolder.timeSplitLayout.setVisibility(chat.isShowSpliteTime ? View.VISIBLE : View.GONE);
            // chat.time is read in the yyyy-MM-dd'T'HH:mm:ss pattern; the header shows its day
            // part, the bubble its hours and minutes, and an empty time shows nothing.
            viewHolder.timeSplitText.setText(StringUtils.isEmpty(chat.time) ? "" : DateUtils.parseDate(chat.time, "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"));
            viewHolder.timeText.setText(StringUtils.isEmpty(chat.time) ? "" : DateUtils.parseDate(chat.time, "yyyy-MM-dd'T'HH:mm:ss", "HH:mm"));

            //用户名
            viewHolder.nameText.setText(StringUtils.isEmpty(chat.name) ? "" : chat.name);
            //消息内容
            viewHolder.contentText.setText(StringUtils.isEmpty(chat.content) ? "" : chat.content);
            //头像
            ImageLoader.getInstance().displayImage(chat.icon, viewHolder.avatarView, ImageDisplayOptions.avatar);
            bindUserClick(viewHolder.avatarView, chat.userId);
        } else if (chat.MsgsType == 1) {//发
            viewHolder.timeSplitLayout.setVisibility(chat.isShowSpliteTime ? View.VISIBLE : View.GONE);
            viewHolder.timeSplitText.setText(StringUtils.isEmpty(chat.time) ? "" : DateUtils.parseDate(chat.time, "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"));
            viewHolder.timeText.setText(StringUtils.isEmpty(chat.time) ? "" : DateUtils.parseDate(chat.time, "yyyy-MM-dd'T'HH:mm:ss", "HH:mm"));

            //用户名
            viewHolder.nameText.setText(StringUtils.isEmpty(chat.name) ? "" : chat.name);
            //消息内容
            viewHolder.contentText.setText(StringUtils.isEmpty(chat.content) ? "" : chat.content);
            //头像
            ImageLoader.getInstance().displayImage(chat.icon, viewHolder.avatarView, ImageDisplayOptions.avatar);
            bindUserClick(viewHolder.avatarView, chat.userId);
            //发送进度、失败重发
            viewHolder.failIcon.setOnClickListener(new ResendClickListener(this, chat));
            // A sendState outside 0, 1 and -1 changes neither view, so both keep whatever the
            // recycled row last showed.
            switch (chat.sendState) {
                case 0://sending
                    viewHolder.sendProgress.setVisibility(View.VISIBLE);
                    viewHolder.failIcon.setVisibility(View.GONE);
                    break;
                case 1://success
                    viewHolder.sendProgress.setVisibility(View.GONE);
                    viewHolder.failIcon.setVisibility(View.GONE);
                    break;
                case -1://fail
                    viewHolder.sendProgress.setVisibility(View.GONE);
                    viewHolder.failIcon.setVisibility(View.VISIBLE);
                    break;
            }
        } else {//系统通知
            viewHolder.timeSplitLayout.setVisibility(chat.isShowSpliteTime ? View.VISIBLE : View.GONE);
            viewHolder.timeSplitText.setText(StringUtils.isEmpty(chat.time) ? "" : DateUtils.parseDate(chat.time, "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"));
            viewHolder.contentText.setText(StringUtils.isEmpty(chat.content) ? "" : chat.content);
        }

        // Rebound every time for the same reason as the fail icon: the listener must carry this
        // row's Chat.
        viewHolder.contentText.setOnLongClickListener(new ChatLongClickListener(this, chat));
        // When StringUtils.isEmpty holds for the content, the bubble is hidden and the 10dp vertical
        // padding removed. Both branches set the padding because recycled rows may carry either
        // state.
        if (StringUtils.isEmpty(chat.content)) {
            viewHolder.contentText.setVisibility(View.GONE);
            convertView.setPadding(0, 0, 0, 0);
        } else {
            viewHolder.contentText.setVisibility(View.VISIBLE);
            convertView.setPadding(0, DensityUtils.dpToPx(context, 10.0F), 0, DensityUtils.dpToPx(context, 10.0F));
        }
        return convertView;
    }

    //发送失败的消息可重新发送
    final void confirmResend(final Chat chat) {
        // The cancel button only dismisses; the resend button goes to ResendConfirmListener, which
        // marks the Chat as sending and asks ChatActivity to send it again.
        DialogUtils.showConfirmDialog(context, "重发该消息", "取消", "重发", new DialogDismissListener(this), new ResendConfirmListener(this, chat));
    }

    //长按消息内容显示所有操作菜单
    final void showMessageMenu(Chat chatEntity) {
        // Shown with no title and listing menuItems; the choice is handled by a CopyMenuListener
        // for this Chat.
        final SingleChoiceDialog dialog = new SingleChoiceDialog(context);
        dialog.setTitleVisible(false);
        dialog.setItems(menuItems, new CopyMenuListener(this, chatEntity));
        dialog.show();
    }

    private void bindUserClick(View avatarView, String userId) {
        avatarView.setOnClickListener(new UserAvatarClickListener(this, userId));
    }

    /**
     * Incoming rows fill all fields but sendProgress and failIcon, outgoing rows fill every field,
     * and system rows fill only timeSplitLayout, timeSplitText and contentText.
     */
    private static class ChatViewHolder {
        //公共部分
        View timeSplitLayout;//时间
        TextView timeSplitText;//时间
        //来和发
        TextView timeText;//时间
        CircleImageView avatarView;//头像
        TextView nameText;//姓名
        TextView contentText;//消息内容
        //发
        ProgressBar sendProgress;//进度条
        ImageView failIcon;//错误标记
    }
}
