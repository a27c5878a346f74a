package com.fenrevan.finaassistant.ui.contact.bean;

import java.io.Serializable;

/**
 * 通讯录中的一个联系人（本机读取或服务器同步记录）
 */
public class ContactInfo implements Serializable {

	public String UserName;
	public String SortKey;
	public String UpdataTime;
	public String Email;
	public String CompanyName;
	public String JobPosition;
	public String Department;
	public String CompanyAddress;
	public String PhoneNum1;
	public String PhoneNum1Type;
	public String PhoneNum2;
	public String PhoneNum2Type;
	public String PhoneNum3;
	public String PhoneNum3Type;
	public String VCardData;

	/**
	 * 有姓名并且至少有一个电话号码的联系人才收录
	 */
	public boolean CanAdd() {
		return UserName != null && UserName.trim().length() > 0
				&& PhoneNum1 != null && PhoneNum1.trim().length() > 0;
	}
}
