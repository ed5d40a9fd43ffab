package com.quameza.android.jxt.homework.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import log.LogUtil;

/**
 * Universal-Image-Loader helpers: local files (file:// URIs), web URLs, and saving a bitmap to a
 * folder so the gallery sees it.
 */
public class ImageLoaderUtil {

    private static final String TAG = "ImageLoaderUtil";

    private static String toFileUri(String path) {
        return path.startsWith("file://") ? path : "file://" + path;
    }

    public static void loadLocalUrl(String path, ImageView imageView) {
        ImageLoader.getInstance().displayImage(toFileUri(path), imageView);
    }

    public static void loadLocalUrl(String path, ImageView imageView, DisplayImageOptions options,
                                    ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(toFileUri(path), imageView, options, listener);
    }

    public static void loadWebUrl(String url, ImageView imageView, DisplayImageOptions options,
                                  ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(url, imageView, options, listener);
    }

    /**
     * Writes the bitmap as JPEG to dir/fileName, creating the folder when needed.
     */
    public static void saveBitmap(Bitmap bitmap, String dir, String fileName) {
        if (bitmap == null) {
            return;
        }
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(folder, fileName));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            LogUtil.e(TAG, "saveBitmap: " + e.getMessage());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    LogUtil.e(TAG, "saveBitmap: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Tells the media scanner about a new picture file.
     */
    public static void scanPhotos(String filePath, Context context) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(filePath)));
        context.sendBroadcast(intent);
    }
}
