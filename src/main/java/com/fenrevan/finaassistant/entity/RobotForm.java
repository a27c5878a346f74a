package com.fenrevan.finaassistant.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 信贷机器人核心资料表单的一项。
 * 配置来自R.array.RobotCondition，每一项的格式为：
 * 编号|表名|字段名|显示名|编辑类型|单位|子字段1,子字段2,子字段3
 * 编辑类型0为选择（对话框或其他页面），1为直接输入；单位与子字段可为空。
 * 地址项的子字段依次为省、市、区县字段名，行业项的子字段为行业ID字段名。
 */
public class RobotForm {

	private int id;
	private String tableName;
	private String key;
	private String keyName;
	private int editType;
	private String unit;
	private List<Addr> child = new ArrayList<Addr>();
	/**
	 * 当前值
	 */
	private String value;
	/**
	 * 载入时的原值，与value不同即表示已修改
	 */
	private String rowValue;

	/**
	 * 解析配置数组，每个元素生成一项
	 */
	public static List<RobotForm> getForms(String[] conditions) {
		List<RobotForm> forms = new ArrayList<RobotForm>();
		if (conditions == null) {
			return forms;
		}
		for (String condition : conditions) {
			String[] parts = condition.split("\\|", -1);
			RobotForm form = new RobotForm();
			form.id = Integer.parseInt(parts[0].trim());
			form.tableName = parts[1].trim();
			form.key = parts[2].trim();
			form.keyName = parts[3].trim();
			form.editType = Integer.parseInt(parts[4].trim());
			form.unit = parts.length > 5 ? parts[5].trim() : "";
			if (parts.length > 6 && parts[6].trim().length() > 0) {
				for (String name : parts[6].split(",")) {
					form.child.add(new Addr(name.trim()));
				}
			}
			forms.add(form);
		}
		return forms;
	}

	public int getId() {
		return id;
	}

	public String getTableName() {
		return tableName;
	}

	public String getKey() {
		return key;
	}

	public String getKeyName() {
		return keyName;
	}

	public int getEditType() {
		return editType;
	}

	public String getUnit() {
		return unit;
	}

	public List<Addr> getChild() {
		return child;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getRowValue() {
		return rowValue;
	}

	public void setRowValue(String rowValue) {
		this.rowValue = rowValue;
	}

	/**
	 * 组合项的一级：字段名(name)与选中的ID(id)
	 */
	public static class Addr {
		private String name;
		private String id;

		public Addr(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}
	}
}
