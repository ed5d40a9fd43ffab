/*
 * Computes a file's MD5 digest by reading it in 8 KB chunks, so a large file is never held in
 * memory whole.
 */
package com.quameza.android.jxt.common.util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * 文件校验
 */
public class FileCheckUtil {

    /**
     * 文件的MD5（小写十六进制），读取失败返回null
     */
    public static String getMd5(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                // Each of the 16 digest bytes becomes two lowercase hex digits, 32 characters in
                // all; masking turns a byte such as -1 into 255, which prints as ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any exception, such as a missing file or a read error, gives null.
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
