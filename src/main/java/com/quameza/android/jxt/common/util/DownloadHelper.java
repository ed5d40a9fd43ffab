/*
 * Downloads one URL to dirPath/fileName on a background thread and posts progress and the finished
 * broadcast to the main thread through one Handler. The paused flag is written on the caller's
 * thread and read on the download thread, hence volatile.
 */
package com.quameza.android.jxt.common.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import log.LogUtil;

/**
 * 文件下载：进度在主线程回调，完成后发出广播 ACTION_FINISH（附带文件路径 EXTRA_PATH）
 */
public class DownloadHelper {

    public static final String ACTION_FINISH = "leader.teacher.broadcast.downloadfile.helper.finish";
    public static final String EXTRA_PATH = "path";

    private Context context;
    private String url;
    private String dirPath;
    private String fileName;
    private OnDownloadProgressUpgradeListener listener;
    private volatile boolean paused;
    private Handler handler = new Handler(Looper.getMainLooper());

    public DownloadHelper(Context context, String url, String dirPath, String fileName) {
        this.context = context.getApplicationContext();
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public void setOnDownloadProgressUpgradeListener(OnDownloadProgressUpgradeListener l) {
        this.listener = l;
    }

    public void start() {
        // Each call starts a new thread that downloads from the start; FileOutputStream truncates
        // the file, so a paused download does not continue where it stopped.
        paused = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        }).start();
    }

    public void pause() {
        paused = true;
    }

    private void download() {
        final File file = new File(dirPath, fileName);
        HttpURLConnection conn = null;
        try {
            file.getParentFile().mkdirs();
            conn = (HttpURLConnection) new URL(url).openConnection();
            // HttpURLConnection gives -1 when the server sends no length, so listeners can receive
            // max as -1.
            final long max = conn.getContentLength();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            long current = 0;
            int n;
            try {
                // The flag is checked before each 8 KB read, so a pause takes effect within one
                // buffer and leaves the partial file on disk.
                while (!paused && (n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    current += n;
                    progress(current, max);
                }
            } finally {
                out.close();
                in.close();
            }
            // A paused download returns without sending the finished broadcast.
            if (paused) {
                return;
            }
            // Posted only after both streams are closed, so receivers get the path of a fully
            // written file.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(ACTION_FINISH);
                    intent.putExtra(EXTRA_PATH, file.getAbsolutePath());
                    context.sendBroadcast(intent);
                }
            });
        } catch (Exception e) {
            // Any failure is only logged; no broadcast is sent and the listener gets no error
            // call.
            LogUtil.e("DownloadHelper", "download " + url, e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void progress(final long current, final long max) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Checked on the main thread when the update is delivered, so updates already
                // queued when pause() is called are dropped.
                if (listener != null && !paused) {
                    listener.onDownloadProgressUpgrade(current, max);
                }
            }
        });
    }

    public interface OnDownloadProgressUpgradeListener {
        void onDownloadProgressUpgrade(long current, long max);
    }
}
