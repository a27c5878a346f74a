/*
 * Serializable record that pairs a message group id with one member's user id, name, avatar and
 * role.
 */
package com.fenrevan.finaassistant.ui.message.entity;

import java.io.Serializable;

public class GroupUser implements Serializable {
	
	public String MsgGroupId;
    public String UserId;
    public String MsgGroupMemberName;
    public String Avatar;
    public int UserRole;  
    
 
}
