package com.fenrevan.finaassistant.entity;

import java.io.Serializable;

/**
 * Staff member profile. All fields are strings, dates included, and stay null until set.
 */
public class OwnerPersonInfo implements Serializable {
	
	public String UserId;//员工的UserId
	public String AvatarUrl;//头像地址
	public String PersonId;//员工的PersonId
	public String Sexuality;//性别
	public String BirthDate;//出生日期
	public String PersonName;//员工姓名
	public String Position;//职务
	public String EmploymentStartDate;//就职时间
	public String MobilePhone;//手机
	public String CompanyName;   //公司
	public String CompanyId;
    public String CreditConsultantContact; //我的渠道经理（Consultant）
}
