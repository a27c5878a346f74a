package com.fenrevan.finaassistant.ui.contact.bean;

import com.fenrevan.finaassistant.entity.Page;

import java.io.Serializable;
import java.util.List;

/**
 * 征信报告获取记录的一页
 */
public class AccessRecordsToReportInfo implements Serializable {

	public Page Paging;
	public List<ItemAccessRecordsToReport> Data;
}
