/*
 * Holds a status, a message and a list of Ower entries; Result stays null unless something sets
 * it.
 */
package com.fenrevan.finaassistant.ui.archives.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 房产权证人
 * 
 * 
 */
public class HouseOwer implements Serializable {

	public String Message;
	public boolean Status;
	public List<Ower> Result;

}
