/*
 * Holds a status, a message and one SignCustomer returned by a save.
 */
package com.fenrevan.finaassistant.entity;

import java.io.Serializable;

public class SignCustomerSaveResult implements Serializable {
	public boolean Status;
	public String Message;
	public SignCustomer Result;
}
