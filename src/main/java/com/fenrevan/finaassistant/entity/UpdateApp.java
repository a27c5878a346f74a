/*
 * Holds app update info: the lowest and newest versions as strings and the installer URL, all
 * readable only through getters.
 */
package com.fenrevan.finaassistant.entity;

import java.io.Serializable;

public class UpdateApp implements Serializable{
	//最低版本
	private String MinVersion;
	//最新版本
	private String MaxVersion;
	//安装包地址
	private String Url;
	public String getMinVersion() {
		return MinVersion;
	}
	public String getMaxVersion() {
		return MaxVersion;
	}
	public String getUrl() {
		return Url;
	}	
}
