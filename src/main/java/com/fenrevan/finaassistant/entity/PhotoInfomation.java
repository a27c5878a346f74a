package com.fenrevan.finaassistant.entity;

import java.io.Serializable;

/**
 * Same fields as TABLEphoto except GroupTagUpload. Coordinates, size and time are strings, and id
 * is an Integer that stays null until assigned.
 */
public class PhotoInfomation implements Serializable {

	public Integer id;
	public String creditapplicationid;//企业客户ID
	public String attachmenttype;//附件类型
	public String attachmentclass;//级别
	public String filepath;//文件地址
	public String isuploaded;//是否需要上传-1已上传,0待上传

	public String PhotoLongitude;//经度
	public String PhotoLatitude;//纬度
	public String PhotoRadius;//半径(精度)
	public String PhotoAddress;//照片拍摄地址
	public String PhotoTime;//照片拍摄时间
	public String PhotoBytes;	//照片大小
	public String PhotoMd5Hash;//存储图片的MD5校验

	public String UserId;
	public String PersonName;//员工姓名
	public String ApplyProductName;

}
