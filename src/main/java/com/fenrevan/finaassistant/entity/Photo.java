/*
 * Describes one photo shown in a list, local or from the server as marked by imageType, with its
 * URLs, location, size and time.
 */
package com.fenrevan.finaassistant.entity;

import java.io.Serializable;

public class Photo implements Serializable {
	public static final int LOCALPHOTO = 1;
	public static final int SERVICEPHOTO = 2;
	public int imageType;//LOCALPHOTO:本地相册照片，SERVICEPHOTO:服务器上的照片
	public String photoName;
	public boolean isPressLong = false;
	public String id;
	public String ThumbnailURL;
	public String RawURL;
	public String PhotoAddress;
	public String latitude;
	public String longitude;
	public String PhotoBytes;
	public String phtotoTime;

	
}
