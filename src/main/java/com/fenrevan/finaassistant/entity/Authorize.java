/*
 * Serializable string record describing one version of an electronic file, with no logic.
 */
package com.fenrevan.finaassistant.entity;

import java.io.Serializable;

public class Authorize implements Serializable {

	public String Content;
	public String CreatePerson;
	public String CreditElectronicFileVersionId;
	public String CreateTime;
	public String FileName;
	public String Version;

}
