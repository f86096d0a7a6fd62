/*
 * A BaseEntity subclass whose data list holds Base64 text, one entry for each block decrypted in
 * turn.
 */
package com.quick.util.aes;

import com.quick.base.entity.BaseEntity;

import java.util.List;

/**
 * 房间密钥逐块解密的结果（Base64）
 */
public class DecryptsDataEntity extends BaseEntity {

    private List<String> data;

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
