/*
 * Describes a company's signed contract and its membership on a network platform: the contract's
 * dates, product and amount, the membership's registration date, name, code and level, and the
 * platform's name, website and domain. The fields whose names start with del cover membership
 * validity, payment periods and fee amounts. Like every other field, they are public Strings that
 * start as null.
 */
package com.fenrevan.finaassistant.ui.archives.bean;

import java.io.Serializable;

public class CompanySigningInfo implements Serializable {
	public String CustomerCompanySigningInfoId;
	public String CustomerCompanyInfoId;
	public String ContractSigningDate;
	public String ContractStartDate;
	public String ContractEndDate;
	public String ContractProductName;
	public String ContractAmount;
	public String RegistrationDate;
	public String MembershipName;
	public String MembershipCode;
	public String MembershipLevel;
	public String NetworkPlatformName;
	public String NetworkPlatformWebSite;
	public String IndependentDomain;
	public String DomainRegistrationDate;
	public String delPaidMembershipValidity;
	public String delTotalPaymentPeriod;
	public String delFirstPaymentDate;
	public String delMembershipFeeTotalAmount;
	public String delMembershipFeeCurrentYear;
	public String delMembershipFeeLastOneYear;
	public String delMembershipFeeLastTwoYear;
	public String delMembershipFeeLastThreeYear;
	public String delOtherFeeTotalAmount;
	

}
