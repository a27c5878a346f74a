package com.fenrevan.finaassistant.ui.contact.bean;

import java.io.Serializable;

/**
 * 一条征信报告获取记录
 */
public class ItemAccessRecordsToReport implements Serializable {

	public String ReportName;
	public String QueryTime;
	public String PdfUrl;
}
