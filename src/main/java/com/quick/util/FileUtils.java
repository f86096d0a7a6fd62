package com.quick.util;

import android.content.Context;

import java.io.File;

/**
 * 应用目录
 */
public class FileUtils {

    public enum DirType {
        CAMERA("camera");

        private final String name;

        DirType(String name) {
            this.name = name;
        }
    }

    /**
     * 网络缓存目录
     */
    public static File getHttpDir(Context context) {
        File dir = new File(context.getCacheDir(), "http");
        dir.mkdirs();
        return dir;
    }

    /**
     * 图片磁盘缓存目录
     */
    public static File getPicCache(Context context) {
        return new File(context.getCacheDir(), "pic");
    }

    /**
     * 应用外部文件目录下的分类目录
     */
    public static String getAppDir(DirType type) {
        return new File(AppUtil.getContext().getExternalFilesDir(null), type.name).getPath();
    }

    public static boolean makeDir(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }
}
