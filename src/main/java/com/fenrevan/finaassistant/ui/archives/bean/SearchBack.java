/*
 * Bank search pick: the fragment displays BankName and stores BankId as the row value.
 */
package com.fenrevan.finaassistant.ui.archives.bean;

import java.io.Serializable;

public class SearchBack implements Serializable {
	public String BankId;
	public String BankName;
	public String sortLetters;

}
