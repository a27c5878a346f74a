/*
 * Paged list of attachment records that can be read only through getters. Each AttachmentCell can
 * also derive a thumbnail URL from its FileUrl. All fields are private, and there are no setters
 * or constructors with arguments, so values can only be set by means that write fields directly,
 * such as reflection or Java deserialization.
 */
package com.fenrevan.finaassistant.entity;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class Attachment implements Serializable {

    /**
     * Returns the stored reference itself, so callers share the same Page object.
     */
    public Page getPaging() {
        return Paging;
    }

    /**
     * The list is returned as is, not copied, so changes the caller makes show up in this object.
     */
    public List<AttachmentCell> getData() {
        return Data;
    }

    private Page Paging;
    private List<AttachmentCell> Data;

    /**
     * Non-static inner class, so each cell belongs to an enclosing Attachment, which is
     * Serializable as well.
     */
    public class AttachmentCell implements Serializable {

        private String CreditApplicationAttachmentId;
        private String CustomerPersonInfoId;
        private String CreditApplicationId;
        private String AttachmentType;
        private String AttachmentClass;
        private String FileName;  //文件的名字
        private String RawFileName;
        private String UploadTime;
        private String UploadPerson;
        private String StatusOfRongYu;
        private String NoteOfRongYu;
        private String ProcessTimeOfRongYu;
        private String StatusOfFinancial;
        private String NoteOfFinancial;
        private String ProcessTimeOfFinancial;
        private String PhotoTime;
        private String PhotoLongitude;
        private String PhotoLatitude;
        private String PhotoRadius;
        private String PhotoAddress;
        private String PhotoBytes;
        private String PhotoMd5Hash;
        private String FileUrl;

        @Override
        public String toString() {
            // Only the three ids are printed, leaving file and photo details out of logs.
            return "AttachmentCell [CreditApplicationAttachmentId="
                    + CreditApplicationAttachmentId
                    + ", CustomerPersonInfoId=" + CustomerPersonInfoId
                    + ", CreditApplicationId=" + CreditApplicationId + "]";
        }

        /**
         * The getters below return their fields unchanged; getRawURL does the same for FileUrl
         * under a different name.
         */
        public String getCreditApplicationAttachmentId() {
            return CreditApplicationAttachmentId;
        }

        public String getCustomerPersonInfoId() {
            return CustomerPersonInfoId;
        }

        public String getCreditApplicationId() {
            return CreditApplicationId;
        }

        public String getAttachmentType() {
            return AttachmentType;
        }

        public String getAttachmentClass() {
            return AttachmentClass;
        }

        public String getFileName() {
            return FileName;
        }

        public String getRawFileName() {
            return RawFileName;
        }

        public String getUploadTime() {
            return UploadTime;
        }

        public String getUploadPerson() {
            return UploadPerson;
        }

        public String getStatusOfRongYu() {
            return StatusOfRongYu;
        }

        public String getNoteOfRongYu() {
            return NoteOfRongYu;
        }

        public String getProcessTimeOfRongYu() {
            return ProcessTimeOfRongYu;
        }

        public String getStatusOfFinancial() {
            return StatusOfFinancial;
        }

        public String getNoteOfFinancial() {
            return NoteOfFinancial;
        }

        public String getProcessTimeOfFinancial() {
            return ProcessTimeOfFinancial;
        }

        public String getPhotoTime() {
            return PhotoTime;
        }

        public String getPhotoLongitude() {
            return PhotoLongitude;
        }

        public String getPhotoLatitude() {
            return PhotoLatitude;
        }

        public String getPhotoRadius() {
            return PhotoRadius;
        }

        public String getPhotoAddress() {
            return PhotoAddress;
        }

        public String getPhotoBytes() {
            return PhotoBytes;
        }

        public String getPhotoMd5Hash() {
            return PhotoMd5Hash;
        }

        public String getRawURL() {
            return FileUrl;
        }

        public String getThumbnailURL() {
            // StringUtils handles odd input without throwing. For "img/p.jpg", position is 5 and
            // the result is "img/p_200X200.jpg". With no dot, position is -1, which StringUtils
            // counts from the end, so "abc" gives "ab" + "_200X200" + "c". The suffix uses an
            // uppercase X, while ApplyAttachment uses a lowercase x.
            int position = StringUtils.lastIndexOf(FileUrl,
                    ".");
            return StringUtils.substring(FileUrl, 0, position) + "_200X200" + StringUtils.substring(FileUrl, position);
        }
    }
}
