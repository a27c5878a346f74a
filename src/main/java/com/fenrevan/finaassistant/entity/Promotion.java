/*
 * Holds a paged promotion list: a Page of counters and a list of PromotionCell entries. Every
 * promotion field is private and has only a getter, so outside code cannot set them except through
 * reflection. Callers read the values but cannot change them.
 */
package com.fenrevan.finaassistant.entity;

import java.io.Serializable;
import java.util.List;

public class Promotion implements Serializable {
	public class PromotionCell implements Serializable {
		private String SalesPromotionId;
		private String PromotionName;
		private String PromotionDesc;
		private String FileName;
		private String UserTypes;
		private String AwardingRule;
		/**
		 * The display flags and the start and end times are kept as strings, so callers must parse
		 * them before comparing.
		 */
		private String IsShowInList;
		private String IsShowInAdvertising;
		private String StartTime;
		private String EndTime;
		private String Creator;
		private String CreateTime;
		public String getSalesPromotionId() {
			return SalesPromotionId;
		}
		public String getPromotionName() {
			return PromotionName;
		}
		public String getPromotionDesc() {
			return PromotionDesc;
		}
		public String getFileName() {
			return FileName;
		}
		public String getUserTypes() {
			return UserTypes;
		}
		public String getAwardingRule() {
			return AwardingRule;
		}
		
		public String getIsShowInList() {
			return IsShowInList;
		}
		public String getIsShowInAdvertising() {
			return IsShowInAdvertising;
		}
		public String getStartTime() {
			return StartTime;
		}
		public String getEndTime() {
			return EndTime;
		}
		public String getCreator() {
			return Creator;
		}
		public String getCreateTime() {
			return CreateTime;
		}		
	}
	public Page getPaging() {
		return Paging;
	}
	public List<PromotionCell> getData() {
		return Data;
	}		
	private Page Paging;
	private List<PromotionCell> Data;
}
