/*
 * Response envelope with a status flag, code and message around a Result of profile answers. Every
 * answer is kept as a string, including the yes/no style ones.
 */
package com.fenrevan.finaassistant.entity;

import java.io.Serializable;

public class CoreData implements Serializable{

	public boolean Status ;
	public String StatusCode;
	public String Message ;
	public Result Result ;
	
	/**
	 * Inner class, so each Result needs an enclosing CoreData; answers such as DoHaveCar are
	 * strings, not booleans, so callers must parse them.
	 */
	public class Result{
		public String HomeAddressProvince;
		public String HomeAddressCity;
		public String HomeAddressDistrictCounty; 
		public String OccupationId;
		public String WorkProvince; 
		public String WorkCity; 
		public String WorkCourty; 
		public String IsLegalPerson; 
		public String IsAboveTwentyPerShareHolders; 
		public String DoHaveCreditCard; 
		public String MaxQuataCreditCard; 
		public String DoHaveHousing; 
		public String DoHaveCar; 
		public String HaveLifeInsurance;
	}
}
