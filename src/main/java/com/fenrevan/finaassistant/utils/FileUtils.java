/*
 * Manages the app's folder tree on external storage and some basic file chores. initDirectories
 * creates the root and its Img, Downloads, WebPage and Voice folders, while createImageFile and
 * writeStream create the folders they need themselves. writeStream relies on ensureParentDir,
 * which relies on getParentPath, and it releases both streams through closeQuietly.
 */
package com.fenrevan.finaassistant.utils;

import android.os.Environment;

import org.apache.commons.lang3.StringUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtils {

    public static final String ROOT_DIR = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/FinanceAssistant";
    public static final String IMG_DIR = ROOT_DIR + "/Img";
    public static final String DOWNLOAD_DIR = ROOT_DIR + "/Downloads";
    public static final String WEB_PAGE_DIR = ROOT_DIR + "/WebPage";
    public static final String VOICE_DIR = ROOT_DIR + "/Voice";

    public static void initDirectories() {
        ensureDir(ROOT_DIR);
        ensureDir(IMG_DIR);
        ensureDir(DOWNLOAD_DIR);
        ensureDir(WEB_PAGE_DIR);
        ensureDir(VOICE_DIR);
        try {
            // A .nomedia file tells Android's media scanner to skip the WebPage folder;
            // createNewFile leaves an existing one in place.
            new File(new File(WEB_PAGE_DIR), ".nomedia").createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void ensureDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String fileName = "JPEG" + timeStamp ;
        File path = new File(IMG_DIR);
        if (!path.exists()) {
            path.mkdirs();
        }
        // Named by a one-second timestamp; if the file already exists, createNewFile returns false
        // and the existing file is returned.
        File image = new File(path, timeStamp + ".jpg");
        image.createNewFile();
        return image;
    }

    /**
     * 计算文件夹目录下面的所有文件数量
     */
    public static long countFiles(File f) {
        File[] files = f.listFiles();
        long len = 0;
        len = files.length;
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                // Replaces the directory's own entry with the count of its contents, so only files
                // are totalled. A folder holding two files and a subfolder with three files gives
                // 3 + 3 - 1 = 5, and an empty subfolder adds nothing.
                len = len + countFiles(files[i]) - 1;
            }
        }
        return len;
    }

    /**
     * 写文件，写完后关闭输入流
     *
     * @param file   文件
     * @param input  输入流
     * @param append 是否追加写入
     */
    public static boolean writeStream(File file, InputStream input, boolean append) {
        OutputStream output = null;
        try {
            ensureParentDir(file.getAbsolutePath());
            output = new FileOutputStream(file, append);
            byte[] buffer = new byte[1024];
            int read;
            // Copies in 1 KB chunks until read returns -1. It returns true on completion and turns
            // I/O errors into RuntimeException rather than returning false.
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            output.flush();
            return true;

        } catch (FileNotFoundException e) {
            throw new RuntimeException("FileNotFoundException occurred. ", e);
        } catch (IOException e) {
            throw new RuntimeException("IOException occurred. ", e);
        } finally {
            // The output is closed first, then the input, which the caller hands over to this
            // method for closing.
            closeQuietly(output);
            closeQuietly(input);
        }
    }

    public static boolean ensureParentDir(String filePathName) {
        String parentPath = getParentPath(filePathName);
        if (StringUtils.isEmpty(parentPath)) {
            return false;
        } else {
            File parentFile = new File(parentPath);
            // True if the parent already exists as a directory; otherwise the result of mkdirs.
            return parentFile.exists() && parentFile.isDirectory() ? true : parentFile.mkdirs();
        }
    }

    public static String getParentPath(String filePathName) {
        if (StringUtils.isEmpty(filePathName)) {
            return filePathName;
        }
        int ix = filePathName.lastIndexOf(File.separator);
        // Cuts at the last separator. "/a/b.txt" gives "/a", a name with no separator gives "",
        // and "/x" also gives "", so ensureParentDir returns false for it.
        return ix == -1 ? "" : filePathName.substring(0, ix);
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // A failed close surfaces as a RuntimeException rather than being swallowed.
                throw new RuntimeException("IOException occurred. ", e);
            }
        }
    }

}
