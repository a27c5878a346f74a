/*
 * Groups attachments under one int type and one class; the list holds the Attachment type from the
 * entity package, not the Attachment bean in this package.
 */
package com.fenrevan.finaassistant.ui.archives.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ContractAttachment implements Serializable {

	public int AttachmentType;
	public String AttachmentClass;
	public ArrayList<com.fenrevan.finaassistant.entity.Attachment> Attachments;
}
