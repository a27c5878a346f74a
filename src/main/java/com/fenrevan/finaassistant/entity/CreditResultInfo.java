/*
 * Serializable credit outcome like CreditResult, except that the line of credit is held in
 * LineOfCreditFormat.
 */
package com.fenrevan.finaassistant.entity;

import java.io.Serializable;

public class CreditResultInfo implements Serializable {

    // 授信日期
    public String CreditDate;

    // 授信额度
    public String LineOfCreditFormat;

    // 授信期限
    public String CreditPeriod;

    // 授信备注
    public String CreditNote;
}
