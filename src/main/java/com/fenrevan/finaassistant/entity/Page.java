/*
 * Carries the paging counters from a list response.
 */
package com.fenrevan.finaassistant.entity;

import java.io.Serializable;

public class Page implements Serializable{
	public int TotalCount;//总条目数
	public int PageSize;//每页的固定条目数
	public int PageCount;//总页数
	public int CurrentPage;//当前页码
	/**
	 * Returns true while pages remain. Page 2 of 3 gives true, page 3 of 3 gives false, and page 0
	 * of 0 gives false.
	 */
	public boolean isNextPage(){
		return CurrentPage < PageCount;
	}
}
