/*
 * Converts between bytes and ints or longs, reading multi-byte arrays big-endian. It also formats
 * bytes as spaced hex for logs.
 */
package com.quick.util;

/**
 * 字节与整数转换，多字节按大端处理
 */
public class ConvertUtils {

    public static byte int2byte(int value) {
        // Keeps only the low 8 bits, so 300 becomes 44.
        return (byte) value;
    }

    /**
     * 无符号字节值 0-255
     */
    public static int byte2int(byte value) {
        return value & 0xff;
    }

    public static int byteArray2int(byte[] bytes) {
        int value = 0;
        for (byte b : bytes) {
            // Shifts earlier bytes left: {0x01, 0x02} gives 258. Arrays longer than 4 bytes keep
            // only the last four, and an empty array gives 0.
            value = (value << 8) | (b & 0xff);
        }
        return value;
    }

    public static long byteArray2long(byte[] bytes) {
        long value = 0;
        for (byte b : bytes) {
            // Same big-endian fold in 64 bits; only the last 8 bytes survive longer arrays.
            value = (value << 8) | (b & 0xff);
        }
        return value;
    }

    /**
     * 十六进制文本，字节间以空格分隔，用于日志
     */
    public static String byteArray2String(byte[] bytes) {
        if (bytes == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            // Each byte prints as two upper-case digits, so {0x0A, (byte) 0xFF} gives "0A FF".
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }
}
