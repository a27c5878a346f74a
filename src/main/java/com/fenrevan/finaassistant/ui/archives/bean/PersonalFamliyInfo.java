package com.fenrevan.finaassistant.ui.archives.bean;

import java.io.Serializable;

/** 
 * 个人档案/资信分析/家庭情况
 *
 */
public class PersonalFamliyInfo implements Serializable
{
	

	
//	配偶姓名
	public String SpouseName;
//	配偶身份证
	public String SpouseIDCard;
//	配偶手机
	public String SpousePhone;
//	配偶是否实名认证
	public String SpousePhoneIsRealNameAuth;
//	配偶手机服务密码
	public String SpousePhoneServicePwd;
//	子女人数
	public String ChildrenNumber;
//	子女教育情况
	public String ChildrenEducation;
//	家庭供养人数 
	public String FamilyDependents;
	
	/** 婚姻状况 */
	public String MarriageStatus;

}
