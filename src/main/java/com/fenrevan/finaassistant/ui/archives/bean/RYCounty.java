/*
 * Leaf of the region tree: a county's countyId and countyCName.
 */
package com.fenrevan.finaassistant.ui.archives.bean;

import java.io.Serializable;

public class RYCounty implements Serializable
{

	public String countyId;
	public String countyCName;
}
