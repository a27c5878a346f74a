/*
 * Save response carrying a Borrow Result plus Status, StatusCode and Message.
 */
package com.fenrevan.finaassistant.ui.archives.bean;

import java.io.Serializable;

public class SaveBorrow implements Serializable
{

	public Borrow Result;
	public boolean Status;
	public String StatusCode;
	public String Message;
	
	
}
