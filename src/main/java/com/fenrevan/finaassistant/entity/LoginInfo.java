/*
 * Holds the login response and saves part of it to the private "UserInfo" preferences. The result
 * carries the user's identity fields, permission flags, an agent company and a list of function
 * entries. saveUserInfo copies selected result fields and the screen size into preferences in one
 * commit.
 */
package com.fenrevan.finaassistant.entity;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

import java.io.Serializable;
import java.util.ArrayList;

public class LoginInfo implements Serializable{
	public class AgentCompany{
		public String AgentType;
	}
	public class ResultInfo implements Serializable {
		public class FunctionsInfo{
            public int FunctionType;//0:listMenu,1:指南
            public String FunctionName;
            public String Url;
            public int UserType;
            public String SystemFunctionId;
            public boolean HasFunction;
        }
		public ArrayList<FunctionsInfo> Functions;
		public String CompanyId;
		public String PersonId;
		public String UserName;
		public String PersonName;
		public String IDCard;
		public String PhoneNumber;
		public String UserType;
		public boolean NeedChangePassword;
		public String CustomerPersonInfoId;
		public boolean IsAllowAllFundCompany;
		public boolean IsAllowAllAgent;
		public boolean IsAllowViewAll;
		public boolean IsManager;
		public boolean IsCustomerBelongToFinancePartner;
		public AgentCompany AgentCompany;
	}

	public boolean Status;//true:登录成功，false:登录失败
	public String StatusCode;
	public String Message;
	public ResultInfo Result;
	/**
	 * Reads every value from the loginInfo argument, not from this instance. That argument must
	 * have a non-null Result, or the first put throws NullPointerException. Existing keys with the
	 * same names are overwritten.
	 */
	public void saveUserInfo(Context mContext,LoginInfo loginInfo ){
		SharedPreferences userinfo = mContext.getSharedPreferences("UserInfo",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = userinfo.edit();
		editor.putBoolean("ISPARTNER", loginInfo.Result.IsCustomerBelongToFinancePartner);
		editor.putString("USERID", loginInfo.Result.CustomerPersonInfoId);
		editor.putBoolean("LOGINSTATUS", loginInfo.Status);//true:登录成功，false:登录失败
		editor.putString("USERNAME", loginInfo.Result.UserName);//员工工号
		editor.putString("PERSONNAME", loginInfo.Result.PersonName);//员工姓名
		editor.putString("IDCARD", loginInfo.Result.IDCard);//身份证号码
		// The screen width and height in pixels are stored next to the user data, so later reads
		// get both from the same preferences file.
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		editor.putInt("WIDTHPIXELS", dm.widthPixels);
		editor.putInt("HEIGHTPIXELS", dm.heightPixels);
		// commit() writes synchronously, blocking the calling thread until the preferences are
		// written.
		editor.commit();
	}

}
