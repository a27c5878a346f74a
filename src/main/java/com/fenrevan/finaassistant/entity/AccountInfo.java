/*
 * Serializable holder of an account holder's personal and company details as public strings, with
 * no logic.
 */
package com.fenrevan.finaassistant.entity;

import java.io.Serializable;

public class AccountInfo implements Serializable {
	public String PersonName;
	public String MobilePhone;
	public String Position;
	public String Sexuality;
	public String PersonId;
	public String EMail;
	public String CompanyName;
}
