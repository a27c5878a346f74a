/*
 * Describes one contract attachment as public String fields that are null until set. FileUrl has
 * no matching key in the sample shown below, while every other field does.
 */
package com.fenrevan.finaassistant.ui.archives.bean;

import java.io.Serializable;

/**
 * 合同附件基本信息
 * 
 * 
 */
public class Attachment implements Serializable {

	/**
	 * 	"AttachmentClass":"personal",//附件类型
    	"AttachmentType":"1000",
		"CustomerPersonInfoId":"",//客户ID
		"CreditApplicationAttachmentId":"",//附件ID
		"CreditApplicationId":"",//申请ID
		"FileName":"",//文件名
		"ContractName":"",//合同文档名称
		"RawFileName":""
	 */
	
	public String AttachmentClass;
	public String AttachmentType;
	public String CustomerPersonInfoId;
	public String CreditApplicationAttachmentId;
	public String CreditApplicationId;
	public String FileName;
	public String ContractName;
	public String RawFileName;
	public String FileUrl;
	

}
