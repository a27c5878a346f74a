/*
 * Serializable save response with a Status flag, StatusCode and Message.
 */
package com.fenrevan.finaassistant.ui.archives.bean;

import java.io.Serializable;

public class SavaResult implements Serializable
{

	public boolean Status;
	public String StatusCode;
	public String Message;


}
