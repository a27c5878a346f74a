/*
 * Read-only response for a signing save: private Status, numeric StatusCode, Message and a
 * CompanySigningInfo Result, exposed only through getters. With no setters or other constructors,
 * values can enter only by reflection.
 */
package com.fenrevan.finaassistant.ui.archives.bean;

import java.io.Serializable;

public class SignSavaResutl implements Serializable {

	private boolean Status;
	private int StatusCode;
	private String Message;
	private CompanySigningInfo Result;
	
	public SignSavaResutl(){}

	public boolean isStatus() {
		return Status;
	}

	public int getStatusCode() {
		return StatusCode;
	}

	public String getMessage() {
		return Message;
	}

	public CompanySigningInfo getResult() {
		return Result;
	}


}
