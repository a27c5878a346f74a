/*
 * Serializable summary of one conversation in the message list. MessageAdapter renders it, and
 * MessageClickListener passes its fields to the chat screen and zeroes its unread count.
 */
package com.fenrevan.finaassistant.ui.message.entity;

import java.io.Serializable;

public class MsgMeta implements Serializable {

    public String icon;
    public String title;
    public String content;
    /**
     * MessageAdapter.formatTime parses this as yyyy-MM-dd'T'HH:mm:ss in UTC; any other form shows
     * an empty time.
     */
    public String time;
    public boolean isTop;
    public int unReadMsgCount;

    public String groupId;
    public String companyName;
    public int approveStatus;
    
    @Override
    public String toString() {
        // unReadMsgCount is not included in the string.
        return "MsgMeta [icon=" + icon + ", title=" + title + ", content="
                + content + ", time=" + time + ", isTop=" + isTop + ", groupId="
                + groupId + ", companyName=" + companyName + ", approveStatus="
                + approveStatus + "]";
    }

}
