/*
 * Serializable record of one chat message, held in public fields: timestamp, text, sender icon,
 * name and id, send state, message ids, sender role and a flag for showing a time separator.
 */
package com.fenrevan.finaassistant.ui.message.entity;

import java.io.Serializable;

public class Chat implements Serializable {

    public int type;
    public String time;
    public String content;
    public String icon;
    public String name;
    public int sendState;
    public int MsgsType;
    public String userId;
    public String msgId;
    public String clientMsgId;
    public int userRole;
    public boolean isShowSpliteTime; //是否显示时间分隔栏
    public Chat() {}

    /**
     * The first argument is stored in MsgsType; fields this constructor does not take keep Java
     * defaults of 0, false or null.
     */
    public Chat(int type, String time, String content, String icon,
            String name, int sendState, String msgId) {
        MsgsType = type;
        this.time = time;
        this.content = content;
        this.icon = icon;
        this.name = name;
        this.sendState = sendState;
        this.msgId = msgId;
    }  
    
    
   
}
