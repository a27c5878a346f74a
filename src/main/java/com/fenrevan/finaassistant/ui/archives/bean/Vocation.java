/*
 * Vocation entries kept in one static array shared process-wide, each a non-static inner
 * VocationInfo holding id, name and full path name.
 */
package com.fenrevan.finaassistant.ui.archives.bean;

import java.io.Serializable;

public class Vocation implements Serializable {
	public class VocationInfo implements Serializable {
		/** 职业id*/ 
		public String VocationId;
		/** 职业名称*/ 
		public String VocationName;
		/** 职业全称*/ 
		public String VocationPathName;	
	}
			
	public static VocationInfo[] vocationInfo;

}
