/*
 * Holds the reply to setting a new password. Result declares no fields, so only Status, StatusCode
 * and Message carry data.
 */
package com.fenrevan.finaassistant.entity;

import java.io.Serializable;

public class SetNewPswResultInfo implements Serializable {    
	public class Result implements Serializable{
	    
    }
	public boolean Status;//true:成功，false:失败
	public String StatusCode;
	public String Message; 
	public Result Result;
}
