package com.fenrevan.finaassistant;

import com.fenrevan.finaassistant.ui.archives.bean.FormRowGroups;
import com.fenrevan.finaassistant.ui.archives.bean.RYProvince;

/**
 * 全局变量
 */
public class AppGlobals {
	/**
	 * 当前用户
	 */
	public static FormRowGroups currentUser;
	/**
	 * 中国省份数据
	 */
	public static RYProvince[] provinces;
}
