/*
 * Company-info save response: Status, StatusCode, Message and a non-static inner Result holding
 * the saved company's record ids and name.
 */
package com.fenrevan.finaassistant.ui.archives.bean;

import java.io.Serializable;

/**
 *	保存公司信息
 */
public class SaveResultInfo implements Serializable
{
	
	
	public Result Result;
	public boolean Status;
	public String StatusCode;
	public String Message;
	
	public class Result implements Serializable{
		public String CustomerCompanyMemberFeeId;
		public String CustomerCompanyInfoId;
		public String CompanyName;
		/** 公司资质信息ID */
		public String CustomerCompanyQualificationsInfoId;
	}
	
}
