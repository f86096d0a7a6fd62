/*
 * Helper for push-message handling: a string counts as empty when it is null, zero length or only
 * whitespace.
 */
package com.quick.util;

/**
 * 极光推送消息的辅助方法
 */
public class JiGuangUtil {

    /**
     * null、空串或只有空白都算空
     */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
