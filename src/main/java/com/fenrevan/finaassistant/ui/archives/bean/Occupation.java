/*
 * Pairs an occupation id with its name, both as public Strings.
 */
package com.fenrevan.finaassistant.ui.archives.bean;

import java.io.Serializable;

public class Occupation implements Serializable {
	public String OccupationId;
	public String OccupationName;

}
