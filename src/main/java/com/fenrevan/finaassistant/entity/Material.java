/*
 * Describes one required-material entry: its display text, whether it is mandatory or can be
 * added, its choice group, its total and not-yet-uploaded file counts, and its display tags.
 */
package com.fenrevan.finaassistant.entity;

import java.io.Serializable;

public class Material implements Serializable{
	public String DisplayName;
	public String DisplayDescription;
	public boolean IsMust;
	public int AttachmentType;
	public boolean CanAdd;
	public String MustChoiceOneGroup;
	public int FileCount;//文件的总数量
	public int noUploadFileCount;//未上传文件的数量
	public int showSpace = 8;//间距的可见性
	public int colorTag;
	public int showColorTag;
	public int icon_tag;


}
