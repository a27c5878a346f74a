/*
 * Region tree root: province id, name and its RYCity list.
 */
package com.fenrevan.finaassistant.ui.archives.bean;

import java.io.Serializable;
import java.util.List;

public class RYProvince implements Serializable
{

	public String provinceId;
	public String provinceName;
	public List<RYCity> cities;
}
