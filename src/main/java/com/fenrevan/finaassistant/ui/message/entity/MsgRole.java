/*
 * Integer constants for member roles and for the chat row type that marks a time separator.
 */
package com.fenrevan.finaassistant.ui.message.entity;

public interface MsgRole {

    int ROLE_OWNER = 0;
    int ROLE_MEMBER = 1;
    int ROLE_GUEST = 2;

    
    
    int ROLE_ADMIN = 1;
	//聊天界面分割时间栏显示type
	int TYPE_TIME_SPLIT = 101;

}
