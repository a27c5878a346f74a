/*
 * Wraps a status flag, a String status code and a message around one CorporateTax result.
 */
package com.fenrevan.finaassistant.ui.archives.bean;

import java.io.Serializable;

public class GetCorporateTax implements Serializable {

	public String Message;
	public boolean Status;
	public String StatusCode;
	public CorporateTax Result;

}
