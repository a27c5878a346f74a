/*
 * Serializable details of the current account's holder: name, phone, ID card, email and gender as
 * strings.
 */
package com.fenrevan.finaassistant.entity;

import java.io.Serializable;

public class CurrentAccountInfo implements Serializable{
	public String PersonName;
	public String PhoneNumber;
	public String IDCard;
	public String Email;
	public String Gender;
}
