package com.fenrevan.finaassistant.ui.archives.bean;

import java.util.List;

/**
 * 档案表单的一项：字段名(key)、显示名(keyName)、当前值(value)与载入时的原值(rawValue)。
 * value 与 rawValue 不同即表示该项已修改；地区等组合项把各级的值放在 childEle 中。
 * 是否必填(flagRequired)与模板字段名(fieldName)由编辑模板填入。
 */
public class Element {
	private String key;
	private String keyName;
	private String value;
	private String rawValue;
	private boolean flagRequired;
	private String fieldName;
	private List<Element> childEle;

	public Element() {
	}

	public Element(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public Element(String key, String keyName, String value) {
		this.key = key;
		this.keyName = keyName;
		this.value = value;
	}

	public Element(String key, String keyName, String value, String rawValue) {
		this.key = key;
		this.keyName = keyName;
		this.value = value;
		this.rawValue = rawValue;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getKeyName() {
		return keyName;
	}

	public void setKeyName(String keyName) {
		this.keyName = keyName;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getRawValue() {
		return rawValue;
	}

	public void setRawValue(String rawValue) {
		this.rawValue = rawValue;
	}

	public boolean isFlagRequired() {
		return flagRequired;
	}

	public void setFlagRequired(boolean flagRequired) {
		this.flagRequired = flagRequired;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public List<Element> getChildEle() {
		return childEle;
	}

	public void setChildEle(List<Element> childEle) {
		this.childEle = childEle;
	}
}
