/*
 * Read-only view of a company creation response: a status code, a message, and a ResultContent
 * that links application, company and person ids with the company name. All values are exposed
 * only through getters.
 */
package com.fenrevan.finaassistant.entity;

import java.io.Serializable;

public class CreateCompanyResult implements Serializable {

    /**
     * Its private fields have no setters or constructor, so values arrive only through direct
     * field access such as reflection.
     */
    public class ResultContent implements Serializable {
        private String CreditApplicationId;
        private String CustomerCompanyInfoId;
        private String CustomerPersonInfoId;
        private String CompanyName;

        public String getCreditApplicationId() {
            return CreditApplicationId;
        }

        public String getCustomerCompanyInfoId() {
            return CustomerCompanyInfoId;
        }

        public String getCustomerPersonInfoId() {
            return CustomerPersonInfoId;
        }

        public String getCompanyName() {
            return CompanyName;
        }
    }

    private String StatusCode;
    private String Message;
    /**
     * Data stays null until filled, and getData returns it without any check.
     */
    private ResultContent Data;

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
