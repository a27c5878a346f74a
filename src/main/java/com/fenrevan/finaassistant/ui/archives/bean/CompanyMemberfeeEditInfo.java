/*
 * Holds a key/value pair with a field name and a required flag, all public; isFlagRequired starts
 * as false.
 */
package com.fenrevan.finaassistant.ui.archives.bean;

import java.io.Serializable;

public class CompanyMemberfeeEditInfo  implements Serializable {

	public String key;
	public String value;
	public boolean isFlagRequired;
	public String FieldName;
}
