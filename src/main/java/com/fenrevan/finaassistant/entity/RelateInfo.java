/*
 * Reports how complete a set of form tables is: the overall complete rate, the required-field
 * counts and a completed flag. It also holds one RelateCompanyItem per table, with that table's
 * row, field and required counts.
 */
package com.fenrevan.finaassistant.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class RelateInfo implements Serializable {
	/**
	 * CompleteRate is a boxed Double here but a primitive double in each item. The overall rate
	 * and IsRequiredCompleted can therefore be null, while an item's rate defaults to 0.
	 */
	public Double CompleteRate;/** 完整率*/
	public int CountRequiredCompleted;
	public int  CountRequiredTotal;
	public ArrayList<RelateCompanyItem> TableIntegritys;/**各个表单数据的比例值*/
	public Boolean IsRequiredCompleted;/** 是否完成了必填项*/
	
	public class RelateCompanyItem implements Serializable {
		public String TableName;
		public int RowCount;
		public int CountFieldCompleted;
		public int CountRequiredCompleted;
		public int CountFieldTotal;
		public int CountRequiredTotal;
		public Boolean IsRequiredCompleted;
		public double CompleteRate;//单个Item的完整率
		
		@Override
		public String toString() {
			return "RelateCompanyItem [TableName=" + TableName + ", RowCount="
					+ RowCount + ", CountFieldCompleted="
					+ CountFieldCompleted + ", CountRequiredCompleted="
					+ CountRequiredCompleted + ", CountFieldTotal="
					+ CountFieldTotal + ", CountRequiredTotal="
					+ CountRequiredTotal + ", IsRequiredCompleted="
					+ IsRequiredCompleted + ", CompleteRate=" + CompleteRate
					+ "]";
		}
		
		
	}
	
	@Override
	public String toString() {
		return "RelateInfo [IsRequiredCompleted=" + IsRequiredCompleted
				+ ", CompleteRate=" + CompleteRate
				+ ", CountRequiredCompleted=" + CountRequiredCompleted
				+ ", CountRequiredTotal=" + CountRequiredTotal
				+ ", TableIntegritys=" + TableIntegritys + "]";
	}

	

}
