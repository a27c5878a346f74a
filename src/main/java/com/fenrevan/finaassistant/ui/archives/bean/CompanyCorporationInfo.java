/*
 * Records the legal person, the actual operator and the applicant's position, department, share
 * and start date within a company, keyed by CustomerCompanyInfoId. The three yes-or-no answers at
 * the end are Strings rather than booleans, so callers have to compare text instead of testing a
 * flag.
 */
package com.fenrevan.finaassistant.ui.archives.bean;

import java.io.Serializable;

public class CompanyCorporationInfo implements Serializable {
	public String CustomerCompanyInfoId;
	public String LegalPersonName;
	public String LegalPersonIDCard;
	public String LegalPersonMobilePhone1;
	public String LegalPersonMobilePhone2;
	public String LegalPersonEmail;
	public String LegalPersonPosition;
	public String ActualOperatorName;
	public String ActualOperatorIDCard;
	public String ActualOperatorMobilePhone;

	public String ActualOperatorEmail;
	public String ActualOperatorPosition;
	public String ApplicantPosition;
	public String ApplicantDepartment;
	public String ApplicantHoldingShare;
	public String ApplicantWorkStartDate;
	public String WhetherLegalPersonTheActualOperator;
	public String ApplyPersonIsLegalPerson;
	public String ApplyPersonIsActualOperator;

}
