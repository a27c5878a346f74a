/*
 * Holds tax figures for one record. Every field except the id starts as an empty string, so unset
 * values read as "" rather than null.
 */
package com.fenrevan.finaassistant.ui.archives.bean;

import java.io.Serializable;

public class CorporateTax implements Serializable {

	public String CreditCompanyTaxInfoId;
	public String SaleAmountBeforeTax="";
	public String SaleAmountAfterTax="";
	public String OutPutTax="";
	public String TaxType="";
	public String TaxDate="";

}
