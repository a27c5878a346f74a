/*
 * Holds one page of questionnaire answer records, each with the respondent, product, time, place
 * and outcome.
 */
package com.fenrevan.finaassistant.ui.questionnaire.entity;

import com.fenrevan.finaassistant.entity.Page;

import java.io.Serializable;
import java.util.List;

public class Record implements Serializable {

	public Page Paging;

	public List<Data> Data;

	public static class Data implements Serializable {
		public String PersonName;

		public String FundProductQuestUserRecordId;

		public String CreateTime;

		public double Longitude;

		public String CustomerPersonInfoId;

		public String PhoneNum;

		public String OperatoruserId;

		/**
		 * RecordAdapter reads this as 0 or 1 to choose the result icon.
		 */
		public int Result;

		public String FundProductId;

		public String QuestionaireUrl;

		public String Address;

		public double Latitude;

		public String CityId;

		public String ProductName;

		public String ProvinceId;

		public String CourtyId;

	}

}
