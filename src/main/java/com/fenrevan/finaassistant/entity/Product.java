/*
 * Represents a selectable product with a checked flag, a name, an id and conflict-check text.
 */
package com.fenrevan.finaassistant.entity;

import java.io.Serializable;

public class Product implements Serializable{
	/**
	 * Leaves isCheck false and every string null.
	 */
	public Product(){
		
	}
	public Product(boolean isCheck, String productName,
					   String fundProductId, String conflictCheckText) {
		super();
		this.isCheck = isCheck;
		ProductName = productName;
		FundProductId = fundProductId;
		ConflictCheckText = conflictCheckText;
	}
public boolean isCheck = false;
public String ProductName;
public String FundProductId;
public String ConflictCheckText;
}
