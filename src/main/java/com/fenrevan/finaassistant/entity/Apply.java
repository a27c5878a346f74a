/*
 * Paged list of credit applications: Paging holds the page information, and Data holds one
 * ApplyInfo per application. Both classes are Serializable, so an instance can be passed whole.
 * The only behaviour is ApplyInfo.toString.
 */
package com.fenrevan.finaassistant.entity;

import android.view.View;

import java.io.Serializable;
import java.util.ArrayList;

public class Apply implements Serializable {
    public Page Paging;
    public ArrayList<ApplyInfo> Data;

    /**
     * Non-static inner class, so each ApplyInfo is tied to an enclosing Apply, which is also
     * Serializable.
     */
    public class ApplyInfo implements Serializable {
        public String CreditApplicationId;
        public String OwnerPersonMobilePhone;
        public String OwnerPersonName;
        public int ApproveStatus;
        public String ProductName;
        public int stateIcon;
        public String CustomerPersonInfoId;
        public double ApplicationMaterialsCompleteRate;
        public double ApplicationInformationCompleteRate;
        public String ImageUrl;
        public String CreateTime;
        public double ApplicationQuota;
        public int ApplicationDeadline;
        public boolean IsNeedElectronicAuthorization; // 是否需要电子签名
        public String CreditApplicationAuthorizeTime; // 电子签名时间
        public String CreditApplicationAuthorizeRecordUrl; // 电子签名记录的文件路径
        public String CreditElectronicFileVersionId;
        public String CustomerCompanyInfoId; 
        public String FundProductId; // 内部的产品编号
        public boolean FlagMustChoicQiyi;
        public String ApplyResult; // 描述
        /**
         * Holds a View visibility constant rather than a boolean, so it can be applied to a view
         * directly; it stays GONE until set otherwise.
         */
        public int isShowResult = View.GONE; // 是否显示审核结果 描述
        public int FundProductType;

        @Override
        public String toString() {
            // Only the two ids are printed, leaving the other fields out of logs.
            return "ApplyInfo [CreditApplicationId=" + CreditApplicationId + ", CustomerPersonInfoId=" + CustomerPersonInfoId + "]";
        }
    }
}
