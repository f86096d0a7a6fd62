package com.quick.model.event;

/**
 * 微信支付失败
 */
public class WeChatPayFailedEvent {
}
