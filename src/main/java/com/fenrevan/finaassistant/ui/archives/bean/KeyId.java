package com.fenrevan.finaassistant.ui.archives.bean;

/**
 * 名称(key)与编号(id)一对，如省市县列表中的一项。
 */
public class KeyId {
	private String key;
	private String id;

	public KeyId(String key, String id) {
		this.key = key;
		this.id = id;
	}

	public String getKey() {
		return key;
	}

	public String getId() {
		return id;
	}
}
