/*
 * Holds fifteen separately named lists of FormRow entries, each row carrying a label, key, value
 * and required flag. FormRow is a non-static inner class, so creating one needs an enclosing
 * FormRowGroups instance.
 */
package com.fenrevan.finaassistant.ui.archives.bean;

import java.util.List;

/**
 * 表单元素集合
 * 
 * 
 */
public class FormRowGroups {
	public List<FormRow> rowsGroup1;
	public List<FormRow> rowsGroup2;
	public List<FormRow> rowsGroup3;
	public List<FormRow> rowsGroup4;
	public List<FormRow> rowsGroup5;
	public List<FormRow> rowsGroup6;
	public List<FormRow> rowsGroup7;
	public List<FormRow> rowsGroup8;
	public List<FormRow> rowsGroup9;
	public List<FormRow> rowsGroup10;
	public List<FormRow> rowsGroup11;
	public List<FormRow> rowsGroup12;
	public List<FormRow> rowsGroup13;
	public List<FormRow> rowsGroup14;
	public List<FormRow> rowsGroup15;

	public class FormRow {
		public String label;
		public String key;
		public String value;
		public boolean required;
	}
}
