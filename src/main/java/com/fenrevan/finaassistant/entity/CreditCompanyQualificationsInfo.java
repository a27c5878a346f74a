/*
 * Serializable record of one company certificate, linked to a credit application and a company by
 * id, with issuer, name, code, dates and remark as strings.
 */
package com.fenrevan.finaassistant.entity;

import java.io.Serializable;

public class CreditCompanyQualificationsInfo implements Serializable {
    public String CustomerCompanyQualificationsInfoId;
    public String CreditApplicationId;
    public String CustomerCompanyInfoId;
    public String Authority;
    public String CertificateName;
    public String CertificateCode;
    public String IssueDate;
    public String ExpirationDate;
    public String Remark;
}
