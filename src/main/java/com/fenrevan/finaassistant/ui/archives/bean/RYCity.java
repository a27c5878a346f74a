/*
 * City node linking back by provinceId and owning its RYCounty list.
 */
package com.fenrevan.finaassistant.ui.archives.bean;

import java.io.Serializable;
import java.util.List;

public class RYCity implements Serializable
{

	public String provinceId;
	public String cityId;
	public String cityName;
	public List<RYCounty> counties;
}
