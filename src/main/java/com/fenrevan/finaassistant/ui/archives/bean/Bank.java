/*
 * Pairs a bank id with its name; both are public Strings that start as null.
 */
package com.fenrevan.finaassistant.ui.archives.bean;

import java.io.Serializable;

public class Bank implements Serializable {
	public String BankId;
	public String BankName;
	
}
