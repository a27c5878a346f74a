/*
 * Wraps a list of material entries, each an ArchivesCell with an attachment id, type, name,
 * description, example URL and display order. The outer class has only a getter for the list, so
 * the list is filled by whatever constructs or deserializes the object, and getData returns null
 * if nothing set it. ArchivesCell is a non-static inner class, so every cell keeps a reference to
 * its enclosing Archives, and serializing a cell also serializes that outer object.
 */
package com.fenrevan.finaassistant.ui.archives.bean;

import java.io.Serializable;
import java.util.List;

public class Archives implements Serializable {
	private List<ArchivesCell> Data;// 资料显示

	/**
	 * Returns the stored list itself, not a copy, so any change a caller makes to it also changes
	 * this object.
	 */
	public List<ArchivesCell> getData() {
		return Data;
	}

	/**
	 * 每一项资料的属性
	 *
	 */
	public class ArchivesCell implements Serializable {

		private String ApplicationAttachmentId;
		private String Type;
		private String AttachmentName;
		private String Description;
		private String ExampleUrl;
		/**
		 * Display order is text, so sorting by this field compares strings unless it is parsed
		 * first: "10" sorts before "9".
		 */
		private String DisplayOrder;

        /**
         * 是否没有上传素材
         */
        private int notUploadMaterial;
		/**
		 * Builds the string from the six String fields only; notUploadMaterial is left out, so two
		 * cells that differ only in that flag print the same.
		 */
		@Override
		public String toString() {
			return "ArchivesCell [ApplicationAttachmentId="
					+ ApplicationAttachmentId + ", Type=" + Type
					+ ", AttachmentName=" + AttachmentName + ", Description="
					+ Description + ", ExampleUrl=" + ExampleUrl
					+ ", DisplayOrder=" + DisplayOrder + "]";
		}

		public String getApplicationAttachmentId() {
			return ApplicationAttachmentId;
		}

		public void setApplicationAttachmentId(String applicationAttachmentId) {
			ApplicationAttachmentId = applicationAttachmentId;
		}

		public String getType() {
			return Type;
		}

		public void setType(String type) {
			Type = type;
		}

		public String getAttachmentName() {
			return AttachmentName;
		}

		public void setAttachmentName(String attachmentName) {
			AttachmentName = attachmentName;
		}

		public String getDescription() {
			return Description;
		}

		public void setDescription(String description) {
			Description = description;
		}

		public String getExampleUrl() {
			return ExampleUrl;
		}

		public void setExampleUrl(String exampleUrl) {
			ExampleUrl = exampleUrl;
		}

		public String getDisplayOrder() {
			return DisplayOrder;
		}

		public void setDisplayOrder(String displayOrder) {
			DisplayOrder = displayOrder;
		}
	}
}
