/*
 * Encrypts or decrypts bytes through a server request. Each public method Base64-encodes its input
 * and builds a body with the data and an is_master flag. It then runs a blocking OtherModule call
 * for the room and decodes the Base64 reply into byte arrays. Any exception, a missing body or a
 * code other than 200 gives null. encrypts sends several blocks in one request.
 */
package com.quick.util.aes;

import android.util.Base64;
import android.util.Log;

import com.quick.model.repository.OtherModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * 用服务器保存的房间密钥加解密锁指令（阻塞调用，不能在主线程执行）。
 * 数据以 Base64 传输；失败时返回 null。
 */
public class AESServer {

    private static final String TAG = "AESServer";

    public static List<byte[]> encrypt(byte[] data, String roomId, boolean isMaster) {
        try {
            // execute blocks the current thread. A non-numeric roomId throws
            // NumberFormatException, which is caught below and returns null.
            Response<EncryptDataEntity> response = new OtherModule().encrypt(Integer.parseInt(roomId), body("data", encode(data), isMaster)).execute();
            EncryptDataEntity entity = response.body();
            // The reply carries one Base64 string, wrapped as a one-item list. Missing data gives
            // an empty list, not null.
            return entity != null && entity.getCode() == 200 ? decode(single(entity.getData())) : null;
        } catch (Exception e) {
            Log.e(TAG, "encrypt failed", e);
            return null;
        }
    }

    public static List<byte[]> decrypt(byte[] data, String roomId, boolean isMaster) {
        try {
            Response<DecryptDataEntity> response = new OtherModule().decrypt(Integer.parseInt(roomId), body("data", encode(data), isMaster)).execute();
            DecryptDataEntity entity = response.body();
            // Same result handling as encrypt: one block, or an empty list when data is missing.
            return entity != null && entity.getCode() == 200 ? decode(single(entity.getData())) : null;
        } catch (Exception e) {
            Log.e(TAG, "decrypt failed", e);
            return null;
        }
    }

    public static List<byte[]> encrypts(List<byte[]> datas, String roomId, boolean isMaster) {
        try {
            List<String> blocks = new ArrayList<>();
            for (byte[] data : datas) {
                blocks.add(encode(data));
            }
            // Sends all blocks under the "datas" key, in their original order.
            Response<EncryptsDataEntity> response = new OtherModule().encrypts(Integer.parseInt(roomId), body("datas", blocks, isMaster)).execute();
            EncryptsDataEntity entity = response.body();
            // The reply is a list of Base64 strings, decoded in order. A null list gives null.
            return entity != null && entity.getCode() == 200 ? decode(entity.getData()) : null;
        } catch (Exception e) {
            Log.e(TAG, "encrypts failed", e);
            return null;
        }
    }

    /**
     * Request body: the payload under the given key, plus the is_master flag.
     */
    private static Map<String, Object> body(String key, Object value, boolean isMaster) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        map.put("is_master", isMaster);
        return map;
    }

    private static String encode(byte[] data) {
        // NO_WRAP keeps the Base64 on one line with no line breaks.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Adapts a single string to the list form that decode expects.
     */
    private static List<String> single(String data) {
        List<String> list = new ArrayList<>();
        if (data != null) {
            list.add(data);
        }
        return list;
    }

    private static List<byte[]> decode(List<String> blocks) {
        if (blocks == null) {
            return null;
        }
        List<byte[]> list = new ArrayList<>();
        for (String block : blocks) {
            // Malformed Base64 throws IllegalArgumentException. The public callers catch it and
            // return null.
            list.add(Base64.decode(block, Base64.NO_WRAP));
        }
        return list;
    }
}
