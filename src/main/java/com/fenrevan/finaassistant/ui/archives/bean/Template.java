/*
 * Field configuration for a form: a list of Field entries, each naming a table, a field and
 * whether it is required. The fragment's applyTemplateFields matches FieldName against element
 * keys to set required flags and pick the rows that stay, and a null or empty list there clears
 * every row. Fields has a getter but no setter.
 */
package com.fenrevan.finaassistant.ui.archives.bean;

import java.io.Serializable;
import java.util.List;

public class Template implements Serializable {

	private List<Field> Fields;

	public List<Field> getFields() {
		return Fields;
	}

	public class Field implements Serializable {
		private String TableName;
		private String FieldName;

		private boolean FlagRequired;

		@Override
		public String toString() {
			return "Field [FieldName=" + FieldName + ", FlagRequired="
					+ FlagRequired + "]";
		}

		public String getTableName() {
			return TableName;
		}

		public void setTableName(String tableName) {
			TableName = tableName;
		}

		public String getFieldName() {
			return FieldName;
		}

		public void setFieldName(String fieldName) {
			FieldName = fieldName;
		}

		public boolean isFlagRequired() {
			return FlagRequired;
		}

		public void setFlagRequired(boolean flagRequired) {
			FlagRequired = flagRequired;
		}

	}

}
