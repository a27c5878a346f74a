/*
 * Envelope with a status flag, code and message around a Result that carries one credit
 * application's fields. Everything is public and there is no logic, so callers read the fields
 * directly.
 */
package com.fenrevan.finaassistant.entity;

import java.io.Serializable;

public class ApplyCancelResult implements Serializable {
	public boolean Status;
	public String StatusCode;
	public String Message;
	public Result Result;

	/**
	 * Inner class named like the field that holds it; inside ApplyCancelResult, the field's type
	 * resolves to this class.
	 */
	public class Result implements Serializable {
		public String CreditApplicationPKId;
		public String CreditApplicationId;
		public String SubmitTime;
		public String ImportTime;
		public String AgentApproveTime;
		public String RongYuApproveTime;
		public String ApplicationNo;
		public String FundCompanyId;
		public String FundProductId;
		public String CallRecorder;
		public String IdInFinancialInstitution;
		public String AgentProductId;
		public String AgentCompanyId;
		public String ApplicationClass;
		public String OwerUserId;
		public boolean CusToAccept;
		public boolean BusinessFlag;
		public int ApproveStatus;
		public String CreateTime;
		public String CustomerPersonInfoId;
		public String CustomerCompanyInfoId;
		public int ApplicationUIType;
		/**
		 * Both completion rates are ints here, while Apply.ApplyInfo keeps its rates as doubles,
		 * so values may need converting between the two.
		 */
		public int AttachmentCompleteRate;
		public int EditItemCompleteRate;
		public String FundApproveFirstTime;
		public String FundApproveLastTime;
		public boolean FlagWaittingApprove;
		public boolean IsValidated;
		public boolean IsRequiredEditItemComplete;
		public int RongYuApproveCount;
		public String LastedModifyUserId;
		public String LastedModifyTime;
		public String ExportTime;
		public String ExportNote;
		public int ExportStatus;
		public String ImportFileName;
		public int CreateChannel;
		public int APISyncSendStatus;
		public String APISyncSendTime;
		public String APISyncSendNote;
		public int APISyncReceiveStatus;
		public String APISyncReceiveTime;
		public String APISyncReceiveNote;
		public String CreateUserId;
	}
}
