/*
 * Binds a list of MsgMeta conversation summaries to list rows. getView inflates a row or reuses a
 * recycled one through a ViewHolder, styles it by the pinned flag, fills in the title, content and
 * a relative time, and shows a dot when the unread count is positive. Each bind attaches new click
 * and long-click listeners that hold this adapter and that row's MsgMeta; the click listener
 * zeroes the unread count and calls notifyDataSetChanged, which runs getView again. formatTime and
 * getYesterday turn a UTC timestamp into a time, yesterday or date label, using one
 * SimpleDateFormat shared across calls.
 */
package com.fenrevan.finaassistant.ui.message.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.ui.message.MessageFragment;
import com.fenrevan.finaassistant.ui.message.entity.MsgMeta;
import com.fenrevan.finaassistant.utils.DensityUtils;
import com.fenrevan.finaassistant.utils.MyApplication;
import com.fenrevan.finaassistant.widget.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;

public class MessageAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, so changes made elsewhere appear after a notify call;
     * getCount and getView read it directly, so it must not be null.
     */
    private List<MsgMeta> messages;
    private LayoutInflater inflater;
    /**
     * Shared by every formatTime call, which sets the zone and pattern again each time because the
     * previous call leaves a local zone and a display pattern applied.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat();

    /**
     * Package-visible so MessageClickListener can start the chat activity from this context.
     */
    Context context;
    /**
     * Package-visible so MessageLongClickListener can ask it to show the item menu.
     */
    MessageFragment fragment;

    public MessageAdapter(Context context, List<MsgMeta> messages,
            MessageFragment fragment) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.messages = messages;
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Inflates only when no recycled view is passed; the holder stored as the view's tag
        // avoids repeating the findViewById lookups when a row is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_lv_msg, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.avatar = (CircleImageView) convertView.findViewById(R.id.iv_msg_icon);
            viewHolder.newMsgDot = convertView.findViewById(R.id.view_have_new_msg);
            viewHolder.titleView = (TextView)convertView.findViewById(R.id.tv_msg_title);
            viewHolder.contentView = (TextView)convertView.findViewById(R.id.tv_msg_content);
            viewHolder.topView = (TextView)convertView.findViewById(R.id.tv_msg_top);
            viewHolder.timeView = (TextView)convertView.findViewById(R.id.tv_msg_time);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        MsgMeta msg = messages.get(position);
        // Pinned rows get a blue title, a visible pin label and a maximum title width of the
        // screen width minus 195 dp; unpinned rows subtract 160 dp and hide the label. Both
        // branches set all three properties because a recycled row may still carry the other
        // state.
        if (msg.isTop) {
            viewHolder.titleView.setTextColor(Color.parseColor("#008ecc"));
            viewHolder.topView.setVisibility(View.VISIBLE);
            viewHolder.titleView.setMaxWidth(MyApplication.screenWidth - DensityUtils.dpToPx(context, 195));
                   
        } else {
            viewHolder.titleView.setTextColor(Color.parseColor("#1a1a1a"));
            viewHolder.topView.setVisibility(View.GONE);
            viewHolder.titleView.setMaxWidth(MyApplication.screenWidth - DensityUtils.dpToPx(context, 160));
        }
        // If StringUtils.isEmpty holds for a field, set empty text so a recycled row does not keep its
        // previous text.
        viewHolder.titleView.setText(!StringUtils.isEmpty(msg.title) ? msg.title :"");
        viewHolder.contentView.setText(!StringUtils.isEmpty(msg.content) ? msg.content:"");
        viewHolder.timeView.setText(!StringUtils.isEmpty(msg.time) ? formatTime(msg.time):"");

        // Both branches set visibility so a recycled row never keeps the dot from the message it
        // showed before.
        if(msg.unReadMsgCount > 0) {
            viewHolder.newMsgDot.setVisibility(View.VISIBLE);    
        } else {
            viewHolder.newMsgDot.setVisibility(View.GONE);        
        }
        // New listeners are created on every bind so a recycled view acts on the message it now
        // shows, not on the one it was first bound to.
        convertView.setOnLongClickListener(new MessageLongClickListener(this, msg));
        convertView.setOnClickListener(new MessageClickListener(this, msg));
        return convertView;
    }

    /**
     * Parses the input as yyyy-MM-dd'T'HH:mm:ss in UTC and converts it to the default zone. It
     * returns HH:mm for today, the yesterday label for the previous calendar day, MM-dd for other
     * days in the current year and yyyy-MM-dd for any other year. Example: 16:30 UTC on the
     * previous day, with the default zone at UTC+8, is 00:30 local today, so it shows as 00:30.
     */
    private String formatTime(String time) {
        String strDate = "";
        // DateFormat.parse reads from the start of the string and ignores trailing text, so a
        // value with fractional seconds or a zone suffix after the seconds still parses.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        dateFormat.applyPattern("yyyy-MM-dd'T'HH:mm:ss");
        try {
       
            //首先转换成0时区时间
            Date date = dateFormat.parse(time);
            //然后转换成本地默认时区时间
            dateFormat.setTimeZone(TimeZone.getDefault());
            strDate = dateFormat.format(date);
            
            // Formatting and parsing with the same local zone and pattern gives back the same
            // instant, so date keeps the message time.
            date = dateFormat.parse(strDate);
            // Calendar.getInstance uses the default zone, so these day, month and year values are
            // local and match the string produced above.
            Calendar ca = Calendar.getInstance();
            ca.setTime(date);
            int dayMsg = ca.get(Calendar.DAY_OF_MONTH);
            int monthMsg = ca.get(Calendar.MONTH);
            int yearMsg = ca.get(Calendar.YEAR);

            Date now = new Date();
            ca.setTime(now);
            int dayNow = ca.get(Calendar.DAY_OF_MONTH);
            int monthNow = ca.get(Calendar.MONTH);
            int yearNow = ca.get(Calendar.YEAR);

            // Calendar arithmetic handles month and year boundaries; on the first day of a month,
            // yesterday resolves to the last day of the previous month.
            ca.setTime(getYesterday(now));

            int dayPrv = ca.get(Calendar.DAY_OF_MONTH);
            int monthPrv = ca.get(Calendar.MONTH);
            int yearPrv = ca.get(Calendar.YEAR);

            // This check comes first so a message from the last day of the previous month or year
            // still gets the yesterday label instead of the MM-dd or full-date format.
            if (yearMsg == yearPrv && monthMsg == monthPrv && dayMsg == dayPrv) {
                strDate = "昨天";
            } else if (yearMsg == yearNow) {
                if (monthMsg == monthNow) {
                    if (dayMsg == dayNow) {
                        dateFormat.applyPattern("HH:mm");
                        strDate = dateFormat.format(date);
                    } else if (dayMsg == dayNow - 1) {
                        strDate = "昨天";
                    } else {
                        dateFormat.applyPattern("MM-dd");
                        strDate = dateFormat.format(date);
                    }
                } else {
                    dateFormat.applyPattern("MM-dd");
                    strDate = dateFormat.format(date);
                }
            } else {
                dateFormat.applyPattern("yyyy-MM-dd");
                strDate = dateFormat.format(date);
            }

        } catch (ParseException e) {
            e.printStackTrace();
            strDate = "";
        }
        return strDate;
    }

    /**
     * Returns the same local time of day one calendar day earlier; the Date passed in is left
     * unchanged.
     */
    public Date getYesterday(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, -1);
        return calendar.getTime();
    }
    
    /**
     * Caches a row's child views; getView stores it as the row view's tag.
     */
    private static class ViewHolder {
        CircleImageView avatar;
        View newMsgDot;
        TextView titleView;
        TextView contentView;
        TextView topView;
        TextView timeView;
    }
}
