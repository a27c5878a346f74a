/*
 * Creates ZIP archives from files and directory trees, and extracts or lists the entries of
 * existing archives. Compression goes through the recursive addToZip, which names each entry by
 * its path below the source. The four extraction methods each build a destination path from the
 * entry name and pass it to ensureInside, which throws ZipException when the canonical path leaves
 * the target directory. The extraction methods differ in separator, buffer size and which entries
 * they take: extractMatching takes only names containing a given string and returns the written
 * files, and unzipByPath takes its paths as strings.
 */
package com.fenrevan.finaassistant.utils;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * ZIP压缩工具类。
 */
public class ZipUtils {
    /**
     * Used for the buffered streams and the copy buffer during compression; unzip and
     * extractMatching use copy buffers of the same 1024 * 1024 size.
     */
    private static final int BUFFER_SIZE = 1024 * 1024; // 1Mb 缓冲区大小

    /**
     * 压缩指定文件集到一个指定的 ZIP 文件中
     *
     * @param srcFiles 需要压缩的文件对象集
     * @param destFile ZIP 文件路径
     * @throws IOException 如果在创建文件时出现 I/O 错误
     */
    public static void zipFiles(Collection<File> srcFiles, File destFile) throws IOException {
        ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(destFile),
                BUFFER_SIZE));
        // Each source is added at the archive root with an empty parent, so a directory's files
        // appear under a top-level folder named after it.
        for (File srcFile : srcFiles) {
            addToZip(srcFile, zos, "");
        }
        // Closing finishes the archive by writing its central directory; until then the file is
        // not a readable ZIP.
        zos.close();
    }

    /**
     * 压缩指定文件集到一个指定的 ZIP 文件中并添加注释
     *
     * @param srcFiles 需要压缩的文件对象集
     * @param destFile ZIP 文件路径
     * @param comment  ZIP 文件注释
     * @throws IOException
     */
    public static void zipFilesWithComment(Collection<File> srcFiles, File destFile, String comment)
            throws IOException {
        ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(destFile),
                BUFFER_SIZE));
        for (File srcFile : srcFiles) {
            addToZip(srcFile, zos, "");
        }
        // The archive comment is written into the end record at close, so it has to be set before
        // close.
        zos.setComment(comment);
        zos.close();
    }

    /**
     * 将指定的 ZIP 文件解压到指定的目标目录下
     *
     * @param srcFile 要解压的文件对象
     * @param destDir 解压目标目录（若目标目录不存在，则在解压时会自动创建）
     * @throws ZipException 如果在创建目标目录文件时发生 I/O 错误
     * @throws IOException  如果在打开指定的要解压的 ZIP 文件时发生错误
     */
    public static void unzip(File srcFile, String destDir) throws ZipException, IOException {
        File dir = new File(destDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        String tmpDestDir = null;
        InputStream in = null;
        ZipFile zFile = new ZipFile(srcFile);
        Enumeration<? extends ZipEntry> entries = zFile.entries();
        ZipEntry entry = null;
        OutputStream out = null;
        while (entries.hasMoreElements()) {
            entry = entries.nextElement();
            in = zFile.getInputStream(entry);
            // Entry names are joined to destDir with the platform separator; names may carry their
            // own slashes, which File resolves as subdirectories.
            tmpDestDir = destDir + File.separator + entry.getName();
            System.out.println("子文件夹" + tmpDestDir);
            File destFile = new File(tmpDestDir);
            // Throws before anything is written if the entry would land outside destDir, e.g. for
            // a name like ../x.
            ensureInside(new File(destDir + File.separator), destFile);
            if (entry.isDirectory()) {
                destFile.mkdirs();
                continue;
            }
            // Missing parent folders are created first, because an archive may list a file before
            // its directory entry, or without one.
            if (!destFile.exists()) {
                File parentFile = destFile.getParentFile();
                if (!parentFile.exists()) {
                    System.out.println("子文件夹" + parentFile.getPath());
                    parentFile.mkdirs();
                }
                destFile.createNewFile();
            }
            // An existing file is truncated and overwritten.
            out = new FileOutputStream(destFile);

            byte[] buffer = new byte[1024 * 1024];
            int len = -1;
            // Copies in chunks of up to 1 MiB until the entry's stream is exhausted.
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            in.close();
            out.close();
        }
    }

    /**
     * 将指定的 ZIP 文件解压到指定的目录下，可以包含 ZIP 中的目录信息
     *
     * @param srcFile 要解压的文件对象
     * @param destDir 解压目标目录（若目标目录不存在，则在解压时会自动创建）
     * @throws ZipException 如果在创建目标目录文件时发生 I/O 错误
     * @throws IOException  如果在打开指定的要解压的 ZIP 文件时发生错误
     */
    @SuppressWarnings("unchecked")
    public static void unzipWithDirectories(File srcFile, String destDir) throws ZipException, IOException {
        File dir = new File(destDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        String tmpDestDir = null;
        InputStream in = null;
        ZipFile zFile = new ZipFile(srcFile);
        // The unchecked cast narrows the wildcard type returned by entries(); the elements are
        // ZipEntry objects either way.
        Enumeration<ZipEntry> entries = (Enumeration<ZipEntry>) zFile.entries();
        ZipEntry entry = null;
        OutputStream out = null;
        while (entries.hasMoreElements()) {
            entry = entries.nextElement();
            // Unlike unzip, this joins names with "/", opens an entry stream only for file entries
            // and copies through a 1 KiB buffer.
            tmpDestDir = destDir + "/" + entry.getName();
            File destFile = new File(tmpDestDir);
            ensureInside(new File(destDir + "/"), destFile);

            if (entry.isDirectory()) {
                // 如果为目录
                if (!destFile.exists()) {
                    destFile.mkdirs();
                }
            } else {
                // 如果为文件
                File parent = destFile.getParentFile();
                if (!parent.exists()) {
                    parent.mkdirs();
                }
                in = zFile.getInputStream(entry);
                // Writing by path overwrites any existing file of that name.
                out = new FileOutputStream(tmpDestDir);

                byte[] buffer = new byte[1024];
                int len = -1;
                while ((len = in.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
                in.close();
                out.close();
            }
        }
    }

    /**
     * 解压 zip 文件中名称包含指定字符串的条目
     *
     * @param srcFile 要解压的文件对象
     * @param destDir 解压目标目录（若目标目录不存在，则在解压时会自动创建）
     * @param matcher 条目名称需包含的字符串
     * @throws ZipException 如果在打开指定的要解压的 ZIP 文件时发生错误
     * @throws IOException  如果在创建目标目录时发生 I/O 错误
     */
    public static ArrayList<File> extractMatching(File srcFile, String destDir, String matcher) throws ZipException,
            IOException {
        String tmpDestDir = null;
        InputStream in = null;
        ArrayList<File> list = new ArrayList<File>();
        File dir = new File(destDir);
        if (!dir.exists()) {
            // mkdir creates only the last level of destDir; for file entries, the parent mkdirs
            // below creates any missing ancestors.
            dir.mkdir();
        }
        ZipFile zFile = new ZipFile(srcFile);
        Enumeration<? extends ZipEntry> entries = zFile.entries();
        ZipEntry entry = null;
        OutputStream out = null;
        while (entries.hasMoreElements()) {
            entry = entries.nextElement();
            // Matching is a case-sensitive substring test on the full entry name, e.g. matcher
            // "img/" takes "res/img/a.png" but not "res/IMG/b.png".
            if (entry.getName().contains(matcher)) {
                in = zFile.getInputStream(entry);
                tmpDestDir = destDir + File.separator + entry.getName();
                File destFile = new File(tmpDestDir);
                ensureInside(new File(destDir + File.separator), destFile);
                // Matched directory entries are created but not added to the returned list.
                if (entry.isDirectory()) {
                    destFile.mkdirs();
                    continue;
                }
                if (!destFile.exists()) {
                    File parentFile = destFile.getParentFile();
                    if (!parentFile.exists()) {
                        parentFile.mkdirs();
                    }
                    destFile.createNewFile();
                }
                out = new FileOutputStream(destFile);

                byte[] buffer = new byte[1024 * 1024];
                int len = -1;
                while ((len = in.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
                in.close();
                out.close();
                // The list holds only the written files, in the order the archive enumerates them.
                list.add(destFile);

            }

        }
        return list;
    }

    /**
     * 返回 ZIP 文件中的压缩记录条目名
     *
     * @param srcFile ZIP 文件对象
     * @return ZIP 中的压缩记录列表
     * @throws ZipException 如果在读取 ZIP 文件时发生错误
     * @throws IOException  如果在获取输入流时发生 I/O 错误
     */
    public static ArrayList<String> listEntryNames(File srcFile) throws ZipException, IOException {

        ArrayList<String> list = new ArrayList<String>();
        // Names come from listEntries, in the archive's entry order.
        Enumeration<?> entries = listEntries(srcFile);
        while (entries.hasMoreElements()) {
            ZipEntry entry = (ZipEntry) entries.nextElement();
            list.add(getEntryName(entry));
        }
        return list;
    }

    /**
     * 返回 ZIP 文件中压缩记录条目的集合
     *
     * @param srcFile ZIP 文件对象
     * @return ZIP 的压缩记录条目集合
     * @throws ZipException 如果在读取 ZIP 文件时发生错误
     * @throws IOException  如果在获取输入流时发生 I/O 错误
     */
    public static Enumeration<?> listEntries(File srcFile) throws ZipException, IOException {
        ZipFile zipFile = null;
        // The ZipFile stays open here, since the returned enumeration reads from it.
        zipFile = new ZipFile(srcFile);
        return zipFile.entries();
    }

    /**
     * 获取 ZIP 中指定的压缩记录条目注释
     *
     * @param entry ZIP 中的一个压缩记录条目
     * @return ZIP 中指定的压缩记录条目注释
     * @throws UnsupportedEncodingException
     */
    public static String getEntryComment(ZipEntry entry) throws UnsupportedEncodingException {
        return entry.getComment();
    }

    /**
     * 获取 ZIP 文件中指定的压缩记录条目名称
     *
     * @param entry ZIP 中的一个压缩记录条目
     * @return ZIP 中指定的压缩记录条目名
     * @throws UnsupportedEncodingException
     */
    public static String getEntryName(ZipEntry entry) throws UnsupportedEncodingException {
        return entry.getName();
    }

    /**
     * 递归的将指定的压缩文件或目录添加到指定的 ZipOutputStream 对象（可支持任意层次的目录）
     *
     * @param file   添加到 ZIP 中的文件对象
     * @param zos    ZIP 压缩输出流对象
     * @param parent 添加到 ZipOutputStream 里的文件名
     * @throws FileNotFoundException 如果在打开指定的文件对象时发生错误
     * @throws IOException           如果在将文件中的内容读取到给定的缓冲区，在将文件中的内容写入给定的缓冲区时出现 I/O
     *                               错误
     */
    private static void addToZip(File file, ZipOutputStream zos, String parent) throws FileNotFoundException,
            IOException {
        // Builds the entry name from the parent path; at the root the parent is empty and no
        // separator is added. Example: a source directory docs holding a.txt gives "docs" for the
        // folder, then "docs/a.txt" for the file on a system whose separator is "/".
        String entryName = parent + (parent.trim().length() == 0 ? "" : File.separator) + file.getName();
        // Directories produce no entry of their own, only entries for the files beneath them, so
        // empty directories do not appear in the archive.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File childFile : files) {
                addToZip(childFile, zos, entryName);
            }
        } else {
            BufferedInputStream bis = null;
            byte[] buffer = new byte[BUFFER_SIZE];
            bis = new BufferedInputStream(new FileInputStream(file), BUFFER_SIZE);
            // Each file gets one entry, filled in BUFFER_SIZE chunks and closed with closeEntry
            // before the next entry starts.
            zos.putNextEntry(new ZipEntry(entryName));
            int len = -1;
            while ((len = bis.read(buffer)) != -1) {
                zos.write(buffer, 0, len);
            }
            bis.close();

            zos.flush(); // 输出到文件中
            zos.closeEntry(); // 关闭流条目
        }
    }

    public static void unzipByPath(String in_path, String out_path) throws IOException, FileNotFoundException,
            ZipException {
        // Takes its paths as strings, joins them with "/", logs each entry and closes the archive
        // when done.
        ZipFile zip_file = new ZipFile(in_path);
        for (Enumeration enums = zip_file.entries(); enums.hasMoreElements(); ) {
            ZipEntry entry = (ZipEntry) enums.nextElement();
            String tmp_name = entry.getName();
            String tmp_path = out_path + "/" + tmp_name;
            ensureInside(new File(out_path + "/"), new File(tmp_path));
            if (entry.isDirectory()) {
                Log.d("FinaProductsFragment", "正在创建解压目录 -" + tmp_name);
                File dir = new File(tmp_path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
            } else {
                Log.d("FinaProductsFragment", "正在创建解压目录 -" + tmp_name);
                // The parent folder is the joined path cut at its last "/", and out_path + "/"
                // guarantees that one exists. Example: out_path /x and entry a/b.txt give
                // /x/a/b.txt and the folder /x/a.
                String tmp_dir = tmp_path.substring(0, tmp_path.lastIndexOf("/"));
                File dir = new File(tmp_dir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(out_path + "/" + tmp_name));
                BufferedInputStream bis = new BufferedInputStream(zip_file.getInputStream(entry));
                byte[] buf = new byte[1024];
                int read_value = bis.read(buf);
                while (read_value != -1) {
                    bos.write(buf, 0, read_value);
                    read_value = bis.read(buf);
                }
                bos.close();
            }
        }
        zip_file.close();
    }

    private static void ensureInside(File baseDir, File target) throws IOException {
        // Canonical paths resolve ".." segments and symbolic links, so the check applies to where
        // the file would actually be written.
        String base = baseDir.getCanonicalPath();
        String path = target.getCanonicalPath();
        // Appending a separator to the base stops sibling names that share its prefix from
        // passing, e.g. /out/data2 against the base /out/data.
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        // The base directory itself is accepted, as for an entry named "./"; anything else must
        // lie below it. For example, base /out with entry ../etc/x resolves to /etc/x and is
        // rejected.
        if (!path.equals(base) && !path.startsWith(prefix)) {
            throw new ZipException("Entry is outside of the target directory: " + target.getPath());
        }
    }
}
