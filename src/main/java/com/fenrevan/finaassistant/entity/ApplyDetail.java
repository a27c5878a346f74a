/*
 * Four display strings for one detail row; percent and color are kept as text too.
 */
package com.fenrevan.finaassistant.entity;

public class ApplyDetail {
	public String name;
	public String percent;
	public String need;
	public String color;
}
