/*
 * Encrypts and decrypts with AES using a caller-supplied key. Both directions go through one
 * helper that returns null on failure.
 */
package com.quick.util.aes;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 本地密钥 AES 加解密，一次一个 16 字节数据块
 */
public class AESNative {

    public static byte[] encrypt(byte[] data, byte[] key) {
        return run(Cipher.ENCRYPT_MODE, data, key);
    }

    public static byte[] decrypt(byte[] data, byte[] key) {
        return run(Cipher.DECRYPT_MODE, data, key);
    }

    private static byte[] run(int mode, byte[] data, byte[] key) {
        try {
            // ECB with no padding processes each 16-byte block independently. Input must be a
            // multiple of 16 bytes.
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            // The key must be 16, 24 or 32 bytes long, or init throws.
            cipher.init(mode, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
            // Every failure, including a bad key or data length, returns null.
            return null;
        }
    }
}
