/*
 * Holds one borrower or guarantor taking part in signing, with ids, name, phone and ID card
 * number.
 */
package com.fenrevan.finaassistant.entity;

import java.io.Serializable;

public class SignCustomer implements Serializable {//包括借款人或担保人的基本信息

	// 0代表个人借款人，1代表企业借款人，2代表个人担保人，3代表企业担保人，默认模式为0
	public int Type;
	public String CreditBorrowGuarantManId;
	public String UserName;
	public String CreditAppContratctSignatoryId;
	public String CreditApplicationId;
	public String PhoneNum;
	public String IDCard;


	


}
