package com.quick.util;

import android.text.TextUtils;

import java.util.UUID;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtil {

    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * 11 位手机号，1 开头，第二位 3-9
     */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static int getLength(String str) {
        return str == null ? 0 : str.length();
    }

    /**
     * 隐藏手机号中间四位，如 138****8000
     */
    public static String decodePhoneNumber(String phone) {
        return isPhoneNumber(phone) ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 为空时返回默认值
     */
    public static String null2DefaultStr(String str, String defaultStr) {
        return isEmpty(str) ? defaultStr : str;
    }

    /**
     * 十六进制字符串转字节数组，如 "3031" -> {0x30, 0x31}
     */
    public static byte[] fromHexString(String hex) {
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("odd hex length: " + hex);
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
