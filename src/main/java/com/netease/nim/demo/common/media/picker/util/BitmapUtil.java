package com.netease.nim.demo.common.media.picker.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.netease.nim.demo.util.storage.StorageType;
import com.netease.nim.demo.util.storage.StorageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picture helpers for uploads.
 */
public class BitmapUtil {

    /** Longest side of a picture prepared for upload. */
    private static final int MAX_SIDE = 1280;

    /**
     * Re-encodes the picture at srcPath as a JPEG of at most MAX_SIDE pixels a side in the temp
     * folder, named fileName, and returns its path. A file that does not decode as a picture, or
     * a failed write, gives srcPath back unchanged.
     */
    public static String saveBitmap(String srcPath, String fileName) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int sample = 1;
        while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return srcPath;
        }
        File out = new File(StorageUtil.getDirectoryByDirType(StorageType.TYPE_TEMP), fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.flush();
            return out.getPath();
        } catch (IOException e) {
            return srcPath;
        } finally {
            bitmap.recycle();
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
