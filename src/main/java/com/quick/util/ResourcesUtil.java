/*
 * Reads strings, colours, string arrays and drawables. All but getDrawable use the global
 * application context.
 */
package com.quick.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * 通过全局 Context 读取资源
 */
public class ResourcesUtil {

    public static String getString(int resId) {
        // The application context carries no activity theme.
        return AppUtil.getContext().getString(resId);
    }

    public static int getColor(int resId) {
        // ContextCompat picks the right getColor call for the running API level.
        return ContextCompat.getColor(AppUtil.getContext(), resId);
    }

    /**
     * Takes a caller context so the drawable resolves with that context's theme.
     */
    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    public static String[] getStringArray(int resId) {
        return AppUtil.getContext().getResources().getStringArray(resId);
    }
}
