/*
 * Measures a folder's size by summing file lengths recursively, formats byte counts for display,
 * and deletes folder contents depth-first.
 */
package com.netease.nim.demo.common.util.file;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

/**
 * 文件夹大小与删除
 */
public class FileUtil {

    public static long getFolderSize(File file) throws Exception {
        long size = 0;
        File[] files = file.listFiles();
        // listFiles gives null for a path that is not a directory or cannot be read, and such a
        // path adds 0.
        if (files == null) {
            return 0;
        }
        for (File f : files) {
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }

    /**
     * 字节数转为显示文字，0 为 "0M"
     */
    public static String formetFileSize(long size) {
        if (size <= 0) {
            return "0M";
        }
        // "#.00" keeps two decimals, so 1536 bytes gives 1.50K and 3145728 gives 3.00M.
        DecimalFormat df = new DecimalFormat("#.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "K";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / 1024.0 / 1024) + "M";
        }
        return df.format(size / 1024.0 / 1024 / 1024) + "G";
    }

    /**
     * 删除文件夹下的文件，deleteThisPath 为 true 时连同文件夹本身
     */
    public static void deleteFolderFile(String filePath, boolean deleteThisPath) throws IOException {
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    // Children are always removed with true, so each subfolder is emptied and then
                    // deleted before this path is handled.
                    deleteFolderFile(f.getAbsolutePath(), true);
                }
            }
        }
        // A file is always deleted, a directory only when deleteThisPath is true; with false, a
        // folder ends up empty but kept. A failed delete throws and ends the whole walk.
        if (deleteThisPath || !file.isDirectory()) {
            if (!file.delete()) {
                throw new IOException("delete failed: " + file);
            }
        }
    }
}
