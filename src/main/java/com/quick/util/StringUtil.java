/*
 * String helpers: emptiness and mobile number checks, number masking, random ids and hex decoding.
 * Also builds weekday lists from the work_day string array and formats percentages.
 */
package com.quick.util;

import android.text.TextUtils;

import com.quick.R;

import java.util.List;
import java.util.TreeSet;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * 1, then 3–9, then nine more digits, with nothing before or after.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isEmpty(String str) {
        // Counts only null or zero length as empty. Whitespace-only strings are not empty here.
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
        // Keeps the first 3 and last 4 digits. Input that is not a valid number comes back
        // unchanged, including null.
        return isPhoneNumber(phone) ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    public static String getUUID() {
        // Random UUID with the dashes removed: 32 lowercase hex characters.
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
        // Null input throws NullPointerException here; non-hex pairs throw NumberFormatException
        // from parseInt.
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("odd hex length: " + hex);
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Each pair parses to 0–255 and then narrows to a byte: "FF" gives 255, stored as -1.
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /**
     * 星期（1 周一 … 7 周日）列表转文字，七天全选为“每天”
     */
    public static String getWeekStr(List<Integer> weeks) {
        if (weeks == null || weeks.isEmpty()) {
            return "";
        }
        // Names are expected in order, Monday at index 0.
        String[] names = ResourcesUtil.getStringArray(R.array.work_day);
        // TreeSet sorts and drops duplicates: [3, 1, 3] becomes {1, 3}.
        TreeSet<Integer> days = new TreeSet<>(weeks);
        // Needs seven distinct values, not seven entries in the list.
        if (days.size() == 7) {
            return "每天";
        }
        StringBuilder sb = new StringBuilder();
        for (int day : days) {
            if (sb.length() > 0) {
                sb.append("、");
            }
            // Maps 1 to index 0 and 7 to index 6. The result joins with 、, so {1, 3} gives the
            // first and third names.
            sb.append(names[(day - 1) % 7]);
        }
        return sb.toString();
    }

    /**
     * 进度百分比文字，如 3/4 -> "75%"
     */
    public static String cPercent(int progress, int max) {
        // Integer division truncates: 2 of 3 gives 66%. A max of 0 or less gives 0% and avoids
        // dividing by zero.
        return (max <= 0 ? 0 : progress * 100 / max) + "%";
    }
}
