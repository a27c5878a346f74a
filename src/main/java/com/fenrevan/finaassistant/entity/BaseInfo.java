/*
 * Three public strings for a signing time, address and city, with no logic.
 */
package com.fenrevan.finaassistant.entity;

public class BaseInfo {
	public String SignTime;
	public String SignAddress;
	public String SingCity;
}
