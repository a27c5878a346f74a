/*
 * Save response carrying an Ower Result with Status and Message, but no StatusCode.
 */
package com.fenrevan.finaassistant.ui.archives.bean;

import java.io.Serializable;

public class SaveOwer implements Serializable
{

	public Ower Result;
	public boolean Status;
	public String Message;
	
	
}
