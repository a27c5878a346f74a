/*
 * Holds the general details of a credit application as public String fields: notification address,
 * credit line and period, intended use and its explanation, quota, repayment amount, start month
 * and source, fund product, acceptable loan terms and the receiving bank account. There are no
 * accessors, so callers read and write the fields directly, and each one is null until assigned.
 * Amounts, dates and periods are all text, so any arithmetic or date handling must parse them
 * first.
 */
package com.fenrevan.finaassistant.ui.archives.bean;

import java.io.Serializable;

public class ApplicationGeneralInfo implements Serializable {
	// 申请基本信息
	public String NotificationAddressType;
	public String NotificationAddressProvince;
	public String NotificationAddressNumber;
	public String NotificationAddressCity;

	public String NotificationAddressDistrict;
	public String NotificationAddressDetails;

	public String LineOfCredit;
	public String CreditPeriod;
	public String CustomerPersonInfoId;

	public String ApplicationUse;
	public String ApplicationUseExplanation;
	public String ApplicationQuota;
	public String CreditNote;
	public String RepayMoney;

	public String RepayBeginMonth;

	public String RepaymentSource;

	public String Remark;
	public String ProductType;
	public String FundCompanyName;
	public String FundProductName;
	public String CreditDate;
	public String ApplicationDeadline;
	public String RepayDate;
	public String AcceptableMonthlyPayments;
	public String AcceptableHighestMonthlyInterestRate;
	public String AcceptableMinimumLoanMonth;
	public String AcceptableRepaymentWay;

	public String AcceptableMortgageWay;
	// 受理银行

	public String AcceptableBankId;

	// 受理支行

	public String AcceptableBranchBank;
	// 受理账号
	public String AcceptableBankAccount;
	// 受理户名
	public String AcceptableBankAccountName;

}
