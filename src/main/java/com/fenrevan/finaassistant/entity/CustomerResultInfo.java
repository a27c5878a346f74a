/*
 * Status envelope whose Result is an untyped Object, which callers must cast or convert
 * themselves.
 */
package com.fenrevan.finaassistant.entity;

import java.io.Serializable;

public class CustomerResultInfo implements Serializable {

	public boolean Status;
	public String StatusCode;
	public String Message;
	public Object Result;
}
