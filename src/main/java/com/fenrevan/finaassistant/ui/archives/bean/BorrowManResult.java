/*
 * Wraps a status flag, an int status code and a message around a single PersonalBorrowMan result.
 */
package com.fenrevan.finaassistant.ui.archives.bean;

import java.io.Serializable;

public class BorrowManResult implements Serializable {

	public String Message;
	public boolean Status;
	public int StatusCode;
	public PersonalBorrowMan Result;

}
