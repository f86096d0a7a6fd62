package com.quick.model.event;

/**
 * 微信支付成功消息
 */
public class WeChatPaySuccessEvent {
}
