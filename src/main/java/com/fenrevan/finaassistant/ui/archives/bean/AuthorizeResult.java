/*
 * Carries a String status code, a message and a ResultContent that holds the person, company and
 * credit application ids plus an authorize record URL. All fields are private, with getters but no
 * setters or constructors taking values, so no shown code assigns them and they can be filled only
 * reflectively, for example by a deserializer. StatusCode is a String here, whereas
 * BorrowManResult stores its status code as an int.
 */
package com.fenrevan.finaassistant.ui.archives.bean;

import java.io.Serializable;

public class AuthorizeResult implements Serializable {
     private String StatusCode;
     private String Message;
     private ResultContent Data;
	public String getStatusCode() {
		return StatusCode;
	}
	public String getMessage() {
		return Message;
	}
	public ResultContent getData() {
		return Data;
	}
	
	/**
	 * This is a non-static inner class, so each instance holds a reference to its AuthorizeResult,
	 * and serializing it also serializes that outer object.
	 */
	public class ResultContent  implements Serializable {
		private String CustomerPersonInfoId;
		private String CustomerCompanyInfoId;
		private String  CreditApplicationId;
		private String  CreditApplicationAuthorizeRecordUrl;
		public String getCreditApplicationId() {
			return CreditApplicationId;
		}
		public String getCustomerCompanyInfoId() {
			return CustomerCompanyInfoId;
		}
		public String getCustomerPersonInfoId() {
			return CustomerPersonInfoId;
		}
		public String getCreditApplicationAuthorizeRecordUrl() {
			return CreditApplicationAuthorizeRecordUrl;
		}
	}
	
}
