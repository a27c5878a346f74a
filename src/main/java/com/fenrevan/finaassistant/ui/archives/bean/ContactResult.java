/*
 * Wraps a status flag, an int code and a message around a Result that holds only a
 * CustomerLinkmanId.
 */
package com.fenrevan.finaassistant.ui.archives.bean;

import java.io.Serializable;

public class ContactResult implements Serializable {

	public boolean Status;
	public int StatusCode;
	public String Message;
	public Result Result;

	public class Result implements Serializable {

		public String CustomerLinkmanId;
	}

}
