/*
 * Holds shared constants: a default page size, plus the file name and cache folder for an
 * advertising image.
 */
package com.quameza.android.jxt.main.consts;

import com.netease.nim.demo.util.storage.StorageType;
import com.netease.nim.demo.util.storage.StorageUtil;

/**
 * 应用使用的一些常量
 */

public class MyConst {
    public static final int PAGE_SIZE = 20;//常规分页请求条数

    public static final String ADVERTISING_IMAGE_NAME = "advertising.jpg";

    /**
     * Computed once, when the class first loads, by appending a subfolder to the image storage
     * directory.
     */
    public static final String ADVERTISING_CACHE_DIR = StorageUtil.getDirectoryByDirType(StorageType.TYPE_IMAGE) + "/advertising/";
}
