/*
 * Names the subdirectories that StorageUtil appends to its root path.
 */
package com.netease.nim.demo.util.storage;

/**
 * 存储目录类型
 */
public enum StorageType {
    TYPE_IMAGE("image/"),
    TYPE_TEMP("temp/");

    /**
     * A relative name ending in "/", so it joins directly after StorageUtil's root.
     */
    private String storageDirectoryName;

    StorageType(String storageDirectoryName) {
        this.storageDirectoryName = storageDirectoryName;
    }

    public String getStoragePath() {
        return storageDirectoryName;
    }
}
