/*
 * Describes one certificate held by a company, with its own id, the owning company id, name, code,
 * issuing authority, issue and expiry dates and a remark.
 */
package com.fenrevan.finaassistant.ui.archives.bean;

import java.io.Serializable;

/**
 * 客户资质信息
 * 
 * 
 */
public class CompanyQualificationsInfo implements Serializable {
	public String CustomerCompanyQualificationsInfoId;
	public String CustomerCompanyInfoId;
	public String CertificateName;
	public String CertificateCode;
	public String Authority;
	public String IssueDate;
	public String ExpirationDate;
	public String Remark;
	/**
	 * Lists all eight fields; dates print exactly as stored text, and unset fields print as
	 * "null".
	 */
	@Override
	public String toString() {
		return "CompanyQualificationsInfo [CustomerCompanyQualificationsInfoId="
				+ CustomerCompanyQualificationsInfoId
				+ ", CustomerCompanyInfoId=" + CustomerCompanyInfoId
				+ ", CertificateName=" + CertificateName + ", CertificateCode="
				+ CertificateCode + ", Authority=" + Authority
				+ ", IssueDate=" + IssueDate + ", ExpirationDate="
				+ ExpirationDate + ", Remark=" + Remark + "]";
	}
	

}
