/*
 * Holds the response for a signing record: a status flag, code and message around one
 * SignInfoBasic. That object holds the application id, the signing place and time, the video play
 * and download URLs, and the last-change details.
 */
package com.fenrevan.finaassistant.entity;

import java.io.Serializable;

public class SignBasicInfo implements Serializable {
	public class SignInfoBasic implements Serializable{
		public String CreditApplicationId;
		public String SignCity;
		public String SignAddress;
		public String SignTime;
		public String SignCourty;
		public String SignProvince;
		public String VideoPlayUrl;
		public String VideoDownloadUrl;
		public String LastModifyTime;
		public String LastModifyPesrson;
    }
	public boolean Status;//true:成功，false:失败
	public String StatusCode;
	public String Message; 
	public SignInfoBasic Result;
}
