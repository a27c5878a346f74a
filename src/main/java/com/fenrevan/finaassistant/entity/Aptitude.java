/*
 * Serializable pair of table and field name with a required flag; toString prints all three.
 */
package com.fenrevan.finaassistant.entity;

import java.io.Serializable;

public class Aptitude implements Serializable{
	public String TableName;
	public String FieldName;
	public boolean FlagRequired;
	
	@Override
	public String toString() {
		return "AptitudeInfo [TableName=" + TableName + ", FieldName=" + FieldName + ", FlagRequired=" + FlagRequired + "]";
	}
}
