/*
 * Picks one root directory for the app's files at startup and hands out typed subdirectories
 * beneath it. init must run first, as JxtApplication.onCreate does, because getDirectoryByDirType
 * builds on the root it stores.
 */
package com.netease.nim.demo.util.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 应用的存储目录：外部存储下的 jxt_teacher/，不可用时为应用私有目录
 */
public class StorageUtil {

    /**
     * Absolute path ending in "/"; set only by init.
     */
    private static String root;

    /**
     * Uses external storage when it is mounted and the directory exists or can be created;
     * otherwise falls back to the app's private files directory.
     */
    public static void init(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = new File(Environment.getExternalStorageDirectory(), "jxt_teacher");
        }
        if (dir == null || !(dir.isDirectory() || dir.mkdirs())) {
            dir = new File(context.getFilesDir(), "jxt_teacher");
        }
        // The trailing "/" lets a StorageType name be appended directly, e.g. root
        // ".../jxt_teacher/" plus "image/" gives ".../jxt_teacher/image/".
        root = dir.getAbsolutePath() + "/";
    }

    public static String getDirectoryByDirType(StorageType fileType) {
        String path = root + fileType.getStoragePath();
        // Creates the directory on every call; the mkdirs result is not checked, and the path is
        // returned either way.
        new File(path).mkdirs();
        return path;
    }
}
