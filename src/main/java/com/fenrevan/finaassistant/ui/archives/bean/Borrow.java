/*
 * Describes a person linked to a credit application, chosen by Type from guarantor, co-borrower or
 * spouse. It carries contact, job, living and work address details, plus whether the person owns
 * housing or a car. All fields are public. A new object has Type 2, so it counts as a co-borrower
 * until the field is changed, and both booleans start as false.
 */
package com.fenrevan.finaassistant.ui.archives.bean;

import java.io.Serializable;

/**
 * 共同借款人基本信息
 * 
 * 
 */
public class Borrow implements Serializable {
	public String CreditBorrowGuarantManId;
	public String CreditApplicationId;
	public String CustomerPersonInfoId;
	/**
	 * This is an int, whereas PersonalBorrowMan stores the same code as the String "2", so copying
	 * between the two classes needs an explicit parse or format.
	 */
	public int Type = 2;// 1代表担保人,2代表共同借款人,3代表配偶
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
	public boolean DoHaveHousing;

	public boolean DoHaveCar;
	/**
	 * 标识当前item的选中状态
	 */
	public boolean isChoice;

	/**
	 * Prints every field except isChoice, so two items that differ only in selection state produce
	 * the same text.
	 */
	@Override
	public String toString() {
		return "Borrow [CreditBorrowGuarantManId=" + CreditBorrowGuarantManId
				+ ", CreditApplicationId=" + CreditApplicationId
				+ ", CustomerPersonInfoId=" + CustomerPersonInfoId + ", Type="
				+ Type + ", UserName=" + UserName + ", IDCard=" + IDCard
				+ ", MobilePhone1=" + MobilePhone1 + ", MobilePhone2="
				+ MobilePhone2 + ", LandlinePhone=" + LandlinePhone + ", Email="
				+ Email + ", OccupationId=" + OccupationId + ", CompanyName="
				+ CompanyName + ", JobPosition=" + JobPosition + ", Salary="
				+ Salary + ", LivingProvince=" + LivingProvince
				+ ", LivingCity=" + LivingCity + ", LivingCourty="
				+ LivingCourty + ", LivingAddress=" + LivingAddress
				+ ", WorkProvince=" + WorkProvince + ", WorkCity=" + WorkCity
				+ ", WorkCourty=" + WorkCourty + ", WorkAddress=" + WorkAddress
				+ ", DoHaveHousing=" + DoHaveHousing + ", DoHaveCar="
				+ DoHaveCar + "]";
	}

}
