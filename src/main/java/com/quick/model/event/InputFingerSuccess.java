package com.quick.model.event;

/**
 * 录入指纹成功消息
 */
public class InputFingerSuccess {
}
