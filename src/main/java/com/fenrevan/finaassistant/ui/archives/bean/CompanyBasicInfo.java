/*
 * Carries a company's identifying and profile details: its links to a customer and a credit
 * application, names, type, industry, registration, organization and tax numbers, dates, bank
 * account, POS and listing data, online and app channels, and several Whether/DoHave answers.
 * Every field is a public String, so dates, flags and codes are text without format checks and may
 * be null. CustomerCompanyInfoId also appears in the corporation, customer, office, qualification
 * and signing beans, which makes it the value those records share.
 */
package com.fenrevan.finaassistant.ui.archives.bean;

import java.io.Serializable;

public class CompanyBasicInfo implements Serializable {

	public String CustomerCompanyInfoId;
	public String CreditApplicationId;
	public String CustomerPersonInfoId;
	public String CompanyName;
	public String BusinessLicenseRange;
	public String CompanyEnglishName;
	public String EstablishDate;
	public String CompanyType;

	public String BusinessType;
	public String MainIndustryOrService;
	public String MainProductsOrServices;
	public String Phone;
	public String WebSite;
	public String MobileWebSite;
	public String OrganizationCode;
	public String BusinessRegistrationNumber;
	public String TaxRegistrationNumber;
	public String RegistDate;

	public String CompanyManagementType;
	public String EnterpriseBankAccount;
	public String EnterpriseBankAccountName;
	public String EnterpriseBranchBank;
	public String EnterpriseBank;
	public String POSBusinessCode;
	public String StockIssuanceCode;
	public String ListingAgency;
	public String EmployeesSocialInsuranceTaxCase;
	public String CompanyIntroduction;
	public String DoHavePOSMachine;

	public String WhetherTheBadRecord;
	public String WhetherTheEconomicDisputes;
	public String WhetherTheExport;
	public String WhetherTheImports;
	public String ValidBusinessLicense;
	public String AppleAPPName;
	public String AndroidAPPName;
	public String CompanyWeiXin;
	public String CompanyWeiBo;
}
