/*
 * Holds a check response: Status and Message, plus a Result whose inner item has four flags
 * covering the application, customer info, related product and attachment.
 */
package com.fenrevan.finaassistant.entity;

import java.io.Serializable;

public class InfoCheck implements Serializable {
	public class InfoCheckResult implements Serializable {
		public class InfoCheckResultItem implements Serializable {
			public boolean CreditApplication;
			public boolean CustomerInfo;
			public boolean RelProduct;
			public boolean Attachment;
		}
		public InfoCheckResultItem InfoCheckResult;
	}
	public InfoCheckResult Result;
	public String Message;
	public String Status;
}
