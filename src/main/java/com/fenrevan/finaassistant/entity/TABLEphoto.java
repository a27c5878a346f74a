/*
 * Represents one locally stored photo for a credit application. It records the attachment type and
 * class, file path, upload flag, capture location, time, size and hash, the user and product it
 * belongs to, and a group tag. The full constructor fills every field except id, which stays null
 * until setId is called. Getters and setters cover the id, the application and attachment fields,
 * the path, the upload flag and the photo fields. UserId, PersonName, ApplyProductName and
 * GroupTagUpload are reached only through their public fields.
 */
package com.fenrevan.finaassistant.entity;

import java.io.Serializable;

public class TABLEphoto implements Serializable {

	
	
	/**
	 * Leaves every field null, including id and isuploaded.
	 */
	public TABLEphoto() {
		
	}
	/**
	 * All sixteen arguments are strings in a fixed order, so swapped arguments compile without
	 * complaint. Latitude comes after longitude, and GroupTagUpload is last.
	 */
	public TABLEphoto(String creditapplicationid, String attachmenttype,
			String attachmentclass, String filepath, String isuploaded,String PhotoLongitude,
			String PhotoLatitude, String PhotoRadius, String PhotoAddress, String PhotoTime,
			String PhotoBytes,String PhotoMd5Hash, String UserId, String PersonName,String ApplyProductName,String GroupTagUpload) {
		super();
		this.creditapplicationid = creditapplicationid;
		this.attachmenttype = attachmenttype;
		this.attachmentclass = attachmentclass;
		this.filepath = filepath;
		this.isuploaded = isuploaded;	
		this.PhotoLongitude = PhotoLongitude;
		this.PhotoLatitude = PhotoLatitude;
		this.PhotoRadius = PhotoRadius;
		this.PhotoAddress = PhotoAddress;
		this.PhotoTime = PhotoTime;
		this.PhotoBytes = PhotoBytes;
		this.PhotoMd5Hash = PhotoMd5Hash;
		this.UserId = UserId;
		this.PersonName = PersonName;
		this.ApplyProductName = ApplyProductName;
		this.GroupTagUpload = GroupTagUpload;
	}
	
	
	/**
	 * Boxed Integer that stays null until set. getId can return null, and unboxing that result
	 * into an int throws NullPointerException.
	 */
	public Integer id;
	
	public String creditapplicationid;//企业客户ID
	public String attachmenttype;//附件类型
	public String attachmentclass;//级别
	public String filepath;//文件地址
	/**
	 * isuploaded is a String, so its states must be compared with equals, not ==.
	 */
	public String isuploaded;//是否需要上传-1已上传,0待上传
	
	public String PhotoLongitude;//经度
	public String PhotoLatitude;//纬度
	public String PhotoRadius;//半径(精度)
	public String PhotoAddress;//照片拍摄地址
	public String PhotoTime;//照片拍摄时间
	public String PhotoBytes;	//照片大小
	public String PhotoMd5Hash;//存储图片的MD5校验
	
	public String UserId;
	public String PersonName;//员工姓名
	public String ApplyProductName;
	
	public String GroupTagUpload;
	
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getCreditapplicationid() {
        return creditapplicationid;
    }

    public void setCreditapplicationid(String creditapplicationid) {
        this.creditapplicationid = creditapplicationid;
    }
    
    public String getAttachmenttype() {
        return attachmenttype;
    }

    public void setAttachmenttype(String attachmenttype) {
        this.attachmenttype = attachmenttype;
    }
    
    public String getAttachmentclass() {
        return attachmentclass;
    }

    public void setAttachmentclass(String attachmentclass) {
        this.attachmentclass = attachmentclass;
    }
    
    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }
    
    public String getIsuploaded() {
        return isuploaded;
    }

    public void setIsuploaded(String isuploaded) {
        this.isuploaded = isuploaded;
    }

	public String getPhotoLongitude() {
		return PhotoLongitude;
	}

	public void setPhotoLongitude(String photoLongitude) {
		PhotoLongitude = photoLongitude;
	}

	public String getPhotoLatitude() {
		return PhotoLatitude;
	}

	public void setPhotoLatitude(String photoLatitude) {
		PhotoLatitude = photoLatitude;
	}

	public String getPhotoRadius() {
		return PhotoRadius;
	}

	public void setPhotoRadius(String photoRadius) {
		PhotoRadius = photoRadius;
	}

	public String getPhotoAddress() {
		return PhotoAddress;
	}

	public void setPhotoAddress(String photoAddress) {
		PhotoAddress = photoAddress;
	}

	public String getPhotoTime() {
		return PhotoTime;
	}

	public void setPhotoTime(String photoTime) {
		PhotoTime = photoTime;
	}

	public String getPhotoBytes() {
		return PhotoBytes;
	}

	public void setPhotoBytes(String photoBytes) {
		PhotoBytes = photoBytes;
	}

	public String getPhotoMd5Hash() {
		return PhotoMd5Hash;
	}

	public void setPhotoMd5Hash(String photoMd5Hash) {
		PhotoMd5Hash = photoMd5Hash;
	}

	/**
	 * Prints only the id, the application id, the attachment type and class, and the path. The
	 * location, hash, user and group fields are left out.
	 */
	@Override
	public String toString() {
		return "TABLEphoto[creditapplicationid=" + creditapplicationid + ",id=" + id + ",attachmenttype=" + attachmenttype + ",attachmentclass=" + attachmentclass + ",filepath=" + filepath + "]";
    }
	

}
