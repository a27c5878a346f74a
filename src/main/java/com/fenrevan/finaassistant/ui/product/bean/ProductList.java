/*
 * Holds a list of product records, and each ProductItem carries a product's descriptive text,
 * ranges and flags. Two getters substitute placeholder text when the underlying field is null or
 * empty, so callers of those getters always get a displayable value.
 */
package com.fenrevan.finaassistant.ui.product.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductList implements Serializable {

    /**
     * Initialized to an empty list, so it is non-null even before anything is added.
     */
    public List<ProductItem> product = new ArrayList<ProductItem>();

    public class ProductItem implements Serializable {

        public String AdvertisingWords;
        public String AnnualInterestRateRange;
        public String ApplicationCondition;
        public String ExamplesForCalculation;
        public String ExtAttribute;
        public String FundProductId;
        public String ImageUrl;
        public String LoanLimitRange;
        public String LoanWay;
        public String MaterialsNeeded;
        public String MaxCreditAmount;
        public String MinCreditAmount;
        public int OrderIndex;
        public String PraiseCount;
        public String ProductName;
        public String ProductPurpose;
        public int ProductType;
        public String ProductValue;
        public String RelUrl;
        public String RepaymentDesc;
        public String TrialDesc;
        public String TrialVocations;
        /** 问卷调查链接地址 */
        public String QuestionaireUrl;
        public String MonthAverageRate;
        public String FAQ;
        /** 产品是否需要填写关联合同信息 */
        public boolean IsNeedContractInfo;
        /** 产品是否允许申请 */
        public boolean AllowApply;
        /** 是否热门产品 */
        public boolean isHot;
        /** 禁用行业 */
        public String ForbidVocations;
        /** 产品冲突检查 */
        public String ConflictCheckTip;
        public String ConflictCheckText;
        /** 产品是否展开 */
        public boolean isShow = false;

        /**
         * Splits ExtAttribute on semicolons, so "a;b;c" gives three entries. String.split drops
         * trailing empty strings, so "a;b;" gives two. Null or empty input yields a one-element
         * array holding a placeholder, never an empty array.
         */
        public String[] getAttrs() {
            if (ExtAttribute != null && !"".equals(ExtAttribute)) {
                return ExtAttribute.split(";");
            } else {
                return new String[]{"暂无参数"};
            }

        }

        /**
         * Returns the raw value when present; otherwise it returns a fixed placeholder, so the
         * result is never null or empty.
         */
        public String getAdvertisingWords() {
            if (AdvertisingWords != null && !"".equals(AdvertisingWords)) {
                return AdvertisingWords;
            } else {
                return "暂无说明";
            }

        }

    }


}
