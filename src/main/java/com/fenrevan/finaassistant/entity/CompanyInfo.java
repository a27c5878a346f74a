/*
 * Serializable company name and id with an isCheck selection flag that starts false; toString
 * leaves the flag out.
 */
package com.fenrevan.finaassistant.entity;

import java.io.Serializable;

public class CompanyInfo implements Serializable{

	public boolean isCheck = false;
	public String Name;
	public String Id;
	
	public CompanyInfo(String name, String id){
		this.Name = name;
		this.Id = id;
	}
	/**
	 * Leaves Name and Id null.
	 */
	public CompanyInfo(){
		
	}
	@Override
	public String toString() {
		return "CompanyInfo [Name=" + Name + ", Id=" + Id + "]";
	}
	
	
}
