/*
 * Customer ids, name, phone and ID card tied to one credit application; unlike most entities here,
 * it is not Serializable.
 */
package com.fenrevan.finaassistant.entity;

public class CurstomerInfoByApplyId {
	public String CustomerPersonInfoId;
	public String PersonName;
	public String PhoneNumber;
	public String CreditApplicationId;
	public String IDCard;
}
