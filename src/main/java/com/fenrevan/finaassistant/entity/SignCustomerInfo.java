/*
 * Holds a customer's id, application id, name, phone and ID card number.
 */
package com.fenrevan.finaassistant.entity;

import java.io.Serializable;

public class SignCustomerInfo implements Serializable {
	public String CustomerPersonInfoId;
	public String CreditApplicationId;
	public String PersonName;
	public String PhoneNumber;
	public String IDCard;
}
