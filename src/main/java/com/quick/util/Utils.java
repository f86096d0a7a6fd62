/*
 * Blocks double taps by comparing each tap's time with the previous one, kept in one static field.
 */
package com.quick.util;

import android.os.SystemClock;

/**
 * 防止重复点击
 */
public class Utils {

    private static final long MIN_CLICK_INTERVAL = 500;
    /**
     * Starts one interval in the past, so the very first call is never treated as fast.
     */
    private static long lastClickTime = -MIN_CLICK_INTERVAL;

    /**
     * 距上一次点击不到 500 毫秒时返回 true
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < MIN_CLICK_INTERVAL;
        // Updated on every call, even a fast one, so a burst of quick taps keeps being rejected.
        lastClickTime = now;
        return fast;
    }
}
