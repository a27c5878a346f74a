/*
 * Holds contract photos nested three levels deep. The response lists SignContractPhoto entries,
 * one per contract configuration. Each of these groups ContractAttachments by class and type, and
 * each group lists Attachments records. An attachment record carries its ids, capture place, time
 * and coordinates, size and hash, contract and product ids, upload details, and two sets of
 * processing status, time and note.
 */
package com.fenrevan.finaassistant.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SignInfoContractPhotos implements Serializable {
	public class Attachments implements Serializable{
		public String CreditApplicationAttachmentId;
		public String CreditApplicationId;//申请ID
		public String CustomerPersonInfoId;//客户信息ID
		public String AttachmentType;//附件类型
		public String AttachmentClass;//附件级别
		public String PhotoAddress;//地址
		public String PhotoTime;//时间
		/**
		 * Coordinates and radius are doubles here, while TABLEphoto and PhotoInfomation keep them
		 * as strings, so copying between these types needs a conversion.
		 */
		public double PhotoLongitude;//经度
		public double PhotoLatitude;//纬度
		public double PhotoRadius;//半径
		public String PhotoBytes;//字节数
		public String PhotoMd5Hash;//MD5
		public String FundProductContractNameConfigId;//协议配置ID
		public String ContractName;//协议名字
		public String FundProductId;//产品ID
		public boolean IsAppUpload;//是否APP上传
		public String FileUrl;//日期/公司ID/申请ID/附件级别+附件类型+附件后缀
		public String UploadPerson;//上传人
		public String UploadTime;//上传时间
		public String ProcessTimeOfFinancial;//融信处理时间
		public String StatusOfFinancial;//融信处理状态
		public String NoteOfFinancial;//融信备注
		public String ProcessTimeOfRongYu;//融资处理时间
		public String StatusOfRongYu;//融资处理状态
		public String NoteOfRongYu;//融资备注
		public String RawFileName;

    }
	public class ContractAttachments implements Serializable{
		 public String AttachmentClass;//附件级别
		 public int AttachmentType;//附件类型
		 public List<Attachments> Attachments;
    }
	public class SignContractPhoto implements Serializable{
		public String FundProductContractNameConfigId;// 协议配置ID
		public String ContractName;//协议名字
		public ArrayList<ContractAttachments> ContractAttachments; 
    }
	public String Message;
	public boolean Status;
	public String StatusCode;
	public List<SignContractPhoto>  Result;
}
