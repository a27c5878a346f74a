/*
 * Holds an upload response: a status flag, a string result, a status code and a message.
 */
package com.fenrevan.finaassistant.entity;

import java.io.Serializable;

public class ResultInfo implements Serializable {
	public boolean Status;// 上传状态
	public String Result;
	public String StatusCode;
	public String Message;

}
