package com.fenrevan.finaassistant.ui.contact.bean;

import com.fenrevan.finaassistant.entity.Page;

import java.io.Serializable;
import java.util.List;

/**
 * 通讯录获取记录的一页
 */
public class GetContactRecord implements Serializable {

	public Page Paging;
	public List<LastTimeResult> Data;
}
