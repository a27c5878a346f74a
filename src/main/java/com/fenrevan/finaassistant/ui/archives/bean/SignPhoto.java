/*
 * Response wrapper whose Result is a list of ContractAttachment items, with Status and Message.
 */
package com.fenrevan.finaassistant.ui.archives.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SignPhoto implements Serializable {

	public ArrayList<ContractAttachment> Result;
	public boolean Status;
	public String Message;

}
