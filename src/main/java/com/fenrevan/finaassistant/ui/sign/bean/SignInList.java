package com.fenrevan.finaassistant.ui.sign.bean;

import java.io.Serializable;

/**
 * 一条签到记录
 */
public class SignInList implements Serializable {

	/** 签到时间 yyyy-MM-dd'T'HH:mm:ss */
	public String CreateTime;
	public String Address;
	public double Longitude;
	public double Latitude;
}
