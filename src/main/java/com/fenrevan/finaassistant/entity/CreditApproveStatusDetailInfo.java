/*
 * Serializable entry for one approval step: its time, status code and name, the people and company
 * involved, and a note, all as strings.
 */
package com.fenrevan.finaassistant.entity;

import java.io.Serializable;

public class CreditApproveStatusDetailInfo implements Serializable {
    public String ApproveTime;
    public String ApproveStatus;
    public String ApproveStatusName;
    public String PersonName;
    public String UserName;
    public String CompanyName;
    public String DisplayName;
    public String Note;
}
