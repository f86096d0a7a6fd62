/*
 * Holds the shared string keys and fixed values the app compares against: KEY_APP_ setting keys
 * for switches such as app lock, fingerprint and notifications, plus values for navigation mode,
 * login type, share type, agreement type and an on/off nearby switch. Every member is a public
 * static final compile-time constant, so it is inlined into the classes that read it, and a change
 * needs those classes rebuilt.
 */
package com.quick.common.constant;

/**
 * Constant:公共常量
 */
public class Constant {

    /**
     * 设置
     */
    // 通用设置
    public static final String KEY_APP_SETTING = "APP_SETTING";
    // 探店设置
    public static final String KEY_APP_STATISTIC = "APP_STATISTIC";
    // 短信通知
    public static final String KEY_APP_WARN_SMS = "APP_WARN_SMS";
    // 推送通知
    public static final String KEY_APP_WARN_PUSH = "APP_WARN_PUSH";
    // 执行通知
    public static final String KEY_APP_WARN_EXAMINE = "APP_WARN_EXAMINE";
    // 尝试次数被锁
    public static final String KEY_APP_COUNTER_LOCK = "APP_COUNTER_LOCK";
    // 应用已开锁
    public static final String KEY_APP_CHECK = "APP_CHECK";
    // 应用锁
    public static final String KEY_APP_LOCK = "APP_LOCK";
    // 指纹
    public static final String KEY_APP_FINGER = "APP_FINGER";
    // 掌柜接单
    public static final String KEY_APP_STAFF = "APP_STAFF";
    // 分享员工小程序
    public static final String KEY_APP_SHARE = "APP_SHARE";

    // 导航模式
    public static final String MODE_ALL_DAY = "ALL_DAY";
    public static final String MODE_CUSTOM = "CUSTOM";
    // 用户类型
    public static final String LOGIN_TYPE_GUEST = "GUEST";
    /**
     * The value is TENANT_STAFF, not STAFF, so it must not be confused with SHARE_TYPE_STAFF.
     */
    public static final String LOGIN_TYPE_STAFF = "TENANT_STAFF";
    // 分享类型
    public static final String SHARE_TYPE_STAFF = "STAFF";
    // 用户协议
    public static final String USER_AGREEMENT = "USER_AGREEMENT";
    // 隐私政策
    public static final String PRIVACY_POLICY = "PRIVACY_POLICY";

    // 开启或关闭导航状态
    public static final String NEARBY_SWITCH_ON = "ON";
    public static final String NEARBY_SWITCH_OFF = "OFF";
}
