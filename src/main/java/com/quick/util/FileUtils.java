package com.quick.util;

import android.content.Context;

import java.io.File;

/**
 * 应用目录
 */
public class FileUtils {

    /**
     * 网络缓存目录
     */
    public static File getHttpDir(Context context) {
        File dir = new File(context.getCacheDir(), "http");
        dir.mkdirs();
        return dir;
    }
}
