/*
 * Holds what is needed to preview one application attachment: the application, attachment and
 * customer ids, the attachment's name, description and type, the product and person names, an
 * archive flag and a contract configuration id. Everything is set through the single constructor.
 * Only contractConfigId has a setter, and it and isArchives are also public fields.
 */
package com.fenrevan.finaassistant.entity;

import java.io.Serializable;

public class PreviewInfo implements Serializable {
	private String creditApplicationId;
	private String ApplicationAttachmentId;

	private String CustomerPersonInfoId;
	private String AttachmentName;
	private String Description;
	private String AttachmentType;
	public String contractConfigId;
	private String ApplyProductName;
	private String PersonName;

	public String isArchives;//是否是档案列表里拿过来的照片预览



	/**
	 * The arguments are all positional strings, so swapping two ids still compiles but stores them
	 * in the wrong fields. contractConfigId comes last here, even though it is declared before the
	 * private name fields.
	 */
	public PreviewInfo(String creditApplicationId,
			String applicationAttachmentId, String customerPersonInfoId,
			String attachmentName, String description, String attachmentType,String ApplyProductName,String PersonName,String isArchives,String contractConfigId) {
		super();
		this.creditApplicationId = creditApplicationId;
		ApplicationAttachmentId = applicationAttachmentId;
		CustomerPersonInfoId = customerPersonInfoId;
		AttachmentName = attachmentName;
		Description = description;
		AttachmentType = attachmentType;
		this.ApplyProductName=ApplyProductName;
		this.PersonName=PersonName;
		this.isArchives = isArchives;
		this.contractConfigId = contractConfigId;
	}

	public String getContractConfigId() {
		return contractConfigId;
	}

	public void setContractConfigId(String contractConfigId) {
		this.contractConfigId = contractConfigId;
	}

	public String getCreditApplicationId() {
		return creditApplicationId;
	}

	public String getApplicationAttachmentId() {
		return ApplicationAttachmentId;
	}

	public String getCustomerPersonInfoId() {
		return CustomerPersonInfoId;
	}

	public String getAttachmentName() {
		return AttachmentName;
	}

	public String getDescription() {
		return Description;
	}

	public String getAttachmentType() {
		return AttachmentType;
	}

	public String getApplyProductName() {
		return ApplyProductName;
	}

	public String getPersonName() {
		return PersonName;
	}

}
