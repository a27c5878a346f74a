/*
 * Holds a customer's identity and contact details: ID card, passport and driver licence data with
 * their validity terms, names, gender, birthday, phones, messaging accounts, education, work
 * location and several Is/Do answers. All fields are public Strings, so dates and yes-or-no
 * answers are text and may be null. OccupationId has the same String form as
 * Occupation.OccupationId.
 */
package com.fenrevan.finaassistant.ui.archives.bean;

import java.io.Serializable;

/**
 * 客户基本信息
 * 
 * 
 */
public class PersonalBasicInfo implements Serializable {

	public String QQNumber;
	public String WangWangNumber;
	public String WeiXinNumber;
	public String YiXinNumber;
	public String DoHaveDriverLicense;
	public String IDCard;

	public String Gender;
	public String PersonName;
	public String PhoneNumber;
	public String SecondPhoneNumber;
	public String Email;
	public String OccupationId;

	public String WorkProvince;
	public String WorkCity;
	public String WorkCourty;
	public String Birthday;
	public String PassportNumber;
	public String EnglishName;
	public String ValidTermOfIDCard;
	public String DriverLicenseModels;
	public String DegreeOfEducation;
	public String DoPaySocialInsurance;
	public String ValidTermOfPassport;
	public String IsLegalPerson;
	public String IsRealNameAuth;
	public String NameUsedBefore;
	public String FirstTimeDayOfReceiveDriverLicense;
	public String ValidTermOfDriverLicense;
	public String PhoneServicePwd;
	public String PhoneUseBeginDate;
	public String SecondPhoneServicePwd;
	public String IsIDCardLongTerm;
	public String IsAboveTwentyPerShareHolders;

}
