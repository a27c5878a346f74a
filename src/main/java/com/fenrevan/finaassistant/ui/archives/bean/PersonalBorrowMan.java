/*
 * Describes a guarantor, co-borrower or spouse in the form held by BorrowManResult. It has the
 * same personal, job and address fields as Borrow, plus two phone service passwords, job duty,
 * living situation and relationship. Unlike Borrow, Type starts as the String "2", and
 * DoHaveHousing and DoHaveCar are Strings, so copying between the two classes needs conversion.
 */
package com.fenrevan.finaassistant.ui.archives.bean;

import java.io.Serializable;

/**
 * 共同借款人基本信息
 * 
 * 
 */
public class PersonalBorrowMan implements Serializable {
	public String CreditBorrowGuarantManId;
	public String Type="2";// 1代表担保人,2代表共同借款人,3代表配偶
	public String UserName;
	public String IDCard;
	public String MobilePhone1;
	public String MobilePhone2;
	public String LandlinePhone;
	public String Email;
	public String OccupationId;
	public String CompanyName;
	public String JobPosition;
	public String Salary;
	public String LivingProvince;
	
	public String LivingCity;
	public String LivingCourty;
	public String LivingAddress;
	public String WorkProvince;
	
	public String WorkCity;
	public String WorkCourty;
	public String WorkAddress;
	public String DoHaveHousing;
	
	public String DoHaveCar;
	public String PhoneServicePwd1;
	public String PhoneServicePwd2;
	public String JobDuty;
	public String LivingSituation;
	public String RelationshipWithMe;

}
