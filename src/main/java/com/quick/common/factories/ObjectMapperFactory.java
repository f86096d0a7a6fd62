/*
 * Each call builds a fresh Jackson ObjectMapper that skips JSON properties with no matching Java
 * property instead of throwing.
 */
package com.quick.common.factories;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * 接口解析与本地存储共用的 Jackson 配置：忽略未知字段
 */
public class ObjectMapperFactory {

    public static ObjectMapper create() {
        return new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }
}
