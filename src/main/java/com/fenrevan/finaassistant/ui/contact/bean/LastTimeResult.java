package com.fenrevan.finaassistant.ui.contact.bean;

import java.io.Serializable;

/**
 * 一次通讯录获取（同步）记录
 */
public class LastTimeResult implements Serializable {

	public String CreditPhoneBookSyncLogId;
	public String CustomerPersonInfoId;
	public String CreateTime;
}
