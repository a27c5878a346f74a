/*
 * Describes one property owner on a credit application, with the owner's name and held share.
 * HoldPercent is text, so a total across several owners must be parsed first.
 */
package com.fenrevan.finaassistant.ui.archives.bean;

import java.io.Serializable;

/**
 * 房产权证人基本信息
 * 
 * 
 */
public class Ower implements Serializable {
	public String CreditHousingOwerInfoId;
	public String CreditApplicationId;
	public String CustomerPersonInfoId;
	public String OwerName;
	public String HoldPercent;

}
