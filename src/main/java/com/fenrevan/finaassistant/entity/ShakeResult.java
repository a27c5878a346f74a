/*
 * Holds a shake response whose Result describes one promotion outcome. From outside, only Status,
 * Message and the result can be read. Within the result, only PromotionResult has a getter and
 * setter; the ids, user type and time stay private.
 */
package com.fenrevan.finaassistant.entity;

import java.io.Serializable;

public class ShakeResult implements Serializable {
	public class Result implements Serializable{
		private String SalesPromotionResultId;
		private String SalesPromotionId;
		private String UserId;
		private String UserType;
		private String PromotionResult;
		private String CreateTime;
		public String getPromotionResult() {
			return PromotionResult;
		}
		public void setPromotionResult(String promotionResult) {
			PromotionResult = promotionResult;
		}

		
		
    }
	private boolean Status;//true:成功，false:失败
	private String StatusCode;
	private String Message; 
	private Result Result;
	public void setResult(Result result) {
		Result = result;
	}
	public boolean isStatus() {
		return Status;
	}
	public String getMessage() {
		return Message;
	}
	public Result getResult() {
		return Result;
	}
	
}
