/*
 * Stores the file path carried by a download-finished broadcast in ConfigDao, and offers a helper
 * that opens the system installer for a local APK file.
 */
package com.quameza.android.jxt.common.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import db.ConfigDao;
import db.table.ConfigTable;

/**
 * 安装包下载完成：记下安装包路径（强制升级时直接安装）
 */
public class AppDownloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String path = intent.getStringExtra(DownloadHelper.EXTRA_PATH);
        // A broadcast without the path extra is ignored, and any stored path stays unchanged.
        if (path != null) {
            ConfigDao.getInstance(context).setConfig(0, ConfigTable.Config.downLoad_app, path);
        }
    }

    /**
     * 打开安装界面，文件不存在时返回false
     */
    public static boolean installApk(Context context, String localPath) {
        File file = new File(localPath);
        if (!file.isFile()) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because the context may not be an Activity; starting an activity from any other
        // context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(intent);
        return true;
    }
}
