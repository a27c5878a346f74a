/*
 * Holds one page of questionnaire products: paging data plus entries, each with a name, ids,
 * questionnaire URL and type code.
 */
package com.fenrevan.finaassistant.ui.questionnaire.entity;

import com.fenrevan.finaassistant.entity.Page;

import java.io.Serializable;
import java.util.List;

public class QuesitionnaireProduct implements Serializable {

	public Page Paging;

	public List<Data> Data;

	public static class Data implements Serializable {
		public String ProductName;

		public String FundProductId;

		public String QuestionaireUrl;
		
		public int ProductType;
	}

}
