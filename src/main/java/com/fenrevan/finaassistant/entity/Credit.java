/*
 * Serializable record of one photo or file for a credit application, with location, hash and
 * upload details held as public strings.
 */
package com.fenrevan.finaassistant.entity;

import java.io.Serializable;

public class Credit implements Serializable {

	/**
	 * Integer rather than int, so id can be null until assigned.
	 */
	public Integer id;
	public String creditapplicationid;
	public String message;
	public String filePath;
	public String attachmentclass;
	public String attachmenttype;
	/**
	 * isuploaded and isArchives are strings rather than booleans, so callers compare their text.
	 */
	public String isuploaded;
	public String PhotoLongitude;
	public String PhotoLatitude;
	public String PhotoRadius;
	public String PhotoTime;
	public String PhotoAddress;
	public String Photosize;
	public String PhotoMd5Hash;
	public String PhotoName; // 图片编号
	public String CurrentuserId; // 用户ID
	public String ApplyProductName; // 产品名称
	public String isArchives;
	public String contractConfigId; // 合同ID
}
