/*
 * Plain holder for one form row: key, keyName, value, enabled and flagRequired flags, fieldName
 * and its EditText.
 */
package com.fenrevan.finaassistant.ui.archives.bean;

import android.widget.EditText;

/**
 * 表单行元素
 * 
 */
public class FormField {
	public String key;
	public String keyName;
	public String value;
	public boolean enabled;
	public boolean flagRequired;
	public String fieldName;

	public EditText editText;
}
