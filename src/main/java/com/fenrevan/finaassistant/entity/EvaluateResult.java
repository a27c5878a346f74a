/*
 * Holds an evaluation response: a status code and message wrapped around a ResultContent. The
 * ResultContent carries the submitted form sections (FormData), the matched product, the input
 * ids, the page URL and an int result status. The form sections reuse the personal and company
 * archive beans, so a change to those beans changes what this type carries. Every nested class is
 * a non-static inner class, so each instance keeps a reference to an outer instance, and
 * serializing one also serializes that outer object.
 */
package com.fenrevan.finaassistant.entity;

import com.fenrevan.finaassistant.ui.archives.bean.CompanyAssetsInfo;
import com.fenrevan.finaassistant.ui.archives.bean.CompanyBasicInfo;
import com.fenrevan.finaassistant.ui.archives.bean.CompanyCorporationInfo;
import com.fenrevan.finaassistant.ui.archives.bean.CompanyOfficeInfo;
import com.fenrevan.finaassistant.ui.archives.bean.CompanySigningInfo;
import com.fenrevan.finaassistant.ui.archives.bean.PersonalAssetsInfo;
import com.fenrevan.finaassistant.ui.archives.bean.PersonalBasicInfo;
import com.fenrevan.finaassistant.ui.archives.bean.PersonalLiveInfo;

import java.io.Serializable;

public class EvaluateResult implements Serializable {
public String StatusCode;
public String Message;
public ResultContent Data;
	/**
	 * Groups the archive beans, with one field for each personal or company section.
	 */
	public class FormData implements Serializable {
		public PersonalAssetsInfo CreditAssetsInfo;
		public CompanyAssetsInfo CreditCompanyAssetsInfo;
		public CompanyCorporationInfo CreditCompanyCorporationInfo;
		public CompanyBasicInfo CreditCompanyInfo;
		public CompanyOfficeInfo CreditCompanyOfficeInfo;
		public CompanySigningInfo CreditCompanySigningInfo;
		public PersonalBasicInfo CreditPersonInfo;
		public PersonalLiveInfo CreditLivingInfo;
	}
	public class ProductInfo implements Serializable{
		public String FundProductId;
		public String ProductName;
		public String ExtAttribute;
		/**
		 * ProductType has no getter, unlike the other three product fields, so callers read the
		 * field directly.
		 */
		public int ProductType;
		public String getFundProductId() {
			return FundProductId;
		}
		public String getProductName() {
			return ProductName;
		}
		public String getExtAttribute() {
			return ExtAttribute;
		}

	}
	public class ResultContent implements Serializable {
		public FormData Datas;
		public String InputIds;//使用;隔开，如果为空则表示全部节点通过
		public ProductInfo Product;
		public String Url;//打开评估模型网页所需要的链接
		public int ResultStatus;//评估结果状态
		public int getResultStatus() {
			return ResultStatus;
		}
		public ProductInfo getProduct() {
			return Product;
		}
		public String getUrl() {
			return Url;
		}
		public FormData getDatas() {
			return Datas;
		}
		public String getInputIds() {
			return InputIds;
		}

	}
	public String getStatusCode() {
		return StatusCode;
	}

	public String getMessage() {
		return Message;
	}

	public ResultContent getData() {
		return Data;
	}



}
