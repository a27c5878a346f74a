package com.fenrevan.finaassistant.utils;

import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 头像照片文件：在图片目录下新建照片文件，并记下拍摄（创建）时间。
 */
public class PhotoFileUtils {

	/** 最近一次创建照片文件的时间 */
	private static Date dateTaken = new Date();

	/**
	 * 新建一个照片文件并返回其 Uri
	 */
	public static Uri createImageUri() throws IOException {
		File file = FileUtils.createImageFile();
		dateTaken = new Date();
		return Uri.fromFile(file);
	}

	/**
	 * 最近一次创建的照片的拍摄时间，如 "2016-05-20 14:30:00"
	 */
	public static String getDateTaken() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(dateTaken);
	}
}
