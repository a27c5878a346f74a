package com.fenrevan.finaassistant.ui.sign.bean;

import java.io.Serializable;

/**
 * 一次签到提交的数据：位置和设备信息
 */
public class SignInData implements Serializable {

	public int UserType;
	public int SignType;
	public double Longitude;
	public double Latitude;
	public String ProvinceId;
	public String CityId;
	public String CountyId;
	public String Address;
	public String AppName;
	public String AppVersion;
	public String IMEIorUUID;
	public String DeviceType;
	public String PhoneOS;
	public String OSVersion;
	/** 被拜访人 */
	public String BeVisitorName;
}
