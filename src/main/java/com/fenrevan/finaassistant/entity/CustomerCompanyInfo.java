/*
 * Plain id and name pair for a customer company; unlike CompanyInfo, it is not Serializable.
 */
package com.fenrevan.finaassistant.entity;

public class CustomerCompanyInfo {
	public String Id;
	public String Name;
}
