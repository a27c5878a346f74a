/*
 * Carries what one photo upload needs: its database id, the file, and the application and
 * attachment keys. getBytesFromFile loads a file fully into memory.
 */
package com.fenrevan.finaassistant.entity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

public class UploadParamsInfo implements Serializable {

	private int id;//数据库中照片的ID
	
	private File myFile;
	
	private String creditapplicationid;//企业客户ID
	private String attachmenttype;//附件类型
	private String attachmentclass;//级别
	
	
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }   
    
    public File getMyFile() {
        return myFile;
    }

    public void setMyFile(File myFile) {
    	this.myFile = myFile;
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
	
	/**
	 * The stream is opened before the try, so a missing file throws FileNotFoundException with
	 * nothing to close. Once the stream is open, the finally block closes it whether the method
	 * returns or throws.
	 */
	public static byte[] getBytesFromFile(File f) throws IOException {
		InputStream is = new FileInputStream(f);
		try {
		
		// 获取文件大小
		long length = f.length();
		// Array sizes are ints, so a length above Integer.MAX_VALUE cannot fit in one array and is
		// refused.
		if(length > Integer.MAX_VALUE){
			throw new IOException("File is to large "+f.getName());
		}
		// A zero-length file skips the read loop and returns an empty array.
		byte[] bytes = new byte[(int)length];
		int offset = 0;
		int numRead = 0;
		
		// 读取文件内容直到读满或流结束
		while ((offset < bytes.length) && ((numRead = is.read(bytes, offset, bytes.length-offset)) >=0)) {
			// read may return fewer bytes than requested, so offset advances by each count. For a
			// 10000-byte file, a first read of 8192 leaves 1808 to request next.
			offset += numRead;
			
		}
		// If the stream ended before offset reached the length, the array would be partly zeros,
		// so the method throws instead of returning it.
		if(offset < bytes.length){
			throw new IOException("Could not completely read file "+f.getName());
		}
		return bytes;
		} finally {
			is.close();
		}
	}
}
