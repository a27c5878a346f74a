/*
 * Holds a response with a status, a message and a list of SignCustomer entries.
 */
package com.fenrevan.finaassistant.entity;

import java.io.Serializable;
import java.util.List;

public class SignCustomerList implements Serializable {

	public String Message;
	public boolean Status;
	public List<SignCustomer> Result;

}
