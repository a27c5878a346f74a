package com.fenrevan.finaassistant.ui.sign.bean;

import java.io.Serializable;

/**
 * 签到设置接口的返回：尚未设置时 Result 为 null
 */
public class SignInSetInfo implements Serializable {

	public SignInSetResult Result;
}
