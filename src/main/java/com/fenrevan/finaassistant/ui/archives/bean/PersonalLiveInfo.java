package com.fenrevan.finaassistant.ui.archives.bean;

import java.io.Serializable;

/** 个人档案/资信分析/居住情况 */
public class PersonalLiveInfo implements Serializable {

	/** 现居住情况 */
	public String PresentLivingConditions;

	/** 家庭地址  省 */
	public String HomeAddressProvince;
	/** 家庭地址  市 */
	public String HomeAddressCity;
	/** 区/县 */
	public String HomeAddressDistrictCounty;
	
	/** 家庭详细地址 */
	public String HomeAddress;
	/** 居住小区名称 */
	public String CommunityName;
	
	/** 同房产证户主关系 */
	public String HouseHolderRelationWithMe;
	/** 家庭固话 */
	public String HomePhone;
	/** 现居住地址是否账户地址 */
	public String IsSameHomeAddressAccountAddress;
	
	/** 账户地址  省 */
	public String AccountAddressProvince;
	/** 账户地址  市 */
	public String AccountAddressCity;
	/** 区/县 */
	public String AccountAddressDistrictCounty;
	/** 账户详细地址（房产证地址） */
	public String AccountAddress;
	/** 账户邮政编码 */
	public String ZipCode;

	/** 户主姓名 */
	public String AccountName;
	/** 账户类型 */
	public String AccountType;
	
	/**
	 * Has no description; like every other field here it is kept as a String.
	 */
	public String LivingNumber;
	
	/**
	 * Leaves every field null; callers fill the public fields directly.
	 */
	public PersonalLiveInfo() {
	}
}
