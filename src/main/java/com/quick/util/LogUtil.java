/*
 * Writes debug-level logs only when the LOG_DEBUG build flag is set, so other builds print
 * nothing.
 */
package com.quick.util;

import android.util.Log;

import com.quick.BuildConfig;

/**
 * 调试日志，只在 LOG_DEBUG 构建中输出
 */
public class LogUtil {

    public static void log(String tag, String msg) {
        if (BuildConfig.LOG_DEBUG) {
            Log.d(tag, msg);
        }
    }
}
