/*
 * Reads and writes UTF-8 text on external storage. writeFile always replaces one fixed file, while
 * getFileFromSD reads any path it is given. An IOException is logged under TAG instead of being
 * thrown.
 */
package cn.com.ixvafen.doctor.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 全部城市数据缓存在 SD 卡: /sdcard/AndroidTest/SdcardFile-AllCity.json
 */
public class StorageFile {

    private static final String TAG = "StorageFile";

    /**
     * 写入城市数据 (覆盖旧文件)
     */
    public void writeFile(Context context, String content) {
        File file = new File(Environment.getExternalStorageDirectory(), "AndroidTest/SdcardFile-AllCity.json");
        // If the directory cannot be created, opening the FileOutputStream fails with an
        // IOException, which is logged.
        file.getParentFile().mkdirs();
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                // A null content throws NullPointerException, which this catch does not cover.
                out.write(content.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "writeFile: " + e);
        }
    }

    /**
     * 读取文件内容, 读不到时返回 null ("/sdcard/" 即外部存储根目录)
     */
    public String getFileFromSD(String path) {
        if (path.startsWith("/sdcard/")) {
            // substring(8) strips the 8-character "/sdcard/" prefix, so
            // "/sdcard/AndroidTest/a.json" becomes "AndroidTest/a.json" under the real external
            // storage directory.
            path = new File(Environment.getExternalStorageDirectory(), path.substring(8)).getPath();
        }
        try {
            InputStream in = new FileInputStream(path);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                }
                // Decoding happens once, after all bytes are collected, so a multi-byte character
                // split across two 8192-byte reads still decodes correctly.
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "getFileFromSD: " + e);
            return null;
        }
    }
}
