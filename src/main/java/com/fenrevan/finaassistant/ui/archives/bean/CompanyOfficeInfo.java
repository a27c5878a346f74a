/*
 * Holds a company's business licence address, its main office address with zip code, type and
 * landlord and property phones, and an optional other office. Each address is split into province,
 * city, district or county, and street parts. IsSameOfficeAndRegistrationAddress and
 * IsAnyOtherOffice are Strings, and nothing here ties them to whether the matching address fields
 * are filled.
 */
package com.fenrevan.finaassistant.ui.archives.bean;

import java.io.Serializable;

public class CompanyOfficeInfo implements Serializable {

	public String CustomerCompanyInfoId;
	public String CreditApplicationId;
	public String BusinessLicenseProvince;

	public String BusinessLicenseCity;
	public String BusinessLicenseDistrictCounty;

	public String BusinessLicenseAddress;

	public String OfficeProvince;
	public String OfficeCity;

	public String OfficeDistrictCounty;
	public String OfficeZipCode;

	public String OfficeAddress; // 生产经营地址
	public String OfficeAddressType;
	public String OfficeLandlordPhone;

	public String OfficePropertyPhone;
	public String IsSameOfficeAndRegistrationAddress;

	public String OtherOfficeAddress;

	public String OtherOfficeAddressType;
	public String OtherOfficeProvince;
	public String OtherOfficeCity;
	public String OtherOfficeDistrictCounty;
	public String IsAnyOtherOffice;
	public String OtherPlaceOfBusinessCategory;

}
