/*
 * A BaseEntity subclass that adds one field, data, holding the Base64 text of a single encrypted
 * block.
 */
package com.quick.util.aes;

import com.quick.base.entity.BaseEntity;

/**
 * 房间密钥加密一个数据块的结果（Base64）
 */
public class EncryptDataEntity extends BaseEntity {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
