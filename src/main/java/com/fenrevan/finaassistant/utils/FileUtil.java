/*
 * Extracts a lowercase file extension and tests an extension against a fixed list of image types.
 */
package com.fenrevan.finaassistant.utils;

/**
 *这个类用来获取文件后缀名和是否图片后缀名
 */

public class FileUtil {


	
	/**
	 * 获取文件后缀名
	 * @param filename 文件名
	 */
	public static String getFileExtension(String filename)  {
		String ext = "";
		if(filename!=null){
			// Takes the text after the last dot and lowercases it: "Photo.JPG" gives "jpg",
			// "a.tar.gz" gives "gz", and "name." gives "". A name with no dot, or null, gives "".
			int i = filename.lastIndexOf(".");
			if(i!=-1){
				ext = filename.substring(i+1).toLowerCase();
			}
		}
		return ext;
	}
	

	/**
	 * 是否是图片的后缀名
	 * @param ext 后缀名
	 */
	public static boolean isImageExtension(String ext){
		if(ext!=null){
			// The match is exact and case-sensitive, so "JPG" returns false; pass the already
			// lowercased result of getFileExtension.
			if(ext.equals("jpg")||ext.equals("gif")
					||ext.equals("png")||ext.equals("jpeg")
					||ext.equals("bmp")||ext.equals("wbmp")
					||ext.equals("ico")||ext.equals("jpe")){
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
	}
	

}
