/*
 * Resolves the app's cache and external file directories and sums the size of a folder tree. It
 * also formats a byte count with units.
 */
package com.quick.util;

import android.content.Context;

import java.io.File;

/**
 * 应用目录
 */
public class FileUtils {

    /**
     * Subfolder names used under the app's external files directory.
     */
    public enum DirType {
        CAMERA("camera");

        /**
         * Folder name on disk.
         */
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
        // Created on each call if missing; an existing directory is left alone.
        dir.mkdirs();
        return dir;
    }

    /**
     * 图片磁盘缓存目录
     */
    public static File getPicCache(Context context) {
        // Unlike getHttpDir, this only builds the path and does not create the folder.
        return new File(context.getCacheDir(), "pic");
    }

    /**
     * 应用外部文件目录下的分类目录
     */
    public static String getAppDir(DirType type) {
        // Uses the global application context, so it can be called without a Context argument.
        return new File(AppUtil.getContext().getExternalFilesDir(null), type.name).getPath();
    }

    /**
     * 目录下所有文件的字节数
     */
    public static long getFolderSize(File file) {
        // listFiles returns null for a plain file or an unreadable path. That case ends the
        // recursion.
        File[] children = file.listFiles();
        if (children == null) {
            // A plain file counts its length; anything else, such as a missing path, counts 0.
            return file.isFile() ? file.length() : 0;
        }
        long size = 0;
        for (File child : children) {
            size += getFolderSize(child);
        }
        return size;
    }

    /**
     * 字节数显示为 B、KB、MB 或 GB，保留两位小数
     */
    public static String getFormatSize(long size) {
        String[] units = {"B", "KB", "MB", "GB"};
        double value = size;
        int unit = 0;
        // Divides by 1024 until under 1024 or at GB: 1536 gives 1.50KB, and sizes beyond GB stay
        // in GB.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Below 1024 the raw count prints with no decimals, such as 512B.
        return unit == 0 ? size + "B" : String.format(java.util.Locale.CHINA, "%.2f%s", value, units[unit]);
    }

    public static boolean makeDir(String path) {
        File dir = new File(path);
        // True if the directory already exists or was created, including any parent directories.
        return dir.isDirectory() || dir.mkdirs();
    }
}
