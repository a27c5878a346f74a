package com.fenrevan.finaassistant.ui.contact.bean;

import java.io.Serializable;

/**
 * 从运营商获取的一条通话记录
 */
public class CallRecords implements Serializable {

	/** 对方姓名 */
	public String name;
	/** 对方号码 */
	public String number;
	/** 通话类型 */
	public String callType;
	/** 开始时间 */
	public String startTime;
	/** 通话时长 */
	public String duration;
	/** 呼叫类型（主叫/被叫） */
	public String isCall;
	/** 通话地点 */
	public String address;
}
