/*
 * Holds one membership fee record: its id, the payment year, the platform name and the amount, all
 * as Strings.
 */
package com.fenrevan.finaassistant.ui.archives.bean;

import java.io.Serializable;

public class CompanyMemberFeeInfo implements Serializable {
	public String CustomerCompanyMemberFeeId;
	public String PaymentYear;
	public String NetworkPlatformName;
	public String MembershipFeeAmount;
	
}
