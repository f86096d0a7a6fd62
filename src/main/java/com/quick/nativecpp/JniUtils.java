/*
 * Computes a CRC-8 checksum in plain Java, bit by bit, and is reached through one shared instance.
 */
package com.quick.nativecpp;

/**
 * 固件数据校验：CRC-8（多项式 0x07，初值 0）
 */
public class JniUtils {

    private static final JniUtils INSTANCE = new JniUtils();

    public static JniUtils getInstance() {
        return INSTANCE;
    }

    public int getCrc8(byte[] data) {
        int crc = 0;
        for (byte b : data) {
            // Masking with 0xff stops negative bytes from sign-extending into the high bits.
            crc ^= b & 0xff;
            for (int i = 0; i < 8; i++) {
                // Masking after each shift keeps crc within 0–255. An empty array returns 0.
                crc = (crc & 0x80) != 0 ? ((crc << 1) ^ 0x07) & 0xff : (crc << 1) & 0xff;
            }
        }
        return crc;
    }
}
