package com.fenrevan.finaassistant.ui.contact.bean;

import java.io.Serializable;

/**
 * 简版央行征信报告的状态：是否有效、获取时间与报告文件地址
 */
public class ReportStateResult implements Serializable {

	public boolean IsVaild;
	public String CreateTime;
	public String PdfUrl;
}
