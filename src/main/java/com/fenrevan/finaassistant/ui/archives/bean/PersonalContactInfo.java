/*
 * Serializable holder of public string fields for a person's contact details: gender, phone, QQ
 * and WeiXin numbers, home address split into province, city, district and detail, ID card, a
 * contact's name and relationship, and company name, phone, position and address with the same
 * province, city and district split.
 */
package com.fenrevan.finaassistant.ui.archives.bean;

import java.io.Serializable;

/**
 * 个人档案/资信分析/联系方式
 */

public class PersonalContactInfo implements Serializable
{

	public String Gender;            	   // 性别

	public String Phone;                 //手机（本人）


	public String QQNumber;       	//QQ(本人)


	public String WeiXinNumber;      	//微信(本人)


	public String HomeAddressProvince;   	//家庭地址  省

	public String HomeAddressCity;
	public String HomeAddressDistrictCounty;
	public String HomeAddress;      //详细地址
	public String IDCard;         //身份证

	public String PersonName;          //联系人姓名

	public String RelationshipWithMe;  		//与本人关系

	public String CompanyName;  		//公司名称

	public String CompanyPhone;  		//公司电话

	public String CompanyPosition;  	//职位

	public String CompanyAddress;  		//公司地址

	public String CompanyAddressProvince;

	public String CompanyAddressCity;

	public String CompanyAddressDistrictCounty;

	public String CustomerLinkmanId;


}
