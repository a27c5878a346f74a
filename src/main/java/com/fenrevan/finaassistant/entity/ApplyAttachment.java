/*
 * List of application attachments, each able to build absolute URLs by putting a fixed host prefix
 * before its relative Url.
 */
package com.fenrevan.finaassistant.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ApplyAttachment implements Serializable {
	public ArrayList<ApplyAttachmentInfo> Data;

	public class ApplyAttachmentInfo implements Serializable {
		public String RawFileName;
		public String Url;
		public String AllCreditApplicationAttachmentId;
		public String PhotoLongitude;
		public String PhotoLatitude;
		public String PhotoRadius;
		public String PhotoTime;
		public String PhotoAddress;

		public String getFullUrlThumbnail() {
			// Url must be non-null and contain a dot; the size suffix goes before the last dot, so
			// "a/b.jpg" becomes "a/b_200x200.jpg" after the prefix.
			int position = Url.lastIndexOf(".");
			return "http://www.loanportal.example/"
					+ Url.substring(0, position) + "_200x200"
					+ Url.substring(position);
		}
		public String getFullUrl() {
			return "http://www.loanportal.example/" + Url;
		}
	}
}
