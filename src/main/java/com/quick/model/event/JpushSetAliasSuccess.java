package com.quick.model.event;

/**
 * 推送设置Alias成功
 */
public class JpushSetAliasSuccess {
}
