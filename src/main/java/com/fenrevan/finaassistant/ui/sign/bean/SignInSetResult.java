package com.fenrevan.finaassistant.ui.sign.bean;

import java.io.Serializable;

/**
 * 签到设置
 */
public class SignInSetResult implements Serializable {

	public int UserType;
	/** 是否开启签到提醒 */
	public boolean IsAutoSign;
	/** 签到时间 HH:mm */
	public String SignTime;
	/** 签到日，0(周日)到6(周六)，逗号分隔 */
	public String SignWeekDays;
}
