/*
 * Serializable record of a group member that holds user id, member name, avatar, role number and
 * phone number in public fields; toString prints all five.
 */
package com.fenrevan.finaassistant.ui.message.entity;

import java.io.Serializable;

public class Employee implements Serializable {
	
	
    public String UserId;
    public String MsgGroupMemberName;
    public String Avatar;// 头像
    public int EmployeeRole;
    public String PhoneNo; 

    
    @Override
    public String toString() {
        return "Employee [UserId=" + UserId + ", MsgGroupMemberName="
                + MsgGroupMemberName + ", Avatar=" + Avatar + ", EmployeeRole="
                + EmployeeRole + ", PhoneNo=" + PhoneNo + "]";
    }
    
}
