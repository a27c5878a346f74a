package com.fenrevan.finaassistant.ui.contact.bean;

import java.io.Serializable;

/**
 * 征信报告状态查询的返回
 */
public class ReportStateInfo implements Serializable {

	public boolean Status;
	public String Message;
	public ReportStateResult Result;
}
